package com.alvilix.utils

import android.content.Context
import java.io.IOException
import java.io.ObjectInputStream

/**
 * Reads a sound table: each asset holds one serialized Array<ByteArray>, a clip a row.
 */
object AssetDecoder {
    @Suppress("UNCHECKED_CAST")
    @Throws(IOException::class, ClassNotFoundException::class)
    fun decode(context: Context, name: String): Array<ByteArray> =
        ObjectInputStream(context.assets.open(name)).use { it.readObject() as Array<ByteArray> }
}

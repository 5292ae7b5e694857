/*
 * Decodes three asset files into arrays of sound clips held as byte arrays. Counting and other
 * sounds are chosen by the lang prefix, and one background set is shared by all languages.
 * Building an instance runs the decode and fills the companion fields, so the static getters work
 * only after construction. A failed decode is printed and leaves that table as it was, and reading
 * a table never set throws.
 */
package com.alvilix.utils

import android.content.Context
import java.io.IOException

class SoundTables (internal var context: Context, internal var lang: String) {

    init {
        init()
    }

    // convert data sound
    fun init() {

        try {
            countingSounds = AssetDecoder.decode(context, lang + "_123_sound.txt")
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }



        try {
            otherSounds = AssetDecoder.decode(context, lang + "_others_sound.txt")
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }


        try {
            bgSounds = AssetDecoder.decode(context, "background_sound.txt")
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    companion object {
        private lateinit var countingSounds: Array<ByteArray>
        private lateinit var otherSounds: Array<ByteArray>
        private lateinit var bgSounds: Array<ByteArray>

        fun get123Sound(index: Int): ByteArray {
            // Indexes here are 1-based: get123Sound(1) returns entry 0, and an index of 0 throws.
            return countingSounds[index - 1]
        }

        fun getOthersSound(index: Int): ByteArray {
            return otherSounds[index]
        }

        fun getBGSound(index: Int): ByteArray {
            return bgSounds[index]
        }
    }

}

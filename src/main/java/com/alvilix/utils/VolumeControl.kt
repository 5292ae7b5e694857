/*
 * Each getInstance call builds a new instance from the application context and throws on a null
 * context; stream values are AudioManager stream constants.
 */
package com.alvilix.utils

import android.content.Context
import android.media.AudioManager

/**
 * Reads and sets stream volumes through the system AudioManager.
 */
class VolumeControl private constructor(context: Context) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    fun getMaxLevel(stream: Int): Int = audioManager.getStreamMaxVolume(stream)

    fun setVolumeLevel(stream: Int, level: Int) {
        // Flags 0 changes the volume without showing the system volume UI.
        audioManager.setStreamVolume(stream, level, 0)
    }

    companion object {
        fun getInstance(context: Context?): VolumeControl = VolumeControl(context!!.applicationContext)
    }
}

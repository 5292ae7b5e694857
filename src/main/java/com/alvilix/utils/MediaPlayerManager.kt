/*
 * Plays one short sound at a time, from a raw resource id or from in-memory audio bytes, through
 * one shared instance. Every play overload and stop first tears down whatever player the
 * mediaPlayer field holds, so new audio cuts off the previous sound. Completion and error
 * listeners are attached per call.
 */
package com.alvilix.utils

import android.content.Context
import android.media.MediaPlayer

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class MediaPlayerManager {

    /**
     * Holds the current player or null; each play call replaces it and stop clears it.
     */
    private var mediaPlayer: MediaPlayer? = null

    companion object {
        private var manager: MediaPlayerManager? = null

        /**
         * Created on first access and reused afterwards, so all callers share one mediaPlayer.
         */
        val instance: MediaPlayerManager
            get() {
                if (manager == null) {
                    manager = MediaPlayerManager()
                }
                return manager!!
            }
    }

    /**
     * Lets a caller pass only an error listener in third position; it forwards with no completion
     * listener.
     */
    fun play(context: Context, resId: Int, errorListener: MediaPlayer.OnErrorListener) {
        play(context, resId, null, errorListener)
    }

    @JvmOverloads
    fun play(context: Context, resId: Int, completionListener: MediaPlayer.OnCompletionListener? = null, errorListener: MediaPlayer.OnErrorListener?=null) {
        // Stop is called only while playing; reset and release then free the old player before a
        // new one is built.
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.stop()
            }
            it.reset()
            it.release()
            mediaPlayer = null
        }
        // create returns an already prepared player, so start follows directly; if it yields null,
        // the safe calls skip and nothing plays.
        mediaPlayer = MediaPlayer.create(context.applicationContext, resId)
        mediaPlayer?.setOnCompletionListener(completionListener)
        mediaPlayer?.setOnErrorListener(errorListener)
        mediaPlayer?.start()
    }

    @JvmOverloads
    fun play(context: Context, byteArray: ByteArray, completionListener: MediaPlayer.OnCompletionListener? = null, errorListener: MediaPlayer.OnErrorListener?=null) {
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.stop()
            }
            it.reset()
            it.release()
            mediaPlayer = null
        }
        // The bytes are written to a cache file because the player here reads from a file
        // descriptor. The file is deleted once it is open; the descriptor still reads it.
        val tempMp3 = File.createTempFile("tmp_word", "mp3", context.cacheDir)
        val fos = FileOutputStream(tempMp3)
        try {
            fos.write(byteArray)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } finally {
            fos.close()
            tempMp3.deleteOnExit()
        }

        FileInputStream(tempMp3).use { fis ->
            tempMp3.delete()
            with(MediaPlayer()) {
                mediaPlayer = this
                setDataSource(fis.fd)
                // A player given a raw data source must be prepared before start; this call blocks
                // until the audio is ready.
                prepare()
                setOnCompletionListener(completionListener)
                setOnErrorListener(errorListener)
                start()
            }
        }
    }

    /**
     * Does nothing when no player is held.
     */
    fun stop() {
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.stop()
            }
            it.reset()
            it.release()
            mediaPlayer = null
        }
    }
}

/*
 * Plays one looping background track at a time through a single MediaPlayer, from either a Uri or
 * raw audio bytes. Each play call stops and releases any current player, then builds, prepares and
 * starts a new one. stop releases the player, while pause, resume and setVolume act only when a
 * player exists. getInstance hands out one shared manager.
 */
package com.alvilix.utils

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class BGMediaPlayerManager {
    /**
     * This is null whenever no track is loaded, so every method checks it or uses a null-safe
     * call.
     */
    private var mediaPlayer: MediaPlayer? = null

    @JvmOverloads
    @Throws(IOException::class)
    fun play(context: Context, uri: Uri,
             completionListener: MediaPlayer.OnCompletionListener? = null,
             errorListener: MediaPlayer.OnErrorListener? = null) {
        // The old player is torn down first so only one track plays and its native resources are
        // freed before a new player is made.
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.stop()
            }

            mediaPlayer!!.reset()
            mediaPlayer!!.release()
            mediaPlayer = null
        }

        mediaPlayer = MediaPlayer()
        mediaPlayer?.setDataSource(context, uri)
        // prepare is synchronous: the call blocks until the source is ready and throws IOException
        // if it cannot be read.
        mediaPlayer?.prepare()
        mediaPlayer!!.setOnCompletionListener(completionListener)
        mediaPlayer!!.setOnErrorListener(errorListener)
        mediaPlayer?.isLooping = true
        mediaPlayer?.start()
    }

    @JvmOverloads
    fun play(context: Context, byteArray: ByteArray, completionListener: MediaPlayer.OnCompletionListener? = null,
             errorListener: MediaPlayer.OnErrorListener? = null) {

        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.stop()
            }


            mediaPlayer!!.reset()
            mediaPlayer!!.release()
            mediaPlayer = null
        }

        mediaPlayer = MediaPlayer()

        // The bytes are written to a cache file because the player in this overload reads from a
        // file descriptor.
        val temp_file: File = File.createTempFile("tmp_bg", "mp3", context.cacheDir!!)
        val fos = FileOutputStream(temp_file)

        try {
            fos.write(byteArray)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } finally {
            fos.close()

            // deleteOnExit removes the file only when the JVM exits, so until then each call
            // leaves its file in the cache.
            temp_file.deleteOnExit()
        }

        val fis = FileInputStream(temp_file)
        mediaPlayer?.setDataSource(fis.fd)
        mediaPlayer?.prepare()
        mediaPlayer!!.setOnCompletionListener(completionListener)
        mediaPlayer!!.setOnErrorListener(errorListener)
        mediaPlayer?.start()
        mediaPlayer?.isLooping = true

        fis.close()

        Log.e("Duration", "Track: " + mediaPlayer!!.duration)
    }

    @Throws(IOException::class)
    fun play(context: Context, uri: Uri,  errorListener: MediaPlayer.OnErrorListener) {
        play(context, uri, null, errorListener)
    }

    fun stop() {
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.stop()
            }

            mediaPlayer!!.reset()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }

    fun pause() {
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.pause()
            }
        }
    }

    fun resume() {
        if (mediaPlayer != null) {
            // After a pause, start resumes from the paused position. Nothing happens if no player
            // exists or it is already playing.
            if (!mediaPlayer!!.isPlaying) {
                mediaPlayer!!.start()
            }
        }
    }

    fun setVolume(volume: Float){
        mediaPlayer?.setVolume(volume, volume);
    }

    companion object {
        /**
         * This is created on the first getInstance call and reused after that.
         */
        private var manager: BGMediaPlayerManager? = null

        fun getInstance(): BGMediaPlayerManager {
            if (manager == null) {
                manager = BGMediaPlayerManager()
            }

            return manager!!
        }
    }
}

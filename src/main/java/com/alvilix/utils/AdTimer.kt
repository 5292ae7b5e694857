/*
 * Stores three ad timing values as integers in a private SharedPreferences file, with defaults of
 * 15, 15 and 45 when a key is unset. All setters write through one shared editor and commit
 * synchronously. clearTimer wipes the whole file, so every getter falls back to its default.
 */
package com.alvilix.utils

import android.content.Context
import android.content.SharedPreferences

open class AdTimer (private val _context: Context) {
    private val PRIVATE_MODE = Context.MODE_PRIVATE;
    private val pref: SharedPreferences
    private val editor: SharedPreferences.Editor

    init {
        this.pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE)
        this.editor = pref.edit()
        editor.apply()
    }

    fun get_context(): Context {
        return _context
    }

    /**
     * Getters read pref on every access, so a value committed by a setter is returned on the next
     * read.
     */
    var initialTime: Int
        get() = pref.getInt(INITIAL_TIME, 15);
        set(time) {
            editor.putInt(INITIAL_TIME, time)
            editor.commit()
        }

    var failTime: Int
        get() = pref.getInt(FAIL_TIMER, 15)
        set(time) {
            editor.putInt(FAIL_TIMER, time)
            editor.commit()
        }

    var secondaryTime: Int
        get() = pref.getInt(SECONDARY_TIME, 45)
        set(time) {
            editor.putInt(SECONDARY_TIME, time)
            editor.commit()
        }

    fun clearTimer() {
        editor.clear()
        editor.commit()
    }

    companion object {
        private val PREF_NAME = "ARA-Ads-Timer"
        private val INITIAL_TIME = "initial_time"
        private val FAIL_TIMER = "fail_time"
        private val SECONDARY_TIME = "secondary_time"
    }
}

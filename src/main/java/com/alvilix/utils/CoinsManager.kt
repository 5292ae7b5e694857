/*
 * Stores a coin count in a private SharedPreferences file and returns 0 when none is saved.
 * Setting coins writes and commits synchronously. clearSettings erases the file, so the count
 * reads back as 0.
 */
package com.alvilix.utils

import android.content.Context
import android.content.SharedPreferences

open class CoinsManager  (private val _context: Context) {
    private val PRIVATE_MODE = Context.MODE_PRIVATE;
    private val pref: SharedPreferences
    private val editor: SharedPreferences.Editor

    init {
        this.pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        this.editor = pref.edit()
        editor.apply();
    }

    fun get_context(): Context {
        return _context
    }

    var coins: Int
        get() = pref.getInt(COINS, 0)
        set(amount) {
            editor.putInt(COINS, amount)
            editor.commit()
        }

    fun clearSettings() {
        editor.clear();
        editor.commit();
    }

    companion object {
        private val PREF_NAME = "APS-Coins"
        private val COINS = "coins"
    }
}

/*
 * Exposes the app's settings as typed properties over one private SharedPreferences file named
 * APS-settings. Each getter reads its key and returns a fixed default when nothing has been stored
 * yet. Each setter writes through a single shared Editor and commits at once. Every instance opens
 * the same file, so values written by one are seen by any other.
 */
package com.alvilix.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Open so subclasses can add settings. The context is used only to open the preferences file.
 */
open class SettingsManager(val _context: Context) {
    private val PRIVATE_MODE = Context.MODE_PRIVATE

    // Shared Preferences
    private val pref: SharedPreferences = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE)

    // Editor for Shared preferences
    private val editor: SharedPreferences.Editor = pref.edit()

    /**
     * Defaults apply only while a key is absent. For example, soundLevel reads 3 and rowCount
     * reads 2 until they are first set.
     */
    var bgSound: Int get() {
        return pref.getInt(BACKGROUND_SOUND, 1)
    }

    set(sound) {
        editor.putInt(BACKGROUND_SOUND, sound)
        // commit writes to disk synchronously on the calling thread and returns a success flag,
        // which the setters here ignore.
        editor.commit()
    }

    var soundLevel: Int get() {
        return pref.getInt(SOUND_LEVEL, 3)
    }

    set(level) {
        editor.putInt(SOUND_LEVEL, level)
        editor.commit()
    }

    var level: Int get() {
        return pref.getInt(LEVEL, 1)
    }

    set(level) {
        editor.putInt(LEVEL, level)
        editor.commit()
    }

    var rowCount: Int get() {
        return pref.getInt(ROW_COUNT, 2)
    }

    set(count) {
        editor.putInt(ROW_COUNT, count)
        editor.commit()
    }

    /**
     * All the boolean settings default to true except background, which defaults to false.
     */
    var autoLevel: Boolean get() {
        return pref.getBoolean(AUTO_LEVEL, true)
    }

    set(on) {
        editor.putBoolean(AUTO_LEVEL, on)
        editor.commit()
    }

    var carryOver: Boolean get() {
        return pref.getBoolean(CARRY_OVER, true)
    }

    set(on) {
        editor.putBoolean(CARRY_OVER, on)
        editor.commit()
    }

    var mistakes: Boolean get() {
        return pref.getBoolean(MISTAKES, true)
    }

    set(on) {
        editor.putBoolean(MISTAKES, on)
        editor.commit()
    }

    var keypadTheme: Boolean get() {
        return pref.getBoolean(KEYPAD_THEME, true)
    }

    set(on) {
        editor.putBoolean(KEYPAD_THEME, on)
        editor.commit()
    }

    var background: Boolean get() {
        return pref.getBoolean(BACKGROUND, false)
    }

    set(on) {
        editor.putBoolean(BACKGROUND, on)
        editor.commit()
    }

    var answerOption: Int get() {
        return pref.getInt(ANSWER_OPTION, 1)
    }

    set(count) {
        editor.putInt(ANSWER_OPTION, count)
        editor.commit()
    }


    var matrixType: Int get() {
        return pref.getInt(MATRIX_TYPE, 1)
    }

    set(type) {
        editor.putInt(MATRIX_TYPE, type)
        editor.commit()
    }

    var calType: Int get() {
        return pref.getInt(CALCULATION_TYPE, 1)
    }

    set(type) {
        editor.putInt(CALCULATION_TYPE, type)
        editor.commit()
    }

    /**
     * Removes every key in this file, so afterwards each getter falls back to its default; for
     * example, autoLevel reads true and rowCount reads 2.
     */
    fun clearSettings() {
        editor.clear()
        editor.commit()
    }


    /**
     * Runs after pref and editor are set up because Kotlin runs initializers in declaration order.
     * At that point the editor holds no changes.
     */
    init {
        editor.apply()
    }

    /**
     * These strings are the stored keys, so renaming one makes existing saved values unreachable
     * and its getter returns the default instead.
     */
    companion object {
        private const val BACKGROUND_SOUND = "backgroundSound"
        private const val SOUND_LEVEL = "soundLevel"
        private const val MISTAKES = "mistakes"
        private const val MATRIX_TYPE = "matrixType"
        private const val AUTO_LEVEL = "autoLevel"
        private const val CARRY_OVER = "carryOver"
        private const val BACKGROUND = "background"
        private const val KEYPAD_THEME = "keypadTheme"
        private const val ANSWER_OPTION = "answerOption"
        private const val LEVEL = "level"
        private const val ROW_COUNT = "rowCount"
        private const val CALCULATION_TYPE = "calType"

        // Shared pref file name
        private const val PREF_NAME = "APS-settings"
    }
}

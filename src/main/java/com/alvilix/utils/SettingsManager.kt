package com.alvilix.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Wraps the private "APS-settings" preferences file. Each setter commits at once, so the value is
 * on disk before it returns, but the write blocks the calling thread.
 */
open class SettingsManager(val _context: Context) {
    /**
     * Same value as Context.MODE_PRIVATE.
     */
    private val PRIVATE_MODE = 0

    // Shared Preferences
    private val pref: SharedPreferences = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE)

    // Editor for Shared preferences
    private val editor: SharedPreferences.Editor = pref.edit()

    fun getBgSound(): Int {
        // Defaults apply until the first write: 1 here, 3 for sound level, 2 for row count and 1
        // for the other ints.
        return pref.getInt(BACKGROUND_SOUND, 1)
    }

    fun setBgSound(sound: Int) {
        editor.putInt(BACKGROUND_SOUND, sound)
        editor.commit()
    }

    fun getSoundLevel(): Int {
        return pref.getInt(SOUND_LEVEL, 3)
    }

    fun setSoundLevel(level: Int) {
        editor.putInt(SOUND_LEVEL, level)
        editor.commit()
    }

    fun getLevel(): Int {
        return pref.getInt(LEVEL, 1)
    }

    fun setLevel(level: Int) {
        editor.putInt(LEVEL, level)
        editor.commit()
    }

    fun getRowCount(): Int {
        return pref.getInt(ROW_COUNT, 2)
    }

    fun setRowCount(count: Int) {
        editor.putInt(ROW_COUNT, count)
        editor.commit()
    }

    fun getAutoLevel(): Boolean {
        // All boolean settings default to true except background, which defaults to false.
        return pref.getBoolean(AUTO_LEVEL, true)
    }

    fun setAutoLevel(on: Boolean) {
        editor.putBoolean(AUTO_LEVEL, on)
        editor.commit()
    }

    fun getCarryOver(): Boolean {
        return pref.getBoolean(CARRY_OVER, true)
    }

    fun setCarryOver(on: Boolean) {
        editor.putBoolean(CARRY_OVER, on)
        editor.commit()
    }

    fun getMistakes(): Boolean {
        return pref.getBoolean(MISTAKES, true)
    }

    fun setMistakes(on: Boolean) {
        editor.putBoolean(MISTAKES, on)
        editor.commit()
    }

    fun getKeypadTheme(): Boolean {
        return pref.getBoolean(KEYPAD_THEME, true)
    }

    fun setKeypadTheme(on: Boolean) {
        editor.putBoolean(KEYPAD_THEME, on)
        editor.commit()
    }

    fun getBackground(): Boolean {
        return pref.getBoolean(BACKGROUND, false)
    }

    fun setBackground(on: Boolean) {
        editor.putBoolean(BACKGROUND, on)
        editor.commit()
    }

    fun getAnswerOption(): Int {
        return pref.getInt(ANSWER_OPTION, 1)
    }

    fun setAnswerOption(count: Int) {
        editor.putInt(ANSWER_OPTION, count)
        editor.commit()
    }


    fun getMatrixType(): Int {
        return pref.getInt(MATRIX_TYPE, 1)
    }

    fun setMatrixType(type: Int) {
        editor.putInt(MATRIX_TYPE, type)
        editor.commit()
    }

    fun getCalType(): Int {
        return pref.getInt(CALCULATION_TYPE, 1)
    }

    fun setCalType(type: Int) {
        editor.putInt(CALCULATION_TYPE, type)
        editor.commit()
    }

    fun clearSettings() {
        // Removes every key in this file, so the getters fall back to their defaults.
        editor.clear()
        editor.commit()
    }


    init {
        editor.apply()
    }

    companion object {
        /**
         * These strings are the stored keys. Renaming one drops the value saved under the old
         * name.
         */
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

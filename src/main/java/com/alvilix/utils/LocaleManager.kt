/*
 * Applies the stored language through setLocale, reading "en" when none is stored. setNewLocale
 * commits the new code synchronously, so a getLanguage call right after returns it, and then
 * updates the contexts. Every update also sets the JVM default Locale and returns the context it
 * was given.
 */
package com.alvilix.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Keeps the app language ("en", "de", "fr", "es" or "it") in the "APS-language" preferences file
 * and applies it to a context's resources.
 */
object LocaleManager {
    private const val PREF_NAME = "APS-language"
    private const val LANGUAGE = "language"

    fun setLocale(context: Context): Context = updateResources(context, getLanguage(context))

    fun setNewLocale(context: Context, language: String): Context {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(LANGUAGE, language).commit()
        // The application context is updated too, so resources read through it follow the new
        // language as well as those of the passed context.
        updateResources(context.applicationContext, language)
        return updateResources(context, language)
    }

    fun getLanguage(context: Context): String =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(LANGUAGE, "en")!!

    @Suppress("DEPRECATION")
    private fun updateResources(context: Context, language: String): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        config.setLocale(locale)
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
        return context
    }
}

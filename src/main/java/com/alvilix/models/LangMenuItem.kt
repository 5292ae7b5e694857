/*
 * Pairs an Int with a language String, and both fields can be reassigned.
 */
package com.alvilix.models

class LangMenuItem(var resId: Int, var lang: String)

/*
 * Mutable settings holder; it is a plain class, so equality is by identity.
 */
package com.alvilix.models

class CTFSettingsModel(var items:Int, var autoProgress:Boolean)

/*
 * Seven mutable settings in one holder; it is a plain class, so it compares by identity.
 */
package com.alvilix.models

class HDWMSettingsModel(var calRule: Int, var items: Int, var autoProgress: Boolean, var masks: Int,
                        var processLimit: Int, var masksType: Int, var operations:Int)

/*
 * Mutable wrapper around one Int; it is a plain class, so equality is by identity, not value.
 */
package com.alvilix.models

class ColorMenuItem(var resId: Int)

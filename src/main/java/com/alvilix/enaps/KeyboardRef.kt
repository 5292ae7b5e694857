/*
 * Returns a bound reference to an activity's keyboard member, not its value.
 */
package com.alvilix.enaps

fun keyboardRef(activity: PracticeActivity)
        = activity::keyboard

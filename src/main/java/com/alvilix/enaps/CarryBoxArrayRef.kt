/*
 * Returns a property reference to carryBoxArray, bound to the given activity.
 */
package com.alvilix.enaps

fun carryBoxArrayRef(activity: PracticeActivity)
        = activity::carryBoxArray

/*
 * Returns a property reference to answerBoxArray, bound to the given activity.
 */
package com.alvilix.enaps

fun answerBoxArrayRef(activity: PracticeActivity)
        = activity::answerBoxArray

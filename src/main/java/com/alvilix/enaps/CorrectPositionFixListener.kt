/*
 * When a dynamic animation ends, marks the target's TagAnswer as fixed and stores view as its
 * fixed box.
 */
package com.alvilix.enaps

import android.view.View

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.dynamicanimation.animation.DynamicAnimation

class CorrectPositionFixListener(
        private val target: AppCompatTextView,
        private val view: View?
) : DynamicAnimation.OnAnimationEndListener {
    override fun onAnimationEnd(animation: DynamicAnimation<*>?, canceled: Boolean, value: Float, velocity: Float) {
        // Both casts throw unless the tag is a TagAnswer and view is a non-null
        // AppCompatImageButton.
        val answer = target.tag as PracticeActivity.TagAnswer
        answer.isFixed = true
        answer.setFixedBox(view as AppCompatImageButton)
    }

}

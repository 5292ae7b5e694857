/*
 * Handles a dynamic animation's end by taking no action, whether finished or canceled.
 */
package com.alvilix.enaps

import androidx.dynamicanimation.animation.DynamicAnimation

class ObjectDestroyPositionEndListener : DynamicAnimation.OnAnimationEndListener {
    override fun onAnimationEnd(animation: DynamicAnimation<*>?, canceled: Boolean, value: Float, velocity: Float) {
    }

}

/*
 * Nested data classes that each carry one value; they are not inner, so they are built without an
 * RxEvent instance, and two events compare equal when their values match.
 */
package com.alvilix.events

class RxEvent {
    data class VolumeEvent(val volume: Int)
    data class SoundEvent(val sound: Int)
    data class AppPurchaseEvent(val name: String)
    data class MatrixTypeEvent(val type: Int)
    data class CarryOverEvent(val on: Boolean)
    data class MistakesHighlight(val on: Boolean)
    data class AutoLevelEvent(val on: Boolean)
    data class KeyPadTheme(val theme: Boolean)
    data class NegativeOpType(val type: Int)
    data class BGChangeEvent(val background: Boolean)

}

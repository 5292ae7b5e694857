/*
 * Two Int constants; annotated Ints are lint-checked against them at build time only.
 */
package com.alvilix.models

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

object MaskType {
    const val NUMBERS = 1
    const val OPERATORS = 2

    @IntDef(value = [
        NUMBERS,
        OPERATORS
    ])
    @Retention(AnnotationRetention.SOURCE)
    annotation class MasksTypes
}

/*
 * Two Int constants and an annotation that restricts annotated Ints to these values.
 */
package com.alvilix.models

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

object ButtonType {
    const val NUMBER = 1
    const val OPERATOR = 2

    @IntDef(value = [
        NUMBER,
        OPERATOR
    ])
    @Retention(AnnotationRetention.SOURCE)
    annotation class ButtonTypes
}

/*
 * Two Int constants; the source-only annotation lets lint flag any other Int at build time, with
 * no runtime check.
 */
package com.alvilix.models

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

object CalRule {
    const val ADDITION = 1
    const val SUBTRACTION = 2

    @IntDef(value = [
        ADDITION,
        SUBTRACTION
    ])
    @Retention(AnnotationRetention.SOURCE)
    annotation class CalRules
}

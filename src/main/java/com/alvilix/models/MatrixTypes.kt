/*
 * Two Int constants with a source-only annotation, so lint flags any other Int where it is
 * applied.
 */
package com.alvilix.models

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

object MatrixTypes {
    const val RANDOM = 1
    const val EQUAL = 2

    @IntDef(value =[
        RANDOM,
        EQUAL
    ])
    @Retention(AnnotationRetention.SOURCE)
    annotation class MatrixType
}

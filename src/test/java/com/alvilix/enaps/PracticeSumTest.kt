/*
 * Checks PracticeActivity.makeRows and sumResult directly, without a screen. eachSum runs the
 * check 50 times for every level from 1 to 7, row count from 2 to 5 and both matrix types, which
 * makes 2800 generated sums per call.
 */
package com.alvilix.enaps

import com.alvilix.models.CalRule
import com.alvilix.models.MatrixTypes

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PracticeSumTest {

    /** Every level, row count and matrix type, many times over. */
    private fun eachSum(calType: Int, carryOver: Boolean, check: (IntArray, Int, Int, Int) -> Unit) {
        for (level in 1..7) for (rowCount in 2..5) for (matrix in listOf(MatrixTypes.RANDOM, MatrixTypes.EQUAL)) {
            repeat(50) { check(PracticeActivity.makeRows(calType, level, rowCount, matrix, carryOver), level, rowCount, matrix) }
        }
    }

    /**
     * Digit of n in a decimal column, counting 0 from the right: digit(4721, 2) is 4721 / 100 =
     * 47, then 47 % 10 = 7.
     */
    private fun digit(n: Int, column: Int) = n / Math.pow(10.0, column.toDouble()).toInt() % 10

    @Test
    fun subtractionNeverGoesBelowZero() {
        for (carryOver in listOf(true, false)) eachSum(CalRule.SUBTRACTION, carryOver) { rows, _, _, _ ->
            assertTrue(rows.joinToString(), PracticeActivity.sumResult(CalRule.SUBTRACTION, rows) >= 0)
        }
    }

    @Test
    fun withoutCarryOverNoColumnCarriesOrBorrows() {
        // Without carry, the digits in each column add up to at most 9; columns 0 to 7 cover level
        // 7.
        eachSum(CalRule.ADDITION, false) { rows, _, _, _ ->
            for (c in 0..7) assertTrue(rows.joinToString(), rows.sumOf { digit(it, c) } <= 9)
        }
        // For subtraction, each digit of the first number covers the sum of the others' digits in
        // that column, so no column borrows.
        eachSum(CalRule.SUBTRACTION, false) { rows, _, _, _ ->
            for (c in 0..7) assertTrue(rows.joinToString(), rows.drop(1).sumOf { digit(it, c) } <= digit(rows[0], c))
        }
    }

    @Test
    fun rowsHaveTheRowCountAndUpToLevelDigitsAllOfThemWhenEqual() {
        for (calType in listOf(CalRule.ADDITION, CalRule.SUBTRACTION)) for (carryOver in listOf(true, false)) {
            eachSum(calType, carryOver) { rows, level, rowCount, matrix ->
                assertEquals(rowCount, rows.size)
                for (row in rows) {
                    val length = row.toString().length
                    // EQUAL rows have exactly level digits. RANDOM rows are positive with at most
                    // level digits, so level 3 allows 7 but not 1000.
                    if (matrix == MatrixTypes.EQUAL) assertEquals(level, length) else assertTrue(row > 0 && length <= level)
                }
            }
        }
    }
}

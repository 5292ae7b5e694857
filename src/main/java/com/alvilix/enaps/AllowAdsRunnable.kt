/*
 * Builds the task that turns ads on for PracticeActivity once scheduled.
 */
package com.alvilix.enaps

fun allowAdsRunnable() = Runnable {
    PracticeActivity.shouldShowAds = true
}

package com.alvilix.enaps

fun purchasesUpdatedRunnable() = Runnable {
    PracticeActivity.shouldShowAds = true
}

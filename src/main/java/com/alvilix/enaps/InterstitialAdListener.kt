/*
 * Handles the interstitial ad for PracticeActivity. It turns off the shared shouldShowAds flag and
 * uses the activity's ad timer to turn it back on and reload the ad. After a load failure this
 * waits failTime; after a close it waits secondaryTime.
 */
package com.alvilix.enaps

import com.google.android.gms.ads.AdListener
import com.alvilix.utils.BGMediaPlayerManager
import com.alvilix.utils.MyUtils

class InterstitialAdListener(private val activity: PracticeActivity) : AdListener() {

    override fun onAdFailedToLoad(errorCode: Int) {
        PracticeActivity.shouldShowAds = false
        activity.scheduleAdTimer(
            activity.adTimer.failTime,
            Runnable {
                PracticeActivity.shouldShowAds = true
                activity.retryAdLoad()
            }
        )
        super.onAdFailedToLoad(errorCode)
    }

    override fun onAdClosed() {
        // shouldShowInApp flips on each close, so the in-app alert appears on every other closed
        // ad.
        if (PracticeActivity.shouldShowInApp) {
            MyUtils.inAppAlert(activity)
            PracticeActivity.shouldShowInApp = false
        } else {
            PracticeActivity.shouldShowInApp = true
        }
        PracticeActivity.shouldShowAds = false
        BGMediaPlayerManager.getInstance().resume()
        activity.scheduleAdTimer(
            activity.adTimer.secondaryTime,
            Runnable {
                activity.retryAdLoad()
                PracticeActivity.shouldShowAds = true
            }
        )
        super.onAdClosed()
    }

}

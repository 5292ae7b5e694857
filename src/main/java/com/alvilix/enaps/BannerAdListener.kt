/*
 * Keeps the practice screen's banner slot in step with the banner ad: shown when an ad loads,
 * hidden when it closes or fails to load. In both of those cases a reload is scheduled after the
 * ad timer's failTime. Retries go through scheduleAdTimer, which keeps a single pending task and
 * drops any task still waiting.
 */
package com.alvilix.enaps

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.gms.ads.AdListener
import com.alvilix.utils.MyUtils

class BannerAdListener(private val activity: PracticeActivity) : AdListener() {

    override fun onAdClosed() {
        super.onAdClosed()
        MyUtils.hideBanner(activity.findViewById<ConstraintLayout>(R.id.bannerAd))
        activity.scheduleAdTimer(
            activity.adTimer.failTime,
            Runnable {
                activity.retryBannerAdLoad()
            }
        )
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        MyUtils.showBanner(activity.findViewById<ConstraintLayout>(R.id.bannerAd))
    }

    override fun onAdFailedToLoad(errorCode: Int) {
        super.onAdFailedToLoad(errorCode)
        MyUtils.hideBanner(activity.findViewById<ConstraintLayout>(R.id.bannerAd))
        activity.scheduleAdTimer(
            activity.adTimer.failTime,
            Runnable {
                activity.retryBannerAdLoad()
            }
        )
    }

}

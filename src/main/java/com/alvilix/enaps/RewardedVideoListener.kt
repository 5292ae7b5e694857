/*
 * Handles rewarded video ads for PracticeActivity. After a video closes, it shows the in-app alert
 * on alternate closes and resumes background music. It also schedules a video reload and the
 * re-enabling of shouldShowAds, both after secondaryTime. A load failure only schedules a reload
 * after failTime.
 */
package com.alvilix.enaps

import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.alvilix.utils.BGMediaPlayerManager
import com.alvilix.utils.MyUtils

class RewardedVideoListener(private val activity: PracticeActivity) : RewardedVideoAdListener {

    override fun onRewardedVideoAdClosed() {
        if (PracticeActivity.shouldShowInApp) {
            MyUtils.inAppAlert(activity)
            PracticeActivity.shouldShowInApp = false
        } else {
            PracticeActivity.shouldShowInApp = true
        }
        BGMediaPlayerManager.getInstance().resume()
        // The video timer reloads the rewarded video. The ad timer below only sets shouldShowAds
        // back to true and does not call retryAdLoad.
        activity.scheduleVideoAdTimer(
            activity.adTimer.secondaryTime,
            Runnable {
                activity.reloadRewardedVideoAd()
            }
        )
        PracticeActivity.shouldShowAds = false
        activity.scheduleAdTimer(
            activity.adTimer.secondaryTime,
            Runnable {
                PracticeActivity.shouldShowAds = true
            }
        )
    }

    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
        activity.scheduleVideoAdTimer(
            activity.adTimer.failTime,
            Runnable {
                activity.reloadRewardedVideoAd()
            }
        )
    }

    /**
     * The remaining callbacks take no action, so the reward itself is not handled here.
     */
    override fun onRewarded(reward: RewardItem?) {}
    override fun onRewardedVideoCompleted() {}
    override fun onRewardedVideoStarted() {}
    override fun onRewardedVideoAdLeftApplication() {}
    override fun onRewardedVideoAdLoaded() {}
    override fun onRewardedVideoAdOpened() {}
}

/*
 * Loads Google Mobile Ads banner, interstitial and rewarded video ads, taking each ad unit id from
 * string resources. Banner loads act on a view the caller already has. The interstitial and video
 * loaders create or fetch an ad object, start its load, attach the listener and return the object
 * so the caller can show it later.
 */
package com.alvilix.utils

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.alvilix.enaps.R

class AdMobHelper {
    companion object {
        fun loadBanner(adView: AdView) {
            // MobileAds is initialized with the banner unit string on every call, before the
            // request is built and loaded.
            MobileAds.initialize(adView.context, adView.context.getString(R.string.banner_ad_unit));
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
        }

        fun loadBanner(adView: AdView, listener: AdListener) {
            MobileAds.initialize(adView.context, adView.context.getString(R.string.banner_ad_unit));
            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
            // The listener is attached after loadAd is called, so it is set only once the request
            // has started.
            adView.setAdListener(listener)
        }

        fun loadInterstitial(context: Context, listener: AdListener): InterstitialAd {
            val interstitialAd = InterstitialAd(context)

            interstitialAd.adUnitId = context.getString(R.string.interstitial_ad_unit)
            interstitialAd.loadAd(AdRequest.Builder().build())
            interstitialAd.adListener = listener

            return interstitialAd
        }

        /**
         * The ad comes from MobileAds for this context rather than from a constructor, and it is
         * loaded with the video unit id before the listener is set.
         */
        fun loadVideo(context: Context, listener: RewardedVideoAdListener): RewardedVideoAd {
            val rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context)
            rewardedVideoAd.loadAd(context.getString(R.string.video_ad_unit), AdRequest.Builder().build())
            rewardedVideoAd.rewardedVideoAdListener = listener
            return rewardedVideoAd
        }
    }
}

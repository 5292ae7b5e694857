// Stand-in for the ad SDK's RewardedVideoAd. It serves no real ads: a load with an ad unit id
// reports a loaded placeholder video, a load without one a failed load (invalid request); show()
// on a loaded video reports opened, then closed. Reports come on the main thread, after the call.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener rewardedVideoAdListener;
    private boolean loaded;

    public RewardedVideoAdListener getRewardedVideoAdListener() {
        return rewardedVideoAdListener;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.rewardedVideoAdListener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        final boolean valid = adUnitId != null && !adUnitId.isEmpty();
        handler.post(() -> {
            loaded = valid;
            if (rewardedVideoAdListener == null) {
                return;
            }
            if (valid) {
                rewardedVideoAdListener.onRewardedVideoAdLoaded();
            } else {
                rewardedVideoAdListener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(() -> {
            if (rewardedVideoAdListener != null) {
                rewardedVideoAdListener.onRewardedVideoAdOpened();
                rewardedVideoAdListener.onRewardedVideoAdClosed();
            }
        });
    }
}

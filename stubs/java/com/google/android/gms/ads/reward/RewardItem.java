// Stand-in for the ad SDK's RewardItem: what a watched video grants.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}

// Stand-in for the Chartboost SDK (not the real SDK): what the SDK tells the game; each method does
// nothing, and each should* answers true.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.b_2;
import com.chartboost.sdk.Model.c_2;

public abstract class ChartboostDelegate
{
    public boolean shouldRequestInterstitial(String location) { return true; }

    public boolean shouldDisplayInterstitial(String location) { return true; }

    public void didCacheInterstitial(String location) {}

    public void didFailToLoadInterstitial(String location, c_2 error) {}

    public void didDisplayInterstitial(String location) {}

    public void didDismissInterstitial(String location) {}

    public void didCloseInterstitial(String location) {}

    public void didClickInterstitial(String location) {}

    public boolean shouldRequestMoreApps(String location) { return true; }

    public boolean shouldDisplayMoreApps(String location) { return true; }

    public void didCacheMoreApps(String location) {}

    public void didFailToLoadMoreApps(String location, c_2 error) {}

    public void didDisplayMoreApps(String location) {}

    public void didDismissMoreApps(String location) {}

    public void didCloseMoreApps(String location) {}

    public void didClickMoreApps(String location) {}

    public void didFailToRecordClick(String location, b_2 error) {}

    public boolean shouldDisplayRewardedVideo(String location) { return true; }

    public void willDisplayVideo(String location) {}

    public void didCacheRewardedVideo(String location) {}

    public void didFailToLoadRewardedVideo(String location, c_2 error) {}

    public void didDisplayRewardedVideo(String location) {}

    public void didCompleteRewardedVideo(String location, int reward) {}

    public void didDismissRewardedVideo(String location) {}

    public void didCloseRewardedVideo(String location) {}

    public void didClickRewardedVideo(String location) {}
}

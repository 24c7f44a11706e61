// Stand-in for the MyTarget SDK (not the real SDK): the listener of an interstitial (video) ad.
package com.my.target.ads;

public interface b_2
{
    void onLoad(InterstitialAd ad);

    void onNoAd(String reason, InterstitialAd ad);

    void onClick(InterstitialAd ad);

    void onDisplay(InterstitialAd ad);

    void onDismiss(InterstitialAd ad);

    void onVideoCompleted(InterstitialAd ad);
}

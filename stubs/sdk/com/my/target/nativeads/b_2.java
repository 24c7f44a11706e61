// Stand-in for the MyTarget SDK (not the real SDK): the listener of a native ad.
package com.my.target.nativeads;

public interface b_2
{
    void onLoad(NativeAd ad);

    void onNoAd(String reason, NativeAd ad);

    void onClick(NativeAd ad);

    void onShow(NativeAd ad);

    void onVideoPlay(NativeAd ad);

    void onVideoPause(NativeAd ad);

    void onVideoComplete(NativeAd ad);
}

// Stand-in for the game's native engine (not the engine itself): the native methods of
// UnityAdsSDKSupport.
package com.selnedor.game.engine;

import com.selnedor.game.ads.UnityAdsSDKSupport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UnityAdsSDKSupport.class)
public class ShadowUnityAdsSDKSupport
{
    @Implementation
    protected void nativeUnityAdsDidCompleteRewardedVideo()
    {
        ShadowGameActivityBase.record("nativeUnityAdsDidCompleteRewardedVideo");
    }

    @Implementation
    protected void nativeUnityAdsFailedRewardedVideo()
    {
        ShadowGameActivityBase.record("nativeUnityAdsFailedRewardedVideo");
    }
}

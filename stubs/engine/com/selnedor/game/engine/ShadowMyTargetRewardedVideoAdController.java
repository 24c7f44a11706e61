// Stand-in for the game's native engine (not the engine itself): the native methods of
// MyTargetRewardedVideoAdController.
package com.selnedor.game.engine;

import com.selnedor.game.ads.MyTargetRewardedVideoAdController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MyTargetRewardedVideoAdController.class)
public class ShadowMyTargetRewardedVideoAdController
{
    @Implementation
    protected void nativeDidCacheRewardedVideo()
    {
        ShadowGameActivityBase.record("nativeDidCacheRewardedVideo");
    }

    @Implementation
    protected void nativeDidCompleteRewardedVideo()
    {
        ShadowGameActivityBase.record("nativeDidCompleteRewardedVideo");
    }

    @Implementation
    protected void nativeFailedRewardedVideo()
    {
        ShadowGameActivityBase.record("nativeFailedRewardedVideo");
    }
}

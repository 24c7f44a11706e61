// Stand-in for the game's native engine (not the engine itself): the native methods of
// MyTargetSDKSupport.
package com.selnedor.game.engine;

import com.selnedor.game.ads.MyTargetSDKSupport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MyTargetSDKSupport.class)
public class ShadowMyTargetSDKSupport
{
    @Implementation
    protected void jniOnAdError(int placementId)
    {
        ShadowGameActivityBase.record("jniOnAdError", placementId);
    }

    @Implementation
    protected void jniOnAdLoaded(int placementId)
    {
        ShadowGameActivityBase.record("jniOnAdLoaded", placementId);
    }

    @Implementation
    protected void jniOnAdClicked(int placementId)
    {
        ShadowGameActivityBase.record("jniOnAdClicked", placementId);
    }
}

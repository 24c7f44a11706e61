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
    protected void jniOnAdError(int errorID)
    {
        ShadowGameActivityBase.record("jniOnAdError", errorID);
    }

    @Implementation
    protected void jniOnAdLoaded(int okID)
    {
        ShadowGameActivityBase.record("jniOnAdLoaded", okID);
    }

    @Implementation
    protected void jniOnAdClicked(int okID)
    {
        ShadowGameActivityBase.record("jniOnAdClicked", okID);
    }
}

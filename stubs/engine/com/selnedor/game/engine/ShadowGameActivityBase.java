// Stand-in for the game's native engine (not the engine itself): the native methods of
// GameActivityBase, and the log of every call that reaches the engine.
package com.selnedor.game.engine;

import com.selnedor.game.shared.GameActivityBase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Implements(GameActivityBase.class)
public class ShadowGameActivityBase extends ShadowActivity
{
    // each call as "name(arg, arg)", in order
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    // what the engine answers nativeCheckIfAdIsAllowed: "" allows the ad
    public static volatile String adRejectionReason = "";

    public static void reset()
    {
        CALLS.clear();
        adRejectionReason = "";
    }

    static void record(String name, Object... args)
    {
        String call = name + "(" + Arrays.toString(args).replaceAll("^\\[|\\]$", "") + ")";
        System.out.println("engine <- " + call);
        CALLS.add(call);
    }

    @Implementation
    protected String nativeCheckIfAdIsAllowed(String text, int width, int height, float aspectRatio, boolean allowVerticalBanners, String network)
    {
        record("nativeCheckIfAdIsAllowed", text, width, height, aspectRatio, allowVerticalBanners, network);
        return adRejectionReason;
    }

    @Implementation
    protected void nativeSetChartboost(String appId, String appSignature)
    {
        record("nativeSetChartboost", appId, appSignature);
    }

    @Implementation
    protected void nativeChartboostDidCacheRewardedVideo()
    {
        record("nativeChartboostDidCacheRewardedVideo");
    }

    @Implementation
    protected void nativeChartboostDidCompleteRewardedVideo(int reward)
    {
        record("nativeChartboostDidCompleteRewardedVideo", reward);
    }

    @Implementation
    protected void nativeChartboostFailedRewardedVideo()
    {
        record("nativeChartboostFailedRewardedVideo");
    }
}

/*
 * Exercises MyTarget's rewarded video path and the support's handling of consent, of ads being
 * disallowed and of activity destruction. Each test starts with the rewarded slot and the menu
 * slot stocked; the reward's one-second delay is checked by advancing the paused main looper's
 * clock by hand.
 */
package com.selnedor.game.ads;

import static com.selnedor.game.ads.MyTargetSDKSupport.*;
import static com.selnedor.game.engine.GameLauncher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.my.target.Inventory;
import com.my.target.common.d;
import com.selnedor.game.engine.ShadowGameActivityBase;
import com.selnedor.game.shared.GameActivityBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyTargetRewardedVideoTest
{
    final int rewardedSlot = slot(R_REWARDED_VIDEO_AD_ZONE_ID);
    final int menuSlot = slot(R_NATIVE_MENU_BANNER_ZONE_ID);

    @Before
    public void stockNetwork()
    {
        reset();
        // A null offer still stocks the slot: launch then caches a rewarded video.
        Inventory.offer(rewardedSlot, null);
        Inventory.offer(menuSlot, storeAd("Puzzle Quest"));
    }

    /**
     * Counts exact repeats, for callbacks that must come a second time after a reload.
     */
    static long count(String call)
    {
        return ShadowGameActivityBase.CALLS.stream().filter(call::equals).count();
    }

    MyTargetSDKSupport launchCached() throws Exception
    {
        MyTargetSDKSupport myTarget = launch().myTargetSDKSupport;
        // Both first loads must land, so later counts start from one each.
        assertTrue(await(() -> engineGot("nativeDidCacheRewardedVideo()") && engineGot("jniOnAdLoaded(" + menuSlot + ")")));
        return myTarget;
    }

    @Test
    public void a_watched_video_rewards_the_engine_one_second_after_dismissal() throws Exception
    {
        MyTargetSDKSupport myTarget = launchCached();
        assertTrue(myTarget.isRewardedVideoAdAvailable());

        myTarget.showRewardedVideoAd();
        // Showing is true at once and false after the looper runs the dismissal.
        assertTrue(myTarget.isRewardedAdShowing());
        settle();
        assertFalse(myTarget.isRewardedAdShowing());
        // 999 ms after dismissal there is no reward yet; the next millisecond reaches 1000 ms and
        // releases it, along with a second cache for the next video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        settle();
        assertFalse(engineGot("nativeDidCompleteRewardedVideo()"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(await(() -> engineGot("nativeDidCompleteRewardedVideo()") && count("nativeDidCacheRewardedVideo()") == 2));
        assertFalse(engineGot("nativeFailedRewardedVideo()"));
    }

    @Test
    public void a_video_closed_early_fails_and_the_next_is_requested() throws Exception
    {
        MyTargetSDKSupport myTarget = launchCached();
        // The next video closes before its end.
        Inventory.viewerClosesVideoEarly = true;

        myTarget.showRewardedVideoAd();

        assertTrue(await(() -> engineGot("nativeFailedRewardedVideo()") && count("nativeDidCacheRewardedVideo()") == 2));
        // Two seconds on, still no completion: an early close posts no delayed reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertFalse(engineGot("nativeDidCompleteRewardedVideo()"));
    }

    @Test
    public void a_consent_change_reaches_the_sdk_and_every_zone_is_requested_again() throws Exception
    {
        GameActivityBase game = launchCached().accessGameActivity();

        game.setAdPersonalizationEnabled(true);

        // d.userConsent reads true right away, and every zone loads again: a second menu load and
        // a second cache.
        assertEquals(Boolean.TRUE, d.userConsent);
        assertTrue(await(() -> count("jniOnAdLoaded(" + menuSlot + ")") == 2 && count("nativeDidCacheRewardedVideo()") == 2));
    }

    @Test
    public void while_ads_are_not_allowed_nothing_is_requested_and_consent_is_left_alone() throws Exception
    {
        ActivityController<? extends GameActivityBase> controller = prepare();
        // Disallowed before setup runs onCreate.
        controller.get().setAdsAllowed(false);
        GameActivityBase game = controller.setup().get();

        // Neither the consent change nor the explicit requests may reach the network while ads are
        // disallowed; the sleep and settle give stray callbacks time to show.
        game.setAdPersonalizationEnabled(true);
        game.myTargetSDKSupport.requestNativeAd(R_NATIVE_MENU_BANNER_ZONE_ID);
        game.myTargetSDKSupport.requestRewardedVideoAd();
        Thread.sleep(200);
        settle();

        assertNull(d.userConsent);
        assertFalse(ShadowGameActivityBase.CALLS.stream().anyMatch(call -> call.startsWith("jniOnAd") || call.startsWith("nativeDid")));
    }

    @Test
    public void destroying_the_activity_tears_down_every_zone() throws Exception
    {
        ActivityController<? extends GameActivityBase> controller = prepare();
        MyTargetSDKSupport myTarget = controller.setup().get().myTargetSDKSupport;
        assertTrue(await(() -> engineGot("nativeDidCacheRewardedVideo()") && engineGot("jniOnAdLoaded(" + menuSlot + ")")));
        NativeAdViewBridgeInterface bridge = myTarget.getNativeAdInfo(R_NATIVE_MENU_BANNER_ZONE_ID).ad_view_bridge;

        // onDestroy terminates MyTarget, after which the bridge has no view and no zone reports
        // anything.
        controller.pause().stop().destroy();
        settle();

        assertNull(bridge.getView());
        assertFalse(myTarget.isNativeAdAvailable(R_NATIVE_MENU_BANNER_ZONE_ID));
        assertFalse(myTarget.isRewardedVideoAdAvailable());
        assertFalse(myTarget.isRewardedAdShowing());
        assertNull(myTarget.getNativeAdInfo(R_NATIVE_MENU_BANNER_ZONE_ID));
    }
}

/*
 * Covers the Unity Ads support: the game id from resources, interstitial availability and display,
 * the rewarded video's delayed reward and immediate failures, and how consent is committed per
 * region. MetaData.COMMITTED and UnityAds.SHOWN record what reached Unity.
 */
package com.selnedor.game.ads;

import static com.selnedor.game.engine.GameLauncher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selnedor.game.R;
import com.selnedor.game.engine.ShadowGameActivityBase;
import com.selnedor.game.shared.GameActivityBase;
import com.unity3d.ads.Inventory;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsSDKSupportTest
{
    @Before
    public void emptyNetworks()
    {
        reset();
    }

    @Test
    public void the_interstitial_video_is_available_once_the_network_has_one_and_is_shown() throws Exception
    {
        GameActivityBase game = launch();
        UnityAdsSDKSupport unity = game.unityAdsSDKSupport;
        // The game id comes from the unityads_game_id string.
        assertEquals(game.getString(R.string.unityads_game_id), UnityAds.gameId);
        assertFalse(unity.isInterstitialVideoAdAvailable());

        // No relaunch or settle needed: an offer made after launch is available at once.
        Inventory.offer("video");
        assertTrue(unity.isInterstitialVideoAdAvailable());
        unity.showInterstitialVideoAd();

        assertEquals(Arrays.asList("video"), UnityAds.SHOWN);
    }

    @Test
    public void a_completed_rewarded_video_rewards_the_engine_one_second_later() throws Exception
    {
        Inventory.offer("rewardedVideo");
        UnityAdsSDKSupport unity = launch().unityAdsSDKSupport;
        assertTrue(unity.isRewardedVideoAdAvailable());

        unity.showRewardedVideoAd();
        assertTrue(unity.isRewardedAdShowing());
        settle();
        assertFalse(unity.isRewardedAdShowing());
        // Same one-second delay as MyTarget: 999 ms gives no reward, 1000 ms does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        settle();
        assertFalse(engineGot("nativeUnityAdsDidCompleteRewardedVideo()"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(await(() -> engineGot("nativeUnityAdsDidCompleteRewardedVideo()")));
        assertFalse(engineGot("nativeUnityAdsFailedRewardedVideo()"));
    }

    @Test
    public void a_show_error_or_a_skipped_video_fails_at_once() throws Exception
    {
        UnityAdsSDKSupport unity = launch().unityAdsSDKSupport;

        // Nothing is offered, so showing fails and the showing flag stays false.
        unity.showRewardedVideoAd();
        assertTrue(await(() -> engineGot("nativeUnityAdsFailedRewardedVideo()")));
        assertFalse(unity.isRewardedAdShowing());

        // Clears only the engine log, so the second failure is a fresh call.
        ShadowGameActivityBase.reset();
        Inventory.offer("rewardedVideo");
        // The offered video is now skipped, which also fails with no reward.
        Inventory.viewerSkipsVideo = true;
        unity.showRewardedVideoAd();
        assertTrue(await(() -> engineGot("nativeUnityAdsFailedRewardedVideo()")));
        assertFalse(unity.isRewardedAdShowing());
        assertFalse(engineGot("nativeUnityAdsDidCompleteRewardedVideo()"));
    }

    @Test
    public void consent_reaches_unity_as_gdpr_in_gdpr_regions_else_as_ccpa_in_ccpa_regions() throws Exception
    {
        GameActivityBase game = launch();

        game.setAdPersonalizationEnabled(true);
        // With no region set, consent is committed nowhere.
        assertEquals(Collections.emptyMap(), MetaData.COMMITTED);

        // Setting a region commits nothing by itself; the repeated consent call is what sends it.
        game.setCCPARegion(true);
        game.setAdPersonalizationEnabled(true);
        // CCPA alone commits privacy.consent.
        assertEquals(Collections.singletonMap("privacy.consent", true), MetaData.COMMITTED);

        MetaData.COMMITTED.clear();
        // CCPA is still set, yet with GDPR also set only gdpr.consent is committed, here false;
        // the map was cleared so only this commit shows.
        game.setGDPRRegion(true);
        game.setAdPersonalizationEnabled(false);
        assertEquals(Collections.singletonMap("gdpr.consent", false), MetaData.COMMITTED);
    }
}

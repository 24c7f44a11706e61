/*
 * Checks the Chartboost wrapper: setup from the app id and signature resources, the tracking limit
 * that follows personalization, silence when the resources are missing, lifecycle forwarding, back
 * handling, show-or-cache behaviour, and rewarded callbacks that reach the engine only after
 * turnListenerOn. Inventory.offer stocks a location with the reward it pays.
 */
package com.selnedor.game.shared;

import static com.selnedor.game.engine.GameLauncher.*;
import static org.junit.Assert.*;

import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Inventory;
import com.chartboost.sdk.t;
import com.selnedor.game.R;
import com.selnedor.game.engine.ShadowGameActivityBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChartboostSDKTest
{
    /**
     * The locations the tests stock for the interstitial, video and rewarded ads.
     */
    static final String INTERSTITIAL = "Home Screen", VIDEO = "Startup", REWARDED = "Main Menu";

    // a game whose package has none of the Chartboost strings
    public static class GameWithoutChartboostIds extends GameActivityBase
    {
        @Override
        public String getPackageName()
        {
            return "com.example.other";
        }
    }

    @Before
    public void emptyNetworks()
    {
        reset();
    }

    @Test
    public void setup_starts_the_sdk_with_the_resources_and_limits_tracking_without_personalization() throws Exception
    {
        ActivityController<? extends GameActivityBase> controller = prepare();
        // Personalization is on before setup, so setup reads true.
        controller.get().setAdPersonalizationEnabled(true);
        GameActivityBase game = controller.setup().get();

        String id = game.getString(R.string.app_chartboost_id), signature = game.getString(R.string.app_chartboost_signature);
        assertEquals(id, Chartboost.appId);
        assertEquals(signature, Chartboost.appSignature);
        assertTrue(engineGot("nativeSetChartboost(" + id + ", " + signature + ")"));
        assertFalse(t.s);
        // The default here is true, so false proves setup wrote it.
        assertFalse(game.getSharedPreferences("cbPrefs", Context.MODE_PRIVATE).getBoolean("cbLimitTrack", true));

        game.setAdPersonalizationEnabled(false);
        game.chartboostSDK.init();
        assertTrue(t.s);
        // The default here is false, so true proves init rewrote it after personalization went
        // off.
        assertTrue(game.getSharedPreferences("cbPrefs", Context.MODE_PRIVATE).getBoolean("cbLimitTrack", false));
    }

    @Test
    public void nothing_is_set_up_without_the_resources() throws Exception
    {
        // Only built, never created, so only the ChartboostSDK constructor runs; without the
        // strings it starts nothing, tells the engine nothing and forwards no lifecycle.
        new ChartboostSDK(Robolectric.buildActivity(GameWithoutChartboostIds.class).get());

        assertNull(Chartboost.appId);
        assertEquals(Arrays.asList(), ShadowGameActivityBase.CALLS);
        assertEquals(Arrays.asList(), Chartboost.LIFECYCLE);
    }

    @Test
    public void the_lifecycle_reaches_the_sdk_and_post_resume_caches_missing_ads() throws Exception
    {
        ActivityController<? extends GameActivityBase> controller = prepare().setup();
        ChartboostSDK chartboost = controller.get().chartboostSDK;
        assertFalse(chartboost.isChartBoostInterstitialAdAvailable());

        // Offered after setup, so nothing was cached yet; the next pause and resume caches all
        // three.
        Inventory.offer(INTERSTITIAL, 0);
        Inventory.offer(VIDEO, 0);
        Inventory.offer(REWARDED, 5);
        controller.pause().resume();
        assertTrue(chartboost.isChartBoostInterstitialAdAvailable());
        assertTrue(chartboost.isChartBoostVideoAdAvailable());
        assertTrue(chartboost.isChartBoostRewardedVideoAdAvailable());

        controller.pause().stop().destroy();
        // Every forwarded lifecycle step appears once, in order, including the second pause and
        // resume.
        assertEquals(Arrays.asList("create", "start", "resume", "pause", "resume", "pause", "stop", "destroy"), Chartboost.LIFECYCLE);
    }

    @Test
    public void back_closes_an_ad_on_screen_and_only_then_keeps_the_activity() throws Exception
    {
        Inventory.offer(INTERSTITIAL, 0);
        GameActivityBase game = launch();

        game.chartboostSDK.showChartBoostInterstitialAd();
        // The first back closes the ad on screen and keeps the activity; the second falls through
        // to super and finishes it.
        game.onBackPressed();
        assertFalse(game.isFinishing());

        game.onBackPressed();
        assertTrue(game.isFinishing());
    }

    @Test
    public void show_displays_a_cached_ad_and_with_none_caches_one() throws Exception
    {
        ChartboostSDK chartboost = launch().chartboostSDK;
        Inventory.offer(INTERSTITIAL, 0);
        Inventory.offer(VIDEO, 0);

        // With nothing cached, show only caches: no ad comes on screen, so back is not consumed.
        chartboost.showChartBoostInterstitialAd();
        chartboost.showChartBoostVideoAd();
        assertFalse(chartboost.onBackPressed());
        assertTrue(chartboost.isChartBoostInterstitialAdAvailable());
        assertTrue(chartboost.isChartBoostVideoAdAvailable());

        // Now cached, each show puts its ad on screen and back closes it.
        chartboost.showChartBoostVideoAd();
        assertTrue(chartboost.onBackPressed());
        chartboost.showChartBoostInterstitialAd();
        assertTrue(chartboost.onBackPressed());
    }

    @Test
    public void a_rewarded_video_reaches_the_engine_only_while_listening() throws Exception
    {
        ChartboostSDK chartboost = launch().chartboostSDK;
        Inventory.offer(REWARDED, 25);

        // The first show caches; the second plays, but with the listener off the engine hears
        // nothing.
        chartboost.showChartBoostRewardedVideoAd();
        assertTrue(await(chartboost::isChartBoostRewardedVideoAdAvailable));
        chartboost.showChartBoostRewardedVideoAd();
        settle();
        assertFalse(ShadowGameActivityBase.CALLS.stream().anyMatch(call -> call.startsWith("nativeChartboost")));

        chartboost.turnListenerOn();
        chartboost.showChartBoostRewardedVideoAd();
        // Completion carries the offered reward of 25, and a new cache follows.
        assertTrue(await(() -> engineGot("nativeChartboostDidCompleteRewardedVideo(25)") && engineGot("nativeChartboostDidCacheRewardedVideo()")));

        // Closing early reports failure instead.
        Inventory.viewerClosesVideoEarly = true;
        chartboost.showChartBoostRewardedVideoAd();
        assertTrue(await(() -> engineGot("nativeChartboostFailedRewardedVideo()")));
    }
}

/*
 * Drives MyTarget native ads end to end under Robolectric: a stocked inventory, launch, the
 * engine's allow check, NativeAdInfo and the view bridge, plus rejection, an empty network,
 * foreign zones and staleness. The engine's side is read from ShadowGameActivityBase.CALLS, with
 * await and settle pumping the loopers that deliver callbacks.
 */
package com.selnedor.game.ads;

import static com.selnedor.game.ads.MyTargetSDKSupport.*;
import static com.selnedor.game.engine.GameLauncher.*;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.selnedor.game.engine.ShadowGameActivityBase;
import com.selnedor.game.shared.GameActivityBase;
import com.selnedor.game.util.ImageBuffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyTargetNativeAdTest
{
    /**
     * Engine callbacks name the slot id from strings.xml, not the zone.
     */
    final int menuSlot = slot(R_NATIVE_MENU_BANNER_ZONE_ID);

    @Before
    public void emptyNetworks()
    {
        reset();
    }

    GameActivityBase launchWithMenuAd() throws Exception
    {
        // Stocked before launch, since the zone's first load happens while the activity starts.
        com.my.target.Inventory.offer(menuSlot, storeAd("Puzzle Quest"));
        GameActivityBase game = launch();
        assertTrue(await(() -> engineGot("jniOnAdLoaded(" + menuSlot + ")")));
        return game;
    }

    @Test
    public void a_loaded_ad_is_checked_reported_and_described_with_its_view() throws Exception
    {
        GameActivityBase game = launchWithMenuAd();
        MyTargetSDKSupport myTarget = game.myTargetSDKSupport;

        // The allow check gets body, call to action, social context, title and the two category
        // parts joined by spaces, the 600x300 image size, aspect 0.0, no vertical banners and
        // network "MT".
        assertTrue(engineGot("nativeCheckIfAdIsAllowed(A puzzle a day Install 1M players Puzzle Quest Games Puzzle, 600, 300, 0.0, false, MT)"));
        assertTrue(myTarget.isNativeAdAvailable(R_NATIVE_MENU_BANNER_ZONE_ID));

        NativeAdInfo info = myTarget.getNativeAdInfo(R_NATIVE_MENU_BANNER_ZONE_ID);
        // Provider "m" is the one NativeAdInfo gives the larger 1200 image limit.
        assertEquals("m", info.provider);
        assertEquals("", info.filtered_out_reason);
        assertEquals("Puzzle Quest", info.title);
        assertEquals("A puzzle a day", info.body);
        assertEquals("Install", info.call_to_action);
        assertEquals("1M players", info.social_context);
        assertEquals(64, info.icon.width);
        assertEquals(64 * 64, info.icon.pixels.length);
        ImageBuffer image = (ImageBuffer) info.images.get(0);
        assertEquals(600, image.width);
        assertEquals(300, image.height);
        // Pixels run row by row, so index 600*300-1 is the bottom-right pixel of the blue image.
        assertEquals(Color.BLUE, image.pixels[600 * 300 - 1]);
        assertEquals(4.5f, info.stars, 0f);
        assertEquals("Games, Puzzle", info.subtitle);

        View view = info.ad_view_bridge.getView();
        assertSame(game.findViewById(android.R.id.content), view.getParent());
        view.performClick();
        assertTrue(await(() -> engineGot("jniOnAdClicked(" + menuSlot + ")")));
    }

    @Test
    public void the_engine_moves_shows_hides_and_destroys_the_ad_view() throws Exception
    {
        NativeAdViewBridgeInterface bridge = launchWithMenuAd().myTargetSDKSupport.getNativeAdInfo(R_NATIVE_MENU_BANNER_ZONE_ID).ad_view_bridge;
        View view = bridge.getView();

        // setPosition sets the left and top margins and the layout width and height.
        bridge.setPosition(20, 40, 300, 150);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertEquals(20, params.leftMargin);
        assertEquals(40, params.topMargin);
        assertEquals(300, params.width);
        assertEquals(150, params.height);

        bridge.setVisibility(View.INVISIBLE);
        assertEquals(View.INVISIBLE, view.getVisibility());
        bridge.setVisibility(View.VISIBLE);
        assertEquals(View.VISIBLE, view.getVisibility());

        // destroy detaches the view and drops it, so getView gives null afterwards.
        bridge.destroy();
        assertNull(view.getParent());
        assertNull(bridge.getView());
    }

    @Test
    public void an_ad_that_the_engine_rejects_is_not_available() throws Exception
    {
        // Makes the engine's check give this reason, so the ad is filtered out.
        ShadowGameActivityBase.adRejectionReason = "unwanted text";
        com.my.target.Inventory.offer(menuSlot, storeAd("Puzzle Quest"));
        GameActivityBase game = launch();

        // await cannot wait for an absence, so it waits for the check; the sleep and settle let
        // any late callback land first.
        assertTrue(await(() -> ShadowGameActivityBase.CALLS.stream().anyMatch(call -> call.startsWith("nativeCheckIfAdIsAllowed"))));
        Thread.sleep(200);
        settle();
        assertFalse(game.myTargetSDKSupport.isNativeAdAvailable(R_NATIVE_MENU_BANNER_ZONE_ID));
        assertFalse(engineGot("jniOnAdLoaded(" + menuSlot + ")"));
    }

    @Test
    public void no_ad_reaches_the_engine_and_other_zones_have_no_native_ad() throws Exception
    {
        MyTargetSDKSupport myTarget = launch().myTargetSDKSupport;

        assertTrue(await(() -> engineGot("jniOnAdError(" + menuSlot + ")")));
        assertFalse(myTarget.isNativeAdAvailable(R_NATIVE_MENU_BANNER_ZONE_ID));
        // Unknown zones and the rewarded zone give false and null, not an exception.
        assertFalse(myTarget.isNativeAdAvailable("unknown zone"));
        assertNull(myTarget.getNativeAdInfo("unknown zone"));
        assertFalse(myTarget.isNativeAdAvailable(R_REWARDED_VIDEO_AD_ZONE_ID));
        assertNull(myTarget.getNativeAdInfo(R_REWARDED_VIDEO_AD_ZONE_ID));
    }

    @Test
    public void an_ad_older_than_30_minutes_is_not_available_and_is_requested_again() throws Exception
    {
        MyTargetSDKSupport myTarget = launchWithMenuAd().myTargetSDKSupport;
        MyTargetNativeAdController controller = (MyTargetNativeAdController) myTarget.ZONE_IDs.get(R_NATIVE_MENU_BANNER_ZONE_ID);

        // Backdates the load 31 minutes, one past the 30-minute limit.
        controller.m_native_ad_loaded_timestamp = System.currentTimeMillis() - 31 * 60 * 1000;

        // Asking availability of a stale ad answers false and requests a new one, seen as a second
        // jniOnAdLoaded; the fresh ad is then available.
        assertFalse(myTarget.isNativeAdAvailable(R_NATIVE_MENU_BANNER_ZONE_ID));
        assertTrue(await(() -> ShadowGameActivityBase.CALLS.stream().filter(call -> call.equals("jniOnAdLoaded(" + menuSlot + ")")).count() == 2));
        assertTrue(myTarget.isNativeAdAvailable(R_NATIVE_MENU_BANNER_ZONE_ID));
    }
}

/*
 * Launches the manifest's activity with only MyTarget's custom zone stocked and checks that all
 * three ad supports were built from the resources.
 */
package com.selnedor.game.shared;

import static com.selnedor.game.engine.GameLauncher.*;
import static org.junit.Assert.*;

import com.selnedor.game.R;
import com.selnedor.game.ads.MyTargetSDKSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityBaseTest
{
    @Before
    public void emptyNetworks()
    {
        reset();
    }

    @Test
    public void start_creates_the_three_ad_supports_from_the_resources() throws Exception
    {
        com.my.target.Inventory.offer(slot(MyTargetSDKSupport.R_NATIVE_CUSTOM_AD_ZONE_ID), storeAd("Custom"));

        GameActivityBase game = launch();

        // The launcher is GameActivityBase itself, not a subclass.
        assertTrue(game.getClass() == GameActivityBase.class);
        assertNotNull(game.unityAdsSDKSupport);
        // Chartboost shows it was set up by telling the engine the id and signature from strings.
        assertTrue(engineGot("nativeSetChartboost(" + game.getString(R.string.app_chartboost_id) + ", "
                + game.getString(R.string.app_chartboost_signature) + ")"));
        // The custom zone loads on launch without being asked.
        assertTrue(await(() -> engineGot("jniOnAdLoaded(" + slot(MyTargetSDKSupport.R_NATIVE_CUSTOM_AD_ZONE_ID) + ")")));
        assertTrue(game.myTargetSDKSupport.isNativeAdAvailable(MyTargetSDKSupport.R_NATIVE_CUSTOM_AD_ZONE_ID));
    }
}

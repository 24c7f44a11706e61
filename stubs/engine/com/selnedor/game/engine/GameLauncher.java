// Stand-in for the game's native engine (not the engine itself): starts the game as the device
// would, with Robolectric as the host. Run alone (see README) it puts an ad in each stand-in network's
// inventory and launches the manifest's launcher activity; each call that reaches the engine is
// printed.
package com.selnedor.game.engine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.my.target.k;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.selnedor.game.ads.MyTargetSDKSupport;
import com.selnedor.game.shared.GameActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GameLauncher
{
    public static final String[] NATIVE_ZONES = {
            MyTargetSDKSupport.R_NATIVE_INTERSTITIAL_ZONE_ID, MyTargetSDKSupport.R_NATIVE_GAMEPLAY_BANNER_ZONE_ID,
            MyTargetSDKSupport.R_NATIVE_MENU_BANNER_ZONE_ID, MyTargetSDKSupport.R_NATIVE_CUSTOM_AD_ZONE_ID };

    /** Empties every network and the engine's log. */
    public static void reset()
    {
        com.my.target.Inventory.clear();
        com.unity3d.ads.Inventory.clear();
        com.chartboost.sdk.Inventory.clear();
        ShadowGameActivityBase.reset();
    }

    /** Launches the manifest's launcher activity: created, started and resumed. */
    public static GameActivityBase launch() throws ClassNotFoundException
    {
        return prepare().setup().get();
    }

    /** The launcher activity, attached but not yet created. */
    public static ActivityController<? extends GameActivityBase> prepare() throws ClassNotFoundException
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> activity = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(activity.asSubclass(GameActivityBase.class), intent);
    }

    /** A MyTarget zone's slot id from strings.xml. */
    public static int slot(String zone)
    {
        Context context = RuntimeEnvironment.getApplication();
        return Integer.parseInt(context.getString(context.getResources().getIdentifier(zone, "string", context.getPackageName())));
    }

    /** A store ad with a 64x64 icon and a 600x300 image. */
    public static NativePromoBanner storeAd(String title)
    {
        return new NativePromoBanner(title, "A puzzle a day", "Install", "1M players", "store", "Games", "Puzzle", 4.5f,
                new k(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)), new k(image(600, 300, Color.BLUE)));
    }

    public static Bitmap image(int width, int height, int color)
    {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Runs the main thread's and the GL thread's due work until done holds; false after 5 s. */
    public static boolean await(BooleanSupplier done) throws InterruptedException
    {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(5))
        {
            settle();
            if (done.getAsBoolean())
                return true;
        }
        return false;
    }

    /** Runs what is due on every looper: the main thread's and the GL thread's. */
    public static void settle()
    {
        for (Looper looper : ShadowLooper.getAllLoopers())
            shadowOf(looper).idle();
    }

    public static boolean engineGot(String call)
    {
        return ShadowGameActivityBase.CALLS.contains(call);
    }

    @Test
    public void launch_the_game() throws Exception
    {
        for (String zone : NATIVE_ZONES)
            com.my.target.Inventory.offer(slot(zone), storeAd(zone));
        com.my.target.Inventory.offer(slot(MyTargetSDKSupport.R_REWARDED_VIDEO_AD_ZONE_ID), null);
        com.unity3d.ads.Inventory.offer("video");
        com.unity3d.ads.Inventory.offer("rewardedVideo");
        for (String location : new String[] { "Home Screen", "Startup", "Main Menu" })
            com.chartboost.sdk.Inventory.offer(location, 10);

        System.out.println("launching the game");
        GameActivityBase game = launch();
        await(() -> ShadowGameActivityBase.CALLS.stream().filter(c -> c.startsWith("jniOnAdLoaded")).count() == NATIVE_ZONES.length
                && engineGot("nativeDidCacheRewardedVideo()"));

        System.out.println("Unity Ads: video " + game.unityAdsSDKSupport.isInterstitialVideoAdAvailable()
                + ", rewarded video " + game.unityAdsSDKSupport.isRewardedVideoAdAvailable());
        System.out.println("Chartboost: interstitial " + game.chartboostSDK.isChartBoostInterstitialAdAvailable()
                + ", video " + game.chartboostSDK.isChartBoostVideoAdAvailable()
                + ", rewarded video " + game.chartboostSDK.isChartBoostRewardedVideoAdAvailable());
    }
}

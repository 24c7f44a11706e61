/*
 * Builds the three ad supports in onCreate, forwards lifecycle steps and back presses to
 * Chartboost, and owns a HandlerThread whose queue every runOnGl* method posts to. The engine sets
 * the privacy flags through the setters; only setAdPersonalizationEnabled pushes a change out, to
 * Unity Ads and MyTarget, while the other setters just store. The support fields and the GL
 * handler exist only after onCreate, and onDestroy terminates MyTarget before quitting the thread.
 */
package com.selnedor.game.shared;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.selnedor.game.ads.IPrivacySupport;
import com.selnedor.game.ads.MyTargetSDKSupport;
import com.selnedor.game.ads.UnityAdsSDKSupport;

import java.util.ArrayList;

/**
 * The game's activity: creates the ad supports, forwards the lifecycle to them, runs work on the
 * game's GL thread and holds the privacy state that the native engine sets.
 */
public class GameActivityBase extends Activity
{
    static final String TAG = GameActivityBase.class.getCanonicalName();

    public ChartboostSDK chartboostSDK;
    public UnityAdsSDKSupport unityAdsSDKSupport;
    public MyTargetSDKSupport myTargetSDKSupport;

    /**
     * Told of consent changes in this order; Chartboost is not listed, so it never hears of them.
     */
    private final ArrayList<IPrivacySupport> privacySupports = new ArrayList<IPrivacySupport>();

    // The thread that the engine's renderer runs on; callbacks to native code are posted to it.
    private HandlerThread glThread;
    private Handler glHandler;

    /**
     * Setters may run before onCreate; the values are kept, though no support exists yet to hear
     * of them.
     */
    private boolean adsAllowed = true;
    private boolean adPersonalizationEnabled = false;
    private boolean gdprRegion = false;
    private boolean ccpaRegion = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        glThread = new HandlerThread("GLThread");
        glThread.start();
        // getLooper waits until the started thread has its looper, so the handler is valid before
        // any support is built.
        glHandler = new Handler(glThread.getLooper());

        chartboostSDK = new ChartboostSDK(this);
        unityAdsSDKSupport = new UnityAdsSDKSupport(this);
        myTargetSDKSupport = new MyTargetSDKSupport(this,
                getZoneId(MyTargetSDKSupport.R_NATIVE_INTERSTITIAL_ZONE_ID),
                getZoneId(MyTargetSDKSupport.R_NATIVE_GAMEPLAY_BANNER_ZONE_ID),
                getZoneId(MyTargetSDKSupport.R_NATIVE_MENU_BANNER_ZONE_ID),
                getZoneId(MyTargetSDKSupport.R_NATIVE_CUSTOM_AD_ZONE_ID),
                getZoneId(MyTargetSDKSupport.R_REWARDED_VIDEO_AD_ZONE_ID));

        privacySupports.add(unityAdsSDKSupport);
        privacySupports.add(myTargetSDKSupport);
    }

    // a zone's slot id from the string resource of that name; 0 when there is none
    private int getZoneId(String name)
    {
        int id = getResources().getIdentifier(name, MyTargetSDKSupport.RESOURCE_TYPE, getPackageName());

        // getIdentifier gives 0 for a missing resource, which maps to slot 0; a string that is
        // found must hold a decimal int, or parseInt throws NumberFormatException.
        return id == 0 ? 0 : Integer.parseInt(getString(id));
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Chartboost hears start, resume and post-resume after the activity, and pause, stop and
        // destroy before it.
        chartboostSDK.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        chartboostSDK.onResume();
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        chartboostSDK.onPostResume();
    }

    @Override
    protected void onPause()
    {
        chartboostSDK.onPause();
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        chartboostSDK.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        chartboostSDK.onDestroy();
        myTargetSDKSupport.terminate();
        // quitSafely runs messages that are already due and drops delayed ones that are not yet
        // due; posts made after this fail.
        glThread.quitSafely();
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // A true answer means Chartboost consumed the press, so the activity stays.
        if (chartboostSDK.onBackPressed())
            return;

        super.onBackPressed();
    }

    public void runOnGlSurface(Runnable runnable)
    {
        // Queued behind earlier posts on the GL thread; valid only after onCreate.
        glHandler.post(runnable);
    }

    public void runOnGlThreadUICritical(Runnable runnable)
    {
        glHandler.post(runnable);
    }

    public void runOnGlThreadDelayed(Runnable runnable, int delayMillis)
    {
        glHandler.postDelayed(runnable, delayMillis);
    }

    // the privacy state, set by the engine

    public boolean adsAllowed()
    {
        return adsAllowed;
    }

    public void setAdsAllowed(boolean allowed)
    {
        // Only stored; no support is told.
        adsAllowed = allowed;
    }

    public boolean isAdPersonalizationEnabled()
    {
        return adPersonalizationEnabled;
    }

    public void setAdPersonalizationEnabled(boolean enabled)
    {
        adPersonalizationEnabled = enabled;

        // Runs on every call, even with an unchanged value, and reads no region flag itself.
        for (IPrivacySupport support : privacySupports)
            support.onPersonalizedAdsAllowedStateChanged(enabled);
    }

    public boolean isGDPRRegion()
    {
        return gdprRegion;
    }

    public void setGDPRRegion(boolean gdpr)
    {
        // Notifies nobody; a region change takes effect with the next setAdPersonalizationEnabled
        // call.
        gdprRegion = gdpr;
    }

    public boolean isCCPARegion()
    {
        return ccpaRegion;
    }

    public void setCCPARegion(boolean ccpa)
    {
        ccpaRegion = ccpa;
    }

    // native engine

    // "" when the ad may be shown, otherwise why not
    public native String nativeCheckIfAdIsAllowed(String text, int width, int height, float aspectRatio, boolean allowVerticalBanners, String network);

    public native void nativeSetChartboost(String appId, String appSignature);

    public native void nativeChartboostDidCacheRewardedVideo();

    public native void nativeChartboostDidCompleteRewardedVideo(int reward);

    public native void nativeChartboostFailedRewardedVideo();
}

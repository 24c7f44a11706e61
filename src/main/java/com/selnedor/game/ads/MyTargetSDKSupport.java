/*
 * Keeps one ad controller per configured zone, keyed by the R_*_ZONE_ID strings, and routes
 * availability checks, load requests, shows and info lookups to them. Native zones hold
 * MyTargetNativeAdController and the rewarded zone holds MyTargetRewardedVideoAdController. Load,
 * click and error callbacks are posted through runOnGlSurface and forwarded to native code by the
 * jni methods. Loads are skipped while the activity reports that ads are not allowed. A consent
 * change reapplies options and re-requests every zone, and terminate() ends each controller and
 * empties the map.
 */
package com.selnedor.game.ads;

import com.my.target.common.d;
import com.selnedor.game.shared.GameActivityBase;

import java.util.HashMap;
import java.util.Iterator;

public class MyTargetSDKSupport implements IRewardedAdSupport, IPrivacySupport
{
    static final String TAG = MyTargetSDKSupport.class.getCanonicalName();

    public static final String R_APP_ID = "app_mytarget_id";

    /**
     * Keys into ZONE_IDs; whether a zone counts as native is decided by an instanceof check on the
     * stored controller, not by the key.
     */
    public static final String R_REWARDED_VIDEO_AD_ZONE_ID = "MYTARGET_REWARDED_VIDEO_AD";
    public static final String R_NATIVE_INTERSTITIAL_ZONE_ID = "MYTARGET_NATIVE_INTERSTITIAL_AD";
    public static final String R_NATIVE_GAMEPLAY_BANNER_ZONE_ID = "MYTARGET_NATIVE_BANNER_AD_GAMEPLAY";
    public static final String R_NATIVE_MENU_BANNER_ZONE_ID = "MYTARGET_NATIVE_BANNER_AD_MENU";
    public static final String R_NATIVE_CUSTOM_AD_ZONE_ID = "MYTARGET_NATIVE_CUSTOM_AD";

    public static final String RESOURCE_TYPE = "string";

    private final GameActivityBase m_game_activity;
    /**
     * Raw map from zone key to IAdController; entries are added only in the constructor and
     * removed all at once by terminate().
     */
    final HashMap ZONE_IDs;

    /**
     * Each int is a placement id; 0 means that zone gets no entry, so later calls for it return
     * false or null, or do nothing.
     */
    public MyTargetSDKSupport(GameActivityBase game_activity, final int interstitial, final int gameplayBanner, final int menuBanner, final int customTest, final int rewarded_video)
    {
        m_game_activity = game_activity;

        // Options are applied before any controller exists, so the first requestAll() below
        // already runs with the current personalization setting.
        reconfigureOptions();

        ZONE_IDs = new HashMap();

        if (interstitial != 0)
            ZONE_IDs.put(R_NATIVE_INTERSTITIAL_ZONE_ID, new MyTargetNativeAdController(this, interstitial, false));

        if (gameplayBanner != 0)
            ZONE_IDs.put(R_NATIVE_GAMEPLAY_BANNER_ZONE_ID, new MyTargetNativeAdController(this, gameplayBanner, false));

        if (menuBanner != 0)
            ZONE_IDs.put(R_NATIVE_MENU_BANNER_ZONE_ID, new MyTargetNativeAdController(this, menuBanner, false));

        if (customTest != 0)
            ZONE_IDs.put(R_NATIVE_CUSTOM_AD_ZONE_ID, new MyTargetNativeAdController(this, customTest, false));

        if (rewarded_video != 0)
            ZONE_IDs.put(R_REWARDED_VIDEO_AD_ZONE_ID, new MyTargetRewardedVideoAdController(this, rewarded_video));

        // Starts loading every configured zone at once, unless the activity reports that ads are
        // not allowed.
        requestAll();
    }

    public GameActivityBase accessGameActivity()
    {
        return m_game_activity;
    }

    private boolean isAdAvailable(final String zoneID)
    {
        // Returns the controller's isAdReady(); a missing zone or any throwable gives false.
        if (!isValidZone(zoneID))
            return false;

        try
        {
            return ((IAdController)ZONE_IDs.get(zoneID)).isAdReady();
        }
        catch (Throwable e)
        {
            e.getLocalizedMessage();
        }

        return false;
    }

    private boolean isNativeAdZone(final String zoneID)
    {
        // Also false for a missing key, since instanceof on null is false.
        return (ZONE_IDs.get(zoneID) instanceof MyTargetNativeAdController);
    }

    public boolean isNativeAdAvailable(final String zoneID)
    {
        if (!isNativeAdZone(zoneID))
            return false;

        return isAdAvailable(zoneID);
    }

    // is rewarded video ad on screen?
    @Override
    public boolean isRewardedAdShowing()
    {
        if (!isValidZone(R_REWARDED_VIDEO_AD_ZONE_ID))
            return false;

        // The cast holds because the constructor stores only a MyTargetRewardedVideoAdController
        // under this key.
        return ((MyTargetRewardedVideoAdController)ZONE_IDs.get(R_REWARDED_VIDEO_AD_ZONE_ID)).isRewardedAdShowing();
    }

    public boolean isRewardedVideoAdAvailable()
    {
        return isAdAvailable(R_REWARDED_VIDEO_AD_ZONE_ID);
    }

    private boolean isValidZone(final String zoneID)
    {
        if (ZONE_IDs.containsKey(zoneID) == false)
            return false;

        return true;
    }

    // send callback messages to native code
    public native void jniOnAdError(int placementId);
    public native void jniOnAdLoaded(int placementId);
    public native void jniOnAdClicked(int placementId);

    // my target ads sdk callbacks
    public void onAdLoaded(int placementId)
    {
        try
        {
            // The native callback is posted through runOnGlSurface instead of being called on the
            // SDK's callback thread; a failure to post is swallowed.
            m_game_activity.runOnGlSurface(new Runnable()
            {
                @Override
                public void run()
                {
                    jniOnAdLoaded(placementId);
                }
            });
        }
        catch (Throwable e)
        {
            e.getLocalizedMessage();
        }
    }

    public void onAdClicked(int placementId)
    {
        try
        {
            m_game_activity.runOnGlSurface(new Runnable()
            {
                @Override
                public void run()
                {
                    jniOnAdClicked(placementId);
                }
            });
        }
        catch (Throwable e)
        {
            e.getLocalizedMessage();
        }
    }

    /**
     * Only placementId reaches native code; reason is not forwarded.
     */
    public void onError(final String reason, int placementId)
    {
        try
        {
            m_game_activity.runOnGlSurface(new Runnable()
            {
                @Override
                public void run()
                {
                    jniOnAdError(placementId);
                }
            });
        }
        catch (Throwable e)
        {
            e.getLocalizedMessage();
        }
    }

    @Override
    public void onPersonalizedAdsAllowedStateChanged(boolean allowed)
    {
        // Options are applied before the requests, so the new loads use the changed flag; the
        // allowed argument is ignored and the activity is queried again.
        reconfigureOptions();
        requestAll();
    }

    public void reconfigureOptions()
    {
        // Nothing is applied while ads are not allowed; the value passed to d.c comes from the
        // activity's personalization setting.
        if (!m_game_activity.adsAllowed())
            return;

        d.c(m_game_activity.isAdPersonalizationEnabled());
    }

    private void requestAd(final String zoneID)
    {
        // A missing zone or disallowed ads return before anything is posted; the controller's
        // requestAd() then runs on the UI thread.
        if (!isValidZone(zoneID) || !m_game_activity.adsAllowed())
            return;

        m_game_activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    ((IAdController)ZONE_IDs.get(zoneID)).requestAd();
                }
                catch (Throwable e)
                {
                    e.getLocalizedMessage();
                }
            }
        });
    }

    private void requestAll()
    {
        if (!m_game_activity.adsAllowed())
            return;

        // Unlike requestAd, this calls each controller directly on the calling thread, and a
        // controller that throws does not stop the rest.
        Iterator i = ZONE_IDs.values().iterator();

        while(i.hasNext())
        {
            IAdController zone = (IAdController)i.next();

            try
            {
                zone.requestAd();
            }
            catch (Throwable e)
            {
                e.getLocalizedMessage();
            }
        }
    }

    public void requestNativeAd(final String zoneID)
    {
        // Keeps this public entry to native zones, so it cannot start a rewarded load.
        if (!isNativeAdZone(zoneID))
            return;

        requestAd(zoneID);
    }

    public void requestRewardedVideoAd()
    {
        requestAd(R_REWARDED_VIDEO_AD_ZONE_ID);
    }

    public void showRewardedVideoAd()
    {
        // There is no zone check here: if the rewarded zone was not created, the lookup yields
        // null, the throw is caught inside the try, and the call does nothing.
        m_game_activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    ((IAdController)ZONE_IDs.get(R_REWARDED_VIDEO_AD_ZONE_ID)).show();
                }
                catch (Throwable e)
                {
                    e.getLocalizedMessage();
                }
            }
        });
    }

    public NativeAdInfo getNativeAdInfo(final String zoneID)
    {
        // isNativeAdZone alone already implies the key exists; the result is null for missing or
        // non-native zones and when getInfo throws.
        if (!isValidZone(zoneID) || !isNativeAdZone(zoneID))
            return null;

        NativeAdInfo ret = null;

        try
        {
            ret = ((MyTargetNativeAdController)ZONE_IDs.get(zoneID)).getInfo();
        }
        catch (Throwable e)
        {
            e.getLocalizedMessage();
        }

        return ret;
    }

    public void terminate()
    {
        // An empty map, including one left by an earlier terminate(), returns at once.
        if (ZONE_IDs.isEmpty())
            return;

        try
        {
            // One try wraps the whole loop, so a controller that throws skips termination of the
            // ones after it; the map is cleared either way.
            Iterator i = ZONE_IDs.values().iterator();
            while (i.hasNext())
                ((IAdController)i.next()).terminate();
        }
        catch (Throwable e)
        {
            e.getLocalizedMessage();
        }

        ZONE_IDs.clear();
    }
}

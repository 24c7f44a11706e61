/*
 * Initializes the Unity Ads SDK with a game id read from string resources and offers readiness
 * checks and show calls for an interstitial placement and a rewarded placement. m_initialized
 * gates each SDK-dependent call, so a failed initialize leaves those methods returning false or
 * doing nothing. Consent is sent as GDPR or CCPA metadata, chosen by region, at startup and again
 * whenever personalization consent changes. The nested listener tracks whether a rewarded video is
 * on screen and reports its outcome to native code on the GL thread: completion through a delayed
 * post, and failure or an unfinished view through the UI-critical queue.
 */
package com.selnedor.game.ads;

import android.content.res.Resources;

import com.selnedor.game.shared.GameActivityBase;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

public class UnityAdsSDKSupport implements IRewardedAdSupport, IPrivacySupport
{
    static final String TAG = UnityAdsSDKSupport.class.getCanonicalName();

    final GameActivityBase gameActivity;

    // NOTE: don't forget to turn off test mode before making production build!
    private static final boolean IS_TEST_MODE = false;

    /**
     * Placement ids passed to isReady and show; the listener compares callback strings against
     * PLACEMENT_REWARDED_VIDEO to filter its events.
     */
    private static final String PLACEMENT_INTERSTITIAL_VIDEO = "video";
    private static final String PLACEMENT_REWARDED_VIDEO = "rewardedVideo";

    private final SDKConfiguration sdkConfig;
    private final UnityAdsListener adsListener;

    private boolean m_initialized = false;

    /**
     * Package-private so the listener can write it; set by showRewardedVideoAd() or
     * onUnityAdsStart, and cleared by a matching error, a finish, or a throwing show.
     */
    boolean rewardedVideoAdShowing = false;

    public UnityAdsSDKSupport(GameActivityBase activity)
    {
        gameActivity = activity;

        // get resources
        sdkConfig = new SDKConfiguration(this);
        adsListener = new UnityAdsListener(this);

        try
        {
            UnityAds.setDebugMode(IS_TEST_MODE);
            // The listener is registered here so that the callbacks below fire; any throwable
            // leaves m_initialized false.
            UnityAds.initialize(activity, sdkConfig.getGameId(), adsListener, IS_TEST_MODE);
            m_initialized = true;
        }
        catch (Throwable e)
        {
            m_initialized = false;
            e.getLocalizedMessage();
        }

        // send GDPR/CCPA data
        reconfigureOptions();
    }

    public boolean isInterstitialVideoAdAvailable()
    {
        if (!m_initialized)
            return false;

        boolean ready = false;

        try
        {
            // Queried on each call; an exception counts as not ready.
            ready = UnityAds.isReady(PLACEMENT_INTERSTITIAL_VIDEO);
        }
        catch (Throwable e)
        {
            e.getLocalizedMessage();
        }

        return ready;
    }

    // is rewarded video ad on screen?
    @Override
    public boolean isRewardedAdShowing()
    {
        return rewardedVideoAdShowing;
    }

    public boolean isRewardedVideoAdAvailable()
    {
        if (!m_initialized)
            return false;

        boolean ready = false;

        try
        {
            ready = UnityAds.isReady(PLACEMENT_REWARDED_VIDEO);
        }
        catch (Throwable e)
        {
            e.getLocalizedMessage();
        }

        return ready;
    }

    public native void nativeUnityAdsDidCompleteRewardedVideo();

    public native void nativeUnityAdsFailedRewardedVideo();

    @Override
    public void onPersonalizedAdsAllowedStateChanged(boolean allowed)
    {
        // The allowed argument is ignored; reconfigureOptions reads consent from the activity
        // again.
        reconfigureOptions();
    }

    public void reconfigureOptions()
    {
        if (!m_initialized)
            return;

        // GDPR/CCPA compliance
        try
        {
            // GDPR takes precedence, so a region that reports both gets only gdpr.consent; in
            // neither region no metadata is sent.
            if  (gameActivity.isGDPRRegion())
            {
                MetaData gdprMetaData = new MetaData(gameActivity);
                // The consent value is the activity's personalization flag, and commit() hands the
                // key to the SDK.
                gdprMetaData.set("gdpr.consent", gameActivity.isAdPersonalizationEnabled());
                gdprMetaData.commit();
            }
            else if (gameActivity.isCCPARegion())
            {
                MetaData ccpaMetaData = new MetaData(gameActivity);
                ccpaMetaData.set("privacy.consent", gameActivity.isAdPersonalizationEnabled());
                ccpaMetaData.commit();
            }
        }
        catch (Throwable e)
        {
            e.getLocalizedMessage();
        }
    }

    public void showInterstitialVideoAd()
    {
        if (!m_initialized)
            return;

        gameActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    UnityAds.show(gameActivity, PLACEMENT_INTERSTITIAL_VIDEO);
                }
                catch (Throwable e)
                {
                    e.getLocalizedMessage();
                }
            }
        });
    }

    public void showRewardedVideoAd()
    {
        if (!m_initialized)
            return;

        // Set before posting, so isRewardedAdShowing() is already true when this returns; the
        // catch below clears it if show throws.
        rewardedVideoAdShowing = true;

        gameActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    UnityAds.show(gameActivity, PLACEMENT_REWARDED_VIDEO);
                }
                catch (Throwable e)
                {
                    e.getLocalizedMessage();
                    rewardedVideoAdShowing = false;
                }
            }
        });
    }

    static class SDKConfiguration
    {
        private static final String RES_TYPE_STRING = "string";
        private static final String RES_GAME_ID = "unityads_game_id";

        private final String packageName;
        private final Resources resources;
        final UnityAdsSDKSupport support;
        private final String gameId;

        public SDKConfiguration(UnityAdsSDKSupport support)
        {
            this.support = support;

            resources = support.gameActivity.getResources();
            packageName = support.gameActivity.getPackageName();
            // getIdentifier returns 0 when no unityads_game_id string exists in this package, and
            // getString(0) then throws; this constructor runs outside the initialize try, so the
            // throw reaches UnityAdsSDKSupport's caller.
            gameId = resources.getString(resources.getIdentifier(RES_GAME_ID, RES_TYPE_STRING, packageName));
        }

        public String getGameId()
        {
            return gameId;
        }
    }

    // handles callbacks
    static class UnityAdsListener implements IUnityAdsListener
    {
        final UnityAdsSDKSupport support;

        UnityAdsListener(UnityAdsSDKSupport ads_sdk_support)
        {
            support = ads_sdk_support;
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message)
        {
            // The error message, not a placement id, is compared with the rewarded placement name;
            // any other message leaves the flag and native code untouched.
            if (message.compareTo(PLACEMENT_REWARDED_VIDEO) == 0)
            {
                try
                {
                    // The failure is reported through the activity's UI-critical GL queue, the
                    // same path used for an unfinished rewarded view.
                    support.gameActivity.runOnGlThreadUICritical(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            support.nativeUnityAdsFailedRewardedVideo();
                        }
                    });
                }
                catch (Throwable e)
                {
                    e.getLocalizedMessage();
                }

                // Cleared after posting, whether the post succeeded or threw.
                support.rewardedVideoAdShowing = false;
            }
        }

        @Override
        public void onUnityAdsReady(String placementId)
        {
            // not used
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState)
        {
            if (placementId.compareTo(PLACEMENT_REWARDED_VIDEO) == 0)
            {
                try
                {
                    // if completed, reward the player
                    if (finishState == UnityAds.FinishState.COMPLETED)
                    {
                        // The reward is posted to the GL thread with a delay argument of 1000
                        // instead of at once.
                        support.gameActivity.runOnGlThreadDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                support.nativeUnityAdsDidCompleteRewardedVideo();
                            }
                        }, 1000);
                    }
                    // player didn't finish, report failure
                    else
                    {
                        // Any other finish state, such as SKIPPED or ERROR, reports failure and
                        // grants no reward.
                        support.gameActivity.runOnGlThreadUICritical(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                support.nativeUnityAdsFailedRewardedVideo();
                            }
                        });
                    }
                }
                catch (Throwable e)
                {
                    e.getLocalizedMessage();
                }

                support.rewardedVideoAdShowing = false;
            }
        }

        @Override
        public void onUnityAdsStart(String placementId)
        {
            // Only the rewarded placement sets the flag, so an interstitial on screen never counts
            // as a rewarded ad showing.
            if (placementId.compareTo(PLACEMENT_REWARDED_VIDEO) == 0)
            {
                support.rewardedVideoAdShowing = true;
            }
        }
    }
}

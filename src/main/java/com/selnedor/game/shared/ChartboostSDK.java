package com.selnedor.game.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.b_2;
import com.chartboost.sdk.Model.c_2;
import com.chartboost.sdk.t;

/**
 * Connects the ad SDK to one GameActivityBase. Each ad kind has one fixed location name, and each
 * public method works only on that location.
 */
public class ChartboostSDK 
{
    public static final String R_APP_CHARTBOOST_ID        = "app_chartboost_id";
    public static final String R_APP_CHARTBOOST_SIGNATURE = "app_chartboost_signature";
    
    public static final String RESOURCE_TYPE = "string";
    
    private final GameActivityBase gameActivityBase;
    
    /**
     * Fixed in the constructor. The same string must be used for the availability check, the
     * request and the show calls of one ad kind.
     */
    final public String chartboost_location_video;
    final public String chartboost_location_interstitial;
    final public String chartboost_location_rewarded_video;
    
    /**
     * Only the rewarded-video close, complete and cache callbacks check this flag. All other
     * delegate callbacks run whether it is set or not.
     */
    boolean is_listening = false;
    
    public ChartboostSDK( GameActivityBase game_activity_base )
    {
        gameActivityBase                        = game_activity_base;
        chartboost_location_interstitial        = "Home Screen";    
        chartboost_location_video               = "Startup";
        chartboost_location_rewarded_video      = "Main Menu";
        
        // Runs last, after gameActivityBase is assigned, because init() reads resources through
        // it. chartboost_delegate is a field initializer, so Java has already set it before this
        // body runs, even though it is declared further down.
        init();
    }
    
    public void onPause()
    {
    	Chartboost.h(gameActivityBase);
    }
    
    public void onStop()
    {
    	Chartboost.k(gameActivityBase);
    }
    
    public void onResume()
    {
    	Chartboost.i(gameActivityBase);
    }
    
    public void onStart()
    {
    	Chartboost.j(gameActivityBase);
    }
    
    /**
     * Any exception from the SDK call is caught here and never leaves onDestroy.
     */
    public void onDestroy()
    {
    	try
    	{
	    	Chartboost.g(gameActivityBase);
	    }
    	catch( Exception e )
    	{
    		e.getMessage();
    	}
    }
    
    public boolean onBackPressed()
    {
    	// If an interstitial is on screen, close it.
		return Chartboost.e();
    }
    
    /**
     * Configures the SDK only when both string resources exist in the app package. Otherwise it
     * does nothing, and later calls still go straight to Chartboost.
     */
    public final void init()
    {
    	int chartboost_id_resource = gameActivityBase.getResources().getIdentifier( R_APP_CHARTBOOST_ID, RESOURCE_TYPE, gameActivityBase.getPackageName() );

    	int chartboost_signature_resource = gameActivityBase.getResources().getIdentifier( R_APP_CHARTBOOST_SIGNATURE, RESOURCE_TYPE, gameActivityBase.getPackageName() );

    	// getIdentifier returns 0 for a missing resource name, so one missing string skips the
    	// whole setup.
    	if( chartboost_id_resource != 0 && chartboost_signature_resource != 0 )
    	{
    		String chartboost_appid     = gameActivityBase.getString( chartboost_id_resource );
    		String chartboost_signature = gameActivityBase.getString( chartboost_signature_resource );

    		// Set up the Chartboost SDK
    		// Tell Chartboost to limit tracking whenever ad personalization is disabled.
    		Context context = gameActivityBase.getApplicationContext();
    		boolean limitTracking;
    		
    		// Limit tracking is the inverse of ad personalization.
    		// The chained assignment gives t.s and limitTracking the same value. For example,
    		// personalization enabled gives false, and disabled gives true.
    		limitTracking = t.s = !gameActivityBase.isAdPersonalizationEnabled();
    		// The same value is also stored under "cbLimitTrack" in the private "cbPrefs" file.
    		// Both writes happen before any of the Chartboost calls below.
    		SharedPreferences prefs = context.getSharedPreferences("cbPrefs", Context.MODE_PRIVATE);
    		if (null != prefs) 
    		{
    			// apply() updates the in-memory preferences at once and writes to disk later.
    			prefs.edit().putBoolean("cbLimitTrack", limitTracking).apply();
    		}
    		    		
    		Chartboost.p(gameActivityBase, chartboost_appid, chartboost_signature);
    		
    		// The delegate is registered only on this path. If setup is skipped, the callbacks
    		// below never reach the game.
    		Chartboost.m( chartboost_delegate );
    		
    		Chartboost.l( true );
    		                
    		// The native side receives the same id and signature that were passed to Chartboost.p.
    		gameActivityBase.nativeSetChartboost( chartboost_appid, chartboost_signature);
    		
    		Chartboost.f( gameActivityBase );
    	}
    }
    
    /**
     * Sends a request only for locations that are not already available, so a resume does not
     * repeat requests for ads that are already held.
     */
    void onPostResume()
    {
    	if( isChartBoostInterstitialAdAvailable() == false )
    	{
        	Chartboost.a( chartboost_location_interstitial );
        }

        if( isChartBoostVideoAdAvailable() == false )
        {
        	Chartboost.a( chartboost_location_video );
        }

        // The rewarded location goes through d, b and o. Interstitial and video go through c, a
        // and n. Keep this pairing when adding a location.
        if( isChartBoostRewardedVideoAdAvailable() == false )
        {
        	Chartboost.b( chartboost_location_rewarded_video );
        }
    }
    
    public boolean isChartBoostInterstitialAdAvailable()
    {
    	return( Chartboost.c( chartboost_location_interstitial ) );
    }
    
    public boolean isChartBoostVideoAdAvailable()
    {
    	return( Chartboost.c( chartboost_location_video ) );
    }
    
    public boolean isChartBoostRewardedVideoAdAvailable()
    {
    	return( Chartboost.d( chartboost_location_rewarded_video ) );
    }
    
    /**
     * The availability check runs on the calling thread, and only the show call is posted to the
     * UI thread.
     */
    public void showChartBoostInterstitialAd()
    {
    	if( Chartboost.c( chartboost_location_interstitial ) )
    	{
    		gameActivityBase.runOnUiThread( new Runnable()
    		{
    			@Override
    			public void run()
    			{
    				Chartboost.n( chartboost_location_interstitial );
    			}
    		} );
    	}
    	else
    	{
    		// When nothing is available, this only sends a request. Nothing is shown, and the
    		// caller gets no result either way.
    		Chartboost.a( chartboost_location_interstitial );
    	}
    }
    
    public void showChartBoostVideoAd()
    {
    	if( Chartboost.c( chartboost_location_video ) )
    	{
    		gameActivityBase.runOnUiThread(new Runnable()
    		{
    			@Override
    			public void run()
    			{
    				Chartboost.n(chartboost_location_video);
    			}
    		});
    	}
    	else
    	{
    		Chartboost.a(chartboost_location_video);
    	}
    }
    
    /**
     * Same pattern as the interstitial, using the rewarded pairing d, b and o.
     */
    public void showChartBoostRewardedVideoAd()
    {
    	if( Chartboost.d( chartboost_location_rewarded_video ) )
    	{

    		gameActivityBase.runOnUiThread(new Runnable()
    		{
    			@Override
    			public void run()
    			{
    				Chartboost.o(chartboost_location_rewarded_video);
    			}
    		});
    	}
    	else
    	{
    		Chartboost.b(chartboost_location_rewarded_video);
    	}
    }
    
    public void turnListenerOn()
    {
    	is_listening = true;
    }
    
    public void turnListenerOff()
    {
    	is_listening = false;
    }
    
    // Declare Listener Class
    public ChartboostDelegate chartboost_delegate = new ChartboostDelegate()
    {
        private final String DELEGATE_TAG = "ChartboostDelegate";
        // Reset by shouldDisplayRewardedVideo and didFailToLoadRewardedVideo, set by
        // didCompleteRewardedVideo, and read by didCloseRewardedVideo.
        private boolean m_rewarded_video_completely_watched = false;

        /**
         * Called after an interstitial has been cached.
         *
         * @param location
         *            The location for the Chartboost impression type.
         */
        @Override
        public void didCacheInterstitial(String location) 
        {
        }

        /**
         * Called after an interstitial has failed to load.
         *
         * @param location
         *            The location for the Chartboost impression type.
         * @param error
         *            The reason for the error.
         */
        @Override
        public void didFailToLoadInterstitial(String location, c_2 error) 
        {
        }

        /**
         * Called before a video will be displayed on the screen.
         *
         * @param location
         *            The location for the Chartboost impression type.
         */
        @Override
        public void willDisplayVideo(String location) 
        {
        }

        @Override
        public void didFailToLoadMoreApps(String location, c_2 error) 
        {
        }

        @Override
        public void didDisplayInterstitial(String location) 
        {
        }

        @Override
        public void didDisplayMoreApps(String location) 
        {
        }

        @Override
        public void didDismissInterstitial(String location) 
        {
        }

        @Override
        public void didDismissMoreApps(String location) 
        {
        }

        @Override
        public void didCloseInterstitial(String location) 
        {
        }

        @Override
        public void didCloseMoreApps(String location) 
        {
        }

        @Override
        public void didClickInterstitial(String location) 
        {
        }

        @Override
        public void didClickMoreApps(String location) 
        {
        }

        // Every should* method returns true, so this delegate never blocks a display or a request.
        @Override
        public boolean shouldDisplayInterstitial(String location) 
        {
        	return( true );
        }

        @Override
        public boolean shouldDisplayMoreApps(String location) 
        {
        	return( true );
        }

        /**
         * Always allows interstitials to be requested.
         *
         * @param location
         *            The location for the Chartboost impression type.
         * @return true.
         */
        @Override
        public boolean shouldRequestInterstitial(String location) 
        {
        	return( true );
        }

        /**
         * Always allows "More Apps" to be requested.
         *
         * @param location
         *            The location for the Chartboost impression type.
         * @return true.
         */
        @Override
        public boolean shouldRequestMoreApps(String location) 
        {
        	return( true );
		}

        /**
         * Called after a "More Apps" has been cached.
         *
         * @param location
         *            The location for the Chartboost impression type.
         */
        @Override
        public void didCacheMoreApps(String location) 
        {
        }

        /**
         * Called when an ad fails to record a click.
         *
         * @param location
         *            The location for the Chartboost impression type.
         * @param error
         *            The reason for the error.
         */
        @Override
        public void didFailToRecordClick(String location, b_2 error) 
        {
        }

        /**
         * Called when a rewarded video fails to load.
         *
         * @param location
         *            The location for the Chartboost impression type.
         * @param error
         *            The reason for the error.
         */
        @Override
        public void didFailToLoadRewardedVideo(final String location, c_2 error) 
        {
        	m_rewarded_video_completely_watched = false;
        }

        /**
         * Called when a rewarded video is closed; reports failure if it was not watched to the end.
         */
        @Override
        public void didCloseRewardedVideo(final String location) 
        {
        	// When not listening, this returns before reporting anything to the native side.
        	if(!is_listening) return;

        	// Failure is reported only if no completion came after the last display or load
        	// failure. A completion must arrive before the close, or the close counts as a
        	// failure.
        	if(!m_rewarded_video_completely_watched)
        	{
				// Native callbacks are posted through runOnGlThreadUICritical rather than called
				// directly.
				gameActivityBase.runOnGlThreadUICritical(new Runnable()
				{
					@Override
					public void run() 
					{
						 gameActivityBase.nativeChartboostFailedRewardedVideo();
					}
				});
			}
        }

        /**
         * This method is only called when a user is rewarded for watching
         * a video.
         */
        @Override
    	public void didCompleteRewardedVideo(final String location, final int reward)
        {

    		// This returns before setting the flag. A completion that arrives while not listening
    		// leaves the flag false, so a later close seen while listening reports failure.
    		if(!is_listening) return;

    		m_rewarded_video_completely_watched = true;
    		// reward is final so that the Runnable can capture it.
    		gameActivityBase.runOnGlThreadUICritical(new Runnable()
    		{
    			@Override
    			public void run() 
    			{
    				gameActivityBase.nativeChartboostDidCompleteRewardedVideo(reward);
    			}
    		});
    	}

        /**
         * Called when a rewarded video has been cached.
         *
         * @param location
         *            The location for the Chartboost impression type.
         */
        @Override
        public void didCacheRewardedVideo(final String location) 
        {
        	// This is the same outer is_listening field that the other rewarded callbacks check.
        	if(!ChartboostSDK.this.is_listening)
        	{
        		return;
        	}

        	// Any Throwable thrown while posting is caught, so it never propagates into the SDK
        	// callback.
        	try
        	{
	        	gameActivityBase.runOnGlThreadUICritical(new Runnable() 
	            {
	    			@Override
	    			public void run() 
	    			{
	    				gameActivityBase.nativeChartboostDidCacheRewardedVideo();
	    			}
	    		});
        	}
        	catch (Throwable e) 
        	{
        		e.getLocalizedMessage();
			}
        }

        /**
         * Called before a rewarded video is displayed; resets the completion flag.
         *
         * @param location
         *            The location for the Chartboost impression type.
         * @return true.
         */
        @Override
    	public boolean shouldDisplayRewardedVideo(String location) 
        {
    		// This runs even when not listening, so every display starts with the flag cleared.
    		m_rewarded_video_completely_watched = false;
    		return true;
    	}

        /**
         * Called when a rewarded video is displayed.
         *
         * @param location
         *            The location for the Chartboost impression type.
         */
        @Override
        public void didDisplayRewardedVideo(String location) 
        {
        }

        /**
         * Called when a user clicks on a rewarded video.
         *
         * @param location
         *            The location for the Chartboost impression type.
         */
        @Override
        public void didClickRewardedVideo(String location) 
        {
        }

        /**
         * Called when a rewarded video is dismissed.
         *
         * @param location
         *            The location for the Chartboost impression type.
         */
        @Override
        public void didDismissRewardedVideo(String location) 
        {
        }
    };
}

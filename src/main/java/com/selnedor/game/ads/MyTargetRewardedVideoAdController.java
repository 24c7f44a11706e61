package com.selnedor.game.ads;

import com.my.target.ads.InterstitialAd;
import com.my.target.ads.b_2;

/**
 * Rewarded video placement; after each display, native code is told on dismissal whether the
 * reward was earned.
 */
public class MyTargetRewardedVideoAdController extends MyTargetAdController implements IRewardedAdSupport {
	
	final String TAG = MyTargetRewardedVideoAdController.class.getSimpleName();
	
    //
    // MyTarget rewarded video advertisements.	
    //
	private InterstitialAd m_rewarded_video_ad;
	
	boolean rewardedVideoAdShowing = false;
	
	boolean m_is_loaded = false;
	
    MyTargetRewardedVideoAdController(MyTargetSDKSupport mytargetSDKSupport, int placementId) {
        super(mytargetSDKSupport, placementId);
        
        //
        // MyTarget initialization should occur within the game activity.
        //
        m_rewarded_video_ad = new InterstitialAd(placementId, mytargetSDKSupport.accessGameActivity());
	    m_rewarded_video_ad.f(new b_2() {
				// Set only by a completed video and reset once the reward is scheduled, so each
				// completion rewards at most one dismissal.
				private boolean giveReward = false;
				
				@Override
				public void onVideoCompleted(InterstitialAd ad) {
					giveReward = true;
				} // onVideoCompleted(InterstitialAd ad))
				
				@Override
				public void onDisplay(InterstitialAd ad) {
					rewardedVideoAdShowing = true;					
				} // onDisplay(InterstitialAd ad)
				
				@Override
				public void onDismiss(InterstitialAd ad) {
					if (giveReward) {
						try {
							// The reward reaches native code on the GL thread 1000 ms after
							// dismissal.
							m_mytarget_sdk_support.accessGameActivity().runOnGlThreadDelayed(new Runnable() {

								@Override
								public void run() {
									nativeDidCompleteRewardedVideo();	
								} // void run()
								
							}, 1000 /* delay */);	// Call the native side and give reward only if the view has been showed entirely, with a lag of 1 second.
						}
						catch(Throwable e) {
					    	// Ignore errors.
							e.getLocalizedMessage();
					    }
						
						giveReward = false;
					} // if (giveReward)
					else {
						try {
							m_mytarget_sdk_support.accessGameActivity().runOnGlThreadUICritical(new Runnable() {

								@Override
								public void run() {
									nativeFailedRewardedVideo();
								} // void run()
								
							});	
						}
						catch(Throwable e) {
					    	// Ignore errors.
							e.getLocalizedMessage();
					    }
					} // if-else (giveReward)
					
					//
					// A reward is given if and only if the video was completed; in every other case
					// the native side is told the rewarded video failed.
					//
					
					rewardedVideoAdShowing = false;
					
					// Every dismissal, rewarded or not, starts loading the next ad.
					requestAd();										
				} // onDismiss(InterstitialAd ad)
				
				@Override
				public void onNoAd(String reason, InterstitialAd ad) {
					m_is_loaded = false;
				} // onNoAd(String reason, InterstitialAd ad)				
				
				@Override
				public void onLoad(InterstitialAd ad) {
					m_is_loaded = (ad != null);

					try {
						m_mytarget_sdk_support.accessGameActivity().runOnGlThreadUICritical(new Runnable() {

							@Override
							public void run() {
								nativeDidCacheRewardedVideo();
							} // void run()
								
						});	
					}
					catch(Throwable e) {
						// Ignore errors.
						e.getLocalizedMessage();								
					}
				} // onLoad(InterstitialAd ad)
					
				@Override
				public void onClick(InterstitialAd ad) {
				} // onClick(InterstitialAd ad)
			});
    }

    //!
	//
	// MyTarget rewarded video advertisements.
	//
	//!
	@Override
	public boolean isAdReady() {
		if (m_rewarded_video_ad == null || m_is_loaded == false)
			return false;
		
		return true;
	}

	@Override
    public boolean isRewardedAdShowing() {
		return rewardedVideoAdShowing;
	}

	@Override
	public void requestAd() {		
		if (m_rewarded_video_ad != null)
		{
			try {
				// Cleared before the load call so isAdReady stays false until onLoad reports a
				// non-null ad.
				m_is_loaded = false;
				
				m_rewarded_video_ad.e();
			}
			catch (Throwable e) {
				e.getLocalizedMessage();
			}
		}
	}		
	
	@Override
	public void show() {
		if (isAdReady()) {
			try {
				m_rewarded_video_ad.g();								
				// Set at once so isRewardedAdShowing is true before onDisplay arrives; only
				// onDismiss clears it.
				rewardedVideoAdShowing = true;
			}
			catch (Throwable e) {
				//Ignore errors.
				e.getLocalizedMessage();
			}
		}
	} // show()
	
	@Override
	public void terminate() {
		// Marked unloaded first, so isAdReady is false even if the call below throws.
		m_is_loaded = false;
		
		if (m_rewarded_video_ad != null)
		{
			try {
				m_rewarded_video_ad.b();
			}
			catch (Throwable e) {
				//Ignore errors.
				e.getLocalizedMessage();
			}
		}
	} // terminate()	
	
	final native void nativeDidCacheRewardedVideo();
	final native void nativeDidCompleteRewardedVideo();
	final native void nativeFailedRewardedVideo();
}

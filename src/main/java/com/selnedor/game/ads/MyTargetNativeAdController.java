package com.selnedor.game.ads;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.my.target.k;
import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.b_2;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.selnedor.game.shared.RuntimeConfiguration;
import com.selnedor.game.util.ImageBuffer;

import java.util.ArrayList;

/**
 * Wraps one native ad placement: loads the ad, runs it through the native-side check, turns its
 * texts and images into a NativeAdInfo, and attaches a hidden view when the info is fetched.
 */
public class MyTargetNativeAdController extends MyTargetAdController {
	static final String TAG = MyTargetNativeAdController.class.getName();
	
	/**
	 * 30 * 60 * 1000 = 1,800,000 ms, so a loaded ad counts as stale after 30 minutes.
	 */
	public static final double AD_EXPIRATION_TIME_MILLIS_THRESHOLD = 30 * 60 * 1000; 
	
	//!
	//
	// Constants.
	//
	//!	
	private static final int MIN_SIZE_THRESHOLD = NativeAdInfo.getMinNativeBannerImageSize();	
	private static final int MAX_SIZE_THRESHOLD = NativeAdInfo.getMaxNativeBannerImageSize("m");	
	
	NativeAd nativeAd = null;
	
	NativeAdInfo m_native_ad_info = null;
	private final boolean m_allow_vert_banners;
	
	boolean m_is_ad_ready = false;	// used just to be able to return a result from isAdReady() without a lock.
	/**
	 * Set in onLoad and reset to 0 by cleanup; isAdReady compares it with the current time.
	 */
	double m_native_ad_loaded_timestamp = 0;
	
	//!
	//
	// Sync object.
	//
	//!			
	Object syncLock = new Object();
	
	public MyTargetNativeAdController(MyTargetSDKSupport mytargetSDKSupport, int placementId, boolean allow_vert_banners) {
		super(mytargetSDKSupport, placementId);
		
		// Starts from the not-ready state before any SDK object exists.
		invalidate();
		
		m_allow_vert_banners = allow_vert_banners;
		
		// A failure here is swallowed, so the controller can exist with nativeAd null; requestAd
		// then does nothing and no ad ever loads.
		try {
			nativeAd = new NativeAd(m_placement, m_mytarget_sdk_support.accessGameActivity());
			nativeAd.g(new b_2() {					
					@Override
					public void onVideoPlay(NativeAd ad) {
					} // void onVideoPlay(NativeAd ad)
					
					@Override
					public void onVideoPause(NativeAd ad) {
					} // void onVideoPause(NativeAd ad)
					
					@Override
					public void onVideoComplete(NativeAd ad) {
					} // void onVideoComplete(NativeAd ad)
					
					@Override
					public void onShow(NativeAd ad) {
					} // void onShow(NativeAd ad)
					
					@Override
					public void onNoAd(String reason, NativeAd ad) {
						if (m_mytarget_sdk_support != null)
							m_mytarget_sdk_support.onError(reason, m_placement);
					} // void onNoAd(String reason, NativeAd ad)
					
					@Override
					public void onLoad(NativeAd ad) {
						//!
						//
						// Basic checks on the loaded ad; the rest of the processing is handed to a background task.
						//
						//!
						        
						if (ad == null) {
							invalidate();
							return;
						}
	
						// Stamped before the background filtering, so expiry counts from the SDK
						// load, not from when the info became available.
						m_native_ad_loaded_timestamp = System.currentTimeMillis();
						
						new NativeAdLoadedProcessingAsyncTask(ad).execute();
					} // void onLoad(NativeAd ad)
					
					@Override
					public void onClick(NativeAd ad) {
						if (m_mytarget_sdk_support != null)
							m_mytarget_sdk_support.onAdClicked(m_placement);
					} // void onClick(NativeAd ad)
				}); // nativeAd.g(new b_2)
			
			nativeAd.f(true);
		}
		catch(Throwable e) {
			// Ignore errors.
			e.getLocalizedMessage();
		}
	} // MyTargetNativeAdController(MyTargetSDKSupport mytargetSDKSupport, int placementId, boolean allow_vert_banners)
	
	/**
	 * An empty result means the ad passed; any other text is the rejection reason. A null ad
	 * returns "" without asking the native side.
	 */
	final String checkIfAdIsAllowed(NativeAd nativeAd) {
        if (nativeAd == null)
        	return "";
        
        String textToVerify = "";
        int widthToVerify = 0;
        int heightToVerify = 0;
        
        try {
            NativePromoBanner nativeAdBanner = nativeAd.b();
    
            // All visible texts are joined with spaces into one string for the check; store ads
            // add two more fields.
            textToVerify += nativeAdBanner.d() + " " + nativeAdBanner.c() + " " + nativeAdBanner.a() + " " + nativeAdBanner.j();
            if (nativeAdBanner.g().equals("store"))
            	textToVerify += " " + nativeAdBanner.b() + " " + nativeAdBanner.i();
            
            k bannerImg = nativeAdBanner.f();
            
            // Image size is sent only when vertical banners are not allowed; otherwise width and
            // height both stay 0.
            if (!m_allow_vert_banners && bannerImg != null) {
	            widthToVerify = bannerImg.c();
	            heightToVerify = bannerImg.b();
            }
	         
        }
        catch (Throwable e) {
        	// Ignore errors.
        	e.getLocalizedMessage();
        	textToVerify = "";
        	heightToVerify = 0;
        }	
        
        // Runs on the background task thread, so the native check is called off the UI thread.
        return m_mytarget_sdk_support.accessGameActivity().nativeCheckIfAdIsAllowed(
        		textToVerify, widthToVerify, heightToVerify, 0.0f, m_allow_vert_banners, "MT");
	}
	
	private void cleanup() {
		invalidate();
		m_native_ad_loaded_timestamp = 0;
	}
	
	
	private ImageBuffer convertToImageBuffer(Bitmap imageBitmap, boolean sizeIsFixed)
	{
		if (imageBitmap == null)
			return null;
		
		return ImageBuffer.convert(imageBitmap, MIN_SIZE_THRESHOLD, MAX_SIZE_THRESHOLD, sizeIsFixed);
	}
	
	private ArrayList convertToImageBufferList(Bitmap imageBitmap, boolean sizeIsFixed)
	{
		ArrayList bitmaps = new ArrayList(1);
		
		
		ImageBuffer bitmapBuf = convertToImageBuffer(imageBitmap, sizeIsFixed);
		
		if (bitmapBuf != null)
			bitmaps.add(bitmapBuf);
			
		return bitmaps;
	}
	
	/**
	 * Blocks the caller for up to 500 ms while the UI thread builds the view; on timeout or
	 * interrupt it returns anyway, and the view may still be created later.
	 */
	private void createAdView(NativeAdInfo adInfo)
	{
		if (adInfo != null) {
			
			// Must be done on UI thread.
			
			Runnable createViewTask = new Runnable() {
				@Override
				public void run() {
				    try {
				    	if (nativeAd != null)
				    		nativeAd.h();
				    	
				        LinearLayout adView = new LinearLayout(m_mytarget_sdk_support.accessGameActivity());
				        
				        adInfo.ad_view_bridge = new NativeAdViewBridge(m_mytarget_sdk_support.accessGameActivity(), adView);   
				        
				        // A 1x1 view at the left edge, so it sits in the layout without covering
				        // the game.
				        FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(1, 1, Gravity.LEFT);
				        adView.setLayoutParams(adViewLayoutParams);
				        // The alpha byte is 0x00, so the colour is fully transparent.
				        adView.setBackgroundColor(0x000FF000);
				        adView.removeAllViews();		//	We're about to register the instantiated view as a parent to whatever the nativeAd view needs to show the ad.
				        
				        m_mytarget_sdk_support.accessGameActivity().addContentView(adView, adViewLayoutParams);
				        
				        nativeAd.e(adView);						
				    }
				    catch (Throwable e) {
				    	// Ignore errors.
				    	e.getLocalizedMessage();						    
				    }
					
				    // Wakes the caller waiting in createAdView; the lock is this Runnable, the
				    // same object the caller waits on.
				    synchronized (this) {
						notify();
					}
				}
			};
			
			// The lock is held from posting until wait releases it, so when called from another
			// thread the notify cannot arrive before the wait starts.
			synchronized (createViewTask) {
				m_mytarget_sdk_support.accessGameActivity().runOnUiThread(createViewTask);
				
			    try {
			        createViewTask.wait(500);

			    } catch (InterruptedException ie) {
			        // No action.
			    }
			}
				
		} // if (adInfo != null) {
	} // private void createAdView(NativeAdInfo adInfo)	
	
	/**
	 * Returns null on null input or on any exception while reading the banner, which leaves the ad
	 * not ready.
	 */
	final NativeAdInfo fillInfo(NativeAd nativeAd, String filteredOutReason) {		
        
        if (nativeAd == null)
        	return null;
            
        try {
        	
            NativePromoBanner nativeAdBanner = nativeAd.b();
    
            NativeAdInfo nativeAdInfo = new NativeAdInfo();
    
            nativeAdInfo.provider = "m";
            nativeAdInfo.filtered_out_reason = filteredOutReason;
            nativeAdInfo.title = nativeAdBanner.j();
            nativeAdInfo.body = nativeAdBanner.d();
            nativeAdInfo.call_to_action = nativeAdBanner.c();
            nativeAdInfo.social_context = nativeAdBanner.a();
            
            nativeAdInfo.icon = convertToImageBuffer(nativeAdBanner.e().a(), false);
      
            // The main image keeps a fixed size and the icon does not; a missing bitmap gives an
            // empty list, not null.
            nativeAdInfo.images = convertToImageBufferList(nativeAdBanner.f().a(), true);
            
            if (nativeAdBanner.g().equals("store")) {
	            nativeAdInfo.stars = nativeAdBanner.h();
	        
	            nativeAdInfo.subtitle = nativeAdBanner.b();
	            // The second value is appended only when present, so "null" never appears in the
	            // subtitle.
	            if (nativeAdBanner.i() != null)
	            	nativeAdInfo.subtitle += ", " + nativeAdBanner.i();
            }
            
            
	        return nativeAdInfo;
        }
        catch(Throwable e) {
        	// Ignore errors.
        	e.getLocalizedMessage();
        }	
        
        return null;
	}	 // fillInfo(NativeAd nativeAd, String filteredOutReason)
	
	//!
	//
	// Multiple thread contexts method.
	//
	//!	
	final void invalidate() {
		m_is_ad_ready = false;
		m_native_ad_info = null;
	} // invalidate()
	
	//!
	//
	// Multiple thread contexts method.
	//
	//!		
	public final NativeAdInfo getInfo()
	{
		// The view is attached before the info is returned; createAdView does nothing when the
		// info is null.
		createAdView(m_native_ad_info);
				
		synchronized(syncLock){
			 return m_native_ad_info;
		}
	}
	
	@Override
	public boolean isAdReady() {	
		try {
			if (m_is_ad_ready == false)
				return false;
			
			// A stale ad triggers a new request, which clears the current info through cleanup.
			if (System.currentTimeMillis() - m_native_ad_loaded_timestamp > AD_EXPIRATION_TIME_MILLIS_THRESHOLD) {
				// The ad is out of date - request a new one.
				requestAd();
				return false;
			}
	
			return true;
		} 
		catch (Throwable e) {
			e.getLocalizedMessage();
		}
		
		return false;
	}

	//!
	//
	// Multiple thread contexts method.
	//
	//!	
	@Override
	public void requestAd() {
		// Readiness is cleared first, so isAdReady returns false until the new load has been
		// processed.
		cleanup();
		
		// The ad load itself runs on a background task.
		
		new AsyncTask<Void, Void, Void>() {			
			protected Void doInBackground(Void... voids) {				
				if (nativeAd != null) {
					try {
						nativeAd.d();
					}
					catch(Throwable e) {
						// Ignore.
						e.getLocalizedMessage();
					}
				}
				
				return null;
			}
		}.execute();
	}

	@Override
	public void show() {
		// No action.
	} 

	@Override
	public void terminate() {
		
		try {
			if (m_mytarget_sdk_support != null) {		
				final NativeAdInfo adInfo = m_native_ad_info;
				m_mytarget_sdk_support.accessGameActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// SDK and view teardown run later on the UI thread, while cleanup below
						// runs at once, possibly before this Runnable; the info taken above
						// keeps the view to destroy.
						if (nativeAd != null)
							nativeAd.h();
						
						if (adInfo != null && adInfo.ad_view_bridge != null)
							adInfo.ad_view_bridge.destroy();
					}
					
				}); // m_mytarget_sdk_support.accessGameActivity().runOnUiThread(new Runnable()
			}
		}
		catch (Throwable e) {
			e.getLocalizedMessage();
		}
		
		cleanup();
	} // terminate()
	
	class NativeAdLoadedProcessingAsyncTask extends AsyncTask<Void, Void, NativeAdInfo>
    {
		private final NativeAd ad;
    	
    	public NativeAdLoadedProcessingAsyncTask(NativeAd p_ad)
	    {	
    		super(); 
    				
    		ad = p_ad;
	    }
    	
	    @Override
		protected NativeAdInfo doInBackground(Void... voids) {
	    	if (m_mytarget_sdk_support == null || ad == null)
	    		return null;		// Protect against the activity being destroyed in the meanwhile.

	    	String reason = checkIfAdIsAllowed(ad);
        	// Rejected ads are dropped in release builds; debug builds keep them with the reason
        	// stored in filtered_out_reason.
        	if (!reason.isEmpty() && !RuntimeConfiguration.IS_DEBUG)
        		return null;
	    	
	    	return fillInfo(ad, reason);
	    } // protected NativeAdInfo doInBackground(Void... voids) 
	     
	    @Override
	    protected void onPostExecute(NativeAdInfo p_nativeAdInfo)
	    {
	    	//
	    	// !We're in another thread context.! Be careful when you access object fields.
	    	//
   	    	
	    	synchronized(syncLock)	// make sure invalidation is done correctly.
	    	{
	    		// Runs on the main thread after the background step; a null result leaves the
	    		// controller not ready and sends no onAdLoaded.
	    		invalidate();
	    		
	    		m_native_ad_info = p_nativeAdInfo;
	    		
	    		m_is_ad_ready = (m_native_ad_info != null);
	    		
	    		if (m_is_ad_ready)
	    			m_mytarget_sdk_support.onAdLoaded(m_placement);
	    	} 
	    }
    } // class NativeAdLoadedProcessingAsyncTask extends AsyncTask<Void, Void, NativeAdInfo>	
}

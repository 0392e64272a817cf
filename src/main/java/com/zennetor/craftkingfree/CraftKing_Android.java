/*
 * Hosts the CraftKing libGDX game in a fullscreen Android activity and bridges it to Chartboost
 * rewarded video ads and to device services. The game gets an AndroidResolver and an AdsResolver.
 * Its ad requests go through showRewardedAd, and the Chartboost delegate callbacks write the
 * shared fields busy, failed and complete, which the game polls and clears through AdsResolver.
 * Chartboost is started and given its delegate before initialize launches the game. Every
 * lifecycle event and the back button are also forwarded to Chartboost.
 */
package com.zennetor.craftkingfree;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.zennetor.craftking.CraftKing;
import com.zennetor.craftking.utils.AdsResolverInterface;
import com.zennetor.craftking.utils.AndroidResolverInterface;

public class CraftKing_Android extends AndroidApplication {
	
	/**
	 * Controls both the Chartboost logging level and whether log() writes anything; false silences
	 * both.
	 */
	private boolean debugMode = false;
	
	private String rewardedVideoLocation = "Default";
	private boolean busy = false; // ads object is already in use
	/**
	 * Values set by the delegate: 0 means no failure, 1 a network problem, 2 no ad or a playback
	 * or asset failure, and 100 any other error.
	 */
	private int failed = 0;  // ad was not displayed
	private boolean complete = false;  // user received reward
	
	@Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                
        // requestWindowFeature throws once content has been set, so the exception is caught and
        // onCreate carries on to the fullscreen flags.
        try{
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
        }catch(Exception ex){
        	log("Content already displayed, can't request FEATURE_NO_TITLE. " + ex);
        }
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        
        // chartboost ad provider
        Chartboost.startWithAppId(this, getString(R.string.chartboost_AppID), getString(R.string.chartboost_AppSignature));
        Chartboost.setLoggingLevel( debugMode ? CBLogging.Level.ALL : CBLogging.Level.NONE );
        Chartboost.setDelegate( adsDelegate );
        
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useWakelock = true;
        cfg.useImmersiveMode = true;
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        
        // The resolvers are inner classes, so the game reads and writes this activity's ad fields
        // and calls its system services through them.
        initialize(new CraftKing (new AndroidResolver(),new AdsResolver()), cfg);        
	}
	
	// call Chartboost to show Rewarded Ad
    private void showRewardedAd()
    {
    	// While a request is pending, further calls are ignored. A new request clears failed and
    	// complete so the game sees only this request's outcome.
    	if( ! busy ){
	        Chartboost.cacheRewardedVideo( rewardedVideoLocation );
	        busy = true;
	        failed = 0;
	        complete = false;
    	}
    }
    
    // set up ads delegate function
    private ChartboostDelegate adsDelegate = new ChartboostDelegate(){

    	@Override
    	public void didCacheRewardedVideo(String location) {
    		// Caching has finished. The video is shown only if Chartboost confirms one is ready;
    		// otherwise the result counts as failed = 2, the same as no ad found.
    		busy = false;
    		if ( Chartboost.hasRewardedVideo( rewardedVideoLocation ) )
        	{
    			Chartboost.showRewardedVideo( rewardedVideoLocation );
        	} else {
        		failed = 2;
        	}
        }
        
    	@Override
    	public void didCompleteRewardedVideo(String location, int reward) {
    		busy = false;
    		complete = true;  // user receives reward    		
        }
        
        @Override
        public void didClickRewardedVideo(String location) {
        	// A click is treated like completion, so the reward is granted even if the video is
        	// not watched to the end.
        	busy = false;
        	complete = true;  // user receives reward        	
        }
        
        @Override
        public void didCloseRewardedVideo(String location) {
        	// Closing clears busy without setting complete, so a video closed before completion
        	// leaves complete false and grants no reward.
        	busy = false;
        }
    	
         @Override
        public void didFailToLoadRewardedVideo(String location, 
        									   CBError.CBImpressionError error) 
        {
        	busy = false;
        	// For example, NO_AD_FOUND gives failed = 2, and the game reads this through
        	// AdsResolver.failed().
        	switch ( error ){
        		case INTERNET_UNAVAILABLE:    failed = 1;  break;  // user has no internet connection               
        		case NETWORK_FAILURE:         failed = 1;  break;  // server is down, user has no internet, etc ...
        		case NO_AD_FOUND:             failed = 2;  break;  // no video ad available for user
        		case ERROR_PLAYING_VIDEO:     failed = 2;  break;  // error playing video, user attempted to leave video
        		case ASSETS_DOWNLOAD_FAILURE: failed = 2;  break;  // assets failed to download (zip, images, mp4, etc)
        		case VIDEO_UNAVAILABLE:       failed = 2;  break;  // no internet connection and no video assets were cached
        		default: failed = 100;  break;
        	}        	
        }
    };
	
	private void log( String s ){
		// Messages are written only in debug mode, under the tag "Craft King".
		if( debugMode ) Log.d("Craft King", s);
	}
    
    
	//=========================================== CHARTBOOST FUNCTIONS =====
    
	@Override
	public void onStart() {
		super.onStart();
		Chartboost.onStart(this);		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		Chartboost.onResume(this);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		Chartboost.onPause(this);
	}
	
	@Override
	public void onStop(){
		super.onStop();
		Chartboost.onStop(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Chartboost.onDestroy(this);
	}
	
	// If a chartboost impression is visible, then close it and don't let the event collide with activity.onBackPressed()
    @Override
    public void onBackPressed(){
 		// Activity back handling runs only when Chartboost reports that it did not consume the
 		// press.
 		if ( ! Chartboost.onBackPressed() ){
 			super.onBackPressed();
 		}
 	}
    
    //==========================================================================
	public class AndroidResolver implements AndroidResolverInterface
	{
    	
    	// check for internet connection
        public boolean haveConnection()
        {
            // Returns true only if an active network exists and is both available and connected. A
            // null manager or a null network info is logged and gives false.
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if(cm == null)
            {
            	log("ConnectivityManager is null");                	
            }else if( cm.getActiveNetworkInfo() == null ){
            	log("ActiveNetworkInfo is null");
            } else {
            	if ((cm.getActiveNetworkInfo().isAvailable()) && (cm.getActiveNetworkInfo().isConnected())) return true;
            	else log("No Internet connection");
        	}
        	return false;
        }
        
        // display a message
        public void showToast( final String text )
        {
        	// Toasts must be created on the UI thread, so the message is posted there from
        	// whichever thread the game calls from.
        	runOnUiThread(new Runnable() {
    		    public void run() {
    		     	Toast toast = Toast.makeText(getContext(), text, Toast.LENGTH_LONG);
    		     	toast.show();
    		    }
        	});
         }
        
        public String initLanguage(){
        	// Takes the device locale's language code and falls back to "en" when it is null or
        	// empty.
        	String current = getResources().getConfiguration().locale.getLanguage();
        	if ( current == null || current.equals("") ){
        		current = "en";
        	}
        	return current;
        }

	}
	
	//###################################################
    public class AdsResolver implements AdsResolverInterface
	{
		public void showAd(){
			showRewardedAd();
		}
		/**
		 * The value stays as set until resetFailed() or the next accepted showAd().
		 */
		public int failed(){
			return failed;
		}
		public void resetFailed(){
			failed = 0;
		}
		public boolean complete(){
			return complete;
		}
		public void resetComplete(){
			complete = false;
		}
	}
}

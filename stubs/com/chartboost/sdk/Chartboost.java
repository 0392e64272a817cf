/*
 * Stand-in for the Chartboost ad SDK, which can't be had here: no ad network is reached, so it
 * never has an ad. A rewarded video request is answered on the main thread, as the SDK answers,
 * with NO_AD_FOUND; nothing is ever shown; the back key is never taken.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

public final class Chartboost {

	private static String appId;
	private static String appSignature;
	private static ChartboostDelegate delegate;
	
	private Chartboost() {
	}
	
	public static void startWithAppId(Activity activity, String id, String signature) {
		appId = id;
		appSignature = signature;
	}
	
	public static String getAppId() {
		return appId;
	}
	
	public static String getAppSignature() {
		return appSignature;
	}
	
	public static void setLoggingLevel(CBLogging.Level level) {
	}
	
	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}
	
	public static ChartboostDelegate getDelegate() {
		return delegate;
	}
	
	public static void cacheRewardedVideo(final String location) {
		final ChartboostDelegate target = delegate;
		if (target == null) return;
		
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
			}
		});
	}
	
	public static boolean hasRewardedVideo(String location) {
		return false;
	}
	
	public static void showRewardedVideo(String location) {
	}
	
	public static boolean onBackPressed() {
		return false;
	}
	
	public static void onStart(Activity activity) {
	}
	
	public static void onResume(Activity activity) {
	}
	
	public static void onPause(Activity activity) {
	}
	
	public static void onStop(Activity activity) {
	}
	
	public static void onDestroy(Activity activity) {
	}
}

/*
 * Runs the Android activity under Robolectric and checks what it sets up: a full-screen window,
 * the Chartboost ids and delegate, and the resolvers it puts in G. Through those resolvers it also
 * checks the language, network state, toasts from other threads, ad requests and the results the
 * delegate reports, the lifecycle and the back key. start creates, starts and resumes the
 * activity, then idles the main looper so work posted during startup has run before any test
 * looks.
 */
package com.zennetor.craftkingfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError.CBImpressionError;
import com.zennetor.craftking.utils.AdsResolverInterface;
import com.zennetor.craftking.utils.AndroidResolverInterface;
import com.zennetor.craftking.utils.G;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CraftKingAndroidTest {

	/**
	 * Kept so lifecycleRunsThrough can drive the same activity on to pause, stop and destroy.
	 */
	private ActivityController<CraftKing_Android> controller;
	
	private CraftKing_Android start() {
		controller = Robolectric.buildActivity(CraftKing_Android.class).create().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}
	
	@Test
	public void createBuildsTheGameFullScreenWithChartboostStarted() {
		CraftKing_Android activity = start();
		
		// The FLAG_FULLSCREEN bit must be set on the window.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(activity.getString(R.string.chartboost_AppID), Chartboost.getAppId());
		assertEquals(activity.getString(R.string.chartboost_AppSignature), Chartboost.getAppSignature());
		assertTrue(Chartboost.getDelegate() != null);
		assertTrue(G.androidResolver instanceof CraftKing_Android.AndroidResolver);
		assertTrue(G.adsResolver instanceof CraftKing_Android.AdsResolver);
	}
	
	@Test
	@Config(qualifiers = "ru")
	public void languageIsTheDevices() {
		// The ru qualifier gives the device a Russian locale, and initLanguage returns "ru".
		assertEquals("ru", start().new AndroidResolver().initLanguage());
	}
	
	@Test
	public void languageFallsBackToEnglish() {
		CraftKing_Android activity = start();
		// An empty locale falls back to "en".
		activity.getResources().getConfiguration().setLocale(new Locale(""));
		
		assertEquals("en", activity.new AndroidResolver().initLanguage());
	}
	
	@Test
	public void connectionFollowsTheActiveNetwork() {
		CraftKing_Android activity = start();
		AndroidResolverInterface resolver = activity.new AndroidResolver();
		assertTrue(resolver.haveConnection());
		
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, haveConnection turns false.
		shadowOf(manager).setActiveNetworkInfo(null);
		assertFalse(resolver.haveConnection());
	}
	
	@Test
	public void toastShowsFromAnotherThread() throws Exception {
		final AndroidResolverInterface resolver = start().new AndroidResolver();
		// showToast runs off the main thread; after join, idling the main looper shows the toast
		// with Toast.LENGTH_LONG.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				resolver.showToast("Saved");
			}
		});
		thread.start();
		thread.join();
		shadowOf(Looper.getMainLooper()).idle();
		
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}
	
	@Test
	public void adIsAskedOnceWhileARequestIsPending() {
		start();
		AdsResolverInterface ads = G.adsResolver;
		
		// Both calls leave failed() at 0 until the main looper runs. One task then empties the
		// looper, so the two calls queued a single request, and failed() reads 2.
		ads.showAd();
		ads.showAd();
		assertEquals(0, ads.failed());
		
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
		assertEquals(2, ads.failed());
		
		ads.resetFailed();
		assertEquals(0, ads.failed());
	}
	
	@Test
	public void delegateResultsReachTheGame() {
		start();
		AdsResolverInterface ads = G.adsResolver;
		ChartboostDelegate delegate = Chartboost.getDelegate();
		
		CBImpressionError[] errors = CBImpressionError.values();
		// In the order of CBImpressionError.values(), the first two errors set failed() to 1 and
		// the other four to 2.
		int[] codes = { 1, 1, 2, 2, 2, 2 };
		for (int i = 0; i < errors.length; i++) {
			delegate.didFailToLoadRewardedVideo("Default", errors[i]);
			assertEquals(errors[i].name(), codes[i], ads.failed());
		}
		
		ads.resetFailed();
		// A cached video also sets failed() to 2.
		delegate.didCacheRewardedVideo("Default");
		assertEquals(2, ads.failed());
		
		// A completed video and a click both set complete(); resetComplete clears it.
		delegate.didCompleteRewardedVideo("Default", 1);
		assertTrue(ads.complete());
		ads.resetComplete();
		assertFalse(ads.complete());
		
		delegate.didClickRewardedVideo("Default");
		assertTrue(ads.complete());
		
		// A new request clears both results.
		ads.showAd();
		assertEquals(0, ads.failed());
		assertFalse(ads.complete());
	}
	
	@Test
	public void lifecycleRunsThrough() {
		start();
		// Pause, stop and destroy must run without error and end destroyed.
		controller.pause().stop().destroy();
		assertTrue(controller.get().isDestroyed());
	}
	
	@Test
	public void backLeavesTheActivity() {
		CraftKing_Android activity = start();
		
		// Chartboost has no impression open, so the press reaches the activity.
		activity.onBackPressed();
		// The press finishes the activity.
		assertTrue(activity.isFinishing());
	}
}

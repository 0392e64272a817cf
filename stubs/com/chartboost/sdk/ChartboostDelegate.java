/* Stand-in for the Chartboost ad SDK (see Chartboost): the callbacks the game overrides. */
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate {

	public void didCacheRewardedVideo(String location) {
	}
	
	public void didCompleteRewardedVideo(String location, int reward) {
	}
	
	public void didClickRewardedVideo(String location) {
	}
	
	public void didCloseRewardedVideo(String location) {
	}
	
	public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
	}
}

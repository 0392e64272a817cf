/* Stand-in for the Chartboost ad SDK (see Chartboost): why an impression failed. */
package com.chartboost.sdk.Model;

public final class CBError {

	public enum CBImpressionError {
		INTERNET_UNAVAILABLE,
		NETWORK_FAILURE,
		NO_AD_FOUND,
		ERROR_PLAYING_VIDEO,
		ASSETS_DOWNLOAD_FAILURE,
		VIDEO_UNAVAILABLE
	}
}

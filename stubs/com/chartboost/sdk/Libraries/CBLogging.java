/* Stand-in for the Chartboost ad SDK (see Chartboost): its logging levels. */
package com.chartboost.sdk.Libraries;

public final class CBLogging {

	public enum Level {
		NONE,
		ALL
	}
}

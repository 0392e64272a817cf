/*
 * Platform hook to show an ad, then poll and clear its outcome.
 */
package com.zennetor.craftking.utils;

public interface AdsResolverInterface {
	
	public void showAd ();	
	
	public boolean complete();
	public void resetComplete();
	
	public int failed();
	public void resetFailed();
}

/*
 * Platform hook for Android toasts, connectivity checks and the device language code.
 */
package com.zennetor.craftking.utils;

public interface AndroidResolverInterface {
	
	public void showToast (String input);
	public boolean haveConnection ();
	
	public String initLanguage ();

}

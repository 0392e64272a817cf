package com.zennetor.craftking.utils;

/**
 * Handed in by a console launcher. Any resolver marks the device as OUYA; the platform "forge"
 * also marks it as Cortex.
 */
public interface CortexResolver {
	
	public String getPlatform();
}

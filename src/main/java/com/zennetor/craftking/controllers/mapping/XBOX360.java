package com.zennetor.craftking.controllers.mapping;

/**
 * An Xbox 360 pad on Android: the face buttons, bumpers and stick report the same codes as
 * CORTEX, but its d-pad is a hat axis, not buttons, so the stick moves the selection instead.
 */
public class XBOX360 extends CORTEX {

	public XBOX360() {
		Mapping.DPAD_UP = -1;
		Mapping.DPAD_DOWN = -1;
		Mapping.DPAD_LEFT = -1;
		Mapping.DPAD_RIGHT = -1;
	}
}

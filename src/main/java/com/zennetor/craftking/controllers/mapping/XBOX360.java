package com.zennetor.craftking.controllers.mapping;

/**
 * An Xbox 360 pad on Android: the face buttons and bumpers report the same key codes as CORTEX,
 * but its d-pad is a hat axis, not buttons, so the stick moves the selection instead.
 */
public class XBOX360 {

	public XBOX360() {
		Mapping.AXIS_X = 0;
		Mapping.AXIS_Y = 1;
		
		Mapping.DPAD_UP = -1;
		Mapping.DPAD_DOWN = -1;
		Mapping.DPAD_LEFT = -1;
		Mapping.DPAD_RIGHT = -1;
		
		Mapping.A = 96;
		Mapping.B = 97;
		Mapping.X = 99;
		Mapping.Y = 100;
		
		Mapping.L1 = 102;
		Mapping.R1 = 103;
	}
}

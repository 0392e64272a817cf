package com.zennetor.craftking.controllers.mapping;

/**
 * OUYA and Cortex pads on Android report Android's key codes (KeyEvent.KEYCODE_BUTTON_* and
 * KEYCODE_DPAD_*) and the left stick on axes 0 and 1.
 */
public class CORTEX {

	public CORTEX() {
		Mapping.AXIS_X = 0;
		Mapping.AXIS_Y = 1;
		
		Mapping.DPAD_UP = 19;
		Mapping.DPAD_DOWN = 20;
		Mapping.DPAD_LEFT = 21;
		Mapping.DPAD_RIGHT = 22;
		
		Mapping.A = 96;
		Mapping.B = 97;
		Mapping.X = 99;
		Mapping.Y = 100;
		
		Mapping.L1 = 102;
		Mapping.R1 = 103;
	}
}

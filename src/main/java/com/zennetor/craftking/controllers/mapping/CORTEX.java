package com.zennetor.craftking.controllers.mapping;

import com.badlogic.gdx.Input.Keys;

/**
 * OUYA and Cortex pads on Android report Android's key codes, which libGDX's Keys names, and
 * the left stick on axes 0 and 1.
 */
public class CORTEX {

	public CORTEX() {
		Mapping.AXIS_X = 0;
		Mapping.AXIS_Y = 1;
		
		Mapping.DPAD_UP = Keys.DPAD_UP;
		Mapping.DPAD_DOWN = Keys.DPAD_DOWN;
		Mapping.DPAD_LEFT = Keys.DPAD_LEFT;
		Mapping.DPAD_RIGHT = Keys.DPAD_RIGHT;
		
		Mapping.A = Keys.BUTTON_A;
		Mapping.B = Keys.BUTTON_B;
		Mapping.X = Keys.BUTTON_X;
		Mapping.Y = Keys.BUTTON_Y;
		
		Mapping.L1 = Keys.BUTTON_L1;
		Mapping.R1 = Keys.BUTTON_R1;
	}
}

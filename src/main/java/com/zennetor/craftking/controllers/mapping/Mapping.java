package com.zennetor.craftking.controllers.mapping;

/**
 * Codes of the connected pad, set by the pad's mapping class. -1 is a control the pad lacks.
 */
public class Mapping {

	public static int AXIS_X = 0;
	public static int AXIS_Y = 1;
	
	public static int DPAD_UP = -1;
	public static int DPAD_DOWN = -1;
	public static int DPAD_LEFT = -1;
	public static int DPAD_RIGHT = -1;
	
	public static int A = -1;
	public static int B = -1;
	public static int X = -1;
	public static int Y = -1;
	
	public static int L1 = -1;
	public static int R1 = -1;
}

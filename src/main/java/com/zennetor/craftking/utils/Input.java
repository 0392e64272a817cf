/*
 * Polls keyboard state into four static direction flags and attaches the first connected game
 * controller. update(true) clears the flags before reading keys, while update(false) only sets
 * them, so a true value stays until the next reset. initController looks for a controller at once
 * and again on each connect event, and records its type in Settings.
 */
package com.zennetor.craftking.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;
import com.badlogic.gdx.controllers.Controllers;
import com.zennetor.craftking.controllers.mapping.CORTEX;
import com.zennetor.craftking.controllers.mapping.XBOX360;

/** 
 * |---------------------|
 * | Input               |                                                                    
 * |---------------------|
 */
public class Input {

	public static Controller controller;
	public static boolean controllerConnected = false;
	public static float PARKING = 0.25f;
	
	public static boolean left = false;
	public static boolean right = false;
	public static boolean up = false;
	public static boolean down = false;
	
	/**
	 * Settings stores these as 0, 1 and 2, in this order.
	 */
	public enum ControllerType {
		
		OUYA,
		RAZER,
		XBOX360
	}
	
	/* INITIALIZATION SECTION */
	
	/** Controller is connected */
	public static void connectedListener() {

		// Only reports whether any controller is listed; it does not select one.
		controllerConnected = Controllers.getControllers().size > 0;
	}
	
	
	/** 
	 * Update controller input
	 * @param update Reset input values
	 */
	public static void update(boolean update) {
		
		// The code below only sets flags and never clears them, so without a reset a released key
		// still reads true.
		if (update) reset();
		
		// ======  --- KEYBOARD --- ========
		
		// Jump
		if (keyPressed(Keys.W, Keys.UP, Keys.SPACE, Keys.DPAD_UP))
			up = true;
		
		if (keyPressed(Keys.S, Keys.DOWN, Keys.DPAD_DOWN))
			down = true;
		
		if (keyPressed(Keys.A, Keys.LEFT, Keys.DPAD_LEFT))
			left = true;
		
		if (keyPressed(Keys.D, Keys.RIGHT, Keys.DPAD_RIGHT))
			right = true;
	}
	
	
	/** Reset some values */
	public static void reset() {
		right =      	
		left  = 
		down  =
		up    = false;
	}
	
	
	/**
	 * Check keyboard button
	 * @param keyCode	Enum.Keys
	 * @return 			true or false
	 */
	public static boolean keyPressed(int ...keyCode) {
		
		// True if any listed key is held; an empty list gives false.
		for (int i = 0; i < keyCode.length; i++) {
			if (Gdx.input.isKeyPressed(keyCode[i])) return true;
		}
		
		return false;
	}
	
	/** Init controller input */
	public static void initController () {
		
		connectController();
		
		// Runs the selection again each time a controller connects.
		Controllers.addListener(new ControllerAdapter() {
			
			@Override
			public void connected(Controller controller) {
				connectController();
			}
		});
	}
	
	private static void connectController() {
		
		if (Controllers.getControllers().size > 0) {
			
			// Takes the first non-null entry; if every entry is null, the previous controller is
			// kept.
			for (int i = 0; i < Controllers.getControllers().size; i++) {
				if (Controllers.getControllers().get(i) != null) {
					controller = Controllers.getControllers().get(i);
					break;
				}
			}
			
			if (controller != null) {

				// The CORTEX mapping is created for every controller found, and the XBOX360
				// mapping only for names containing "360".
				new CORTEX();
				
				String name = controller.getName().toLowerCase();
				
				// Name matching ignores case, and a name that matches neither test leaves
				// Settings.controllerType unchanged.
				if (name.contains("razer") || name.contains("forge")) {
					Settings.controllerType = ControllerType.RAZER;
				}
				else if (name.contains("360")) {
					Settings.controllerType = ControllerType.XBOX360;
					new XBOX360();
				}
			}
		}
	}

}

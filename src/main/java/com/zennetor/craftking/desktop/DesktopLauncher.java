package com.zennetor.craftking.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.zennetor.craftking.CraftKing;
import com.zennetor.craftking.utils.G;
import com.zennetor.craftking.utils.Settings;

/**
 * Desktop start. The saved settings are read first, so the screen mode stored by the menu takes
 * effect here.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Gdx.files = new LwjglFiles();
		Settings.load();
		
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = G.TAG;
		
		if (Settings.fullScreen) {
			config.fullscreen = true;
			config.width = Settings.screenWidth;
			config.height = Settings.screenHeight;
		} else {
			// The window Menu.saveSettings opens when leaving full screen.
			Graphics.DisplayMode display = LwjglApplicationConfiguration.getDesktopDisplayMode();
			config.height = (int)(display.height * 0.6);
			config.width = (int)(config.height * 1.6);
		}
		
		new LwjglApplication(new CraftKing(null, null), config);
	}
}

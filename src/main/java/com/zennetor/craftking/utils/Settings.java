/*
 * Stores user options as newline-separated text in three local files under settings/: general
 * settings, language and GUI layout. init creates any missing file with defaults, and load calls
 * init and then parses the general file by line index. The language and GUI files have their own
 * load and save pairs. All savers reuse one builder that init allocates, so init, directly or
 * through load, must run before any save. Each line index must match between the default writer,
 * the loader and the saver.
 */
package com.zennetor.craftking.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StringBuilder;

/**
 * Settings class
 */
public class Settings {
	
	public static FileHandle settings;
	public static FileHandle languageSettings;
	public static FileHandle guiSettings;
	
	/**
	 * Shared by every save method, each of which clears it first; it stays null until init runs.
	 */
	private static StringBuilder str;
	private final static String nSeparator = "\n";
	
	public static boolean sounds = true;
	
	public static boolean drawBackground = true;
	public static boolean drawBlockBorders = true;
	public static int blocksPerY = 8;
	
	// Output
	public static boolean fullScreen = false;
	public static int screenWidth = 0, screenHeight = 0;
	
	// Controls
	public static boolean showGuide = true;
	public static boolean showVirtualControllers = true;
	public static boolean oneMore = true;
	
	// Textures
	public static Assets.Quality texturesQuality = Assets.Quality.HIGH;

	// Controller
	public static boolean controllerEnabled = false;
	public static Input.ControllerType controllerType = Input.ControllerType.OUYA;
	
	// Language settings
	public static boolean firstStart = true;
	public static int language = 0;
	
	// GUI settings
	public static boolean useDefaultGuiSettings = true;
	public static String guiParameters = "";
	public static String guiLastResolution = "";
	
	
	/** Create settings */
	public static void init() {
		
		// Allocate string builder
		str = new StringBuilder("");
		
		// Settings
		settings = Gdx.files.local(G.filesPath + "settings/settings"); 
		
		// Defaults are written only when the file is missing; an existing file is not checked
		// here.
		if (!settings.exists()) {

			// Init
			str.append("true").append(nSeparator);		  //  0 Sound
			str.append("true").append(nSeparator);        //  1 Block borders
			str.append("8").append(nSeparator);		      //  2 BpY
			str.append("false").append(nSeparator);       //  3 Full screen	
			str.append("0").append(nSeparator); 	  	  //  4 Screen width
			str.append("0").append(nSeparator);           //  5 Screen height	
			str.append("true").append(nSeparator); 	      //  6 Show guide layer	
			str.append("true").append(nSeparator); 		  //  7 Show animated virtual control buttons
			str.append("true").append(nSeparator); 		  //  8 One more time !
			str.append("1").append(nSeparator);           //  9 Texture quality
			
			// Controller
			str.append("false").append(nSeparator);       // 10 Controller enabled
			// The last entry has no trailing separator, giving 12 lines in all.
			str.append("0"); 							  // 11 Controller type


			settings.writeString(str.toString(), false);
		}
		
		// Language
		languageSettings = Gdx.files.local(G.filesPath + "settings/language"); 
		if (!languageSettings.exists()) {
			
			str = new StringBuilder("");
			
			// Init
			str.append("true").append(nSeparator);      //  0 First start
			str.append("0");              				//  1 Language

			languageSettings.writeString(str.toString(), false);
		}
		
		// Gui
		guiSettings = Gdx.files.local(G.filesPath + "settings/gui"); 
		if (!guiSettings.exists()) {
			
			str = new StringBuilder("");

			// Init
			str.append("true").append(nSeparator);      //  0 User default settings
			// Leaves the parameters empty. Splitting "true" followed by two separators drops the
			// trailing empty strings, so loadGui sees a single entry and keeps its defaults.
			str.append(nSeparator);                     //  1 Parameters

			guiSettings.writeString(str.toString(), false);
		}
	}
	
	
	/** Load settings */
	public static void load() {
		
		// Creates any missing file first so the read below always has a file.
		Settings.init();
		
		// Load settings
		String[] settings = Settings.settings.readString().split(nSeparator);
		// A file with fewer than two lines is ignored, and the current values stay.
		if (settings.length > 1) {
			// Fields are assigned in order, and a bad number or a missing line throws, is printed
			// and is caught. Fields read before the failure keep their new values; later ones stay
			// unchanged. Boolean.parseBoolean never throws and reads anything other than "true"
			// (in any case) as false.
			try {
				// Load
				Settings.sounds 		        = Boolean.parseBoolean(settings[0]);
				Settings.drawBlockBorders       = Boolean.parseBoolean(settings[1]);
				Settings.blocksPerY 		    = Integer.valueOf	  (settings[2]);
				
				Settings.fullScreen 			= Boolean.parseBoolean(settings[3]);
				Settings.screenWidth 			= Integer.valueOf	  (settings[4]);
				Settings.screenHeight 			= Integer.valueOf	  (settings[5]);
				Settings.showGuide 			    = Boolean.parseBoolean(settings[6]);
				Settings.showVirtualControllers = Boolean.parseBoolean(settings[7]);
				Settings.oneMore 			    = Boolean.parseBoolean(settings[8]);
				
				int tempNum = Integer.valueOf(settings[9]);
				
				Assets.Quality newTextureQuality = Assets.Quality.HIGH;
				// 0 is LOW, 1 HIGH and 2 ULTRA; any other number falls back to HIGH.
				switch (tempNum) {
					case 0: newTextureQuality = Assets.Quality.LOW; 
					break;
					case 1: newTextureQuality = Assets.Quality.HIGH; 
					break;
					case 2: newTextureQuality = Assets.Quality.ULTRA; 
				}
				texturesQuality = newTextureQuality;
				
				Settings.controllerEnabled = Boolean.parseBoolean(settings[10]);
				
				tempNum = Integer.valueOf(settings[11]);
				// 0 is OUYA, 1 RAZER and 2 XBOX360; any other number leaves controllerType as it
				// was.
				switch (tempNum) {
					case 0: controllerType = Input.ControllerType.OUYA; 
					break;
					case 1: controllerType = Input.ControllerType.RAZER; 
					break;
					case 2: controllerType = Input.ControllerType.XBOX360;  
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/** Save settings */
	public static void save() {
		
		// Saved quality
		int tempNumQuality = 0;
		// Inverse of the mapping in load, so saved values read back the same.
		switch (texturesQuality) {
			case LOW:   tempNumQuality = 0; 
			break;
			case HIGH:  tempNumQuality = 1; 
			break;
			case ULTRA: tempNumQuality = 2; 
		}
		
		// Saved controller
		int tempNumController = 0;
		switch (controllerType) {
			case OUYA:   tempNumController = 0; 
			break;
			case RAZER:  tempNumController = 1; 
			break;
			case XBOX360: tempNumController = 2; 
		}
		
		// Write to string builder
		str.delete(0, str.length);
	
		// Save
		str.append(sounds).append(nSeparator);                  // 0
		str.append(drawBlockBorders).append(nSeparator);        // 1
		str.append(blocksPerY).append(nSeparator);              // 2
		
		str.append(fullScreen).append(nSeparator);              // 3
		str.append(screenWidth).append(nSeparator);             // 4
		str.append(screenHeight).append(nSeparator);            // 5
		str.append(showGuide).append(nSeparator);               // 6
		str.append(showVirtualControllers).append(nSeparator);  // 7	
		str.append(oneMore).append(nSeparator);                 // 8	
		str.append(tempNumQuality).append(nSeparator);          // 9
		
		str.append(controllerEnabled).append(nSeparator);       // 10
		str.append(tempNumController); 							// 11
		
		try {
			// false overwrites the whole file; a failed write is printed, and the values then live
			// only in memory.
			settings.writeString(str.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/** Load language settings */
	public static void loadLanguageSettings() {
		
		String[] settings = languageSettings.readString().split(nSeparator);
		// Same rule as load: fewer than two lines are ignored, and a non-numeric language is
		// printed and leaves language unchanged. Needs languageSettings from init.
		if (settings.length > 1) {
			try {
				Settings.firstStart          = Boolean.parseBoolean(settings[0]);
				Settings.language 	         = Integer.valueOf	   (settings[1]);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/** Save language settings */
	public static void saveLanguageSettings() {
		
		str.delete(0, str.length);

		str.append(firstStart).append(nSeparator);
		str.append(language);
		
		try {
			languageSettings.writeString(str.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/** Load GUI settings */
	public static void loadGui() {
		
		String[] settings = guiSettings.readString().split(nSeparator);
		// Needs all three lines. A file with only two sets the first two fields; the missing third
		// then throws and is caught, which leaves guiLastResolution unchanged.
		if (settings.length > 1) {
			try {
				Settings.useDefaultGuiSettings          = Boolean.parseBoolean(settings[0]);
				Settings.guiParameters 	                = settings[1];
				Settings.guiLastResolution              = settings[2];

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/** Save GUI settings */
	public static void saveGui() {
		
		str.delete(0, str.length);

		str.append(useDefaultGuiSettings).append(nSeparator);
		str.append(guiParameters).append(nSeparator);
		// An empty guiLastResolution leaves the file ending in a separator, which the next split
		// in loadGui drops.
		str.append(guiLastResolution);
		
		try {
			guiSettings.writeString(str.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}

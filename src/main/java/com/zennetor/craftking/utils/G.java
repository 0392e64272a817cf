/*
 * Holds global state (platform flags, screen size, the pixels-per-block scale PPM, file names and
 * debug switches) plus unit, geometry and logging helpers. init runs once at start-up. It detects
 * the platform and forces debug flags off in release builds. It then calls resize to size the
 * screen and clamp Settings.blocksPerY, recomputes PPM from the final block count, loads the
 * language and sets the OS enum. resize also sets GL state and PPM, and the toMeters/toPixels
 * helpers depend on PPM being current.
 */
package com.zennetor.craftking.utils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.zennetor.craftking.world.SaverLoader;

import java.util.Locale;

/** Global class and static parameters
 */
public class G {
	
	// Os android
	public static AndroidResolverInterface androidResolver = null;
	// Cortex
	public static CortexResolver cortexResolver = null;
	// Ads
	public static AdsResolverInterface adsResolver = null;
	
	/**
	 * limitFPS state: start is when the previous call finished, and diff is the time spent since
	 * then.
	 */
	private static long diff;
	private static final long targetDelay = 16;
	private final static float targetFPS = 60f;
	private static long start;
	
	/**
	 * Pads each frame to at least targetDelay ms: if 10 ms have passed since the last call, it
	 * sleeps 6. The first call sees start = 0 and so never sleeps. An interrupted sleep is printed
	 * and the frame continues.
	 */
	public static void limitFPS() {

		diff = System.currentTimeMillis() - start;
		if (diff < targetDelay) {
			try {
				Thread.sleep(targetDelay - diff);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		start = System.currentTimeMillis();
	}
	
	// General debug
	public static final String TAG = "Craft King";
	
	public static final int version = 30;
	
	// Game objects
	public static boolean release = true;
	public static boolean isFree = true;
	
	// Debug
	public static boolean creativeMode = false;
	public static boolean superDigger = false;
	
	public static boolean editGuiMode = false;
	
	public static boolean debugStage = false;
	public static boolean debugUI = false;
	public static boolean debugWorld = false;
	public static boolean debugCamera = false;
	
	// Screen
	public static float sW, sH;
	public static int sW_int, sH_int;
	
	// World 
	public static int blocksPerYMin = 6;
	public static int blocksPerYMax = 8;
	
	public static String tempLang = "en";
	public static String filesPath = "";
	public static String playerFileName = "Player";
	public static String worldFileName = "World";
	
	public static enum OS {
		WINDOWS,
		OSX,
		LINUX,
		ANDROID,
		IOS,
		OUYA
	}
	public static OS os;
	
	// Stage
	public static Game game;
	public static int PPM;
	
	public static SaverLoader saverLoader;
	
	public static boolean isDesktop 		   = false;
	public static boolean isOSX 	           = false;
	public static boolean isMobile 		       = false;
	public static boolean isAndroid            = false;
	public static boolean isIOS 			   = false;
	public static boolean isOUYA 		   	   = false;
	public static boolean isCortex 		       = false;
	
	
	// Screens
	public static boolean initialized = false;
	
	/** Resize */
	public static void resize() { resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()); }
	/**
	 * Stores the size, then sets PPM, the viewport and the GL state, then fits Settings.blocksPerY
	 * into a platform range and saves it when it changes. PPM here comes from blocksPerY before
	 * that clamp; init calls setPPM again afterwards.
	 */
	public static void resize(int width, int height) {
			
		sW = width;
		sH = height;
		
		sW_int = width;
		sH_int = height;
		
		setPPM();
		Gdx.gl.glViewport(0, 0, sW_int, sH_int);
		
		// OpenGL settings
		Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
		Gdx.gl.glDisable(GL20.GL_STENCIL_TEST);
		Gdx.gl.glDisable(GL20.GL_CULL_FACE);
		Gdx.gl.glEnable(GL20.GL_DITHER);
		Gdx.gl.glEnable(GL20.GL_BLEND);
		
		// Reset on each call, so a platform that sets no range falls back to 6 .. 8.
		blocksPerYMin = 6;
		blocksPerYMax = 8;
		
		// OUYA
		if (isOUYA)	{	
			
				 // OUYA sets blocksPerY outright and skips the clamp below.
				 if (sH <= 768) Settings.blocksPerY = 12;
			else                Settings.blocksPerY = 16;
			
		}
		else 
		{
			// Desktop
			if (isDesktop) 
			{
				blocksPerYMin = 12;
				blocksPerYMax = 16;
			}
			// Android
			else if (isAndroid) 
			{

					 if (sH <= 480) { blocksPerYMin = 6; blocksPerYMax = 8;  }
				else if (sH >  480) { blocksPerYMin = 6; blocksPerYMax = 10; } 

				// Heights above 1080 end with 8 .. 12, because this check overrides both branches
				// above.
				if (sH > 1080) { blocksPerYMin = 8; blocksPerYMax = 12; }
			}
			// IOS
			else if (isIOS) 
			{
					 // Heights of 641 .. 767 match neither branch and keep the 6 .. 8 reset above.
					 if (sH <= 640)  { blocksPerYMin = 6;  blocksPerYMax = 8;  } 
				else if (sH >= 768)  { blocksPerYMin = 10; blocksPerYMax = 12; }
				
			}
			
			// Only a changed value is saved. Settings.save uses the builder allocated by
			// Settings.init, so that must have run first.
			if (Settings.blocksPerY < blocksPerYMin) { Settings.blocksPerY = blocksPerYMin; Settings.save(); }	
			if (Settings.blocksPerY > blocksPerYMax) { Settings.blocksPerY = blocksPerYMax; Settings.save(); }	
		}
	}
	
	/** Initialize */
	public static void init() {
		
		initialized = true;
		
		// Check for desktop OS
		G.isDesktop = (Gdx.app.getType() == Application.ApplicationType.Desktop);
		
		if (G.isDesktop) {
			G.isOSX = isOSX();
		}
		
		// Mobile 
		if (!G.isDesktop) {
			
			// Cortex 
			if (G.cortexResolver != null) {
				// Any supplied Cortex resolver marks the device as OUYA; isCortex is set only when
				// it reports the "forge" platform.
				G.isOUYA = true;
				G.isCortex = cortexResolver.getPlatform().equals("forge");	
			}
			
			// OUYA devices are excluded here, and an Android device without its resolver stops
			// start-up with an exception.
			G.isAndroid = (Gdx.app.getType() == Application.ApplicationType.Android && !G.isOUYA);
			
			if (G.isAndroid && G.androidResolver == null)
				throw new GdxRuntimeException("Fatal error. Problem with your device firmware");
			
			G.isIOS = (Gdx.app.getType() == Application.ApplicationType.iOS);	
			
			G.isMobile = (G.isAndroid || G.isIOS);
		}
		
		// Check OSX
		if (!G.isOSX) filesPath = "";
		
		// Default settings for release 
		if (G.release) {

			// Release builds force every debug switch off and silence logging, whatever the
			// defaults above say.
			G.superDigger = false;
			G.creativeMode = false;
			
			G.debugStage = false;
			G.debugUI = false;
			G.debugWorld = false;
			G.debugCamera = false;
			
			Gdx.app.setLogLevel(Application.LOG_NONE);
		}
		
		// Release
		if (G.isOUYA || G.isDesktop)	
			Settings.showVirtualControllers = false;
		
		// The debug UI is kept only on desktop.
		if (G.debugUI && !G.isDesktop) G.debugUI = false;
		
		// Set game resolution & ppm
		G.resize();
		
		// OUYA
		if (G.isOUYA)
			Settings.blocksPerY = (sH <= 768) ? 12 : 14;
		
		// Debug world
		if (G.debugWorld)
			Settings.blocksPerY = 128;
			
		// Runs again because the OUYA and debug-world overrides above change blocksPerY after
		// resize; with sH 720 and 8 blocks, PPM is 90.
		G.setPPM();
			
		// Load language settings
		if (Settings.firstStart) {
			
			// On first start the language is detected and stored in Settings, and firstStart is
			// cleared so later runs load the saved choice.
			G.initLanguageName();
			Lang.init(G.getLanguage());
			
			Settings.firstStart = false;
			Settings.saveLanguageSettings();
		}
		else 
		{
			Lang.init(Settings.language);
		}
		
		// Operation system
		String tempOS = System.getProperty("os.name").toLowerCase();
		
		// Platform flags are tested before os.name, so OUYA, Android and iOS never fall through to
		// the JVM property; any unmatched desktop OS throws.
		if (G.isOUYA)	os = OS.OUYA;
		else 
		if (G.isAndroid)     os = OS.ANDROID;
		else
		if (G.isIOS)		 os = OS.IOS;
		else 
		if (tempOS.contains("win"))   os = OS.WINDOWS;
		else		
		if (tempOS.contains("linux")  || tempOS.contains("nix" )) os = OS.LINUX;
		else 		
		if (G.isOSX) 		os =  OS.OSX;
		else			
		throw new GdxRuntimeException("OS is not supported");
	}
	
	/** Set pixel per metta */
	public static void setPPM() {		
		
		// Integer division: sH 720 with 16 blocks gives 45 pixels per block, and any remainder
		// pixels are dropped.
		PPM = sH_int / Settings.blocksPerY;
	}
	
	
	/**
	 * The int input is widened before dividing, so with PPM 90 toMeters(45) is 0.5, not 0.
	 */
	public static float toMeters(int input) { return (float)input / PPM; }
	public static float toMeters(float input) { return input / PPM; }
	
	public static float toPixels(int input) { return (float)input * PPM; }
	public static float toPixels(float input) { return PPM * input; }
	

	/** Distance between two points */
	public static double distance(Vector2 p1, Vector2 p2) {
	
		return distance(p1.x, p1.y, p2.x, p2.y);
	}
	public static double distance(float x1, float y1, Vector2 p2) {
		
		return distance(x1, y1, p2.x, p2.y);
	}
	public static double distance(float x1, float y1, float x2, float y2) {
		
		// Euclidean distance, computed in double precision.
		double x = x1 - x2;
		double y = y1 - y2;
		
		return Math.sqrt(x * x + y * y);
	}
	
	
	/** Angle between two points */
	public static float angle(Vector2 p1, Vector2 p2) {
		
		return angle(p1.x, p1.y, p2.x, p2.y);
	}
	public static float angle(Vector2 p1, float x2, float y2) {
		
		return angle(p1.x, p1.y, x2, y2);
	}
	public static float angle(float x1, float y1, Vector2 p2) {
		
		return angle(x1, y1, p2.x, p2.y);
	}
	public static float angle(float x1, float y1, float x2, float y2) {
		
		// Direction from p2 to p1 in radians, using the MathUtils approximation: angle(0, 0, 1, 0)
		// is about pi.
		return MathUtils.atan2(y1 - y2, x1 - x2);
	}
	
	
	/** 
	 * Check current OS
	 * @return true if running on OSX
	 */
	private static boolean isOSX () {

		// Matches "mac" or "osx" anywhere in the lowercased os.name.
		String os = System.getProperty("os.name").toLowerCase();
		return os.contains("mac") || os.contains("osx");
	}
	
	private static void initLanguageName() {
		
		// Android asks the platform resolver; other platforms use the language code of the JVM
		// default locale.
		if (G.isAndroid)
			tempLang = G.androidResolver.initLanguage();
		else
			tempLang = Locale.getDefault().getLanguage();
	}
	
	private static int getLanguage() {

		// Language index 1 for codes starting with "ru" or "ua", such as "ru_RU"; every other code
		// gives 0.
		if (checkLanguage("ru", "ua"))
			return 1;

		return 0;
	}
	
	private static boolean checkLanguage(String ...lang) {
		
		for (int i = 0; i < lang.length; i++) {
			if (tempLang.startsWith(lang[i]))
				return true;
		}
		
		return false;
	}
	
	
	
	/*
		Rapid Logger
	 */

	public static void log (String str) 	{	Gdx.app.log(G.TAG, str); 				}
	/**
	 * Every overload formats its value with String.valueOf and logs it under TAG.
	 */
	public static void log (boolean value) 	{   log(String.valueOf(value));   			}
	public static void log (double value)   {   log(String.valueOf(value));             }
	public static void log (float value)    {   log(String.valueOf(value));             }
	public static void log (long value)     {   log(String.valueOf(value));             }
	public static void log (int value)  	{	log(String.valueOf(value));             }
}

/*
 * Tests the menu screens under Headless: the main menu's buttons and link buttons, settings
 * written to files and read back at the next start, the first start's language taken from the
 * system locale, sounds shipping in both formats, and the back key closing layers before quitting.
 * Each test begins with Headless.start, so no settings file survives from another.
 */
package com.zennetor.craftking;

import static com.zennetor.craftking.Headless.click;
import static com.zennetor.craftking.Headless.images;
import static com.zennetor.craftking.Headless.label;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.zennetor.craftking.utils.Assets;
import com.zennetor.craftking.utils.G;
import com.zennetor.craftking.utils.Lang;
import com.zennetor.craftking.utils.Settings;

import java.util.Locale;

import org.junit.Test;

public class MenuTest {

	@Test
	public void startShowsTheMainMenuAndItsLinks() {
		Headless.start();
		
		assertTrue(G.game.getScreen() instanceof Menu);
		assertEquals(1, images(Assets.logo).size());
		assertEquals(1, images(Assets.play).size());
		assertEquals(1, images(Assets.settings).size());
		assertEquals(1, images(Assets.exit).size());
		
		// Each link image opens one URI.
		click(images(Assets.vk).get(0));
		click(images(Assets.facebook).get(0));
		click(images(Assets.googlePlus).get(0));
		assertEquals(3, Headless.opened.size());
		assertTrue(Headless.opened.get(0).contains("vk.com"));
		
		// The free-version box opens its window, whose button asks for the store.
		click(label(Lang.getWord(104)));
		assertNotNull(label(Lang.getWord(103)));
		// Index 3, after the three links opened above.
		click(label(Lang.getWord(125)));
		assertTrue(Headless.opened.get(3).startsWith("market://"));
	}
	
	@Test
	public void settingsAreSavedWhenClosedAndReadAtTheNextStart() throws Exception {
		Headless.start();
		click(images(Assets.settings).get(0));
		
		// The sound button flips Settings.sounds and swaps its image.
		click(images(Assets.soundOn).get(0));
		assertFalse(Settings.sounds);
		assertEquals(1, images(Assets.soundOff).size());
		
		// The language is saved at once; the notice waits until settings close.
		click(images(Assets.eng).get(0));
		assertEquals(1, Settings.language);
		assertTrue(Gdx.files.local("settings/language").readString().endsWith("1"));
		assertNull(label(Lang.getWord(88)));
		
		Slider slider = (Slider) Headless.shown(actor -> actor instanceof Slider).get(0);
		// setValue fires the slider's change event, which sets blocksPerY at once.
		slider.setValue(6);
		assertEquals(6, Settings.blocksPerY);
		
		click(images(Assets.back).get(0));
		assertNotNull(label(Lang.getWord(88)));
		// Line one of the file holds the sound flag and line three blocksPerY.
		String[] saved = Gdx.files.local("settings/settings").readString().split("\n");
		assertEquals("false", saved[0]);
		assertEquals("6", saved[2]);
		
		// Set in memory so the restart proves the value comes from the file.
		Settings.sounds = true;
		Headless.restart();
		assertFalse(Settings.sounds);
		assertEquals(6, Settings.blocksPerY);
		assertNotNull(label("Полная версия"));
	}
	
	@Test
	public void firstStartKeepsTheSystemsLanguage() {
		Locale locale = Locale.getDefault();
		Locale.setDefault(new Locale("ru", "RU"));
		try {
			Headless.start();
			assertNotNull(label("Полная версия"));
			Headless.restart();
			assertNotNull(label("Полная версия"));
			click(images(Assets.settings).get(0));
			assertEquals(1, images(Assets.rus).size());
		} finally {
			// Restored in finally so later tests run under the default locale.
			Locale.setDefault(locale);
		}
	}
	
	@Test
	public void everyQueuedSoundShipsAsOggAndMp3() {
		Headless.start();
		int sounds = 0;
		for (String name : Assets.manager.getAssetNames()) {
			if (!name.startsWith(Assets.soundsPath)) continue;
			sounds++;
			// Each queued sound name starts with soundsPath and ends with soundsExt; with the
			// extension cut off, both an .ogg and an .mp3 file must exist; there are 63 of them.
			String path = name.substring(0, name.length() - Assets.soundsExt.length());
			assertTrue(path, Gdx.files.internal(path + ".ogg").exists());
			assertTrue(path, Gdx.files.internal(path + ".mp3").exists());
		}
		assertEquals(63, sounds);
	}
	
	@Test
	public void backClosesTheTopLayerThenQuits() throws Exception {
		// On the console the free build has no notice to close, and back never quits.
		G.cortexResolver = () -> "ouya";
		try {
			Headless.start();
			Headless.press(Keys.ESCAPE);
			assertFalse(Headless.exited);
		} finally {
			// Both static fields are reset so later tests run without the resolver.
			G.cortexResolver = null;
			G.isOUYA = false;
		}
		
		Headless.start();
		click(images(Assets.settings).get(0));
		// Settings cover the main menu, so the play image is gone.
		assertTrue(images(Assets.play).isEmpty());
		
		Headless.press(Keys.ESCAPE);
		// The first back closes settings and leaves the game running.
		assertEquals(1, images(Assets.play).size());
		assertFalse(Headless.exited);
		
		Headless.press(Keys.ESCAPE);
		// The second back quits; two more frames let exit() run.
		Headless.frames(2);
		assertTrue(Headless.exited);
	}
}

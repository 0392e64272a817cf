/*
 * Tests the player and world lists under Headless: adding names with their checks, removal behind
 * a confirmation, choosing, generating and playing worlds, backups to external storage and their
 * restore, and older plain-text world files turned into the worldsExt format. Each list is driven
 * as a user would, through click, label and images.
 */
package com.zennetor.craftking;

import static com.zennetor.craftking.Headless.click;
import static com.zennetor.craftking.Headless.images;
import static com.zennetor.craftking.Headless.label;
import static com.zennetor.craftking.Headless.stage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.zennetor.craftking.utils.Assets;
import com.zennetor.craftking.utils.G;
import com.zennetor.craftking.utils.Lang;
import com.zennetor.craftking.world.World;

import org.junit.Test;

public class PlayersWorldsTest {

	/** 40 x 20: bedrock, stone, a grass top at row 5, the player above it. */
	private static final String olderWorld;
	static {
		// An older world file: its size, then the player's position, then 20 rows of 40 types from
		// row 0 up, using the values of Items.BEDROCK, STONE and GRASS.
		StringBuilder text = new StringBuilder("40 20\n20.5 6.5\n");
		for (int y = 0; y < 20; y++) {
			int type = y == 0 ? 2001 : y < 5 ? 2000 : y == 5 ? 1000 : 0;
			for (int x = 0; x < 40; x++) text.append(type).append(x < 39 ? " " : "\n");
		}
		olderWorld = text.toString();
	}
	
	private static TextField type(String text) {
		// Focuses the first text field, puts the cursor at the end and sends 20 backspaces to
		// clear it before typing; that is more than the 16 characters the field keeps.
		TextField field = (TextField) Headless.shown(actor -> actor instanceof TextField).get(0);
		stage().setKeyboardFocus(field);
		field.setCursorPosition(field.getText().length());
		for (int i = 0; i < 20; i++) stage().keyTyped('\b');
		for (char c : text.toCharArray()) stage().keyTyped(c);
		Headless.frames(2);
		return field;
	}
	
	/** Opens the new-name panel of the list shown, types the name and confirms it. */
	private static void add(String name) {
		click(label(Lang.getWord(109)));
		type(name);
		click(images(Assets.yes).get(0));
	}
	
	private static FileHandle local(String path) {
		return Gdx.files.local(path);
	}
	
	@Test
	public void playersAreAddedCheckedRemovedAndChosen() {
		Headless.start();
		click(images(Assets.play).get(0));
		
		// The "!" is dropped, so the file and the list entry are both Alex.
		add("Alex!");
		assertTrue(local("players/Alex").exists());
		assertNotNull(label("1. Alex"));
		
		// A name in use, whatever its case, and an empty one can't be confirmed.
		click(label(Lang.getWord(109)));
		type("aLEX");
		// "aLEX" clashes with Alex and brings up word 66; confirming does nothing, and the empty
		// name shows word 67 the same way, leaving one player file.
		assertNotNull(label(Lang.getWord(66)));
		click(images(Assets.yes).get(0));
		type("");
		assertNotNull(label(Lang.getWord(67)));
		click(images(Assets.yes).get(0));
		assertEquals(1, local("players").list().length);
		// Seventeen characters typed, sixteen kept.
		assertEquals("Abcdefgh12345678", type("Abcdefgh123456789").getText());
		// This no closes the new-name panel; the next one asks to remove the player.
		click(images(Assets.no).get(0));
		
		// Remove asks first.
		click(images(Assets.no).get(0));
		assertNotNull(label(Lang.getWord(64)));
		assertTrue(local("players/Alex").exists());
		click(images(Assets.yes).get(0));
		assertFalse(local("players/Alex").exists());
		assertNull(label("1. Alex"));
		
		add("Bo");
		// Choosing a player shows word 78 and makes it SaverLoader's player.
		click(label("1. Bo"));
		assertNotNull(label(Lang.getWord(78)));
		assertEquals("Bo", G.saverLoader.playerName);
	}
	
	@Test
	public void worldsAreGeneratedListedRemovedAndPlayed() {
		Headless.start();
		click(images(Assets.play).get(0));
		add("Bo");
		click(label("1. Bo"));
		
		click(label(Lang.getWord(109)));
		// Picking "S" before naming gives the world the first size in sizesX.
		click(label("S"));
		type("Tiny");
		click(images(Assets.yes).get(0));
		assertTrue(local("worlds/Tiny" + G.saverLoader.worldsExt).exists());
		assertEquals(World.sizesX[0], World.sizeX);
		assertNotNull(label("1. Tiny"));
		
		// Remove asks first, and yes deletes the world file.
		click(images(Assets.no).get(0));
		click(images(Assets.yes).get(0));
		assertFalse(local("worlds/Tiny" + G.saverLoader.worldsExt).exists());
		
		add("Home");
		click(label("1. Home"));
		// Choosing a world starts the game, which may take frames, so waitFor runs up to 3 s.
		Headless.waitFor(shown -> G.game.getScreen() instanceof Main, 3000);
		assertTrue(G.game.getScreen() instanceof Main);
	}
	
	@Test
	public void backupsAreSavedRestoredAndRemoved() {
		Headless.start();
		click(images(Assets.play).get(0));
		add("Cy");
		
		// The save image asks with word 121; yes copies the player to the external CraftKing
		// folder.
		click(images(Assets.save).get(0));
		assertNotNull(label(Lang.getWord(121)));
		click(images(Assets.yes).get(0));
		FileHandle copy = Gdx.files.external("CraftKing/players/Cy");
		assertTrue(copy.exists());
		
		local("players/Cy").delete();
		// With the local file gone, word 120 opens the backup list; ticking Cy and confirming
		// copies it back.
		click(label(Lang.getWord(120)));
		assertNotNull(label("Cy"));
		click(Headless.shown(actor -> actor instanceof CheckBox).get(0));
		click(images(Assets.yes).get(0));
		assertTrue(local("players/Cy").exists());
		
		// On the backup list, no asks with word 124 and yes deletes the external copy.
		click(images(Assets.no).get(0));
		assertNotNull(label(Lang.getWord(124)));
		click(images(Assets.yes).get(0));
		assertFalse(copy.exists());
	}
	
	@Test
	public void olderWorldsAreConvertedAtStartAndPlay() {
		Headless.start();
		local("worlds/Old").writeString(olderWorld, false);
		// The restart converts the file without extension: the old one goes and a worldsExt one
		// takes its place.
		Headless.restart();
		
		assertFalse(local("worlds/Old").exists());
		assertTrue(local("worlds/Old" + G.saverLoader.worldsExt).exists());
		click(images(Assets.play).get(0));
		add("Di");
		click(label("1. Di"));
		click(label("1. Old"));
		Headless.waitFor(shown -> G.game.getScreen() instanceof Main, 3000);
		
		assertEquals(40, World.sizeX);
		// Tiles and the player's x come from the older text: bedrock in row 0, grass in row 5, x
		// 20.5.
		assertEquals(2001, World.getTile(7, 0).type);
		assertEquals(1000, World.getTile(7, 5).type);
		assertEquals(20.5f, World.playerX, 0f);
	}
	
	@Test
	public void conversionKeepsASavedWorldUnlessToldToOverwrite() {
		Headless.start();
		G.saverLoader.initWorld("Kept");
		FileHandle kept = local("worlds/Kept" + G.saverLoader.worldsExt);
		// initWorld writes Kept's saved file; its length shows whether conversion touched it.
		long size = kept.length();
		FileHandle older = local("worlds/Kept");
		older.writeString(olderWorld, false);
		
		// With overwrite off, the older file and the saved world both stay as they were.
		G.saverLoader.convertWorld(older, false);
		assertTrue(older.exists());
		assertEquals(size, kept.length());
		
		// With overwrite on, the older file is consumed and Kept reloads at the older world's
		// width of 40.
		G.saverLoader.convertWorld(older, true);
		assertFalse(older.exists());
		G.saverLoader.initWorld("Kept");
		assertEquals(40, World.sizeX);
	}
	
	@Test
	public void anOlderBackupIsConvertedWhenRestored() {
		Headless.start();
		// An older-format backup in the external worlds folder; restoring it converts it, and it
		// then shows in the world list.
		Gdx.files.external("CraftKing/worlds/Legacy").writeString(olderWorld, false);
		click(images(Assets.play).get(0));
		add("Ed");
		click(label("1. Ed"));
		
		click(label(Lang.getWord(120)));
		click(Headless.shown(actor -> actor instanceof CheckBox).get(0));
		click(images(Assets.yes).get(0));
		
		assertFalse(local("worlds/Legacy").exists());
		assertTrue(local("worlds/Legacy" + G.saverLoader.worldsExt).exists());
		click(images(Assets.back).get(0));
		assertNotNull(label("1. Legacy"));
	}
}

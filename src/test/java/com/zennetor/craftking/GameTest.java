/*
 * Plays the game under Headless and checks the player's walking, jumping, fall damage and respawn,
 * the HUD's pause and zoom, saving on back, a unit's collision blocks and world bounds, the
 * generator's sizes and terrain, and a torch's flicker. Most tests start from play(), which makes
 * a flat world through SaverLoader and lets the player settle. The others build a small world by
 * hand with World.create and World.createBox2D. All of them share the static World and G state, so
 * those that need the game start it afresh first.
 */
package com.zennetor.craftking;

import static com.zennetor.craftking.Headless.click;
import static com.zennetor.craftking.Headless.frames;
import static com.zennetor.craftking.Headless.images;
import static com.zennetor.craftking.Headless.keys;
import static com.zennetor.craftking.Headless.label;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.IntSet;
import com.zennetor.craftking.light.RayHandler;
import com.zennetor.craftking.light.types.LightBase;
import com.zennetor.craftking.utils.Assets;
import com.zennetor.craftking.utils.G;
import com.zennetor.craftking.utils.Lang;
import com.zennetor.craftking.utils.Timer;
import com.zennetor.craftking.world.Dynamic;
import com.zennetor.craftking.world.World;
import com.zennetor.craftking.world.inventory.Items;

import org.junit.Test;

public class GameTest {

	/** Flat ground with its top at 20. */
	private static void flatten() {
		// Overwrites every tile of the world initWorld made: row 0 bedrock, rows 1 to 18 stone,
		// row 19 grass and air above, so the ground's top surface is at y = 20.
		for (int x = 0; x < World.sizeX; x++) {
			for (int y = 0; y < World.sizeY; y++)
				World.tiles[x][y].type = y == 0 ? Items.BEDROCK : y < 19 ? Items.STONE : y == 19 ? Items.GRASS : 0;
		}
	}
	
	/** Main on a flat world made through SaverLoader, the player standing at the spawn. */
	private static Main play() {
		// flatten must follow initWorld so it replaces the generated terrain, and the player
		// position is set before Main is built so it appears on the flat ground; the 60 frames let
		// its body come to rest.
		Headless.start();
		World.worldSize = 0;
		G.saverLoader.initPlayer("Pat");
		G.saverLoader.initWorld("Flat");
		flatten();
		World.playerX = World.spawnX();
		World.playerY = World.spawnY();
		G.game.setScreen(new Main());
		frames(60);
		return (Main) G.game.getScreen();
	}
	
	private static void lift(Dynamic player, float height) {
		// Keeps the body's x and puts it height above the ground top at 20; setAwake makes sure
		// the placed body is simulated again.
		player.body.setTransform(player.positionX, 20f + height, 0f);
		player.body.setAwake(true);
	}
	
	private static void fall(Dynamic player, float height) {
		lift(player, height);
		// 150 frames at the fixed 1/60 s delta are 2.5 s of game time, long enough for the tests'
		// drops to land.
		frames(150);
	}
	
	@Test
	public void playerWalksJumpsAndIsHurtByAFall() {
		Main main = play();
		Dynamic player = main.player;
		float x = player.positionX;
		// Resting on the ground, the player's position is 0.475 above the top at 20.
		assertEquals(20.475f, player.positionY, 0.05f);
		
		// D held for 30 frames, half a second of game time, must carry the player more than 1.5
		// tiles right.
		keys.add(Keys.D);
		frames(30);
		keys.clear();
		assertTrue(player.positionX > x + 1.5f);
		
		frames(30);
		// W held for a single frame starts the jump; ten frames later the player is above 21.2.
		keys.add(Keys.W);
		frames(1);
		keys.clear();
		frames(10);
		assertTrue(player.positionY > 21.2f);
		// After landing, a jump this low costs no health.
		frames(60);
		assertEquals(100, player.health);
		
		// The fastest fall, 24 and a step of gravity, costs 35.
		fall(player, 40f);
		assertEquals(64, player.health);
		assertTrue(player.alive);
		
		// At no health the player comes back at the spawn with full health.
		player.health = 20;
		fall(player, 40f);
		assertFalse(player.alive);
		// Respawn runs on a timer, so waitFor renders frames in real time for up to 4 s until the
		// player is alive again.
		Headless.waitFor(alive -> player.alive, 4000);
		assertTrue(player.alive);
		assertEquals(100, player.health);
		assertEquals(World.spawnX(), player.positionX, 0.01f);
		frames(30);
		assertEquals(20.475f, player.positionY, 0.05f);
	}
	
	@Test
	public void hudPausesTheWorldAndZooms() {
		Main main = play();
		// Each click also renders 20 frames, so the zoom is already applied when read.
		click(images(Assets.zoomButton).get(0));
		assertEquals(2f, main.camera.main.zoom, 0f);
		
		// Lifted 10 and run two frames, the player is falling when the pause lands.
		lift(main.player, 10f);
		frames(2);
		
		click(images(Assets.pauseButton).get(0));
		assertTrue(label(Lang.getWord(130)) != null);
		float y = main.player.body.getPosition().y;
		frames(30);
		// While paused, 30 frames leave the body where it was.
		assertEquals(y, main.player.body.getPosition().y, 0f);
		
		click(images(Assets.pauseButton).get(0));
		assertTrue(label(Lang.getWord(130)) == null);
		// The second click's own 20 frames are enough for the body to drop more than one unit.
		assertTrue(main.player.body.getPosition().y < y - 1f);
	}
	
	@Test
	public void backSavesThePlayerWhereItStandsForTheNextGame() throws Exception {
		Main main = play();
		// Walking left and falling 12 make both x and health differ from a new game's.
		keys.add(Keys.A);
		frames(30);
		keys.clear();
		fall(main.player, 12f);
		float x = main.player.positionX;
		int health = main.player.health;
		assertNotEquals(100, health);
		
		// Held past the menu's key timer, the press leaves the game and nothing more.
		keys.add(Keys.ESCAPE);
		// A condition that is never true turns waitFor into a plain real-time wait while the key
		// is held.
		Headless.waitFor(held -> false, 350);
		keys.clear();
		frames(20);
		Headless.waitFor(held -> false, 250);
		assertTrue(G.game.getScreen() instanceof Menu);
		assertFalse(Headless.exited);
		Headless.waitFor(shown -> Headless.stage() != null && !images(Assets.play).isEmpty(), 5000);
		
		// Back through the menu: play, the player list's "1. Pat", then the world list's "1. Flat"
		// starts the game again.
		click(images(Assets.play).get(0));
		click(label("1. Pat"));
		click(label("1. Flat"));
		Headless.waitFor(shown -> G.game.getScreen() instanceof Main, 3000);
		Main again = (Main) G.game.getScreen();
		assertEquals(health, again.player.health);
		assertEquals(x, again.player.body.getPosition().x, 0.01f);
	}
	
	@Test
	public void collisionBlocksFollowTheUnit() {
		Headless.start();
		// Stone fills rows 0 to 4 of a 20 x 20 world, so the unit at 10.5, 5.5 stands on row 4.
		World.create(20, 20);
		for (int x = 0; x < 20; x++)
			for (int y = 0; y < 5; y++) World.tiles[x][y].type = Items.STONE;
		World.createBox2D();
		
		Dynamic unit = new Dynamic(10.5f, 5.5f, 0.6f, 0.95f, false, "unit");
		unit.update(0f);
		// Solid tiles of rows 3 and 4 in columns 9 to 11 around the unit: 3 x 2 = 6 blocks.
		assertActiveBlocks(unit, 9, 11);
		
		unit.body.setTransform(3.5f, 5.5f, 0f);
		unit.update(0f);
		assertActiveBlocks(unit, 2, 4);
		// Blocks not in use are parked below the world.
		for (World.CollisionBlock block : unit.collisionBlocks)
			if (!block.active) assertTrue(block.y < 0f && block.body.getPosition().y < 0f);
	}
	
	/** One block on each solid tile of rows 3 and 4 from fromX to toX, none elsewhere. */
	private static void assertActiveBlocks(Dynamic unit, int fromX, int toX) {
		// x * 100 + y packs a tile into one int that differs for every x and y under 100;
		// IntSet.add returns false for a repeat, so two blocks on one tile fail.
		IntSet tiles = new IntSet();
		for (World.CollisionBlock block : unit.collisionBlocks) {
			if (!block.active) continue;
			assertTrue(block.x >= fromX && block.x <= toX && block.y >= 3 && block.y <= 4);
			assertEquals(block.x + 0.5f, block.body.getPosition().x, 0.001f);
			assertTrue(tiles.add((int) block.x * 100 + (int) block.y));
		}
		assertEquals(6, tiles.size);
	}
	
	@Test
	public void unitsStayInsideTheWorld() {
		Headless.start();
		World.create(20, 20);
		World.createBox2D();
		
		Dynamic unit = new Dynamic(0.1f, 10f, 0.6f, 0.95f, false, "unit");
		unit.update(0f);
		// x is held 0.3001 from each edge, half the 0.6 width plus 0.0001: 0.3001 on the left and
		// 20 - 0.3001 = 19.6999 on the right; the top gives the same 19.6999.
		assertEquals(0.3001f, unit.body.getPosition().x, 0.0001f);
		
		unit.body.setTransform(19.9f, 19.9f, 0f);
		unit.update(0f);
		assertEquals(19.6999f, unit.body.getPosition().x, 0.0001f);
		assertEquals(19.6999f, unit.body.getPosition().y, 0.0001f);
		
		// A fast fall in the lowest row, where the tile below lies outside the world.
		unit.alive = true;
		unit.body.setTransform(10f, 0.5f, 0f);
		unit.body.setLinearVelocity(0f, -20f);
		unit.update(0f);
		// Health stays full at 100.
		assertEquals(100, unit.health);
	}
	
	@Test
	public void everySizeIsGeneratedWithItsTiles() {
		// For each of the four sizes, generate takes its width and height from sizesX and sizesY,
		// lays bedrock across row 0 and places every listed type somewhere; at the middle column
		// the tile below playerY is a block and the one at playerY is not.
		int[] types = { Items.GRASS, Items.DIRT, Items.SAND, Items.STONE, Items.BEDROCK, Items.WOOD, Items.LEAVES, Items.TORCH, Items.CRATE };
		for (int size = 0; size < 4; size++) {
			World.generate(size);
			assertEquals(World.sizesX[size], World.sizeX);
			assertEquals(World.sizesY[size], World.sizeY);
			
			IntSet found = new IntSet();
			for (int x = 0; x < World.sizeX; x++) {
				assertEquals(Items.BEDROCK, World.getTile(x, 0).type);
				for (int y = 0; y < World.sizeY; y++) found.add(World.getTile(x, y).type);
			}
			for (int type : types) assertTrue(size + ": " + type, found.contains(type));
			
			assertTrue(World.isBlock(World.sizeX / 2, (int) World.playerY - 1));
			assertFalse(World.isBlock(World.sizeX / 2, (int) World.playerY));
		}
	}
	
	@Test
	public void everyGeneratedWorldCanBeCrossedByJumps() {
		for (int size = 0; size < 4; size++) {
			for (int world = 0; world < 5; world++) {
				World.generate(size);
				int previous = -1;
				// Each column's top is found by scanning down from the highest row; neighbouring
				// tops may differ by at most one tile, checked over five worlds per size.
				for (int x = 0; x < World.sizeX; x++) {
					int top = World.sizeY - 1;
					while (!World.isBlock(x, top)) top--;
					if (x > 0) assertTrue(size + ": rise at " + x, Math.abs(top - previous) <= 1);
					previous = top;
				}
			}
		}
	}
	
	@Test
	public void torchLightFlickersWithinItsClamp() {
		Headless.start();
		World.create(10, 10);
		World.createBox2D();
		RayHandler rayHandler = new RayHandler(World.box2D);
		
		LightBase light = new LightBase(rayHandler, 0, 0, 8, new Color(1f, 0.7f, 0.3f, 0.6f), 5f, 5f, 7f, 1f);
		// reset comes first; then a Timer built with 0 and isVibro set make the flicker run in
		// each update.
		light.reset();
		light.vibroTimer = new Timer(0);
		light.isVibro = true;
		for (int i = 0; i < 200; i++) {
			light.update(0.5f);
			float alpha = light.point.getColor().a;
			// Over 200 updates of 0.5 s the alpha stays between 0.51 and the colour's 0.6, and the
			// light keeps two particles.
			assertTrue(alpha >= 0.51f - 0.0001f && alpha <= 0.6f + 0.0001f);
			assertEquals(2, light.particles.size);
		}
	}
}

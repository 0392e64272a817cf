package com.zennetor.craftking.world;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.zennetor.craftking.world.inventory.Items;

/**
 * The loaded world: its tiles, one per map unit with (0, 0) at the bottom left, the player's last
 * position, and the Box2D world the units move in.
 */
public class World {

	/** Width and height of the sizes S, M, L and X, by worldSize. */
	public static final int[] sizesX = { 256, 512, 1024, 2048 };
	public static final int[] sizesY = { 128, 128, 192, 256 };
	
	public static int sizeX;
	public static int sizeY;
	public static int worldSize = 1;
	
	public static float velocityMaxX = 4f;
	public static float velocityMaxY = 24f;
	public static float gravity = -20f;
	
	public static com.badlogic.gdx.physics.box2d.World box2D;
	
	public static Tile[][] tiles;
	public static float playerX;
	public static float playerY;
	
	public enum Direction {
		LEFT,
		RIGHT,
		IDLE
	}
	
	public static class Tile {
		
		public int type;
		/** A tile locked 15 or more is passed through like air. */
		public int locked;
	}
	
	/**
	 * A pooled static 1 x 1 body. It waits at the place it was made, outside the world, until
	 * activate puts it on a tile; deactivate sends it back.
	 */
	public static class CollisionBlock {
		
		public float x;
		public float y;
		public boolean active = false;
		public Body body;
		
		private final float homeX;
		private final float homeY;
		
		public CollisionBlock(float x, float y) {
			this.x = homeX = x;
			this.y = homeY = y;
			
			BodyDef bodyDef = new BodyDef();
			bodyDef.type = BodyDef.BodyType.StaticBody;
			bodyDef.position.set(x + 0.5f, y + 0.5f);
			body = box2D.createBody(bodyDef);
			
			PolygonShape shape = new PolygonShape();
			shape.setAsBox(0.5f, 0.5f);
			body.createFixture(shape, 0f);
			shape.dispose();
		}
		
		public void activate(int x, int y) {
			move(x, y);
			active = true;
		}
		
		public void deactivate() {
			move(homeX, homeY);
			active = false;
		}
		
		private void move(float x, float y) {
			this.x = x;
			this.y = y;
			body.setTransform(x + 0.5f, y + 0.5f, 0f);
		}
	}
	
	public static void createBox2D() {
		Box2D.init();
		box2D = new com.badlogic.gdx.physics.box2d.World(new Vector2(0f, gravity), true);
	}
	
	public static void disposeBox2D() {
		box2D.dispose();
		box2D = null;
	}
	
	/** An empty world of the given size. */
	public static void create(int width, int height) {
		sizeX = width;
		sizeY = height;
		tiles = new Tile[width][height];
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				tiles[x][y] = new Tile();
	}
	
	/**
	 * Hills of grass over dirt over stone, sand in the hollows, a bedrock bottom row, trees, and
	 * torches on crates. The player starts at the spawn.
	 */
	public static void generate(int size) {
		worldSize = size;
		create(sizesX[size], sizesY[size]);
		
		int ground = sizeY / 2;
		float phase1 = MathUtils.random(100f), phase2 = MathUtils.random(100f), phase3 = MathUtils.random(100f);
		int treeWait = 3;
		int torchWait = MathUtils.random(8, 16);
		
		// Neighbouring columns differ by one block at most, so a jump clears every rise.
		int[] heights = new int[sizeX];
		for (int x = 0; x < sizeX; x++) {
			int height = ground + (int)(9f * MathUtils.sin(x / 23f + phase1) + 4f * MathUtils.sin(x / 9f + phase2)
					+ 2f * MathUtils.sin(x / 4f + phase3));
			heights[x] = x == 0 ? height : MathUtils.clamp(height, heights[x - 1] - 1, heights[x - 1] + 1);
		}
		
		for (int x = 0; x < sizeX; x++) {
			int height = heights[x];
			boolean hollow = height < ground - 5;
			
			tiles[x][0].type = Items.BEDROCK;
			for (int y = 1; y <= height; y++) {
				if (y <= height - 4) tiles[x][y].type = Items.STONE;
				else if (hollow) tiles[x][y].type = Items.SAND;
				else tiles[x][y].type = (y == height) ? Items.GRASS : Items.DIRT;
			}
			
			if (x > 1 && x < sizeX - 2) {
				// A crate only where neither neighbour is lower, so it is a rise of one block.
				if (torchWait <= 0 && heights[x - 1] >= height && heights[x + 1] >= height) {
					tiles[x][height + 1].type = Items.CRATE;
					tiles[x][height + 2].type = Items.TORCH;
					torchWait = MathUtils.random(25, 40);
					treeWait = 2;
				} else if (!hollow && treeWait <= 0 && MathUtils.randomBoolean(0.2f)) {
					tree(x, height + 1);
					treeWait = 4;
				}
			}
			
			treeWait--;
			torchWait--;
		}
		
		playerX = spawnX();
		playerY = spawnY();
	}
	
	private static void tree(int x, int y) {
		int top = y + MathUtils.random(3, 5);
		for (int i = y; i < top; i++)
			tiles[x][i].type = Items.WOOD;
		
		for (int i = x - 1; i <= x + 1; i++)
			for (int j = top; j <= top + 1; j++)
				if (tiles[i][j].type == 0) tiles[i][j].type = Items.LEAVES;
	}
	
	public static float spawnX() {
		return sizeX / 2 + 0.5f;
	}
	
	/** Just above the highest solid tile in the middle column. */
	public static float spawnY() {
		int y = sizeY - 1;
		while (y > 0 && !isBlock(sizeX / 2, y)) y--;
		return y + 1.5f;
	}
	
	public static boolean pointInWorld(int x, int y) {
		return x >= 0 && y >= 0 && x < sizeX && y < sizeY;
	}
	
	public static Tile getTile(int x, int y) {
		return tiles[x][y];
	}
	
	/** A tile a unit collides with. */
	public static boolean isBlock(int x, int y) {
		int type = tiles[x][y].type;
		return type > 0 && Items.get(type).isSolid();
	}
	
	public static boolean oneOf(int value, int... values) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value) return true;
		}
		return false;
	}
	
	/** Inclusive at both ends. */
	public static boolean range(int value, int min, int max) {
		return value >= min && value <= max;
	}
}

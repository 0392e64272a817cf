package com.zennetor.craftking.world.inventory;

import com.badlogic.gdx.utils.IntMap;

/**
 * The item types a tile can hold, each with the atlas region it is drawn with. Tile type 0 is
 * air and has no item.
 */
public class Items {

	public enum Type {
		BLOCK,
		TREE,
		FURNITURE,
		LIGHT
	}
	
	public static final int GRASS = 1000;
	public static final int DIRT = 1001;
	public static final int SAND = 1005;
	public static final int LEAVES = 1100;
	public static final int WOOD = 1201;
	public static final int STONE = 2000;
	public static final int BEDROCK = 2001;
	public static final int TORCH = 3000;
	public static final int CRATE = 5000;
	
	public static class Item {
		
		public final Type type;
		public final String region;
		
		public Item(Type type, String region) {
			this.type = type;
			this.region = region;
		}
		
		/** Blocks and furniture stop units; trees and lights are passed through. */
		public boolean isSolid() {
			return type == Type.BLOCK || type == Type.FURNITURE;
		}
	}
	
	private static final IntMap<Item> items = new IntMap<Item>();
	
	static {
		items.put(GRASS, new Item(Type.BLOCK, "grass"));
		items.put(DIRT, new Item(Type.BLOCK, "dirt"));
		items.put(SAND, new Item(Type.BLOCK, "sand"));
		items.put(STONE, new Item(Type.BLOCK, "stone"));
		items.put(BEDROCK, new Item(Type.BLOCK, "bedrock"));
		items.put(LEAVES, new Item(Type.TREE, "leaves"));
		items.put(WOOD, new Item(Type.TREE, "wood"));
		items.put(TORCH, new Item(Type.LIGHT, "torch"));
		items.put(CRATE, new Item(Type.FURNITURE, "crate"));
	}
	
	public static Item get(int type) {
		return items.get(type);
	}
}

package com.zennetor.craftking.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;
import com.zennetor.craftking.utils.G;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Players and worlds in local storage, and their backup copies in external storage.
 * <p>
 * A player file players/NAME holds the player's health. A world file worlds/NAME + worldsExt
 * holds, in binary: width and height (ints), the player's last position (floats), then each
 * tile column by column from the bottom, its type (short) and locked value (byte).
 * <p>
 * The older world format, a file worlds/NAME without the extension, is text: a line "width
 * height", a line "x y" with the player's position, then one line a row from the bottom, with
 * the tile types of that row from the left, split by spaces. It has no locked values.
 */
public class SaverLoader {

	public final String worldsExt = ".ckw";
	
	public String playerName;
	public String worldName;
	public int playerHealth = Unit.maxHealth;
	
	private FileHandle players() {
		return Gdx.files.local(G.filesPath + "players/");
	}
	
	private FileHandle worlds() {
		return Gdx.files.local(G.filesPath + "worlds/");
	}
	
	public Array<String> getPlayers() {
		return names(players(), "");
	}
	
	/** Worlds in the older format are converted first. Names come without the extension. */
	public Array<String> getWorlds() {
		for (FileHandle file : worlds().list()) {
			if (!file.name().endsWith(worldsExt))
				convertWorld(file, false);
		}
		return names(worlds(), worldsExt);
	}
	
	public Array<String> getBackupPlayers() {
		return names(Gdx.files.external("CraftKing/players/"), "");
	}
	
	/** File names as they are, with the extension where the copy has one. */
	public Array<String> getBackupWorlds() {
		return names(Gdx.files.external("CraftKing/worlds/"), "");
	}
	
	/** Sorted, so that the same files give the same order each time. */
	private Array<String> names(FileHandle folder, String ext) {
		Array<String> names = new Array<String>();
		for (FileHandle file : folder.list()) {
			if (!file.isDirectory() && file.name().endsWith(ext))
				names.add(file.name().substring(0, file.name().length() - ext.length()));
		}
		names.sort();
		return names;
	}
	
	/** Loads the player, or creates it with full health. */
	public void initPlayer(String name) {
		playerName = name;
		FileHandle file = players().child(name);
		
		if (file.exists()) {
			playerHealth = Integer.parseInt(file.readString().trim());
		} else {
			savePlayer(Unit.maxHealth);
		}
	}
	
	public void savePlayer(int health) {
		playerHealth = health;
		players().child(playerName).writeString(String.valueOf(health), false);
	}
	
	/** Loads the world into World, or generates one of World.worldSize and writes it at once. */
	public void initWorld(String name) {
		worldName = name;
		FileHandle file = worlds().child(name + worldsExt);
		
		if (file.exists()) {
			readWorld(file);
		} else {
			World.generate(World.worldSize);
			writeWorld(file);
		}
	}
	
	/** Keeps the player's position in the loaded world and writes the world. */
	public void saveWorld(float playerX, float playerY) {
		World.playerX = playerX;
		World.playerY = playerY;
		writeWorld(worlds().child(worldName + worldsExt));
	}
	
	/**
	 * Rewrites a world of the older format as NAME + worldsExt beside it and deletes the old file.
	 * Without overwrite, a world already saved under that name is kept, and so is the old file.
	 */
	public void convertWorld(FileHandle file, boolean overwrite) {
		FileHandle target = file.sibling(file.name() + worldsExt);
		if (target.exists() && !overwrite) return;
		
		String[] lines = file.readString().split("\n");
		String[] size = lines[0].trim().split(" ");
		String[] position = lines[1].trim().split(" ");
		
		World.create(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
		World.playerX = Float.parseFloat(position[0]);
		World.playerY = Float.parseFloat(position[1]);
		for (int y = 0; y < World.sizeY; y++) {
			String[] row = lines[2 + y].trim().split(" ");
			for (int x = 0; x < World.sizeX; x++)
				World.tiles[x][y].type = Integer.parseInt(row[x]);
		}
		
		writeWorld(target);
		file.delete();
	}
	
	private void readWorld(FileHandle file) {
		DataInputStream in = new DataInputStream(file.read(65536));
		try {
			World.create(in.readInt(), in.readInt());
			World.playerX = in.readFloat();
			World.playerY = in.readFloat();
			for (int x = 0; x < World.sizeX; x++) {
				for (int y = 0; y < World.sizeY; y++) {
					World.tiles[x][y].type = in.readShort();
					World.tiles[x][y].locked = in.readByte();
				}
			}
		} catch (IOException e) {
			throw new GdxRuntimeException("Can't read world " + file, e);
		} finally {
			StreamUtils.closeQuietly(in);
		}
	}
	
	private void writeWorld(FileHandle file) {
		DataOutputStream out = new DataOutputStream(file.write(false, 65536));
		try {
			out.writeInt(World.sizeX);
			out.writeInt(World.sizeY);
			out.writeFloat(World.playerX);
			out.writeFloat(World.playerY);
			for (int x = 0; x < World.sizeX; x++) {
				for (int y = 0; y < World.sizeY; y++) {
					out.writeShort(World.tiles[x][y].type);
					out.writeByte(World.tiles[x][y].locked);
				}
			}
		} catch (IOException e) {
			throw new GdxRuntimeException("Can't write world " + file, e);
		} finally {
			StreamUtils.closeQuietly(out);
		}
	}
}

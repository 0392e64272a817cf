package com.zennetor.craftking.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.IntMap;

/**
 * Words of the interface by id, read from data/lang: language 0 English, 1 Russian. Each line of a
 * word file is id=word.
 */
public class Lang {

	private static final String[] files = { "en", "ru" };
	private static final IntMap<String> words = new IntMap<String>();
	
	/** Loads the words of the given language and keeps it as Settings.language, which is saved. */
	public static void init(int language) {
		Settings.language = language;
		words.clear();
		
		String[] lines = Gdx.files.internal("data/lang/" + files[language] + ".txt").readString("UTF-8").split("\n");
		for (String line : lines) {
			int separator = line.indexOf('=');
			if (separator > 0)
				words.put(Integer.parseInt(line.substring(0, separator).trim()), line.substring(separator + 1).replace("\r", ""));
		}
	}
	
	public static String getWord(int id) {
		return words.get(id, "");
	}
}

package com.zennetor.craftking;

import com.badlogic.gdx.Game;
import com.zennetor.craftking.utils.AdsResolverInterface;
import com.zennetor.craftking.utils.AndroidResolverInterface;
import com.zennetor.craftking.utils.G;
import com.zennetor.craftking.utils.Input;
import com.zennetor.craftking.utils.Settings;
import com.zennetor.craftking.world.SaverLoader;

/**
 * The game. Platform resolvers are null where the platform has none (desktop).
 */
public class CraftKing extends Game {

	public CraftKing(AndroidResolverInterface androidResolver, AdsResolverInterface adsResolver) {
		G.androidResolver = androidResolver;
		G.adsResolver = adsResolver;
	}
	
	@Override
	public void create() {
		G.game = this;
		
		Settings.load();
		Settings.loadLanguageSettings();
		Settings.loadGui();
		
		// Before Assets is first touched: its sound extension reads the platform flags set here.
		G.init();
		
		G.saverLoader = new SaverLoader();
		
		if (G.isOUYA)
			Input.initController();
		
		setScreen(new Menu());
	}
	
	@Override
	public void dispose() {
		super.dispose();
		
		if (getScreen() != null)
			getScreen().dispose();
	}
}

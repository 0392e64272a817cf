package com.zennetor.craftking.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Shrinks the actor around its origin while pressed and plays the click sound on a click. The
 * actor needs its origin set and, for a table, transform on.
 */
public class CustomClickListener extends ClickListener {

	private final Actor actor;
	private float scale = 1f;
	
	public CustomClickListener(Actor actor) {
		this.actor = actor;
	}
	
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		if (!super.touchDown(event, x, y, pointer, button)) return false;
		
		scale = actor.getScaleX();
		actor.setScale(scale * 0.9f);
		return true;
	}
	
	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		if (pointer == getPressedPointer()) {
			actor.setScale(scale);
			if (isOver(event.getListenerActor(), x, y))
				Assets.SoundEffect.click.play();
		}
		
		super.touchUp(event, x, y, pointer, button);
	}
}

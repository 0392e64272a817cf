package com.zennetor.craftking.light.types;

import com.badlogic.gdx.math.MathUtils;

/**
 * A torch spark: it rises from where it starts and fades out over its life, then sets remove.
 */
public class LightParticle {

	public static final float size = 0.12f;
	private static final float rise = 0.5f;
	
	public float x;
	public float y;
	public float alpha = 1f;
	public boolean remove = false;
	
	private final float life;
	private final float drift;
	private float time = 0f;
	
	public LightParticle(float x, float y) {
		this(x, y, 1, true);
	}
	
	/**
	 * @param life  seconds until it is gone
	 * @param drift it also drifts sideways at a random speed
	 */
	public LightParticle(float x, float y, int life, boolean drift) {
		this.x = x;
		this.y = y;
		this.life = life;
		this.drift = drift ? MathUtils.random(-0.15f, 0.15f) : 0f;
	}
	
	public void update(float delta) {
		time += delta;
		x += drift * delta;
		y += rise * delta;
		alpha = MathUtils.clamp(1f - time / life, 0f, 1f);
		
		if (time >= life) remove = true;
	}
}

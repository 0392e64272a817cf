package com.zennetor.craftking.light.types;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.zennetor.craftking.light.PointLight;
import com.zennetor.craftking.light.PositionalLight;
import com.zennetor.craftking.light.RayHandler;
import com.zennetor.craftking.utils.Timer;

/**
 * Wraps one PointLight fixed at (x, y). Type 0 adds torch particles, and when isVibro is set the
 * alpha flickers randomly within [vibroClampMin, vibroClampMax].
 */
public class LightBase {

	public final float x;
	public final float y;
	public final int radius;
	public final PositionalLight point;

	public Timer vibroTimer;

	public int id = 0;
	public int type = -1;

	// Vibration effects
	// Exp. Torch, light bulb etc
	public boolean isVibro = false;
	public float vibroAlpha = 1.0f;
	public float vibroClampMin = 0.85f;
	public float vibroClampMax = 1.0f;
	public int vibroDeltaMod = 2;
	
	// ALIVE LIGHT PARTICLES =)
	public Array<LightParticle> particles;


	/**
	 * Base light class
	 *
	 * @param light     light hander
	 * @param rays      rays for PointLight
	 * @param color     color
	 * @param x         x position
	 * @param y         y position
	 * @param distance  distance of light in map units
	 * @param softness  fade in
	 * @param type      parameter for effects
	 */
	public LightBase(final RayHandler light, final int id, final int type, final int rays,
			  final Color color, final float x, final float y, final float distance,
			  final float softness) {
		
		this.id	= id;
		this.type = type;
		
		this.x = x;
		this.y = y;
		
		// Half the light distance, truncated: a distance of 7 gives 3.
		this.radius = (int)(distance / 2);

		// Base options
		this.point = new PointLight(light, rays, x, y);
		this.point.setColor(color);
		this.point.setDistance(distance);
		this.point.setSoftnessLength(softness);
		
		// Animated torch
		if (type == 0) {
			
			// Only type 0 allocates particles, and update touches them only for type 0, so other
			// types leave this null.
			particles = new Array<LightParticle>();
			particles.add(new LightParticle(x, y));
			particles.add(new LightParticle(x, y + 0.2f, 2, false));
		}
	}
	
	
	/** Reset some parameters */
	public void reset() {
		
		 // Makes the flicker range 85%..100% of the current alpha. Alpha 0.6 gives 0.51..0.6. Call
		 // this after changing the color, or the clamp pulls alpha back into the old range.
		 vibroClampMin = point.getColor().a * 0.85f;
		 vibroClampMax = point.getColor().a;
	}

	
	/** Dispose light */
	public void remove() { 
		
		point.remove(); 
	}
	
	
	/**
	 * Update light
	 * @param delta
	 */
	public void update (final float delta) {

		// Update effect(s)
		if (type == 0) {
			// Each finished particle is replaced by a fresh one at the light origin, so the
			// particle count stays the same.
			for(LightParticle particle : particles) {
				particle.update(delta);
				
				if (particle.remove) {
					
					particles.set(particles.indexOf(particle, true), new LightParticle(x, y));
				}
			}
		}
		
		// Vibro (additive)
		if (isVibro && vibroTimer.ready()) {
			
			// vibroTimer is only read here, so it must be assigned before isVibro is set. Each
			// ready tick moves alpha by at most delta * vibroDeltaMod; delta 0.016 with mod 2
			// allows ±0.032.
			vibroAlpha += MathUtils.random(-delta, delta) * vibroDeltaMod;
			vibroAlpha = MathUtils.clamp(vibroAlpha, vibroClampMin, vibroClampMax);			
			
			point.setColorAlpha(vibroAlpha);
		}
	}
	
}

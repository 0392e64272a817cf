package com.zennetor.craftking.light;

import com.badlogic.gdx.graphics.Color;

/** box2dlights' PointLight, white and 10 units far until set otherwise. */
public class PointLight extends box2dLight.PointLight implements PositionalLight {

	public PointLight(RayHandler rayHandler, int rays, float x, float y) {
		super(rayHandler, rays, new Color(1f, 1f, 1f, 1f), 10f, x, y);
	}
	
	@Override
	public void setColorAlpha(float alpha) {
		setColor(color.r, color.g, color.b, alpha);
	}
}

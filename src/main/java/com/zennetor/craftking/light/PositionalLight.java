package com.zennetor.craftking.light;

import com.badlogic.gdx.graphics.Color;

/** What the game uses of a light fixed at a position. */
public interface PositionalLight {
	
	public void setColor(Color color);
	public Color getColor();
	/** Sets only the alpha, keeping the colour. */
	public void setColorAlpha(float alpha);
	public void setDistance(float distance);
	public void setSoftnessLength(float softness);
	public void remove();
}

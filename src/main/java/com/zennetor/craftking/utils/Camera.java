/*
 * Keeps an orthographic camera on a target point inside the world bounds and derives the block
 * range around it. resize builds the viewport from the screen width in blocks and
 * Settings.blocksPerY, then works out half-extents and the allowed centre range for the current
 * whole-number zoom. update moves the camera, clamps it to those bounds and sets the limiter
 * fields. zoom cycles the zoom level and recomputes the bounds, while in debug camera mode the
 * target is ignored and drags move the camera instead.
 */
package com.zennetor.craftking.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.zennetor.craftking.world.World;

/** 
 * Main camera class
 */
public class Camera extends InputAdapter {
	
	private float positionMinX;
	private float positionMaxX;
	private float positionMinY;
	private float positionMaxY;

	public int viewSampleX;
	public int viewSampleY;
	
	public int limiterStartX;
	public int limiterEndX;
	public int limiterStartY;
	public int limiterEndY;
	
	public int zoomMin = 1;
	public int zoomMax = 2;
	
	public OrthographicCamera main = new OrthographicCamera();
	public Matrix4 matrix = new Matrix4();
	
	
	public Camera() {
		resize();
	}
	
	
	/**
	 * Resize camera view
	 */
	public void resize() { resize(false); }
	/**
	 * Passing true skips rebuilding the viewport, so only the pixel matrix and the zoom-dependent
	 * bounds change; zoom() relies on this. G.PPM must be non-zero, because the integer division
	 * below throws otherwise.
	 */
	public void resize(final boolean setToOrtho) {
		// Update matrix projection
		matrix.setToOrtho2D(0, 0, G.sW, G.sH);
		
		// Viewport width in blocks, rounded up to an even number so that halving it stays whole:
		// 1360 / 80 = 17 becomes 18.
		int w = G.sW_int / G.PPM;
		if ((w % 2) > 0) w += 1;		
		
		// Update blocks per Y axis
		if (!setToOrtho) 
			main.setToOrtho(false, w, Settings.blocksPerY);

		int zoom = (int)main.zoom;
		int zoomFactor = 2 * zoom;
		
		// The cast binds before the division, so with width 16 and zoom 1 this is 16 / 2 * 1 + 2 =
		// 10, which is half the view plus a margin of two blocks per zoom step.
		viewSampleX = (int) main.viewportWidth / 2 * zoom + zoomFactor;
		viewSampleY = Settings.blocksPerY / 2 * zoom + zoomFactor;
		
		// Removing the margin again leaves half the visible extent, so with the numbers above the
		// centre x stays within 8 .. World.sizeX - 8 and the view never passes the world edge.
		positionMinX = viewSampleX - zoomFactor;
		positionMinY = viewSampleY - zoomFactor;
		
		positionMaxX = World.sizeX - viewSampleX + zoomFactor;
		positionMaxY = World.sizeY - viewSampleY + zoomFactor;
	}
	
	
	/**
	 * Update 
	 * 
	 * @param x		:  posX
	 * @param y		:  posY
	 */
	public void update (final float x, final float y) {
		
		// Update player position
		if (!G.debugCamera)
			main.position.set(x, y, 0);

		limitPosition();
		
		// Update limiters
		limiterStartX = MathUtils.floor(main.position.x) - viewSampleX;
		// The limiters span the visible blocks plus the margin and are then cut to 0 ..
		// World.sizeX/sizeY, so they always lie inside the world.
		limiterEndX = MathUtils.floor(main.position.x) + viewSampleX;
		
		limiterStartY = MathUtils.floor(main.position.y) - viewSampleY;
		limiterEndY = MathUtils.floor(main.position.y) + viewSampleY;

		// Clamp limiters 
		if (limiterStartX < 0) limiterStartX = 0;
		if (limiterEndX > World.sizeX) limiterEndX = World.sizeX;
		
		if (limiterStartY < 0) limiterStartY = 0;
		if (limiterEndY > World.sizeY) limiterEndY = World.sizeY;
		
		// Update camera
		main.update(true);
	}

	
	/** Clamp camera position */
	private void limitPosition() {
		
		main.position.x = MathUtils.clamp(main.position.x, positionMinX, positionMaxX);
		
		// In debug camera mode only x is held in bounds, so y may leave the world vertically.
		if (!G.debugCamera)
			main.position.y = MathUtils.clamp(main.position.y, positionMinY, positionMaxY);
	}
	
	
	/** Input listener when camera dragged */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {

		if (pointer <= 0) {
			if (G.debugCamera) {
				
				// Screen deltas are in pixels with y pointing down, so x is negated, y is kept,
				// and both are scaled by zoom / PPM to give world units.
				main.position.add(-Gdx.input.getDeltaX() * main.zoom / G.PPM, Gdx.input.getDeltaY() * main.zoom / G.PPM, 0);
				limitPosition();
			}
		}

		// Returning false leaves the drag unconsumed for other input processors.
		return false;
	}

	
	/** Change camera zoom */
	public void zoom () {
		
		// Zoom steps by whole units and wraps to zoomMin past the platform limit: 2 on OUYA, 10 in
		// debug camera mode, zoomMax otherwise.
		main.zoom += 1;
		
		// OUYA
		if (G.isOUYA) {
			
			if (main.zoom > 2) main.zoom = zoomMin;
		}
		// DEBUG
		else if (G.debugCamera) {
			
			if (main.zoom > 10) main.zoom = zoomMin;
		}
		// PROD
		else {
			if (main.zoom > zoomMax) main.zoom = zoomMin;
		}

		resize(true);
	}
}

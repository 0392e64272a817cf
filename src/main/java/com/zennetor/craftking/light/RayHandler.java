package com.zennetor.craftking.light;

import com.badlogic.gdx.physics.box2d.World;

/** The game's light handler: box2dlights' RayHandler under the project's name. */
public class RayHandler extends box2dLight.RayHandler {

	public RayHandler(World world) {
		super(world);
	}
}

package com.zennetor.craftking.world;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

/**
 * A unit's Box2D body in World.box2D, centred on the given position, with a box of the given
 * size or a circle as wide as sizeX. It never rotates and slides without friction.
 */
public class Unit {

	public static final int maxHealth = 100;
	
	public final String name;
	public Body body;
	public int health = maxHealth;
	public float halfWidth;
	
	/**
	 * @param name   stored as the body's user data
	 * @param sensor the body only detects contacts and stops nothing
	 * @param filter units collide with blocks but not with each other
	 */
	public Unit(float posX, float posY, float sizeX, float sizeY, boolean collisionCircle, BodyDef.BodyType bodyType,
			String name, boolean sensor, boolean filter) {
		this.name = name;
		halfWidth = sizeX / 2f;
		
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = bodyType;
		bodyDef.position.set(posX, posY);
		bodyDef.fixedRotation = true;
		body = World.box2D.createBody(bodyDef);
		body.setUserData(name);
		
		Shape shape;
		if (collisionCircle) {
			shape = new CircleShape();
			shape.setRadius(halfWidth);
		} else {
			PolygonShape box = new PolygonShape();
			box.setAsBox(halfWidth, sizeY / 2f);
			shape = box;
		}
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = 0.5f;
		fixtureDef.friction = 0f;
		fixtureDef.isSensor = sensor;
		if (filter) {
			fixtureDef.filter.categoryBits = 0x0002;
			fixtureDef.filter.maskBits = 0x0001;
		}
		body.createFixture(fixtureDef);
		shape.dispose();
	}
}

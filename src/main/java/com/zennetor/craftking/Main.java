/*
 * The game screen, from loading the world into physics to saving it on exit. show builds the Box2D
 * world, the player at the saved position and health, one flickering light for each LIGHT tile,
 * and the HUD stage. Each frame, render reads the back key, merges the on-screen buttons into the
 * Input flags, moves the player, steps physics, updates the lights and draws. leave saves and
 * queues the switch to the menu, and hide disposes what show created. resize uses the camera,
 * stage and guiMatrix, so show must run before it, as Game.setScreen does.
 */
package com.zennetor.craftking;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.zennetor.craftking.light.RayHandler;
import com.zennetor.craftking.light.types.LightBase;
import com.zennetor.craftking.light.types.LightParticle;
import com.zennetor.craftking.utils.Assets;
import com.zennetor.craftking.utils.Camera;
import com.zennetor.craftking.utils.G;
import com.zennetor.craftking.utils.Input;
import com.zennetor.craftking.utils.Lang;
import com.zennetor.craftking.utils.Settings;
import com.zennetor.craftking.utils.Timer;
import com.zennetor.craftking.world.Dynamic;
import com.zennetor.craftking.world.Unit;
import com.zennetor.craftking.world.World;
import com.zennetor.craftking.world.inventory.Items;

/**
 * The game screen: the world loaded by SaverLoader, the player, torch lights and the HUD. Back
 * saves the player and the world and returns to the menu.
 */
public class Main extends ScreenAdapter {

	/**
	 * Size of the player's box in tiles; its body is centred on its position, so half of each size
	 * lies on either side.
	 */
	private static final float playerWidth = 0.6f;
	private static final float playerHeight = 0.95f;
	/**
	 * Physics advances by this fixed 1/60 s on each unpaused frame whatever delta is, so game
	 * speed follows the frame rate.
	 */
	private static final float step = 1f / 60f;
	/**
	 * Thickness of a block border in tile units, a twentieth of a tile.
	 */
	private static final float border = 0.05f;
	
	public Camera camera;
	public Dynamic player;
	public RayHandler rayHandler;
	public Array<LightBase> lights;
	public boolean paused = false;
	
	/**
	 * Set only by leave; after that render returns early, so nothing moves on a screen being
	 * replaced.
	 */
	private boolean leaving = false;
	/**
	 * Back key state of the previous frame, to detect its release.
	 */
	private boolean backHeld = false;
	private SpriteBatch batch;
	private Matrix4 guiMatrix;
	private Stage stage;
	private Label pauseLabel;
	private ImageButton upButton, downButton, leftButton, rightButton;
	/**
	 * Texture regions by tile type, filled lazily by region so each region is looked up once.
	 */
	private final IntMap<TextureRegion> regions = new IntMap<TextureRegion>();
	private TextureRegion playerRegion;
	
	@Override
	public void show() {
		World.createBox2D();
		camera = new Camera();
		
		// World.playerX and playerY were set when SaverLoader loaded or generated the world.
		player = new Dynamic(World.playerX, World.playerY, playerWidth, playerHeight, false, "player");
		player.health = G.saverLoader.playerHealth;
		// Collision blocks round the player before the first step, so it stands where it was.
		player.update(0f);
		player.alive = true;
		playerRegion = Assets.findRegion("player", false);
		
		// Diffuse: the scene is multiplied by the light map, dimmed by the ambient light.
		RayHandler.useDiffuseLight(true);
		rayHandler = new RayHandler(World.box2D);
		rayHandler.setAmbientLight(0.7f, 0.7f, 0.75f, 1f);
		lights = new Array<LightBase>();
		// Lights get ids 0, 1, 2… in the order found, column by column from the left.
		for (int x = 0; x < World.sizeX; x++) {
			for (int y = 0; y < World.sizeY; y++) {
				int type = World.getTile(x, y).type;
				if (type > 0 && Items.get(type).type == Items.Type.LIGHT) {
					// Placed at the tile's horizontal centre and a little above its middle.
					LightBase light = new LightBase(rayHandler, lights.size, 0, 32, new Color(1f, 0.7f, 0.3f, 0.9f),
							x + 0.5f, y + 0.6f, 7f, 1f);
					light.reset();
					// Interval of 60 ms, by Timer's millisecond clock.
					light.vibroTimer = new Timer(60);
					light.isVibro = true;
					lights.add(light);
				}
			}
		}
		
		batch = new SpriteBatch();
		guiMatrix = new Matrix4();
		createHud();
		// The stage comes first, so HUD buttons get a touch before the camera does.
		Gdx.input.setInputProcessor(new InputMultiplexer(stage, camera));
	}
	
	private void createHud() {
		// HUD layout is in 800 × 480 virtual units, with the viewport extending one side to match
		// the screen's shape.
		stage = new Stage(new ExtendViewport(800f, 480f));
		
		Table table = new Table();
		table.setFillParent(true);
		
		ImageButton zoomButton = new ImageButton(new TextureRegionDrawable(Assets.zoomButton));
		zoomButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Assets.SoundEffect.click.play();
				camera.zoom();
			}
		});
		ImageButton pauseButton = new ImageButton(new TextureRegionDrawable(Assets.pauseButton));
		pauseButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Assets.SoundEffect.click.play();
				paused = !paused;
				pauseLabel.setVisible(paused);
			}
		});
		Table topTable = new Table();
		topTable.add(zoomButton).size(50f).padRight(10f);
		topTable.add(pauseButton).size(50f);
		table.add(topTable).colspan(2).expandX().right().top().pad(10f).row();
		
		pauseLabel = new Label(Lang.getWord(130), new Label.LabelStyle(Assets.mainFont, Color.WHITE));
		pauseLabel.setVisible(false);
		table.add(pauseLabel).colspan(2).expand().center().row();
		
		leftButton = new ImageButton(new TextureRegionDrawable(Assets.leftButton));
		rightButton = new ImageButton(new TextureRegionDrawable(Assets.rightButton));
		upButton = new ImageButton(new TextureRegionDrawable(Assets.upButton));
		downButton = new ImageButton(new TextureRegionDrawable(Assets.downButton));
		// The buttons are always made, because render reads them every frame; ones not added to
		// the table are simply never pressed.
		if (Settings.showVirtualControllers) {
			Table moveTable = new Table();
			moveTable.add(leftButton).size(80f).padRight(20f);
			moveTable.add(rightButton).size(80f);
			table.add(moveTable).expandX().left().bottom().pad(20f);
			
			Table jumpTable = new Table();
			jumpTable.add(upButton).size(80f).row();
			jumpTable.add(downButton).size(80f).padTop(10f);
			table.add(jumpTable).expandX().right().bottom().pad(20f);
		}
		
		stage.addActor(table);
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Leaves when the key is let go, so the menu doesn't read the same press as its own back.
		boolean back = Input.keyPressed(Keys.ESCAPE, Keys.BACK);
		if (backHeld && !back) leave();
		backHeld = back;
		if (leaving) return;
		
		Input.update(true);
		// Read after Input.update, so a held button can only turn a direction on, never off.
		if (leftButton.isPressed()) Input.left = true;
		if (rightButton.isPressed()) Input.right = true;
		if (upButton.isPressed()) Input.up = true;
		if (downButton.isPressed()) Input.down = true;
		
		if (!paused) {
			if (player.alive) {
				// Left wins when both directions are held.
				if (Input.left) player.move = World.Direction.LEFT;
				else if (Input.right) player.move = World.Direction.RIGHT;
				else player.move = World.Direction.IDLE;
				
				if (Input.up) player.jump();
			}
			
			// Falls no faster than the world's limit, so the fall hit sees the ground coming.
			Vector2 velocity = player.body.getLinearVelocity();
			if (velocity.y < -player.velocityMax.y)
				player.body.setLinearVelocity(velocity.x, -player.velocityMax.y);
			
			World.box2D.step(step, 6, 2);
			player.update(delta);
			if (player.grounded && player.move != World.Direction.IDLE)
				player.updateSounds();
			
			// A player that lost all health comes back at the spawn once the timer allows.
			if (!player.alive && player.deactivateTimer.ready())
				respawn();
			
			for (LightBase light : lights)
				light.update(delta);
		}
		
		// The camera and drawing keep running while paused, so the paused scene stays on screen.
		camera.update(player.positionX, player.positionY);
		draw();
		
		stage.act(delta);
		stage.draw();
	}
	
	/**
	 * Four passes: background in screen pixels, then tiles, player and sparks in world units, then
	 * the light map over them, then the health bar in screen pixels, drawn last so the light map
	 * doesn't darken it.
	 */
	private void draw() {
		batch.setProjectionMatrix(guiMatrix);
		batch.begin();
		if (Settings.drawBackground)
			batch.draw(Assets.background, 0f, 0f, G.sW, G.sH);
		batch.end();
		
		batch.setProjectionMatrix(camera.main.combined);
		batch.begin();
		// Each border lies inside its own tile, so tiles drawn later never cover it.
		for (int x = camera.limiterStartX; x < camera.limiterEndX; x++) {
			for (int y = camera.limiterStartY; y < camera.limiterEndY; y++) {
				int type = World.getTile(x, y).type;
				if (type > 0) batch.draw(region(type), x, y, 1f, 1f);
				
				if (Settings.drawBlockBorders && World.isBlock(x, y)) {
					// Black at 35% alpha, a faint dark line.
					batch.setColor(1f, 1f, 1f, 0.35f);
					batch.draw(Assets.black, x, y, 1f, border);
					batch.draw(Assets.black, x, y + 1f - border, 1f, border);
					batch.draw(Assets.black, x, y, border, 1f);
					batch.draw(Assets.black, x + 1f - border, y, border, 1f);
					batch.setColor(Color.WHITE);
				}
			}
		}
		
		// The body position is its centre, so half the size is taken off, for example x − 0.3 for
		// the player's width of 0.6.
		batch.draw(playerRegion, player.body.getPosition().x - player.halfWidth,
				player.body.getPosition().y - playerHeight / 2f, playerWidth, playerHeight);
		
		for (LightBase light : lights) {
			for (LightParticle particle : light.particles) {
				batch.setColor(1f, 1f, 1f, particle.alpha);
				// Each spark is centred on its x, with its base at its y.
				batch.draw(Assets.torchParticle, particle.x - LightParticle.size / 2f, particle.y, LightParticle.size, LightParticle.size);
			}
		}
		batch.setColor(Color.WHITE);
		batch.end();
		
		rayHandler.setCombinedMatrix(camera.main);
		rayHandler.updateAndRender();
		
		// Health bar
		float width = G.sW * 0.25f, height = G.sH * 0.04f, pad = height * 0.15f;
		// On an 800 × 480 screen: width 200, height 19.2, pad 2.88, x 14.4, y 446.4; at 50 health
		// the red part is 194.24 × 50 / 100 = 97.12 wide.
		float x = G.sH * 0.03f, y = G.sH - x - height;
		batch.setProjectionMatrix(guiMatrix);
		batch.begin();
		batch.draw(Assets.black, x, y, width, height);
		// Negative health draws an empty bar instead of one with negative width.
		batch.draw(Assets.red, x + pad, y + pad, (width - 2f * pad) * Math.max(player.health, 0) / Unit.maxHealth, height - 2f * pad);
		batch.end();
	}
	
	private TextureRegion region(int type) {
		TextureRegion region = regions.get(type);
		if (region == null) {
			region = Assets.findRegion(Items.get(type).region, false);
			regions.put(type, region);
		}
		return region;
	}
	
	/**
	 * Full health, no speed, at the spawn above the middle column.
	 */
	private void respawn() {
		player.health = Unit.maxHealth;
		player.body.setLinearVelocity(0f, 0f);
		player.body.setTransform(World.spawnX(), World.spawnY(), 0f);
		// A body that came to rest sleeps, and a move alone doesn't wake it.
		player.body.setAwake(true);
		// As in show, so the collision blocks are set round the new place before the next step.
		player.update(0f);
		player.alive = true;
	}
	
	/** Saves the player and its place in the world, then shows the menu. */
	private void leave() {
		if (leaving) return;
		leaving = true;
		
		// A dead player is first respawned, so it is saved with full health at the spawn, not with
		// the health it died with.
		if (!player.alive) respawn();
		G.saverLoader.savePlayer(player.health);
		G.saverLoader.saveWorld(player.body.getPosition().x, player.body.getPosition().y);
		
		// Runs the switch after this frame. setScreen calls hide, which disposes the Box2D world,
		// batch and stage.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				G.game.setScreen(new Menu());
			}
		});
	}
	
	@Override
	public void resize(int width, int height) {
		// G.resize comes first; guiMatrix then maps one unit to one of G.sW × G.sH, the sizes the
		// background and health bar are drawn in.
		G.resize(width, height);
		camera.resize();
		// The true argument centres the stage camera on the new viewport.
		stage.getViewport().update(width, height, true);
		guiMatrix.setToOrtho2D(0f, 0f, G.sW, G.sH);
	}
	
	@Override
	public void hide() {
		rayHandler.dispose();
		// Sets World.box2D to null; the next show makes a new one.
		World.disposeBox2D();
		batch.dispose();
		stage.dispose();
	}
}

/*
 * Runs the game on libGDX's headless backend and drives it frame by frame from the test's thread.
 * init builds one application for the whole JVM and puts proxies in place for GL20, Input and Net,
 * with a fixed MockGraphics. The Input proxy answers key queries from keys and keeps the processor
 * the game sets, and stage(), shown() and click() all go through that processor. start clears
 * saved files and calls restart, which resets this class's state and the Assets and builds
 * CraftKing, rendering until a Stage takes input. After that, frames() and waitFor() are the only
 * things that advance the game.
 */
package com.zennetor.craftking;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zennetor.craftking.utils.Assets;
import com.zennetor.craftking.utils.G;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Test helper: the game under libGDX's headless backend, one frame at a time on the test's
 * thread. A GL20 that answers shader and frame-buffer queries, an 800 x 480 screen, keys the test
 * holds down, and the links the game asks to open. Files go to the test's working folder.
 */
public class Headless {

	/**
	 * Keys the test holds; the Input proxy's isKeyPressed looks them up here.
	 */
	public static final Set<Integer> keys = new HashSet<Integer>();
	public static final List<String> opened = new ArrayList<String>();
	/**
	 * Set by exit() in place of quitting, so tests can check whether the game asked to quit.
	 */
	public static boolean exited;
	
	private static HeadlessApplication app;
	private static InputProcessor processor;
	/**
	 * Counter behind glGen and glCreate calls, so each GL object gets its own non-zero id starting
	 * at 1.
	 */
	private static int handles;
	
	/**
	 * Fallback for a proxied method whose answer is null; a proxy that returns null for a
	 * primitive return type throws NullPointerException, so primitives get false or zero and
	 * String gets "".
	 */
	private static Object answer(Class<?> type) {
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		if (type == float.class) return 0f;
		if (type == long.class) return 0L;
		if (type == String.class) return "";
		return null;
	}
	
	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, final java.util.function.BiFunction<Method, Object[], Object> answers) {
		// A null from answers always means the typed default, so a method can't be made to return
		// null for a primitive.
		return (T) Proxy.newProxyInstance(Headless.class.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> {
					Object answer = answers.apply(method, args);
					return answer != null ? answer : answer(method.getReturnType());
				});
	}
	
	private static void init() {
		// Later calls reuse the one application.
		if (app != null) return;
		
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// With a negative rate the backend's loop never renders, and its listener is empty, so the
		// game moves only when frames() calls G.game.render().
		config.updatesPerSecond = -1;
		app = new HeadlessApplication(new ApplicationAdapter() { }, config) {
			@Override
			public void exit() {
				exited = true;
			}
		};
		Gdx.gl = Gdx.gl20 = proxy(GL20.class, (method, args) -> {
			String name = method.getName();
			// glGen and glCreate calls get fresh handles, framebuffers always report complete, and
			// a compile or link status query writes 1 into its buffer so shaders count as built;
			// every other call gets the typed default.
			if (name.startsWith("glGen") || name.startsWith("glCreate")) return ++handles;
			if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
			if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
					&& ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS))
				((IntBuffer) args[2]).put(0, 1);
			return null;
		});
		// The constant 1/60 s delta makes each rendered frame one sixtieth of game time, whatever
		// the wall clock says.
		Gdx.graphics = new MockGraphics() {
			@Override public int getWidth() { return 800; }
			@Override public int getHeight() { return 480; }
			@Override public float getDeltaTime() { return 1f / 60f; }
		};
		Gdx.input = proxy(Input.class, (method, args) -> {
			switch (method.getName()) {
				// args[0] arrives boxed as an Integer, so it matches the Key constants tests add
				// to the set.
				case "isKeyPressed": return keys.contains(args[0]);
				case "setInputProcessor": processor = (InputProcessor) args[0]; return null;
				case "getInputProcessor": return processor;
				default: return null;
			}
		});
		Gdx.net = proxy(Net.class, (method, args) -> {
			if (method.getName().equals("openURI")) return opened.add((String) args[0]);
			return null;
		});
	}
	
	/** A new start of the program with no files left from another test. */
	public static CraftKing start() {
		init();
		// Clears the local settings, players and worlds folders and the external CraftKing folder,
		// so saves from an earlier test can't leak in.
		for (String folder : new String[] { "settings", "players", "worlds" })
			Gdx.files.local(folder).deleteDirectory();
		Gdx.files.external("CraftKing").deleteDirectory();
		return restart();
	}
	
	/** Starts the program again over the files it left, and waits for the main menu. */
	public static CraftKing restart() {
		init();
		keys.clear();
		opened.clear();
		exited = false;
		processor = null;
		// Disposing the Assets and clearing initialized makes create load them again.
		if (Assets.manager != null) Assets.dispose();
		Assets.initialized = false;
		
		CraftKing game = new CraftKing(null, null);
		game.create();
		// The menu is up once a Stage is the input processor; the wait gives up after 30 s without
		// failing.
		waitFor(loaded -> processor instanceof Stage, 30000);
		frames(10);
		return game;
	}
	
	public static void frames(int count) {
		for (int i = 0; i < count; i++) {
			// Tasks posted with postRunnable run first, then one frame renders on the test's
			// thread.
			app.executeRunnables();
			G.game.render();
		}
	}
	
	/** Frames in real time, for timers. */
	public static void waitFor(Predicate<Void> condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		// One frame and a 1 ms sleep per loop, until the condition holds or the time is up; it
		// never fails itself, so callers assert afterwards.
		while (!condition.test(null) && System.currentTimeMillis() < end) {
			frames(1);
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	/** The menu's stage, or the game screen's. */
	public static Stage stage() {
		// The game screen hands input to a multiplexer whose first processor is its stage.
		if (processor instanceof InputMultiplexer) return (Stage) ((InputMultiplexer) processor).getProcessors().get(0);
		return (Stage) processor;
	}
	
	/** Actors shown now: visible with every parent. */
	public static List<Actor> shown(Predicate<Actor> test) {
		List<Actor> found = new ArrayList<Actor>();
		collect(stage().getRoot(), test, found);
		return found;
	}
	
	private static void collect(Actor actor, Predicate<Actor> test, List<Actor> found) {
		// A hidden actor hides its whole subtree.
		if (!actor.isVisible()) return;
		if (test.test(actor)) found.add(actor);
		if (actor instanceof Group) {
			Actor[] children = ((Group) actor).getChildren().toArray(Actor.class);
			for (int i = 0; i < children.length; i++) collect(children[i], test, found);
		}
	}
	
	public static List<Actor> images(TextureRegion region) {
		// Regions are compared by identity with the ones in Assets.
		return shown(actor -> actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
				&& ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() == region);
	}
	
	public static Label label(String text) {
		List<Actor> labels = shown(actor -> actor instanceof Label && ((Label) actor).getText().toString().equals(text));
		return labels.isEmpty() ? null : (Label) labels.get(0);
	}
	
	/** A press and release in the middle of the actor, then time for the fades. */
	public static void click(Actor actor) {
		// The centre goes to stage and then to screen coordinates, which touchDown and touchUp
		// take.
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2f, actor.getHeight() / 2f));
		stage().stageToScreenCoordinates(point);
		stage().touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
		stage().touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
		frames(20);
	}
	
	/** Held for one frame, once the menu's back key is ready again. */
	public static void press(int key) throws InterruptedException {
		// The 210 ms sleep lets the menu's back-key timer run out before the press.
		Thread.sleep(210);
		keys.add(key);
		frames(1);
		keys.remove(key);
		frames(20);
	}
}

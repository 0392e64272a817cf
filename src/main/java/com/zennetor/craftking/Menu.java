/*
 * Drives the game's front screen: it loads assets behind a progress bar, then builds a scene2d
 * stage of fading panels for choosing or creating a player, choosing, creating or deleting a
 * world, and changing settings, plus copying saves to and from an external backup folder where
 * storage allows. Each panel is a full-screen Table wrapped in a Container whose visible flag is
 * the logical state that back handling and controller input test. showContainer and hideContainer
 * fade one panel out and its partner in, and the locked flag blocks further transitions until the
 * fade ends. render steps through loading, a one-time GUI build, per-frame input and drawing, and
 * finally the switch to the game screen once a world is picked. The chosen names leave through
 * G.playerFileName, G.worldFileName and G.saverLoader, and when G.isOUYA is set a
 * ControllersListener and a stick poll move a highlighted index through the visible panel instead
 * of pointer input.
 */
package com.zennetor.craftking;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.zennetor.craftking.controllers.mapping.Mapping;
import com.zennetor.craftking.utils.Assets;
import com.zennetor.craftking.utils.CustomClickListener;
import com.zennetor.craftking.utils.G;
import com.zennetor.craftking.utils.Lang;
import com.zennetor.craftking.utils.Settings;
import com.zennetor.craftking.utils.Timer;
import com.zennetor.craftking.world.World;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Screen whose lifecycle methods, stage listeners and controller listener all share the flags and
 * GUI fields declared below; most fields are filled by guiCreate on the first frame after loading
 * finishes.
 */
public class Menu extends ScreenAdapter {
	/**
	 * Draws only the background, the loading bar and the centred text messages; the stage draws
	 * the menu panels with its own batch.
	 */
	private SpriteBatch batch;
	/**
	 * Screen-pixel orthographic projection, reset in resize to 0..G.sW by 0..G.sH; it is created
	 * in show, so show must run before the first resize, which Game.setScreen does.
	 */
	private Matrix4 guiMatrix;

	/**
	 * File picked by the last save or remove tile that was clicked; the backup and remove confirm
	 * windows read it when their yes button is pressed, so each tile sets it as it opens its
	 * window.
	 */
	private FileHandle fileHandle;

	/**
	 * Set by an exit button, by the exit entry under controller, or by back on the main panel off
	 * OUYA; render then posts the application exit.
	 */
	private boolean exit = false;
	/**
	 * Set once a world is chosen; from then on render only draws the starting message and waits
	 * for startTimer before switching to the game screen.
	 */
	private boolean startGame = false;
	/**
	 * True when checkConverter finds a world file without G.saverLoader.worldsExt; it adds the
	 * Lang.getWord(119) message on the frame loading completes and is cleared once the GUI is
	 * built.
	 */
	private boolean converterBusy = false;
	/**
	 * Turns on the backup panels, windows and save tiles; show sets it only when G.isOUYA and
	 * G.isIOS are both false and external storage is available, so it is never true on OUYA.
	 */
	private boolean backupEnabled = false;
	
	/**
	 * Last stick readings, each clamped to -1..1 by controllerUpdate before they are compared with
	 * the parking threshold.
	 */
	private double axisX = 0f, axisY = 0f;

	/**
	 * Three timers rebuilt in show with 200, 500 and 400: inputTimer gates the keyboard back
	 * action, startTimer holds the start message before the screen switch, and controllerTimer
	 * gates stick navigation.
	 */
	private Timer inputTimer;
	private Timer startTimer;
	private Timer controllerTimer;
	
	/**
	 * Edge padding in stage units for the OUYA hint rows and bottom bars, also reused as the left
	 * padding of the settings back button.
	 */
	private float ouyaScreenPad = 40f;
	/**
	 * Highlighted main button for controller use: 0 play, 1 settings, 2 exit, matching both
	 * selectMainButtons and pressMainButton; mainButtonsMaxID is the last valid index.
	 */
	private int currentMainButton = 0;
    private int mainButtonsMaxID = 2;
    /**
     * Highlighted settings entry: 0 sound, 1 language; settingsButtonsMaxID is the last valid
     * index.
     */
    private int currentSettingsButton = 0;
    private int settingsButtonsMaxID = 1;
    /**
     * Indexes into the children of playerScrollPaneContent and worldScrollPaneContent; on OUYA
     * each child is a single name row, so the index is the position in the list.
     */
    private int currentPlayerButton = 0;
    private int currentWorldButton = 0;
    
	// Textures
	private Texture brown, progressBar;
	
	// GUI
	private boolean guiCreated = false;
	/**
	 * True while a showContainer or hideContainer fade runs; both drop calls made meanwhile, and
	 * the keyboard back key is ignored until the fade's final runnable clears it.
	 */
	private boolean locked = false;
	/**
	 * Fade length in seconds shared by every panel transition, so a panel and its partner always
	 * finish together.
	 */
	private float animationDuration = 0.1f;
	/**
	 * Set when the language is switched in settings; hideSettingsMenu consumes it to show
	 * languageWindow once when settings are left.
	 */
	private boolean languageChanged = false;
	/**
	 * Selected world size, 0 to 3 for S, M, L and X; it starts at 1 and proceedWorldSizeButtons
	 * copies it into World.worldSize.
	 */
	private int currentWorldSizeButton = 1;

	/**
	 * Built in guiCreate and disposed in hide; every panel and window is a direct child of its
	 * root, so actors added later draw above those added earlier.
	 */
	private Stage stage;
	private Skin skin;

	/**
	 * Styles built by createStyles from copies of the skin's defaults; every widget created in the
	 * init methods takes one of these objects, so they must exist first.
	 */
	private Label.LabelStyle label16Style;
	private Label.LabelStyle label20Style;
	private Label.LabelStyle label24Style;
	private Label.LabelStyle label36Style;
	private Label.LabelStyle labelDark36Style;
	private Label.LabelStyle labelButtonStyle;
	private TextButton.TextButtonStyle textButtonStyle;
	private TextButton.TextButtonStyle selectedTextButtonStyle;
	private TextField.TextFieldStyle textFieldStyle;
	private Window.WindowStyle windowStyle;
	private ScrollPane.ScrollPaneStyle scrollPaneStyle;
	private ScrollPane.ScrollPaneStyle selectBoxScrollPaneStyle;
	private List.ListStyle scrollPaneListStyle;
	private SelectBox.SelectBoxStyle selectBoxStyle;
	private CheckBox.CheckBoxStyle checkBoxStyle;
	private Slider.SliderStyle sliderStyle;

	// Main menu
	private Table mainTable;
	/**
	 * Main menu panel; it is the only Container that starts logically visible.
	 */
	private Container mainContainer;
	private Group playButton;
	private Group settingsButton;
	private Group exitButton;

	// Settings
	private Container settingsContainer;
	private Table settingsTable;
	private Table soundTable;
	private Group soundButton;
	private Table flagTable;
	private Group flagButton;
	/**
	 * Exists only on desktop when display mode changes are supported and stays null elsewhere,
	 * which actBack checks before closing its drop-down.
	 */
	private SelectBox<String> resolutionList;
	/**
	 * Size picked in resolutionList, parsed from its WxH label; saveSettings copies both into
	 * Settings even when no list exists, in which case they are still 0.
	 */
	private int resolutionWidth;
	private int resolutionHeight;
	
	// Backup manager player
	private Window backupManagerPlayerWindow;
	private Window removeBackupPlayerWindow;
	private Container backupManagerPlayersContainer;
	private Table backupManagerPlayersTable;
	private Table backupManagerPlayersContent;
	private ScrollPane backupManagerPlayersScrollPane;
	private Group backupPlayersConfirmButton;
	/**
	 * One check box per backup player, in the order G.saverLoader.getBackupPlayers returned when
	 * readBackupPlayers last ran; index i pairs with name i in the confirm handler.
	 */
	private Array<CheckBox> playerBackupCheckBoxes;
	
	// Backup manager world
	private Window backupManagerWorldWindow;
	private Window removeBackupWorldWindow;
	private Container backupManagerWorldsContainer;
	private Table backupManagerWorldsTable;
	private Table backupManagerWorldsContent;
	private ScrollPane backupManagerWorldsScrollPane;
	private Group backupWorldsConfirmButton;
	/**
	 * One check box per backup world, in the order G.saverLoader.getBackupWorlds returned when
	 * readBackupWorlds last ran; index i pairs with name i in the confirm handler.
	 */
	private Array<CheckBox> worldsBackupCheckBoxes;
	
	// Language changed window
	private Window languageWindow;
	/**
	 * Body of the language notice; it starts as Lang.getWord(85) and is replaced with
	 * Lang.getWord(88) whenever the language is switched.
	 */
	private Label languageWindowContent;

	// Free modal window
	private Window freeWindow;
	private Label freeWindowContent;

	// Player
	private Container playerContainer;
	private Table playerTable;
	private Table playerScrollPaneContent;
	private ScrollPane playerScrollPane;

	// Player delete confirm
	private Container playerDeleteConfirmContainer;
	private Table playerDeleteConfirmTable;
	private Label playerDeleteConfirmLabel;

	// Create player
	private Container playerCreateContainer;
	private Table playerCreateTable;
	private Label playerErrorLabel;
	private TextField playerNameTextField;
	private Group playerCreateConfirmButton;
	/**
	 * Built in render only when G.isOUYA is set, after the GUI exists; the text field's click
	 * listener reads this field at click time, so the later assignment is still seen.
	 */
	private Input.TextInputListener playerNameInputListener;

	// World
	private Container worldContainer;
	private Table worldTable;
	private Table worldScrollPaneContent;
	private ScrollPane worldScrollPane;

	// World delete confirm
	private Container worldDeleteConfirmContainer;
	private Table worldDeleteConfirmTable;
	private Label worldDeleteConfirmLabel;

	// Create world
	private Container worldCreateContainer;
	private Table worldCreateTable;
	private Label worldErrorLabel;
	private TextField worldNameTextField;
	/**
	 * Four size buttons whose array index is the size value each one selects.
	 */
	private TextButton[] worldSizeButtons;
	private Group worldCreateConfirmButton;
	private Input.TextInputListener worldNameInputListener;
	
	/**
	 * Pairs a panel's root Table with a logical visible flag. The flag flips only when a fade
	 * finishes, and it is flipped rather than set, so a show must follow a hide of the same
	 * Container, and the reverse, for the flag to keep matching what is on screen.
	 */
	private class Container {
		/**
		 * Starting logical state; the init methods pass the root table's own visibility here so
		 * both begin equal.
		 */
		public boolean visible = false;
		public Table container;

		public Container(Table container) {
			this.container = container;
		}

		public Container(Table container, boolean visible) {
			this(container);
			this.visible = visible;
		}
		
		public void toggleVisible() {
			visible = !visible;
		}
	}
	
	/**
	 * Width and height of one display mode, collected while filtering and then copied into an int
	 * array for sorting.
	 */
	private class Mode {
        public final int width;
        public final int height;

        public Mode(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
	
	/**
	 * Prepares the screen on each show: assets are initialised the first time and only have
	 * graphics reloaded afterwards, the loading-bar textures, projection and batch are rebuilt,
	 * and the three timers restart.
	 */
	@Override
	public void show() {
		if (!Assets.initialized)
			Assets.init();
		else Assets.reloadGraphics();

		createTextures();

		guiMatrix = new Matrix4();
		// The batch holds up to 128 sprites before it flushes, enough for the background, bar and
		// one message.
		batch = new SpriteBatch(128);
		inputTimer = new Timer(200);
		startTimer = new Timer(500);
		controllerTimer = new Timer(400);
		
		// On Android the back and menu keys are caught so they reach the menu instead of the
		// system; render turns back into actBack.
		if (G.isAndroid) {
			Gdx.input.setCatchBackKey(true);
			Gdx.input.setCatchMenuKey(true);
		}
		
		// The worlds folder is scanned only while Assets.loaded is false, so the converter notice
		// can only appear during a loading pass.
		if (!Assets.loaded) checkConverter();
		if (!G.isOUYA && !G.isIOS && Gdx.files.isExternalStorageAvailable()) {
			backupEnabled = true;
		}
	}

	/**
	 * Frees the batch and stage made by show and guiCreate and nulls the fields. On OUYA all
	 * controller listeners are cleared so the menu's ControllersListener stops receiving buttons
	 * once another screen is active.
	 */
	@Override
	public void hide() {
		if (batch != null) {
			batch.dispose();
			batch = null;
		}

		if (stage != null) {
			stage.dispose();
			stage = null;
		}
		
		if (G.isOUYA)
			Controllers.clearListeners();
	}

	/**
	 * Releases the shared assets through Assets.dispose and clears G.initialized.
	 */
	@Override
	public void dispose() {
		Assets.dispose();
		G.initialized = false;
	}

	/**
	 * G.resize runs first so G.sW and G.sH already hold the new size when the stage viewport and
	 * guiMatrix are updated; guiResize is skipped until the stage exists.
	 */
	@Override
	public void resize(int width, int height) {
		G.resize(width, height);

		if (guiCreated)
			guiResize();

		guiMatrix.setToOrtho2D(0, 0, G.sW, G.sH);
	}

	/**
	 * On Android and OUYA the assets' initialised flag is cleared so resume knows the graphics
	 * must be reloaded.
	 */
	@Override
	public void pause() {
		if (G.isAndroid || G.isOUYA)
			Assets.initialized = false;
	}

	/**
	 * Reloads graphics only after pause cleared the flag; styles are rebuilt when the GUI had been
	 * created, because they refer to fonts and regions held by Assets.
	 */
	@Override
	public void resume() {
		if (!G.isDesktop && (G.isAndroid || G.isOUYA) && !Assets.initialized) {
			Assets.reloadGraphics();

			if (skin != null) 
				createStyles();
		}
	}

	/**
	 * Per-frame state machine: the start-game message, asset loading with a progress bar, the
	 * one-time GUI build, and from then on exit, controller and back-key handling plus stage
	 * drawing. Each branch ends the batch before any stage drawing begins.
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The clear colour set here is used by the clear at the start of the following frame.
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);

		batch.setProjectionMatrix(guiMatrix);

		batch.begin();
		// The background is drawn first on every frame, so the bar, messages and stage all appear
		// on top of it.
		batch.draw(Assets.menuBackground, 0, 0, G.sW, G.sH);

		if (startGame) {
			Assets.mainFont.setColor(1f, 1f, 1f, 1f);
			// The text is centred horizontally by measuring it: with G.sW 800 and a 200-wide
			// layout, x is 300; y is the screen middle, from which BitmapFont draws the text
			// downward.
			GlyphLayout layout = new GlyphLayout(Assets.mainFont, Lang.getWord(65));
			Assets.mainFont.draw(batch, Lang.getWord(65), (G.sW - layout.width) / 2f, G.sH / 2f);

			batch.end();

			// Once startTimer reports ready the switch to Main is posted, so it runs outside this
			// render call rather than while the batch and screen are in use.
			if (startTimer.ready()) {
			    Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						G.game.setScreen(new Main());
					}
				});
			}	
		} else {
			batch.end();
			
			if (!Assets.loaded) {
				// preLoad runs on the first loading frame only; afterwards Assets.manager.update()
				// is polled once per frame until it returns true.
				if (!Assets.preLoaded) Assets.preLoad();
				else if (Assets.manager.update()) {
					// With loading done the bar is no longer drawn, so its two textures are
					// released right after Assets.load.
					Assets.load();
					disposeTextures();
					
					// The converter notice is drawn only on this completing frame, before the GUI
					// build on the next one replaces it.
					if (converterBusy) {
						batch.begin();
						Assets.mainFont.setColor(1f, 1f, 1f, 1f);
						GlyphLayout layout = new GlyphLayout(Assets.mainFont, Lang.getWord(119));
						Assets.mainFont.draw(batch, Lang.getWord(119), (G.sW - layout.width) / 2f, G.sH / 2f);
						batch.end();
					}
				} else {
					// The bar is 4% of the screen height, centred vertically: with G.sH 480 it is
					// 19.2 high at y 230.4. The fill width is G.sW * 0.01 * progress, so a
					// progress of 100 spans the full width and 50 on an 800-wide screen gives 400.
					float sizeY = G.sH * 0.04f;
					float posY = (G.sH - sizeY) / 2f;
					batch.begin();
					batch.draw(brown, 0f, posY, G.sW, sizeY);
					batch.draw(progressBar, 0f, posY, G.sW * 0.01f * Assets.getLoadingProgress(), sizeY);
					batch.end();
				}
			} else {
				// The GUI is built on the first frame after loading and the stage is drawn from
				// the next frame on.
				if (!guiCreated) {
					guiCreate();
					converterBusy = false;
					
					// Controller mode starts with the first entry highlighted everywhere; the list
					// highlights are applied only when rows exist, because selection indexes
					// directly into the children.
					if (G.isOUYA) {
						currentMainButton = 0;
	            		selectMainButtons();
	            		currentSettingsButton = 0;
	            		selectSettingsButton();
	            		currentPlayerButton = 0;
	            		if(playerScrollPaneContent.hasChildren()) selectPlayerButton();
	            		currentWorldButton = 0;
	            		if(worldScrollPaneContent.hasChildren()) selectWorldButton();
	            		
	            		// The listener is added once per GUI build and removed again by
	            		// Controllers.clearListeners in hide.
	            		Controllers.addListener(new ControllersListener());
						
						// Text typed into the system dialog opened by getTextInput is copied into
						// the field and validated at once; cancel leaves the field as it was.
						playerNameInputListener = new Input.TextInputListener() {
							@Override
							public void input(String text) {
								playerNameTextField.setText(text);
								proceedPlayerName();
							}
		
							@Override
							public void canceled() {
		
							}
						};
						
						worldNameInputListener = new Input.TextInputListener() {
							@Override
							public void input(String text) {
								worldNameTextField.setText(text);
								proceedWorldName();
							}
		
							@Override
							public void canceled() {
		
							}
						};
					}
					
					// Desktop turns vertical sync on once the menu is ready.
					if (G.isDesktop)
						Gdx.graphics.setVSync(true);
				} else {
					if (exit) {
						// The exit is posted rather than called directly, so it runs outside this
						// render call.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								Gdx.app.exit();
							}
						});
					} else {
						// On OUYA the connection state is refreshed every frame and the stick is
						// polled only while a controller is connected.
						if (G.isOUYA) {
			        		com.zennetor.craftking.utils.Input.connectedListener();
			        		if(com.zennetor.craftking.utils.Input.controllerConnected) controllerUpdate();
			        	}
						
						// Escape, or Android's back key, runs actBack only when inputTimer is
						// ready and no panel fade is in progress.
						if (com.zennetor.craftking.utils.Input.keyPressed(Input.Keys.ESCAPE) || (G.isAndroid && com.zennetor.craftking.utils.Input.keyPressed(Input.Keys.BACK)))
							if (inputTimer.ready() && !locked)
								actBack();

						guiRender(delta);
					}
				}
			}
		}
	}
	
	/**
	 * Closes the top-most open layer. The chains test modal windows before panels, so a window
	 * over a panel closes first, and only the first visible match is acted on; back on the main
	 * panel requests exit except on OUYA. The first branch also covers backup windows and panels,
	 * which exist only when backupEnabled is set, and the second branch never touches those
	 * fields.
	 */
	private void actBack() {
    	Assets.SoundEffect.click.play();
    	
    	// Dropping keyboard and touch focus keeps a focused text field or a pressed widget from
    	// acting on the panel being left.
    	if (!G.isOUYA) {
    		stage.unfocusAll();
    		stage.cancelTouchFocus();
    	}
    	
    	// An open resolution drop-down is closed so it does not stay floating over the next panel.
    	if (G.isDesktop && resolutionList != null) {
    		resolutionList.hideList();
    	}
    	
    	if (backupEnabled) {
    		if (backupManagerPlayerWindow.isVisible()) {
				backupManagerPlayerWindow.setVisible(false);
				backupManagerPlayerWindow.setTouchable(Touchable.disabled);
			} else if (removeBackupPlayerWindow.isVisible()) {
				removeBackupPlayerWindow.setVisible(false);
				removeBackupPlayerWindow.setTouchable(Touchable.disabled);
			} else if (backupManagerWorldWindow.isVisible()) {
				backupManagerWorldWindow.setVisible(false);
				backupManagerWorldWindow.setTouchable(Touchable.disabled);
			} else if (removeBackupWorldWindow.isVisible()) {
				removeBackupWorldWindow.setVisible(false);
				removeBackupWorldWindow.setTouchable(Touchable.disabled);
			} else if (backupManagerPlayersContainer.visible) {
				hideContainer(backupManagerPlayersContainer);
			} else if (backupManagerWorldsContainer.visible) {
				hideContainer(backupManagerWorldsContainer);
			} else if (G.isFree && freeWindow.isVisible()) {
    			freeWindow.setVisible(false);
    			freeWindow.setTouchable(Touchable.disabled);
    		} else if (languageWindow.isVisible()) {
    			languageWindow.setVisible(false);
    	    	languageWindow.setTouchable(Touchable.disabled);
    		} else if (mainContainer.visible) {
    			// On OUYA back does nothing on the main panel; leaving is done with the exit
    			// button there.
    			if (!G.isOUYA)
    				exit = true;
    		} else if (settingsContainer.visible) {
    			hideSettingsMenu();
    		} else if (playerContainer.visible) {
    			hideContainer(playerContainer);
    		} else if (playerCreateContainer.visible) {
    			hideContainer(playerCreateContainer);
    			clearPlayerName();
    		} else if (playerDeleteConfirmContainer.visible) {
    			hideContainer(playerDeleteConfirmContainer);
    		} else if (worldContainer.visible) {
    			hideContainer(worldContainer);
    		} else if (worldCreateContainer.visible) {
    			hideContainer(worldCreateContainer);
    			clearWorldName();
    		} else if (worldDeleteConfirmContainer.visible) {
    			hideContainer(worldDeleteConfirmContainer);
    		}
    	} else {
    		// freeWindow is built only when G.isFree is set and G.isOUYA isn't, so the flags are
    		// tested before the field.
    		if (G.isFree && !G.isOUYA && freeWindow.isVisible()) {
    			freeWindow.setVisible(false);
    			freeWindow.setTouchable(Touchable.disabled);
    		} else if (languageWindow.isVisible()) {
    			languageWindow.setVisible(false);
    	    	languageWindow.setTouchable(Touchable.disabled);
    		} else if (mainContainer.visible) {
    			if (!G.isOUYA)
    				exit = true;
    		} else if (settingsContainer.visible) {
    			hideSettingsMenu();
    		} else if (playerContainer.visible) {
    			hideContainer(playerContainer);
    		} else if (playerCreateContainer.visible) {
    			hideContainer(playerCreateContainer);
    			clearPlayerName();
    		} else if (playerDeleteConfirmContainer.visible) {
    			hideContainer(playerDeleteConfirmContainer);
    		} else if (worldContainer.visible) {
    			hideContainer(worldContainer);
    		} else if (worldCreateContainer.visible) {
    			hideContainer(worldCreateContainer);
    			clearWorldName();
    		} else if (worldDeleteConfirmContainer.visible) {
    			hideContainer(worldDeleteConfirmContainer);
    		}
    	}
    }
	
	/**
	 * Moves the highlight by amount with wrap-around: from 2, +1 gives 0, and from 0, -1 gives 2.
	 * Only steps of 1 and -1 are passed in, so one wrap check on each side is enough.
	 */
	private void toggleMainButtons(int amount) {
        currentMainButton += amount;
        if (currentMainButton > mainButtonsMaxID)
        	currentMainButton = 0;
        else if(currentMainButton < 0) 
        	currentMainButton = mainButtonsMaxID;
        selectMainButtons();
    }
    
    /**
     * All three buttons go back to scale 1 before only the highlighted one grows to 1.1, around
     * the centre origin set in createButtonWithOffset.
     */
    private void selectMainButtons() {
    	playButton.setScale(1);
    	settingsButton.setScale(1);
    	exitButton.setScale(1);
    	
    	switch (currentMainButton) {
	    	case 0: playButton.setScale(1.1f); break;
	    	case 1: settingsButton.setScale(1.1f); break;
	    	case 2: exitButton.setScale(1.1f); break;
    	}
    }
    
    /**
     * Performs the same action as clicking the highlighted main button, followed by the click
     * sound.
     */
    private void pressMainButton() {
    	switch (currentMainButton) {
	    	case 0: showContainer(playerContainer); break;
	    	case 1: showContainer(settingsContainer); break;
	    	case 2: exit = true; break;
    	}
    	
    	Assets.SoundEffect.click.play();
    }
    
    /**
     * Same wrap-around as toggleMainButtons with a last index of 1: from 1, +1 gives 0, and from
     * 0, -1 gives 1.
     */
    private void toggleSettingsButtons(int amount) {
        currentSettingsButton += amount;
        if (currentSettingsButton > settingsButtonsMaxID)
        	currentSettingsButton = 0;
        else if(currentSettingsButton < 0) 
        	currentSettingsButton = settingsButtonsMaxID;
        selectSettingsButton();
    }
    
    /**
     * Resets both settings buttons to scale 1 and enlarges the highlighted one to 1.1.
     */
    private void selectSettingsButton() {
    	soundButton.setScale(1);
    	flagButton.setScale(1);
    	
    	switch (currentSettingsButton) {
	    	case 0: soundButton.setScale(1.1f); break;
	    	case 1: flagButton.setScale(1.1f); break;
    	}
    }
    
    /**
     * Performs the same change as clicking the highlighted settings button. createSoundButton and
     * createFlagButton both replace the button Group with a new one at scale 1, so the 1.1
     * highlight is applied again afterwards.
     */
    private void pressSettingsButton() {
    	switch (currentSettingsButton) {
	    	case 0:
	    		Settings.sounds = !Settings.sounds;
	    		createSoundButton();
	    		soundButton.setScale(1.1f);
	    		break;
	    	case 1:
	    		// Languages cycle 0, 1, 0; the choice is saved at once, while the notice only
	    		// appears when settings are left.
	    		Settings.language++;
				if (Settings.language > 1)
					Settings.language = 0;
				
				Settings.saveLanguageSettings();
				createFlagButton();
				languageChanged = true;
		    	languageWindowContent.setText(Lang.getWord(88));
	    		
	    		flagButton.setScale(1.1f);
	    		break;
    	}
    	
    	Assets.SoundEffect.click.play();
    }
    
    /**
     * Wraps over the current child count, so the limit follows the list as it is rebuilt: with 3
     * rows, from 2, +1 gives 0, and from 0, -1 gives 2. An empty list leaves the index unchanged.
     */
    private void togglePlayerButtons(int amount) {
        if (playerScrollPaneContent.hasChildren()) {
	    	currentPlayerButton += amount;
	        if (currentPlayerButton > playerScrollPaneContent.getChildren().size - 1)
	        	currentPlayerButton = 0;
	        else if (currentPlayerButton < 0) 
	        	currentPlayerButton = playerScrollPaneContent.getChildren().size - 1;
	        selectPlayerButton();
        }
    }
    
    /**
     * Every row is reset to white and the highlighted one tinted 0.8 grey; currentPlayerButton
     * must stay below the child count, which callers keep by wrapping or by resetting to 0 after
     * the list changes.
     */
    private void selectPlayerButton() {
    	if(playerScrollPaneContent.hasChildren()) {
	    	for (int i = 0; i < playerScrollPaneContent.getChildren().size; i++)
		    	playerScrollPaneContent.getChildren().items[i].setColor(1, 1, 1, 1);
		    
	    	playerScrollPaneContent.getChildren().items[currentPlayerButton].setColor(0.8f, 0.8f, 0.8f, 1);
    	}
    }
    
    /**
     * The row's actor name holds the player name set by readPlayerFiles; on OUYA every child is
     * such a row, so the index maps straight to a player. The player is initialised before the
     * world list fades in, the same steps a click on a name takes.
     */
    private void pressPlayerButton() {
    	if(playerScrollPaneContent.hasChildren()) {
    		Assets.SoundEffect.click.play();
    		String name = playerScrollPaneContent.getChildren().items[currentPlayerButton].getName();
			G.playerFileName = name;
			G.saverLoader.initPlayer(G.playerFileName);
			showContainer(worldContainer);
    	}
    }
    
    /**
     * Same wrap-around as togglePlayerButtons over the rows of the world list.
     */
    private void toggleWorldButtons(int amount) {
        if (worldScrollPaneContent.hasChildren()) {
	    	currentWorldButton += amount;
	        if (currentWorldButton > worldScrollPaneContent.getChildren().size - 1)
	        	currentWorldButton = 0;
	        else if (currentWorldButton < 0) 
	        	currentWorldButton = worldScrollPaneContent.getChildren().size - 1;
	        selectWorldButton();
        }
    }
    
    /**
     * Same highlight rule as selectPlayerButton for the world list.
     */
    private void selectWorldButton() {
    	if(worldScrollPaneContent.hasChildren()) {
	    	for (int i = 0; i < worldScrollPaneContent.getChildren().size; i++)
		    	worldScrollPaneContent.getChildren().items[i].setColor(1, 1, 1, 1);
		    
	    	worldScrollPaneContent.getChildren().items[currentWorldButton].setColor(0.8f, 0.8f, 0.8f, 1);
    	}
    }
    
    /**
     * G.worldFileName gets the extension while initWorld takes the bare name; setting startGame
     * and resetting startTimer hands control to the start branch of render.
     */
    private void pressWorldButton() {
    	if (worldScrollPaneContent.hasChildren()) {
    		Assets.SoundEffect.click.play();
    		String name = worldScrollPaneContent.getChildren().items[currentWorldButton].getName();
			G.worldFileName = name + G.saverLoader.worldsExt;
			G.saverLoader.initWorld(name);
			startGame = true;
			startTimer.reset();
    	}
    }
    
    /**
     * Polls the stick once per frame. Either axis at or past -PARKING moves the highlight back and
     * at or past +PARKING moves it forward, each only when controllerTimer is ready. Nothing moves
     * while languageWindow is shown, and the click sound is skipped on the create panels, where
     * none of the branches moves anything.
     */
    private void controllerUpdate() {
    	// Clamping keeps readings outside the nominal range from going past 1 in either direction.
    	axisX = MathUtils.clamp(controllerGetAxis(Mapping.AXIS_X), -1f, 1f);
    	axisY = MathUtils.clamp(controllerGetAxis(Mapping.AXIS_Y), -1f, 1f);
        
    	if ((axisX <= -com.zennetor.craftking.utils.Input.PARKING || axisY <= -com.zennetor.craftking.utils.Input.PARKING) && controllerTimer.ready()) {
    		if (languageWindow.isVisible()) return;
    		
    		if (!playerCreateContainer.visible && !worldCreateContainer.visible)
    			Assets.SoundEffect.click.play();
    		
    		if (mainContainer.visible) {
            	toggleMainButtons(-1);
            } else if (settingsContainer.visible) {
            	toggleSettingsButtons(-1);
            } else if (playerContainer.visible) {
            	togglePlayerButtons(-1);
            } else if (worldContainer.visible) {
            	toggleWorldButtons(-1);
            }
        }
        
        if ((axisX >= com.zennetor.craftking.utils.Input.PARKING || axisY >= com.zennetor.craftking.utils.Input.PARKING) && controllerTimer.ready()) {
        	if (languageWindow.isVisible()) return;
        	
        	if (!playerCreateContainer.visible && !worldCreateContainer.visible)
        		Assets.SoundEffect.click.play();
        	
        	if (mainContainer.visible) {
            	toggleMainButtons(1);
            } else if (settingsContainer.visible) {
            	toggleSettingsButtons(1);
            } else if (playerContainer.visible) {
            	togglePlayerButtons(1);
            } else if (worldContainer.visible) {
            	toggleWorldButtons(1);
            }
        }
    }
    
    /**
     * Returns 0 when no controller is stored in Input.controller or the axis code is negative;
     * otherwise the raw axis value for that code.
     */
    private float controllerGetAxis(int axisCode) {
    	if (com.zennetor.craftking.utils.Input.controller != null && axisCode > -1)
    		return com.zennetor.craftking.utils.Input.controller.getAxis(axisCode);
    	else return 0f;
    }
	
	/**
	 * Builds two 8 by 8 solid textures for the loading bar from one Pixmap. The Texture
	 * constructor copies the pixmap's pixels when it runs, so refilling the pixmap for the second
	 * texture leaves the first unchanged, and the pixmap can be disposed once both exist. Old
	 * textures are freed first so a repeated show does not keep them.
	 */
	private void createTextures() {
		disposeTextures();

		Pixmap pixmap = new Pixmap(8, 8, Pixmap.Format.RGB888);

		pixmap.setColor(Color.valueOf("be9346ff"));
		pixmap.fill();
		brown = new Texture(pixmap);

		pixmap.setColor(1f, 1f, 1f, 1f);
		pixmap.fill();
		progressBar = new Texture(pixmap);

		pixmap.dispose();
	}
	
	/**
	 * Nulling each field makes a second call harmless and lets createTextures run again later.
	 */
	private void disposeTextures() {
		if (brown != null) {
			brown.dispose();
			brown = null;
		}
		
		if (progressBar != null) {
			progressBar.dispose();
			progressBar = null;
		}
	}
	
	/**
	 * Lists the worlds folder under G.filesPath; the first file whose name lacks
	 * G.saverLoader.worldsExt sets converterBusy and ends the scan, and an empty folder leaves the
	 * flag false.
	 */
	private void checkConverter() {
		FileHandle file = Gdx.files.local(G.filesPath + "worlds/");
		
		FileHandle[] handles = file.list();
		for (int i = 0; i < handles.length; i++) {
			if (!handles[i].name().endsWith(G.saverLoader.worldsExt)) {
				converterBusy = true;
				break;
			}
		}
	}
	
	/**
	 * Builds the stage on an ExtendViewport with a minimum of 800 by 480 world units and routes
	 * all input to it. Styles come before components because every widget takes one, and all
	 * components exist before guiResize so the first viewport update covers them; guiCreated is
	 * set last.
	 */
	private void guiCreate() {
		stage = new Stage(new ExtendViewport(800f, 480f));
		stage.setDebugAll(G.debugStage);
		Gdx.input.setInputProcessor(stage);

		skin = Assets.skin;
		
		createStyles();
		initGuiComponents();
		
		guiResize();
		guiCreated = true;
	}

	private void guiResize() {
		if (stage != null) {
			// The viewport is updated to the pixel size held in G.sW_int and G.sH_int with the
			// camera centred.
			stage.getViewport().update(G.sW_int, G.sH_int, true);
			if (!G.isOUYA) stage.unfocusAll();
		}	
	}

	/**
	 * Advances actions, including the panel fades, before drawing so each frame shows the updated
	 * alpha.
	 */
	private void guiRender(float delta) {
		stage.act(delta);
		stage.draw();
	}
	
	/**
	 * Each style is a copy of the skin's default made through its copy constructor, so the
	 * overrides here leave the skin's shared styles untouched. It runs on the first GUI build and
	 * again from resume, reading fonts and regions from Assets each time.
	 */
	private void createStyles() {
		scrollPaneStyle = new ScrollPane.ScrollPaneStyle(skin.get("default", ScrollPane.ScrollPaneStyle.class));
		
		// The scroll panes show only a dark knob: background, corner and tracks are removed, and
		// the knob's minimum 10 by 70 size keeps it visible on long lists.
		scrollPaneStyle.background = null;
		scrollPaneStyle.corner = null;
		scrollPaneStyle.vScroll = null;
		scrollPaneStyle.hScroll = null;
		scrollPaneStyle.vScrollKnob = new TextureRegionDrawable(Assets.darkBrown);
		scrollPaneStyle.vScrollKnob.setMinWidth(10);
		scrollPaneStyle.vScrollKnob.setMinHeight(70);
		scrollPaneStyle.hScrollKnob = new TextureRegionDrawable(Assets.darkBrown);
		scrollPaneStyle.hScrollKnob.setMinWidth(10);
		scrollPaneStyle.hScrollKnob.setMinHeight(70);
		
		textFieldStyle = new TextField.TextFieldStyle(skin.get("default", TextField.TextFieldStyle.class));
		textFieldStyle.background = new TextureRegionDrawable(Assets.darkBrown);
		textFieldStyle.font = Assets.smallFont;
		textFieldStyle.fontColor = Color.valueOf("f5f7cdff");
		textFieldStyle.selection = new TextureRegionDrawable(Assets.brown);
		
		windowStyle = new Window.WindowStyle(skin.get("default", Window.WindowStyle.class));
		windowStyle.background = new TextureRegionDrawable(Assets.brown);
		
		// The four numbered label styles all use Assets.mainFont with the same font colour here;
		// labelDark36Style and labelButtonStyle differ from them only in colour.
		label16Style = new Label.LabelStyle(skin.get("default", Label.LabelStyle.class));
		label16Style.font = Assets.mainFont;
		label16Style.fontColor = Color.valueOf("f5f7cdff");
		
		label20Style = new Label.LabelStyle(skin.get("default", Label.LabelStyle.class));
		label20Style.font = Assets.mainFont;
		label20Style.fontColor = Color.valueOf("f5f7cdff");
		
		label24Style = new Label.LabelStyle(skin.get("default", Label.LabelStyle.class));
		label24Style.font = Assets.mainFont;
		label24Style.fontColor = Color.valueOf("f5f7cdff");
		
		label36Style = new Label.LabelStyle(skin.get("default", Label.LabelStyle.class));
		label36Style.font = Assets.mainFont;
		label36Style.fontColor = Color.valueOf("f5f7cdff");
		
		labelDark36Style = new Label.LabelStyle(skin.get("default", Label.LabelStyle.class));
		labelDark36Style.font = Assets.mainFont;
		labelDark36Style.fontColor = Color.valueOf("be9346ff");
		
		labelButtonStyle = new Label.LabelStyle(skin.get("default", Label.LabelStyle.class));
		labelButtonStyle.font = Assets.mainFont;
		labelButtonStyle.fontColor = Color.valueOf("705a32FF");
		
		
		textButtonStyle = new TextButton.TextButtonStyle(skin.get("default", TextButton.TextButtonStyle.class));
		textButtonStyle.font = Assets.mainFont;
		textButtonStyle.up = new TextureRegionDrawable(Assets.darkBrown2);
		textButtonStyle.down = new TextureRegionDrawable(Assets.darkBrown);
		
		// The selected text button swaps the up and down drawables of textButtonStyle, so a
		// selected button at rest shows the drawable the others show while pressed.
		selectedTextButtonStyle = new TextButton.TextButtonStyle(skin.get("default", TextButton.TextButtonStyle.class));
		selectedTextButtonStyle.font = Assets.mainFont;
		selectedTextButtonStyle.up = new TextureRegionDrawable(Assets.darkBrown);
		selectedTextButtonStyle.down = new TextureRegionDrawable(Assets.darkBrown2);
		
		// Drop-down pane for the resolution list: a brown background, no tracks and a 10-wide
		// knob.
		selectBoxScrollPaneStyle = new ScrollPane.ScrollPaneStyle(skin.get("default", ScrollPane.ScrollPaneStyle.class));
		
		selectBoxScrollPaneStyle.background = new TextureRegionDrawable(Assets.brown);
		selectBoxScrollPaneStyle.corner = null;
		selectBoxScrollPaneStyle.vScroll = null;
		selectBoxScrollPaneStyle.hScroll = null;
		selectBoxScrollPaneStyle.vScrollKnob = new TextureRegionDrawable(Assets.darkBrown);
		selectBoxScrollPaneStyle.vScrollKnob.setMinWidth(10);
		selectBoxScrollPaneStyle.hScrollKnob = new TextureRegionDrawable(Assets.darkBrown);
		selectBoxScrollPaneStyle.hScrollKnob.setMinWidth(10);
		
		
		scrollPaneListStyle = new List.ListStyle(skin.get("default", List.ListStyle.class));
		
		scrollPaneListStyle.font = Assets.smallFont;
		scrollPaneListStyle.selection = new TextureRegionDrawable(Assets.darkBrown);
		
		
		selectBoxStyle = new SelectBox.SelectBoxStyle(skin.get("default", SelectBox.SelectBoxStyle.class));
		// The NinePatch splits are left 3, right 13, top 3 and bottom 3, so a 13-pixel strip on
		// the right is kept unstretched at any box width.
		selectBoxStyle.background = new NinePatchDrawable(new NinePatch(Assets.selectBox, 3, 13, 3, 3));
		
		selectBoxStyle.font = Assets.smallFont;
		selectBoxStyle.fontColor = Color.valueOf("f5f7cdff");
		selectBoxStyle.scrollStyle = selectBoxScrollPaneStyle;
		selectBoxStyle.listStyle = scrollPaneListStyle;
		
		
		checkBoxStyle = new CheckBox.CheckBoxStyle(skin.get("default", CheckBox.CheckBoxStyle.class));
		
		checkBoxStyle.checkboxOn =  new TextureRegionDrawable(new TextureRegion(Assets.checkBoxChecked));
		checkBoxStyle.checkboxOff =  new TextureRegionDrawable(new TextureRegion(Assets.checkBoxUnchecked));
		
		// The slider starts from the skin's horizontal default and replaces the track and knob.
		sliderStyle = new Slider.SliderStyle(skin.get("default-horizontal", Slider.SliderStyle.class));
		
		sliderStyle.background = new TextureRegionDrawable(Assets.darkBrown);
		sliderStyle.knob = new TextureRegionDrawable(new TextureRegion(Assets.sliderKnob));
	}

	/**
	 * Stage children draw in the order added: panels added after languageWindow draw above it, and
	 * the backup windows are added before the backup panels, which is why the remove windows are
	 * brought to front when shown. Optional pieces are built only when their flags allow, and the
	 * fields of skipped pieces stay null.
	 */
	private void initGuiComponents() {
		initMainMenu();
		initLanguageModalWindow();
		if (G.isFree && !G.isOUYA) {
			initFreeModalWindow();
		}
		initSettingsMenu();
		initPlayerMenu();
		initPlayerDeleteConfirm();
		initCreatePlayer();
		initWorldMenu();
		initWorldDeleteConfirm();
		initCreateWorld();
		
		if (!G.isOUYA && backupEnabled) {
			initBackupPlayerWindow();
			initBackupWorldWindow();
			initRemovePlayerBackupFile();
			initRemoveWorldBackupFile();
			initBackupManagerPlayers();
			initBackupManagerWorlds();
		}
	}
	
	/**
	 * Centred modal notice with a wrapping label, a link table and an ok button. Its position uses
	 * the stage size at build time: with an 800 by 480 stage, x is (800 - 380) / 2 = 210 and y is
	 * (480 - 280) / 2 = 100.
	 */
	private void initFreeModalWindow() {
		freeWindow = new Window("", windowStyle);
		freeWindow.setVisible(false);
    	freeWindow.setTouchable(Touchable.disabled);
		freeWindow.setModal(true);
		freeWindow.setMovable(false);
		freeWindow.setSize(380, 280);
		freeWindow.setPosition((stage.getWidth() - freeWindow.getWidth()) / 2f, (stage.getHeight() - freeWindow.getHeight()) / 2f);
		freeWindow.pad(10f);
		
		Table contentTable = new Table();
		freeWindowContent = new Label(Lang.getWord(103), label20Style);
		freeWindowContent.setAlignment(Align.topLeft);
		freeWindowContent.setWrap(true);
		contentTable.add(freeWindowContent).fill().expand().top();
    	freeWindow.add(contentTable).fill().expand().top().row();
		
		Table buttonTable = new Table();
		
		Table downloadTable = new Table();
		// Transform plus an origin at the centre of its 180 by 60 cell let any scale or rotation
		// applied to the table act around its middle.
		downloadTable.setTransform(true);
		downloadTable.setOrigin(90f, 30f);
		downloadTable.setBackground(new NinePatchDrawable(new NinePatch(Assets.nine64, 12, 12, 12, 12)));
		downloadTable.addListener(new CustomClickListener(downloadTable) {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.net.openURI("market://details?id=com.zennetor.craftking");
			}
		});
		Label label = new Label(Lang.getWord(125), label20Style);
		label.setAlignment(Align.center);
		downloadTable.add(label).fill().expand();
		buttonTable.add(downloadTable).size(180f, 60f).expandX().left();
		
		// Ok only hides the window and disables its input; nothing else is changed.
		Group okButton = createButton(Assets.yes, 32, 28);
		okButton.addListener(new CustomClickListener(okButton) {
    		@Override
    		public void clicked(InputEvent event, float x, float y) {
    			freeWindow.setVisible(false);
    			freeWindow.setTouchable(Touchable.disabled);
    		}
    	});
		buttonTable.add(okButton).size(60, 60).right();
		
    	freeWindow.add(buttonTable).fillX().expandX();
		
		stage.addActor(freeWindow);
	}
	
	/**
	 * Modal notice shown after settings are left with a changed language. On OUYA it carries only
	 * a button hint, because the controller's A and B both close it through actBack; elsewhere an
	 * ok button hides it.
	 */
	private void initLanguageModalWindow() {
		languageWindow = new Window("", windowStyle);
		languageWindow.setVisible(false);
		languageWindow.setTouchable(Touchable.disabled);
		languageWindow.setModal(true);
		languageWindow.setMovable(false);
		// Centred from the build-time stage size: with 800 by 480, x is (800 - 250) / 2 = 275 and
		// y is (480 - 150) / 2 = 165.
		languageWindow.setSize(250f, 150);
		languageWindow.setPosition((stage.getWidth() - languageWindow.getWidth()) / 2f, (stage.getHeight() - languageWindow.getHeight()) / 2f);
		languageWindow.pad(10f);
		
		Table contentTable = new Table();
		languageWindowContent = new Label(Lang.getWord(85), label20Style);
		languageWindowContent.setAlignment(Align.topLeft);
		languageWindowContent.setWrap(true);
		contentTable.add(languageWindowContent).fill().expand().top();
		languageWindow.add(contentTable).fill().expand().top().row();
		
		Table buttonTable = new Table();
		if (G.isOUYA) {
			Table selectButton = new Table();
			Image image = new Image(Assets.O_button);
			Label label = new Label(Lang.getWord(99), label20Style);
    		selectButton.add(label).padRight(10f);
    		selectButton.add(image).size(50f);
    		buttonTable.add(selectButton).right().expand();
		} else {
			Group okButton = createButton(Assets.yes, 32, 28);
			okButton.addListener(new CustomClickListener(okButton) {
	    		@Override
	    		public void clicked(InputEvent event, float x, float y) {
	    			languageWindow.setVisible(false);
	    	    	languageWindow.setTouchable(Touchable.disabled);
	    		}
	    	});
	    	buttonTable.add(okButton).size(60.0f, 60.0f).expand().right();
		}
		
    	languageWindow.add(buttonTable).fillX().expandX();
    	
		stage.addActor(languageWindow);
	}
	
	/**
	 * Builds the main panel, the only one visible from the start. OUYA gets the logo above one row
	 * of exit, play and settings buttons at 80 by 80. Other platforms get the logo with play and
	 * settings stacked on the right, and a bottom bar with exit (not on iOS), a freeWindow opener
	 * when G.isFree is set, and external link buttons.
	 */
	private void initMainMenu() {
		Table container = new Table();
		
		container.setVisible(true);
		container.setTouchable(Touchable.enabled);
		container.setFillParent(true);
		
		mainTable = new Table();
		
		if (G.isOUYA) {
			Table logoTable = new Table();
			Image logo = new Image(Assets.logo);
			// Logo width is 0.6 of the region width and height 0.3883 of that width: a 500-wide
			// region gives 300 by 116.49.
			logoTable.add(logo).size(Assets.logo.getRegionWidth() * 0.6f, (Assets.logo.getRegionWidth() * 0.6f) * 0.3883f);
			mainTable.add(logoTable).expand().center().row();
			
			Table bottomTable = new Table();
			exitButton = createButton(Assets.exit, 80.0f, 80.0f, 42.0f, 35.0f);
		    exitButton.addListener(new CustomClickListener(exitButton) {
	            @Override
	            public void clicked(InputEvent event, float x, float y) {
					exit = true;
	            }
	        });
		    bottomTable.add(exitButton).padRight(20f);
		    
		    playButton = createButtonWithOffset(Assets.play, 80.0f, 80.0f, 36, 42, 3, Direction.LEFT);
	        playButton.addListener(new CustomClickListener(playButton) {
	            @Override
	            public void clicked(InputEvent event, float x, float y) {
	            	showContainer(playerContainer);
	            }
	        });
	        bottomTable.add(playButton).padRight(20f);
			
	        settingsButton = createButton(Assets.settings, 80.0f, 80.0f, 48.0f, 48.0f);
	        settingsButton.addListener(new CustomClickListener(settingsButton) {
	            @Override
	            public void clicked(InputEvent event, float x, float y) {
	            	showContainer(settingsContainer);
	            }
	        });
	        bottomTable.add(settingsButton);
	        mainTable.add(bottomTable).height(100f).padBottom(ouyaScreenPad).expandX().fillX();
		} else {
			Table logoTable = new Table();
			Image logo = new Image(Assets.logo);
			// Mobile platforms show the logo at its region size; desktop, the only remaining case
			// here, scales it like OUYA.
			if (!G.isDesktop && !G.isOUYA) {
				logoTable.add(logo).top().left().expand().padLeft(80).padTop(100);
			} else {
				logoTable.add(logo).top().left().expand().padLeft(80).padTop(100).size(Assets.logo.getRegionWidth() * 0.6f, (Assets.logo.getRegionWidth() * 0.6f) * 0.3883f);
			}
			mainTable.add(logoTable).fill().expand().center();
			
			Table buttonsTable = new Table();
			Table innerTable = new Table();
			playButton = createButtonWithOffset(Assets.play, 80.0f, 80.0f, 36, 42, 3, Direction.LEFT);
	        playButton.addListener(new CustomClickListener(playButton) {
	            @Override
	            public void clicked(InputEvent event, float x, float y) {
	            	showContainer(playerContainer);
	            }
	        });
	        innerTable.add(playButton).right().padBottom(10).row();
			
	        settingsButton = createButton(Assets.settings, 80.0f, 80.0f, 48.0f, 48.0f);
	        settingsButton.addListener(new CustomClickListener(settingsButton) {
	            @Override
	            public void clicked(InputEvent event, float x, float y) {
	            	showContainer(settingsContainer);
	            }
	        });
	        innerTable.add(settingsButton).right();
	        
	        buttonsTable.add(innerTable).expand().fill().right().padRight(20f);
	        mainTable.add(buttonsTable).width(100).right().row();
	        
	        Table bottomTable = new Table();
	        if (!G.isIOS) {
		        exitButton = createButton(Assets.exit, 32.0f, 27.0f);
		        exitButton.addListener(new CustomClickListener(exitButton) {
		            @Override
		            public void clicked(InputEvent event, float x, float y) {
		            	exit = true;
		            }
		        });
		        // With G.isFree the notice takes the expanding cell, so the exit button stays
		        // compact at the left edge.
		        if (G.isFree) {
		        	bottomTable.add(exitButton).padLeft(20f).left();
		        } else bottomTable.add(exitButton).padLeft(20f).left().expandX();
	        }
	        
	        if (G.isFree) {
	        	Table messageTable = new Table();
				messageTable.setTransform(true);
				messageTable.setOrigin(140f, 30f);
				messageTable.setBackground(new NinePatchDrawable(new NinePatch(Assets.nine64, 12, 12, 12, 12)));
				// Clicking the notice opens freeWindow and makes it accept input.
				messageTable.addListener(new CustomClickListener(messageTable) {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						freeWindow.setVisible(true);
						freeWindow.setTouchable(Touchable.enabled);
					}
				});
	        	Label label = new Label(Lang.getWord(104), label20Style);
	    		label.setAlignment(Align.center);
	    		messageTable.add(label).fill().expand();
				bottomTable.add(messageTable).size(280f, 60f).padLeft(20f).expandX().left();
	        }
	        
	        
	        // Each link button plays the click sound before opening its external page.
	        Table socialButtons = new Table();
	        
	        ImageButton vk = new ImageButton(new TextureRegionDrawable(Assets.vk));
	        vk.addListener(new ClickListener() {
	             @Override
	             public void clicked(InputEvent event, float x, float y) {
	            	 Assets.SoundEffect.click.play();
	            	 Gdx.net.openURI("http://vk.com/examplestudio");
	             }
	        });
	        socialButtons.add(vk).size(40.0f).padRight(20f);
	        
	        ImageButton facebook = new ImageButton(new TextureRegionDrawable(Assets.facebook));
	        facebook.addListener(new ClickListener() {
	             @Override
	             public void clicked(InputEvent event, float x, float y) {
	            	 Assets.SoundEffect.click.play();
	            	 Gdx.net.openURI("http://facebook.com/examplestudio");
	             }
	        });
	        socialButtons.add(facebook).size(40.0f).padRight(20f);
	        
	        ImageButton googlePlus = new ImageButton(new TextureRegionDrawable(Assets.googlePlus));
	        googlePlus.addListener(new ClickListener() {
	             @Override
	             public void clicked(InputEvent event, float x, float y) {
	            	 Assets.SoundEffect.click.play();
	            	 Gdx.net.openURI("https://plus.google.com/000000000000000000000");
	             }
	        });
	        socialButtons.add(googlePlus).size(40.0f).padRight(20f);
	        
	        // Android adds one more link whose target gains a "free" suffix when G.isFree is set.
	        if (G.isAndroid) {
		        ImageButton like = new ImageButton(new TextureRegionDrawable(Assets.like));
		        like.addListener(new ClickListener() {
		             @Override
		             public void clicked(InputEvent event, float x, float y) {
		            	 Assets.SoundEffect.click.play();
		            	 Gdx.net.openURI("market://details?id=com.zennetor.craftking" + (G.isFree ? "free" : ""));
		             }
		        });
		        socialButtons.add(like).size(40.0f).padRight(20f);
	        }
	        
	        // On iOS, with no exit button, the links move to the left of the bar instead of its
	        // right end.
	        if (G.isIOS) {
	        	bottomTable.add(socialButtons).expandX().left().padLeft(30f);
	        } else {
		        bottomTable.add(socialButtons).right();
	        }
	        
	        mainTable.add(bottomTable).height(100f).expandX().fillX().colspan(2);
		}
		
		container.add(mainTable).expand().fill();
		stage.addActor(container);
		// The Container is created after the table, copying its visibility, which is true for this
		// panel only.
		mainContainer = new Container(container, container.isVisible());
	}
	
	/**
	 * Rebuilds the sound button to show the current Settings.sounds icon. Clearing soundTable
	 * removes the old button first, and the new button's listener flips the setting and rebuilds
	 * again, so every click replaces the button.
	 */
	private void createSoundButton() {
		soundTable.clear();
		
		if (Settings.sounds) {
			soundButton = createButton(Assets.soundOn, 32.0f, 32.0f);
		} else {
			soundButton = createButton(Assets.soundOff, 32.0f, 32.0f);
		}
		
	    soundButton.addListener(new CustomClickListener(soundButton) {
	        @Override
	        public void clicked(InputEvent event, float x, float y) {
	        	Settings.sounds = !Settings.sounds;
	    		createSoundButton();
	        }
	    });
	    
	    soundTable.add(soundButton);
	}
	
	/**
	 * Rebuilds the flag for Settings.language, which this code keeps at 0 or 1. A click advances
	 * and wraps the language, saves it, rebuilds the flag and arms the change notice, the same
	 * steps as pressSettingsButton.
	 */
	private void createFlagButton() {
		flagTable.clear();
		
		switch (Settings.language) {
		case 0: flagButton = createButton(Assets.eng, 40.0f, 40.0f); break;
		case 1: flagButton = createButton(Assets.rus, 40.0f, 40.0f); break;
		}
		
	    flagButton.addListener(new CustomClickListener(flagButton) {
	        @Override
	        public void clicked(InputEvent event, float x, float y) {
	            Settings.language++;
				if (Settings.language > 1)
					Settings.language = 0;
				
				Settings.saveLanguageSettings();
				createFlagButton();
				languageChanged = true;
		    	languageWindowContent.setText(Lang.getWord(88));
	        }
	    });
	    
	    flagTable.add(flagButton);
	}
	
	/**
	 * Leaving settings always saves, even with nothing changed. The language notice appears once
	 * if the language was switched, and is touchable only off OUYA, where a controller closes it
	 * instead.
	 */
	private void hideSettingsMenu() {
		hideContainer(settingsContainer);
		
		saveSettings();
		
		if (languageChanged) {
			languageChanged = false;
			
			languageWindow.setVisible(true);
			if (!G.isOUYA)
				languageWindow.setTouchable(Touchable.enabled);
		}
	}
	
	/**
	 * Builds the hidden settings panel: a sound and language row, a desktop-only screen row, a
	 * view-size slider off OUYA, and a back control or OUYA hints.
	 */
	private void initSettingsMenu() {
		Table container = new Table();
		
		container.setVisible(false);
		container.setTouchable(Touchable.disabled);
		container.setFillParent(true);
		
		settingsTable = new Table();
		
		Table settingsButtonsTable = new Table();
		
		Table topTable = new Table();
		
		soundTable = new Table();
		
		createSoundButton();
		topTable.add(soundTable).padRight(10f);
		
		flagTable = new Table();
		
		createFlagButton();
		topTable.add(flagTable);
		
		settingsButtonsTable.add(topTable).padBottom(10f).row();
		
		// The full-screen and resolution row exists only on desktop when display mode changes are
		// supported.
		if (G.isDesktop && Gdx.graphics.supportsDisplayModeChange()) {
			Table settingsLine = new Table();
		    settingsLine.setBackground(new TextureRegionDrawable(Assets.brown));
		    
		    // CheckBox toggles its own checked state on click, so its listener only updates the
		    // setting; the label's listener must also set the box, because clicks on the label
		    // never reach it.
		    final CheckBox fullScreen = new CheckBox("", checkBoxStyle);
		    fullScreen.setChecked(Settings.fullScreen);
		    fullScreen.addListener(new ClickListener() {
	             @Override
	             public void clicked(InputEvent event, float x, float y) {
	            	 Assets.SoundEffect.click.play();
	            	 Settings.fullScreen = !Settings.fullScreen;
	             }
	        });
		    settingsLine.add(fullScreen).size(25f, 25f).padLeft(10f);
			
		    Label label = new Label(Lang.getWord(73), label24Style);
		    label.setTouchable(Touchable.enabled);
		    label.addListener(new ClickListener() {
	             @Override
	             public void clicked(InputEvent event, float x, float y) {
	            	 Assets.SoundEffect.click.play();
	            	 Settings.fullScreen = !Settings.fullScreen;
	            	 fullScreen.setChecked(Settings.fullScreen);
	             }
	        });
		    settingsLine.add(label).expand().left().padLeft(10f);
			
			resolutionList = new SelectBox<String>(selectBoxStyle);
			// Parses the selected WxH label: "1920x1080" gives 1920 and 1080, kept as pending
			// until saveSettings runs.
			resolutionList.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeListener.ChangeEvent event, Actor actor) {
					String[] values = resolutionList.getSelected().split("x");
					resolutionWidth = Integer.valueOf(values[0]);
					resolutionHeight = Integer.valueOf(values[1]);
				}
			});
			
			Array<Mode> displayModes = new Array<Mode>();
			int counter = 0;
			// Only modes wider than 1200 and taller than 700 are offered; every qualifying mode is
			// kept, so a size reported several times by the system appears as several entries.
			for (int i = 0; i < LwjglApplicationConfiguration.getDisplayModes().length; i++) {
				Graphics.DisplayMode displayMode = LwjglApplicationConfiguration.getDisplayModes()[i];
	            if (displayMode.width > 1200 && displayMode.height > 700) {
	            	displayModes.add(new Mode(displayMode.width, displayMode.height));
	            	counter++;
	            }
	        }
			
			// counter equals the number of kept modes, so the array has exactly one row per entry
			// in displayModes.
			int[][] modes = new int[counter][2];
			
			for (int i = 0; i < counter; i++) {
				Mode mode = displayModes.get(i);
				modes[i][0] = mode.width;
				modes[i][1] = mode.height;
			}
			
			// Sorts by width only, widest first; heights are not compared, and Arrays.sort on
			// objects is stable, so equal widths keep the order the system listed them. Example:
			// 1366x768, 1920x1080, 1280x720 becomes 1920x1080, 1366x768, 1280x720.
			Arrays.sort(modes, new Comparator<int[]>() {
				public int compare(int[] s1, int[] s2) {
					int i = 0;
					if (s1[0] > s2[0]) i = -1;
					else if (s1[0] < s2[0]) i = 1;
					return i;
				}
			});
			
			// Labels follow the sorted order, so a list index is also a row of modes.
			String[] labels = new String[modes.length];
			for (int i = 0; i < modes.length; i++) {
				labels[i] = modes[i][0] + "x" + modes[i][1];
	        }
			resolutionList.setItems(labels);
			
			// A saved size is restored only if an identical entry exists; the first match wins and
			// its values become the pending resolution.
			boolean ready = false;
			if (Settings.screenWidth > 0) {
				for (int i = 0; i < modes.length; i++) {
					if (modes[i][0] == Settings.screenWidth && modes[i][1] == Settings.screenHeight) {
		                resolutionList.setSelectedIndex(i);
		                
		                resolutionWidth = modes[i][0];
		                resolutionHeight = modes[i][1];
		                
		                ready = true;
		                break;
		            }
				}
			}
			
			// If no size is saved, or the saved one isn't among the offered modes, the widest mode
			// is chosen and written to Settings immediately. With no mode offered nothing is chosen.
			if (modes.length > 0 && (Settings.screenWidth == 0 || !ready)) {
				resolutionList.setSelectedIndex(0);
				
				Settings.screenWidth = resolutionWidth = modes[0][0];
				Settings.screenHeight = resolutionHeight = modes[0][1];
			    Settings.save();
			}
			
			settingsLine.add(resolutionList).width(150f).height(25f).pad(5f).padRight(10f);
			settingsButtonsTable.add(settingsLine).height(40f).fillX().expandX().padBottom(15f).row();
		}
		
		// The view-size row is left out on OUYA, where Settings.blocksPerY keeps its saved value.
		if (!G.isOUYA) {
			Table settingsLine = new Table();
		    settingsLine.setBackground(new TextureRegionDrawable(Assets.brown));
		    
		    Label label = new Label(Lang.getWord(79), label24Style);
		    settingsLine.add(label).expand().left().padLeft(10f);
		    
		    final Label blocksPerYValueLabel = new Label(String.valueOf(Settings.blocksPerY), label24Style);
		    blocksPerYValueLabel.setAlignment(Align.center);
		    settingsLine.add(blocksPerYValueLabel).width(40f).padRight(10f).fillX();
		    
		    // The slider steps by 2 between G.blocksPerYMin and G.blocksPerYMax; each change
		    // writes Settings.blocksPerY and its label at once, while saving happens when settings
		    // are left.
		    final Slider blocksPerYSlider = new Slider(G.blocksPerYMin, G.blocksPerYMax, 2f, false, sliderStyle);
		    blocksPerYSlider.setValue(Settings.blocksPerY);
			blocksPerYSlider.addListener(new ChangeListener() {
	             @Override
	             public void changed(ChangeEvent event, Actor actor) {
	                 Settings.blocksPerY = (int) blocksPerYSlider.getValue();
	                 blocksPerYValueLabel.setText("" + Settings.blocksPerY);
	             }
	         });
	        settingsLine.add(blocksPerYSlider).width(150f).padRight(10f);
	        settingsButtonsTable.add(settingsLine).height(40f).fillX().expandX().padBottom(15f).row();
		}
		
		// The settings column is 55% of the build-time stage width: 440 units on an 800-wide
		// stage.
		settingsTable.add(settingsButtonsTable).expand().width(stage.getWidth() * 0.55f).row();
		
		Table table = new Table();
		// OUYA shows button hints instead of a back button; actBack and the controller handle the
		// actions.
		if (G.isOUYA) {
			Table backButton = new Table();
			Image image = new Image(Assets.A_button);
			Label label = new Label(Lang.getWord(70), label20Style);
    		backButton.add(image).size(50f);
    		backButton.add(label).padLeft(10f);
    		table.add(backButton).left().padLeft(ouyaScreenPad);
    		
    		Table selectButton = new Table();
    		Image image1 = new Image(Assets.O_button);
			Label label1 = new Label(Lang.getWord(98), label20Style);
			selectButton.add(label1).padRight(10f);
			selectButton.add(image1).size(50f);
    		table.add(selectButton).right().padRight(ouyaScreenPad).expandX();
    		settingsTable.add(table).expandX().fillX().height(100f);
		} else {
			Group backButton = createButton(Assets.back, 32.0f, 22.0f);
			backButton.addListener(new CustomClickListener(backButton) {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					hideSettingsMenu();
				}
			});
			table.add(backButton);
			settingsTable.add(table).left().height(100f).padLeft(ouyaScreenPad);
		}
		
		container.add(settingsTable).expand().fill();
		
		stage.addActor(container);
		settingsContainer = new Container(container, container.isVisible());
	}
	
	/**
	 * Copies the pending resolution into Settings, saves, recomputes G.setPPM, then posts the
	 * display change to run outside the current frame. Off desktop, resolutionWidth and
	 * resolutionHeight were never set, so 0 is written. Leaving full screen opens a window 60% of
	 * the display height and 1.6 times that wide: 1080 gives 648 by 1036.
	 */
	private void saveSettings() {
		Settings.screenWidth = resolutionWidth;
		Settings.screenHeight = resolutionHeight;
	    Settings.save();
	    Settings.saveGui();
	    
	    G.setPPM();
	    
	    Gdx.app.postRunnable(new Runnable() {
	        @Override
	        public void run() {
				if (G.isDesktop) {
			    	if (Settings.fullScreen) {
						Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
					} else if (Gdx.graphics.isFullscreen()) {
						int height = (int)(Gdx.graphics.getDisplayMode().height * 0.6);
						int width = (int)(height * 1.6);
						Gdx.graphics.setWindowedMode(width, height);
						Gdx.graphics.setVSync(true);
					}
			    }
	        }
	    });
	}
	
	/**
	 * Full-screen panel listing backup player files with a scrolling list and a confirm button;
	 * readBackupPlayers fills the list each time the panel is opened from the player menu.
	 */
	private void initBackupManagerPlayers() {
		Table container = new Table();
		
		container.setVisible(false);
		container.setTouchable(Touchable.disabled);
		container.setFillParent(true);
		
		backupManagerPlayersTable = new Table();
		
		Table titleTable = new Table();
		Label label = new Label(Lang.getWord(122), labelDark36Style);
		label.setAlignment(Align.bottom);
		titleTable.add(label).padBottom(10f).expandY().fillY();
		backupManagerPlayersTable.add(titleTable).padTop(20f).row();
		
		Table table = new Table();
		
		backupManagerPlayersContent = new Table();
		backupManagerPlayersContent.align(Align.top);
		
		backupManagerPlayersScrollPane = new ScrollPane(backupManagerPlayersContent, scrollPaneStyle);
		// Horizontal scrolling is off and bars stay visible, so only the vertical knob appears
		// beside the rows.
		backupManagerPlayersScrollPane.setScrollingDisabled(true, false);
		backupManagerPlayersScrollPane.setOverscroll(false, false);
		backupManagerPlayersScrollPane.setSmoothScrolling(false);
		backupManagerPlayersScrollPane.setFadeScrollBars(false);
		backupManagerPlayersScrollPane.setScrollbarsOnTop(true);
		backupManagerPlayersScrollPane.setVariableSizeKnobs(true);
		
		// Width is half the stage, clamped to 400..600, and height leaves 210 units for title and
		// bottom bar: an 800 by 480 stage gives 400 by 270, and a 1400-wide one gives 600.
		table.add(backupManagerPlayersScrollPane).padTop(20f).padBottom(20f).width(MathUtils.clamp(stage.getWidth() * 0.5f, 400, 600))
	    .height(stage.getHeight() - 210);
		backupManagerPlayersTable.add(table).expand().center().row();
		
		Table bottomTable = new Table();
		if (!G.isOUYA) {
			Group backButton = createButton(Assets.back, 32.0f, 22.0f);
			backButton.addListener(new CustomClickListener(backButton) {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					hideContainer(backupManagerPlayersContainer);
				}
			});
			bottomTable.add(backButton).expand().left();
		}
		
		backupPlayersConfirmButton = createButton(Assets.yes, 32, 28);
		backupPlayersConfirmButton.addListener(new CustomClickListener(backupPlayersConfirmButton) {
    		@Override
    		public void clicked(InputEvent event, float x, float y) {
    			// Names are read again and paired with the check boxes by index, so
    			// getBackupPlayers must return the same list in the same order as when the boxes
    			// were built. Checked entries are restored and unchecked, then the backup and
    			// player lists are both rebuilt.
    			Array<String> names = G.saverLoader.getBackupPlayers();

    			for (int i = 0; i < names.size; i++) {
    				final String name = names.get(i);
    				
    				if (playerBackupCheckBoxes.get(i).isChecked()) {
    					restorePlayerFile(name);
    					
    					playerBackupCheckBoxes.get(i).toggle();
    				}
    			}
    			
    			readBackupPlayers();
    			readPlayerFiles();
    		}
    	});
		bottomTable.add(backupPlayersConfirmButton).right();
		
		backupManagerPlayersTable.add(bottomTable).height(100f).left().fill().padLeft(20f).padRight(20f);
		
		container.add(backupManagerPlayersTable).expand().fill();
		
		stage.addActor(container);
		backupManagerPlayersContainer = new Container(container, container.isVisible());
	}
	
	/**
	 * Confirmation for copying one player file to the external backup folder. Yes copies the bytes
	 * of fileHandle, set by a save tile in readPlayerFiles, to CraftKing/players under the same
	 * file name, replacing any backup of that name.
	 */
	private void initBackupPlayerWindow() {
		backupManagerPlayerWindow = new Window("", windowStyle);
		backupManagerPlayerWindow.setVisible(false);
		backupManagerPlayerWindow.setTouchable(Touchable.disabled);
		backupManagerPlayerWindow.setModal(true);
		backupManagerPlayerWindow.setMovable(false);
		backupManagerPlayerWindow.setSize(350f, 80f);
		backupManagerPlayerWindow.setPosition((stage.getWidth() - backupManagerPlayerWindow.getWidth()) / 2f, (stage.getHeight() - backupManagerPlayerWindow.getHeight()) / 2f);
		backupManagerPlayerWindow.pad(10f);
		
		Table labelTable = new Table();
		
		Table buttons = new Table();
		Group noButton = createButton(Assets.no, 32, 32);
		noButton.addListener(new CustomClickListener(noButton) {
    		@Override
    		public void clicked(InputEvent event, float x, float y) {
    			backupManagerPlayerWindow.setVisible(false);
    	    	backupManagerPlayerWindow.setTouchable(Touchable.disabled);
    		}
    	});
		buttons.add(noButton).size(60, 60);
		
		Label label = new Label(Lang.getWord(121), label20Style);
		label.setAlignment(Align.center);
		label.setWrap(true);
		labelTable.add(label).fill().expand();
		
		buttons.add(labelTable).fill().expand();
		
		Group yesButton = createButton(Assets.yes, 32, 28);
		yesButton.addListener(new CustomClickListener(yesButton) {
    		@Override
    		public void clicked(InputEvent event, float x, float y) {
    			backupManagerPlayerWindow.setVisible(false);
    	    	backupManagerPlayerWindow.setTouchable(Touchable.disabled);
    			
    	    	FileHandle tempFile = Gdx.files.external("CraftKing/players/" + fileHandle.name());
    	    	tempFile.writeBytes(fileHandle.readBytes(), false);
    		}
    	});
		buttons.add(yesButton).size(60, 60);
		
		backupManagerPlayerWindow.add(buttons).fillX().expandX();
		
		stage.addActor(backupManagerPlayerWindow);
	}
	
	/**
	 * Rebuilds the backup list: each row gets a number, the name (clicking it toggles the row's
	 * box), a remove tile and a check box. The confirm button starts hidden, and every box change
	 * recounts all boxes to show it while at least one is checked.
	 */
	private void readBackupPlayers() {
		backupManagerPlayersContent.clear();
		backupPlayersConfirmButton.setVisible(false);
		backupPlayersConfirmButton.setTouchable(Touchable.disabled);
		
		// The old boxes are dropped before a new array is made, so indexes always start from 0 for
		// the rows built below.
		if (playerBackupCheckBoxes != null)
			playerBackupCheckBoxes.clear();
		
		playerBackupCheckBoxes = new Array<CheckBox>();
		
		Array<String> names = G.saverLoader.getBackupPlayers();
		
		for (int i = 0; i < names.size; i++) {
			final String name = names.get(i);
			// id captures the row index for the name click, which matches the box's position in
			// playerBackupCheckBoxes.
			final int id = i;
			
			Table table = new Table();
	        table.setBackground(new TextureRegionDrawable(Assets.brown));
	        
	        Label num = new Label(String.valueOf(i + 1), label24Style);
	        num.setAlignment(Align.center);
	        table.add(num).fillX().size(40.0f, 40.0f).padRight(10f);
	        
	        Table nameTable = new Table();
	        nameTable.setTouchable(Touchable.enabled);
	        nameTable.addListener(new ClickListener() {
	             @Override
	             public void clicked(InputEvent event, float x, float y) {
	            	 Assets.SoundEffect.click.play();
	            	 playerBackupCheckBoxes.get(id).toggle();
	             }
	        });
	        Label nameLabel = new Label(name, label24Style);
	        nameLabel.setAlignment(Align.left);
	        nameTable.add(nameLabel).fillX().expandX();
	        table.add(nameTable).fillX().expandX().height(40f).padRight(10f);
	        
	        backupManagerPlayersContent.add(table).padBottom(5f).fill().expandX();
	        
	        Table removeBackupPlayerTable = new Table();
	        removeBackupPlayerTable.setBackground(new TextureRegionDrawable(Assets.brown));
	        removeBackupPlayerTable.setTouchable(Touchable.enabled);
	        removeBackupPlayerTable.addListener(new ClickListener() {
	             @Override
	             public void clicked(InputEvent event, float x, float y) {
	            	 Assets.SoundEffect.click.play();
	            	 
	            	 // The remove tile points fileHandle at the external backup and brings the
	            	 // remove window to the front, since that window was added to the stage before
	            	 // this panel.
	            	 fileHandle = Gdx.files.external("CraftKing/players/" + name);
	            	 
	            	 removeBackupPlayerWindow.setVisible(true);
		 	    	 removeBackupPlayerWindow.setTouchable(Touchable.enabled);
		 	    	 removeBackupPlayerWindow.toFront();
	             }
	        });
	        Image image2 = new Image(Assets.no);
	        removeBackupPlayerTable.add(image2).size(28.0f, 28.0f);
	        backupManagerPlayersContent.add(removeBackupPlayerTable).padBottom(5f).padLeft(5f).size(40.0f, 40.0f);
	        
	        Table checker = new Table();
	        checker.setBackground(new TextureRegionDrawable(Assets.brown));
	        checker.setTouchable(Touchable.enabled);
	        final CheckBox checkBox = new CheckBox("", checkBoxStyle);
	        playerBackupCheckBoxes.add(checkBox);
	        checkBox.setChecked(false);
	        checkBox.addListener(new ChangeListener() {
	             @Override
	             public void changed(ChangeListener.ChangeEvent event, Actor actor) {
	            	 int checked = 0;
	            	 for (int i = 0; i < playerBackupCheckBoxes.size; i++) {
	            		 if (playerBackupCheckBoxes.get(i).isChecked()) checked++;
	            	 }
	            	 if (checked > 0) {
	            		 backupPlayersConfirmButton.setVisible(true);
	            		 backupPlayersConfirmButton.setTouchable(Touchable.enabled);
	            	 } else {
	            		 backupPlayersConfirmButton.setVisible(false);
	            		 backupPlayersConfirmButton.setTouchable(Touchable.disabled);
	            	 }
	             }
	        });
	        checkBox.addListener(new ClickListener() {
	             @Override
	             public void clicked(InputEvent event, float x, float y) {
	            	 Assets.SoundEffect.click.play();
	            	 
	             }
	        });
	        checker.add(checkBox).size(25f, 25f).center();
	        backupManagerPlayersContent.add(checker).padBottom(5f).padLeft(5f).size(40.0f, 40.0f);
	        backupManagerPlayersContent.padRight(15.0f).row();
		}
	}
	
	/**
	 * Confirmation for deleting one external player backup. Yes deletes the file in fileHandle,
	 * set by the remove tile, and rebuilds the backup list so the row disappears.
	 */
	private void initRemovePlayerBackupFile() {
		removeBackupPlayerWindow = new Window("", windowStyle);
		removeBackupPlayerWindow.setVisible(false);
		removeBackupPlayerWindow.setTouchable(Touchable.disabled);
		removeBackupPlayerWindow.setModal(true);
		removeBackupPlayerWindow.setMovable(false);
		removeBackupPlayerWindow.setSize(350f, 80f);
		removeBackupPlayerWindow.setPosition((stage.getWidth() - removeBackupPlayerWindow.getWidth()) / 2f, (stage.getHeight() - removeBackupPlayerWindow.getHeight()) / 2f);
		removeBackupPlayerWindow.pad(10f);
		
		Table labelTable = new Table();
		
		Table buttons = new Table();
		Group noButton = createButton(Assets.no, 32, 32);
		noButton.addListener(new CustomClickListener(noButton) {
    		@Override
    		public void clicked(InputEvent event, float x, float y) {
    			removeBackupPlayerWindow.setVisible(false);
    	    	removeBackupPlayerWindow.setTouchable(Touchable.disabled);
    		}
    	});
		buttons.add(noButton).size(60, 60);
		
		Label label = new Label(Lang.getWord(124), label20Style);
		label.setAlignment(Align.center);
		label.setWrap(true);
		labelTable.add(label).fill().expand();
		
		buttons.add(labelTable).fill().expand();
		
		Group yesButton = createButton(Assets.yes, 32, 28);
		yesButton.addListener(new CustomClickListener(yesButton) {
    		@Override
    		public void clicked(InputEvent event, float x, float y) {
    			removeBackupPlayerWindow.setVisible(false);
    	    	removeBackupPlayerWindow.setTouchable(Touchable.disabled);
    			
    			fileHandle.delete();
    			
    			readBackupPlayers();
    		}
    	});
		buttons.add(yesButton).size(60, 60);
		
		removeBackupPlayerWindow.add(buttons).fillX().expandX();
		
		stage.addActor(removeBackupPlayerWindow);
	}
	
	/**
	 * Copies an external backup into the local players folder, deleting any existing file of that
	 * name first, then writing the bytes in full.
	 */
	private void restorePlayerFile(String name) {
		FileHandle file = Gdx.files.external("CraftKing/players/" + name);
		FileHandle targetFile = Gdx.files.local("players/" + name);
		
		if (targetFile.exists()) 
			targetFile.delete();
		targetFile.writeBytes(file.readBytes(), false);
	}
	
	/**
	 * World counterpart of initBackupManagerPlayers with the same layout, sizes and confirm flow,
	 * driven by getBackupWorlds and readBackupWorlds.
	 */
	private void initBackupManagerWorlds() {
		Table container = new Table();
		
		container.setVisible(false);
		container.setTouchable(Touchable.disabled);
		container.setFillParent(true);
		
		backupManagerWorldsTable = new Table();
		
		Table titleTable = new Table();
		Label label = new Label(Lang.getWord(123), labelDark36Style);
		label.setAlignment(Align.bottom);
		titleTable.add(label).padBottom(10f).expandY().fillY();
		backupManagerWorldsTable.add(titleTable).padTop(20f).row();
		
		Table table = new Table();
		
		backupManagerWorldsContent = new Table();
		backupManagerWorldsContent.align(Align.top);
		
		backupManagerWorldsScrollPane = new ScrollPane(backupManagerWorldsContent, scrollPaneStyle);
		backupManagerWorldsScrollPane.setScrollingDisabled(true, false);
		backupManagerWorldsScrollPane.setOverscroll(false, false);
		backupManagerWorldsScrollPane.setSmoothScrolling(false);
		backupManagerWorldsScrollPane.setFadeScrollBars(false);
		backupManagerWorldsScrollPane.setScrollbarsOnTop(true);
		backupManagerWorldsScrollPane.setVariableSizeKnobs(true);
		
		table.add(backupManagerWorldsScrollPane).padTop(20f).padBottom(20f).width(MathUtils.clamp(stage.getWidth() * 0.5f, 400, 600))
	    .height(stage.getHeight() - 210);
		backupManagerWorldsTable.add(table).expand().center().row();
		
		Table bottomTable = new Table();
		if (!G.isOUYA) {
			Group backButton = createButton(Assets.back, 32.0f, 22.0f);
			backButton.addListener(new CustomClickListener(backButton) {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					hideContainer(backupManagerWorldsContainer);
				}
			});
			bottomTable.add(backButton).expand().left();
		}
		
		backupWorldsConfirmButton = createButton(Assets.yes, 32, 28);
		backupWorldsConfirmButton.addListener(new CustomClickListener(backupWorldsConfirmButton) {
    		@Override
    		public void clicked(InputEvent event, float x, float y) {
    			// Boxes are paired with names by index, as in the player version, so
    			// getBackupWorlds must return the same order as when the boxes were built.
    			Array<String> names = G.saverLoader.getBackupWorlds();

    			for (int i = 0; i < names.size; i++) {
    				final String name = names.get(i);
    				
    				if (worldsBackupCheckBoxes.get(i).isChecked()) {
    					restoreWorldFile(name);
    					
    					worldsBackupCheckBoxes.get(i).toggle();
    				}
    			}
    			
    			readBackupWorlds();
    			readWorldFiles();
    		}
    	});
		bottomTable.add(backupWorldsConfirmButton).right();
		
		backupManagerWorldsTable.add(bottomTable).height(100f).left().fill().padLeft(20f).padRight(20f);
		
		container.add(backupManagerWorldsTable).expand().fill();
		
		stage.addActor(container);
		backupManagerWorldsContainer = new Container(container, container.isVisible());
	}
	
	/**
	 * Confirmation for copying one world file to CraftKing/worlds; fileHandle is set by a save
	 * tile in readWorldFiles and already includes the extension.
	 */
	private void initBackupWorldWindow() {
		backupManagerWorldWindow = new Window("", windowStyle);
		backupManagerWorldWindow.setVisible(false);
		backupManagerWorldWindow.setTouchable(Touchable.disabled);
		backupManagerWorldWindow.setModal(true);
		backupManagerWorldWindow.setMovable(false);
		backupManagerWorldWindow.setSize(350f, 80f);
		backupManagerWorldWindow.setPosition((stage.getWidth() - backupManagerWorldWindow.getWidth()) / 2f, (stage.getHeight() - backupManagerWorldWindow.getHeight()) / 2f);
		backupManagerWorldWindow.pad(10f);
		
		Table labelTable = new Table();
		
		Table buttons = new Table();
		Group noButton = createButton(Assets.no, 32, 32);
		noButton.addListener(new CustomClickListener(noButton) {
    		@Override
    		public void clicked(InputEvent event, float x, float y) {
    			backupManagerWorldWindow.setVisible(false);
    	    	backupManagerWorldWindow.setTouchable(Touchable.disabled);
    		}
    	});
		buttons.add(noButton).size(60, 60);
		
		Label label = new Label(Lang.getWord(121), label20Style);
		label.setAlignment(Align.center);
		label.setWrap(true);
		labelTable.add(label).fill().expand();
		
		buttons.add(labelTable).fill().expand();
		
		Group yesButton = createButton(Assets.yes, 32, 28);
		yesButton.addListener(new CustomClickListener(yesButton) {
    		@Override
    		public void clicked(InputEvent event, float x, float y) {
    			backupManagerWorldWindow.setVisible(false);
    	    	backupManagerWorldWindow.setTouchable(Touchable.disabled);
    			
    	    	FileHandle tempFile = Gdx.files.external("CraftKing/worlds/" + fileHandle.name());
    	    	tempFile.writeBytes(fileHandle.readBytes(), false);
    		}
    	});
		buttons.add(yesButton).size(60, 60);
		
		backupManagerWorldWindow.add(buttons).fillX().expandX();
		
		stage.addActor(backupManagerWorldWindow);
	}
	
	/**
	 * World counterpart of readBackupPlayers; rows, remove tiles and check boxes follow the same
	 * rules.
	 */
	private void readBackupWorlds() {
		backupManagerWorldsContent.clear();
		backupWorldsConfirmButton.setVisible(false);
		backupWorldsConfirmButton.setTouchable(Touchable.disabled);
		
		if (worldsBackupCheckBoxes != null)
			worldsBackupCheckBoxes.clear();
		
		worldsBackupCheckBoxes = new Array<CheckBox>();
		
		Array<String> names = G.saverLoader.getBackupWorlds();
		
		for (int i = 0; i < names.size; i++) {
			final String name = names.get(i);
			final int id = i;
			
			Table table = new Table();
	        table.setBackground(new TextureRegionDrawable(Assets.brown));
	        
	        Label num = new Label(String.valueOf(i + 1), label24Style);
	        num.setAlignment(Align.center);
	        table.add(num).fillX().size(40.0f, 40.0f).padRight(10f);
	        
	        Table nameTable = new Table();
	        nameTable.setTouchable(Touchable.enabled);
	        nameTable.addListener(new ClickListener() {
	             @Override
	             public void clicked(InputEvent event, float x, float y) {
	            	 Assets.SoundEffect.click.play();
	            	 worldsBackupCheckBoxes.get(id).toggle();
	             }
	        });
	        // Names ending in worldsExt have four characters removed for display, which removes
	        // exactly the extension when worldsExt is four characters long; names without it are
	        // shown as they are.
	        Label nameLabel = new Label(name.endsWith(G.saverLoader.worldsExt) ? name.substring(0, name.length() - 4) : name, label24Style);
	        nameLabel.setAlignment(Align.left);
	        nameTable.add(nameLabel).fillX().expandX();
	        table.add(nameTable).fillX().expandX().height(40f).padRight(10f);
	        
	        backupManagerWorldsContent.add(table).padBottom(5f).fill().expandX();
	        
	        Table removeBackupWorldTable = new Table();
	        removeBackupWorldTable.setBackground(new TextureRegionDrawable(Assets.brown));
	        removeBackupWorldTable.setTouchable(Touchable.enabled);
	        removeBackupWorldTable.addListener(new ClickListener() {
	             @Override
	             public void clicked(InputEvent event, float x, float y) {
	            	 Assets.SoundEffect.click.play();
	            	 
	            	 // The remove tile targets the external file by its full name, extension
	            	 // included when present.
	            	 fileHandle = Gdx.files.external("CraftKing/worlds/" + name);
	            	 
	            	 removeBackupWorldWindow.setVisible(true);
		 	    	 removeBackupWorldWindow.setTouchable(Touchable.enabled);
		 	    	 removeBackupWorldWindow.toFront();
	             }
	        });
	        Image image2 = new Image(Assets.no);
	        removeBackupWorldTable.add(image2).size(28.0f, 28.0f);
	        backupManagerWorldsContent.add(removeBackupWorldTable).padBottom(5f).padLeft(5f).size(40.0f, 40.0f);
	        
	        Table checker = new Table();
	        checker.setBackground(new TextureRegionDrawable(Assets.brown));
	        checker.setTouchable(Touchable.enabled);
	        final CheckBox checkBox = new CheckBox("", checkBoxStyle);
	        worldsBackupCheckBoxes.add(checkBox);
	        checkBox.setChecked(false);
	        checkBox.addListener(new ChangeListener() {
	             @Override
	             public void changed(ChangeListener.ChangeEvent event, Actor actor) {
	            	 int checked = 0;
	            	 for (int i = 0; i < worldsBackupCheckBoxes.size; i++) {
	            		 if (worldsBackupCheckBoxes.get(i).isChecked()) checked++;
	            	 }
	            	 if (checked > 0) {
	            		 backupWorldsConfirmButton.setVisible(true);
	            		 backupWorldsConfirmButton.setTouchable(Touchable.enabled);
	            	 } else {
	            		 backupWorldsConfirmButton.setVisible(false);
	            		 backupWorldsConfirmButton.setTouchable(Touchable.disabled);
	            	 }
	             }
	        });
	        checkBox.addListener(new ClickListener() {
	             @Override
	             public void clicked(InputEvent event, float x, float y) {
	            	 Assets.SoundEffect.click.play();
	            	 
	             }
	        });
	        checker.add(checkBox).size(25f, 25f).center();
	        backupManagerWorldsContent.add(checker).padBottom(5f).padLeft(5f).size(40.0f, 40.0f);
	        backupManagerWorldsContent.padRight(15.0f).row();
		}
	}
	
	/**
	 * Confirmation for deleting one external world backup; yes deletes fileHandle and rebuilds the
	 * world backup list.
	 */
	private void initRemoveWorldBackupFile() {
		removeBackupWorldWindow = new Window("", windowStyle);
		removeBackupWorldWindow.setVisible(false);
		removeBackupWorldWindow.setTouchable(Touchable.disabled);
		removeBackupWorldWindow.setModal(true);
		removeBackupWorldWindow.setMovable(false);
		removeBackupWorldWindow.setSize(350f, 80f);
		removeBackupWorldWindow.setPosition((stage.getWidth() - removeBackupWorldWindow.getWidth()) / 2f, (stage.getHeight() - removeBackupWorldWindow.getHeight()) / 2f);
		removeBackupWorldWindow.pad(10f);
		
		Table labelTable = new Table();
		
		Table buttons = new Table();
		Group noButton = createButton(Assets.no, 32, 32);
		noButton.addListener(new CustomClickListener(noButton) {
    		@Override
    		public void clicked(InputEvent event, float x, float y) {
    			removeBackupWorldWindow.setVisible(false);
    	    	removeBackupWorldWindow.setTouchable(Touchable.disabled);
    		}
    	});
		buttons.add(noButton).size(60, 60);
		
		Label label = new Label(Lang.getWord(124), label20Style);
		label.setAlignment(Align.center);
		label.setWrap(true);
		labelTable.add(label).fill().expand();
		
		buttons.add(labelTable).fill().expand();
		
		Group yesButton = createButton(Assets.yes, 32, 28);
		yesButton.addListener(new CustomClickListener(yesButton) {
    		@Override
    		public void clicked(InputEvent event, float x, float y) {
    			removeBackupWorldWindow.setVisible(false);
    	    	removeBackupWorldWindow.setTouchable(Touchable.disabled);
    			
    			fileHandle.delete();
    			
    			readBackupWorlds();
    		}
    	});
		buttons.add(yesButton).size(60, 60);
		
		removeBackupWorldWindow.add(buttons).fillX().expandX();
		
		stage.addActor(removeBackupWorldWindow);
	}
	
	/**
	 * Copies an external world backup into the local worlds folder, replacing any file of that
	 * name. A restored file without worldsExt is passed to convertWorld along with the flag true.
	 */
	private void restoreWorldFile(String name) {
		FileHandle file = Gdx.files.external("CraftKing/worlds/" + name);
		FileHandle targetFile = Gdx.files.local("worlds/" + name);
		
		if (targetFile.exists()) 
			targetFile.delete(); 
		targetFile.writeBytes(file.readBytes(), false);
		
		if (!name.endsWith(G.saverLoader.worldsExt))
			G.saverLoader.convertWorld(targetFile, true);
	}
	
	/**
	 * Builds the hidden player list panel: title, scrolling list filled by readPlayerFiles, and a
	 * bottom bar that is button hints on OUYA or back, backup and add buttons elsewhere.
	 */
	private void initPlayerMenu() {
		Table container = new Table();
		
		container.setVisible(false);
		container.setTouchable(Touchable.disabled);
		container.setFillParent(true);
		
		playerTable = new Table();
		
		Table playerSelectTitleTable = new Table();
		// On mobile the title has Lang.getWord(93) appended to Lang.getWord(77).
		Label label = new Label(Lang.getWord(77) + (G.isMobile ? Lang.getWord(93) : ""), labelDark36Style);
		label.setAlignment(Align.bottom);
		playerSelectTitleTable.add(label).padBottom(10f).expandY().fillY();
		playerTable.add(playerSelectTitleTable).padTop(20f).row();
		
		Table playerSelectTable = new Table();
		
		playerScrollPaneContent = new Table();
		playerScrollPaneContent.align(Align.top);
		
		playerScrollPane = new ScrollPane(playerScrollPaneContent, scrollPaneStyle);
		playerScrollPane.setScrollingDisabled(true, false);
		playerScrollPane.setOverscroll(false, false);
		playerScrollPane.setSmoothScrolling(false);
		playerScrollPane.setFadeScrollBars(false);
		playerScrollPane.setScrollbarsOnTop(true);
		playerScrollPane.setVariableSizeKnobs(true);
		
		playerSelectTable.add(playerScrollPane).padTop(20f).padBottom(20f).width(MathUtils.clamp(stage.getWidth() * 0.5f, 400, 600))
	    .height(stage.getHeight() - 210);
	    
		playerTable.add(playerSelectTable).expand().center().row();
		
		Table bottomTable = new Table();
		
		if (G.isOUYA) {
			Table backButton = new Table();
			Image image = new Image(Assets.A_button);
			Label label1 = new Label(Lang.getWord(70), label20Style);
    		backButton.add(image).size(50f);
    		backButton.add(label1).padLeft(10f);
    		bottomTable.add(backButton).left().padLeft(ouyaScreenPad).padBottom(ouyaScreenPad).expand();
    		
    		Table deleteButton = new Table();
    		Image image1 = new Image(Assets.Y_button);
			Label label2 = new Label(Lang.getWord(96), label20Style);
			deleteButton.add(image1).size(50f);
			deleteButton.add(label2).padLeft(10f);
    		bottomTable.add(deleteButton).padBottom(ouyaScreenPad).expand();
    		
    		Table addButton = new Table();
    		Image image2 = new Image(Assets.U_button);
			Label label3 = new Label(Lang.getWord(71), label20Style);
			addButton.add(image2).size(50f);
			addButton.add(label3).padLeft(10f);
    		bottomTable.add(addButton).padBottom(ouyaScreenPad).expand();
    		
    		Table selectButton = new Table();
    		Image image3 = new Image(Assets.O_button);
			Label label4 = new Label(Lang.getWord(97), label20Style);
			selectButton.add(image3).size(50f);
			selectButton.add(label4).padLeft(10f);
    		bottomTable.add(selectButton).right().padRight(ouyaScreenPad).padBottom(ouyaScreenPad).expand();
		} else {
			Group backButton = createButton(Assets.back, 32.0f, 22.0f);
			backButton.addListener(new CustomClickListener(backButton) {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					hideContainer(playerContainer);
				}
			});
			
			// With backups, the back button gives up its expanding cell to the backup button
			// placed between it and the add button.
			if (backupEnabled) {
				bottomTable.add(backButton).left().padLeft(20f);
				
				Table backupTable = new Table();
				backupTable.setTransform(true);
				backupTable.setOrigin(105f, 30f);
				backupTable.setBackground(new NinePatchDrawable(new NinePatch(Assets.nine64, 12, 12, 12, 12)));
				backupTable.addListener(new CustomClickListener(backupTable) {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// The backup list is re-read before the panel fades in, so it reflects the
						// current backup folder.
						readBackupPlayers();
						showContainer(backupManagerPlayersContainer);
					}
				});
				Label label1 = new Label(Lang.getWord(120), label20Style);
				label1.setAlignment(Align.center);
				backupTable.add(label1).fill().expand();
				bottomTable.add(backupTable).size(210f, 60f).fillX().expand().center().padRight(20f);
				
			} else bottomTable.add(backButton).left().padLeft(20f).expand();
			
			Table addPlayerButton = new Table();
			addPlayerButton.setTransform(true);
			addPlayerButton.setOrigin(60f, 30f);
			addPlayerButton.setBackground(new NinePatchDrawable(new NinePatch(Assets.nine64, 12, 12, 12, 12)));
			addPlayerButton.addListener(new CustomClickListener(addPlayerButton) {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					showContainer(playerCreateContainer);
				}
			});
			Label label1 = new Label(Lang.getWord(109), label20Style);
			label1.setAlignment(Align.center);
			addPlayerButton.add(label1).fill().expand();
			bottomTable.add(addPlayerButton).size(120f, 60f).right().padRight(20f);
		}
		
		playerTable.add(bottomTable).height(100f).expandX().fillX().colspan(2);
		
		// The list is filled at build time; later changes rebuild it through the create, delete
		// and restore handlers.
		readPlayerFiles();
		
		container.add(playerTable).expand().fill();
		stage.addActor(container);
		playerContainer = new Container(container, container.isVisible());
	}
	
	/**
	 * Rebuilds the player list from G.saverLoader.getPlayers. Each row's table carries the player
	 * name as its actor name for controller lookup. On OUYA a row is that name table alone;
	 * elsewhere it also has a remove tile and, with backupEnabled, a save tile, and the row is
	 * ended after the last of them.
	 */
	private void readPlayerFiles() {
		playerScrollPaneContent.clear();
		
		Array<String> names = G.saverLoader.getPlayers();

		for (int i = 0; i < names.size; i++) {
		    final String name = names.get(i);
		    
		    Table table = new Table();
	        table.setBackground(new TextureRegionDrawable(Assets.brown));
	        table.setName(name);
	        
	        Table nameTable = new Table();
	        nameTable.setTouchable(Touchable.enabled);
	        // A name click takes the same steps as pressPlayerButton: record the name, initialise
	        // the player, show the world list.
	        nameTable.addListener(new ClickListener() {
	             @Override
	             public void clicked(InputEvent event, float x, float y) {
	            	 Assets.SoundEffect.click.play();
	            	 G.playerFileName = name;
	            	 G.saverLoader.initPlayer(G.playerFileName);
	            	 showContainer(worldContainer);
	             }
	        });
	        Label nameLabel = new Label(String.valueOf(i + 1) + ". " + name, label24Style);
	        nameLabel.setAlignment(Align.left);
	        nameTable.add(nameLabel).fillX().expandX();
	        table.add(nameTable).fillX().expandX().height(40f).padRight(10f).padLeft(10f);
	        
	        if (G.isOUYA) 
	        	playerScrollPaneContent.add(table).padBottom(5f).fill().expandX().row();
	        else playerScrollPaneContent.add(table).padBottom(5f).fill().expandX();
	        
	        if (!G.isOUYA) {
	        	Table removePlayerTable = new Table();
		        removePlayerTable.setBackground(new TextureRegionDrawable(Assets.brown));
		        removePlayerTable.setTouchable(Touchable.enabled);
		        // removePlayerFile reads G.playerFileName, so the name is set before the confirm
		        // panel opens, together with the label that shows it.
		        removePlayerTable.addListener(new ClickListener() {
		             @Override
		             public void clicked(InputEvent event, float x, float y) {
		            	 Assets.SoundEffect.click.play();
		            	 playerDeleteConfirmLabel.setText(name);
			            	 G.playerFileName = name;
			            	 showContainer(playerDeleteConfirmContainer);
		             }
		        });
		        Image image = new Image(Assets.no);
		        removePlayerTable.add(image).size(28.0f, 28.0f);
		        playerScrollPaneContent.add(removePlayerTable).padBottom(5f).padLeft(5f).size(40.0f, 40.0f);
		        
		        if (backupEnabled) {
			        Table saveTable = new Table();
			        saveTable.setBackground(new TextureRegionDrawable(Assets.brown));
			        saveTable.setTouchable(Touchable.enabled);
			        // The save tile opens the backup window and points fileHandle at the local
			        // player file it will copy.
			        saveTable.addListener(new ClickListener() {
			             @Override
			             public void clicked(InputEvent event, float x, float y) {
			            	 Assets.SoundEffect.click.play();
			            	 backupManagerPlayerWindow.setVisible(true);
			            	 backupManagerPlayerWindow.setTouchable(Touchable.enabled);
			            	 fileHandle = Gdx.files.local("players/" + name);
			             }
			        });
			        Image image2 = new Image(Assets.save);
			        saveTable.add(image2).size(28.0f, 28.0f);
			        playerScrollPaneContent.add(saveTable).padBottom(5f).padLeft(5f).padRight(15f).size(40.0f, 40.0f).row();
		        } else playerScrollPaneContent.padRight(15.0f).row();
	        }
	    }
	}
	
	/**
	 * On OUYA the confirm panel shows only button hints, and the controller's A handler deletes;
	 * elsewhere yes hides the panel, deletes the file and rebuilds the list, while no just hides
	 * it.
	 */
	private void initPlayerDeleteConfirm() {
		Table container = new Table();
		
		container.setVisible(false);
		container.setTouchable(Touchable.disabled);
		container.setFillParent(true);
		
		Table innerTable = new Table();
		
		playerDeleteConfirmTable = new Table();
		playerDeleteConfirmTable.setBackground(new TextureRegionDrawable(Assets.brown));
		
		Table table = new Table();
		
		if (G.isOUYA) {
			Table labelsTable = new Table();
			Label label = new Label(Lang.getWord(64), label24Style);
			playerDeleteConfirmLabel = new Label("", label16Style);
			playerDeleteConfirmLabel.setColor(Color.valueOf("ab0013ff"));
			labelsTable.add(label).row();
			labelsTable.add(playerDeleteConfirmLabel);
			table.add(labelsTable).fillX().colspan(2).padBottom(20f).row();
			
			Table noButton = new Table();
			Image image = new Image(Assets.A_button);
			Label label1 = new Label(Lang.getWord(8), label20Style);
    		noButton.add(image).size(50.0f, 50.0f);
    		noButton.add(label1).padLeft(10f);
    		table.add(noButton).left().expand().padRight(20f);
    		
    		Table yesButton = new Table();
    		Image image1 = new Image(Assets.O_button);
			Label label2 = new Label(Lang.getWord(7), label20Style);
    		yesButton.add(label2).padRight(10f);
    		yesButton.add(image1).size(50.0f, 50.0f);
    		table.add(yesButton).right().expand().padLeft(20f);
		} else {
			Group noButton = createButton(Assets.no, 32, 32);
			noButton.addListener(new CustomClickListener(noButton) {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					hideContainer(playerDeleteConfirmContainer);
				}
			});
			table.add(noButton).size(60, 60).expand().left();
			
			Table labelsTable = new Table();
			Label label = new Label(Lang.getWord(64), label24Style);
			playerDeleteConfirmLabel = new Label("", label16Style);
			playerDeleteConfirmLabel.setColor(Color.valueOf("ab0013ff"));
			labelsTable.add(label).row();
			labelsTable.add(playerDeleteConfirmLabel);
			table.add(labelsTable).fillX().width(170.0f);
			
			Group yesButton = createButton(Assets.yes, 32, 28);
			yesButton.addListener(new CustomClickListener(yesButton) {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					hideContainer(playerDeleteConfirmContainer);
					removePlayerFile();

					readPlayerFiles();
				}
			});
			table.add(yesButton).size(60.0f, 60.0f).expand().right();
		}
		
		playerDeleteConfirmTable.add(table).pad(7f);
		
		innerTable.add(playerDeleteConfirmTable);
		
		container.add(innerTable).expand().fill();
		stage.addActor(container);
		playerDeleteConfirmContainer = new Container(container, container.isVisible());
	}
	
	/**
	 * Deletes the local file at G.filesPath + players/ + G.playerFileName when it exists; a
	 * missing file is ignored.
	 */
	private void removePlayerFile() {
		FileHandle file = Gdx.files.local(G.filesPath + "players/" + G.playerFileName);
		if (file.exists()) 
			file.delete();
	}
	
	/**
	 * Restores the default name; on mobile the on-screen keyboard is hidden as the create panel
	 * closes.
	 */
	private void clearPlayerName() {
		playerNameTextField.setText("Player");
        playerNameTextField.clearSelection();
        
        if (G.isMobile)
    		playerNameTextField.getOnscreenKeyboard().show(false);
	}
	
	/**
	 * Validates the typed name and records it in G.playerFileName, which the confirm handlers then
	 * pass to initPlayer. A name matching an existing file's name without extension, ignoring
	 * case, gets the Lang.getWord(66) error; an empty name gets Lang.getWord(67); otherwise the
	 * confirm button becomes touchable and true is returned. Typing ALEX beside a file named alex
	 * is rejected as a duplicate.
	 */
	private boolean proceedPlayerName() {
		boolean valid = false;
		
		G.playerFileName = playerNameTextField.getText();
    	playerErrorLabel.setText("");
    	
    	if (haveSamePlayerName()) {
    		playerErrorLabel.setText(Lang.getWord(66));
    		if (!G.isOUYA)
    			playerCreateConfirmButton.setTouchable(Touchable.disabled);
    	} else if (G.playerFileName.length() < 1) {
    		playerErrorLabel.setText(Lang.getWord(67));
    		if (!G.isOUYA)
    			playerCreateConfirmButton.setTouchable(Touchable.disabled);
    	} else {
    		if (!G.isOUYA)
    			playerCreateConfirmButton.setTouchable(Touchable.enabled);
    		valid = true;
    	}
    	
    	return valid;
	}
	
	/**
	 * Builds the hidden player creation panel: a name field, an error label, and cancel and
	 * confirm buttons, or button hints on OUYA.
	 */
	private void initCreatePlayer() {
		Table container = new Table();
		
		container.setVisible(false);
		container.setTouchable(Touchable.disabled);
		container.setFillParent(true);
		
		Table innerTable = new Table();
		
		playerCreateTable = new Table();
		playerCreateTable.setBackground(new TextureRegionDrawable(Assets.brown));
		playerCreateTable.pad(3f);
		
		Table titleTable = new Table();
		Label title = new Label(Lang.getWord(68), label24Style);
		titleTable.add(title).fillX();
		playerCreateTable.add(titleTable).width(70f).padRight(5f);
		
		Table textFieldTable = new Table();
		textFieldTable.setBackground(new TextureRegionDrawable(Assets.darkBrown));
		playerNameTextField = new TextField("Player", textFieldStyle);
		playerNameTextField.setMessageText("Player");
		// At most 16 characters, and the filter takes only letters and digits, so the name later
		// used as a file name holds no separators, dots or spaces.
		playerNameTextField.setMaxLength(16);
		playerNameTextField.setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField, char c) {
                return Character.isDigit(c) || Character.isLetter(c);
            }
        });
		// Every keystroke revalidates and asks for the on-screen keyboard to stay visible.
		playerNameTextField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
            	proceedPlayerName();
            	Gdx.input.setOnscreenKeyboardVisible(true);
            }
        });
		// On OUYA a click on the field opens the system text dialog, whose result arrives through
		// playerNameInputListener.
		if (G.isOUYA) {
			playerNameTextField.addListener(new ClickListener() {
	             @Override
	             public void clicked(InputEvent event, float x, float y) {
	            	 Gdx.input.getTextInput(playerNameInputListener, "", "", "");
	             }
	        });
		}
		textFieldTable.add(playerNameTextField).expand().fillX().height(30f).padLeft(4f).left();
		playerCreateTable.add(textFieldTable).fillX().expand().row();
		
		Table buttonsTable = new Table();
		if (!G.isOUYA) {
			Group cancelButton = createButton(Assets.no, 32, 32);
			cancelButton.addListener(new CustomClickListener(cancelButton) {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					hideContainer(playerCreateContainer);
					clearPlayerName();
				}
			});
			buttonsTable.add(cancelButton).size(60, 60).expand().left();
		}
		
		Table errorTable = new Table();
		playerErrorLabel = new Label("", label24Style);
		playerErrorLabel.setColor(Color.valueOf("ab0013ff"));
		errorTable.add(playerErrorLabel).fillX();
		buttonsTable.add(errorTable).fillX().expandX().padLeft(20f).padRight(20f);
		
		if (G.isOUYA) {
			playerCreateTable.add(buttonsTable).fillX().expand().width(300f).height(60f).padTop(10f).colspan(2);
		} else {
			playerCreateConfirmButton = createButton(Assets.yes, 32, 28);
			// Called only after the confirm button exists, because it changes that button's
			// touchability; this sets it for the default name.
			proceedPlayerName();
			playerCreateConfirmButton.addListener(new CustomClickListener(playerCreateConfirmButton) {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Confirm hides the panel, creates the player through initPlayer, rebuilds the
					// list and resets the field for the next visit.
					hideContainer(playerCreateContainer);
					G.saverLoader.initPlayer(G.playerFileName);
					
					readPlayerFiles();
					
					clearPlayerName();
				}
			});
			buttonsTable.add(playerCreateConfirmButton).size(60.0f, 60.0f).expand().right();
			playerCreateTable.add(buttonsTable).fillX().expandX().width(300f).height(60f).padTop(10f).colspan(2);
		}
		
		if (!G.isOUYA) {
			innerTable.add(playerCreateTable).padBottom(200f).row();
		} else {
			innerTable.add(playerCreateTable).expand().row();
			
			Table bottomTable = new Table();
			Table backButton = new Table();
			Image image = new Image(Assets.A_button);
			Label label = new Label(Lang.getWord(70), label20Style);
    		backButton.add(image).size(50f);
    		backButton.add(label).padLeft(10f);
    		bottomTable.add(backButton).left().padLeft(ouyaScreenPad).padBottom(ouyaScreenPad).expand();
    		
    		Table renameButton = new Table();
    		Image image1 = new Image(Assets.U_button);
			Label label1 = new Label(Lang.getWord(95), label20Style);
			renameButton.add(image1).size(50f);
			renameButton.add(label1).padLeft(10f);
    		bottomTable.add(renameButton).padBottom(ouyaScreenPad).expand();
    		
    		Table addButton = new Table();
    		Image image2 = new Image(Assets.O_button);
			Label label2 = new Label(Lang.getWord(71), label20Style);
    		addButton.add(label2).padRight(10f);
    		addButton.add(image2).size(50f);
    		bottomTable.add(addButton).right().padRight(ouyaScreenPad).padBottom(ouyaScreenPad).expand();
    		innerTable.add(bottomTable).height(100f).expandX().fillX();
		}
		
		container.add(innerTable).expand().fill();
		stage.addActor(container);
		playerCreateContainer = new Container(container, container.isVisible());
	}
	
	/**
	 * World counterpart of initPlayerMenu with the same layout, title suffix rule and bottom bar;
	 * the list is filled by readWorldFiles.
	 */
	private void initWorldMenu() {
		Table container = new Table();
		
		container.setVisible(false);
		container.setTouchable(Touchable.disabled);
		container.setFillParent(true);
		
		worldTable = new Table();
		
		Table worldSelectTitleTable = new Table();
		Label label = new Label(Lang.getWord(78) + (G.isMobile ? Lang.getWord(93) : ""), labelDark36Style);
		label.setAlignment(Align.bottom);
		worldSelectTitleTable.add(label).padBottom(10f).expandY().fillY();
		worldTable.add(worldSelectTitleTable).padTop(20f).row();
		
		Table worldSelectTable = new Table();
		
		worldScrollPaneContent = new Table();
		worldScrollPaneContent.align(Align.top);
		
		worldScrollPane = new ScrollPane(worldScrollPaneContent, scrollPaneStyle);
		worldScrollPane.setScrollingDisabled(true, false);
		worldScrollPane.setOverscroll(false, false);
		worldScrollPane.setSmoothScrolling(false);
		worldScrollPane.setFadeScrollBars(false);
		worldScrollPane.setScrollbarsOnTop(true);
		worldScrollPane.setVariableSizeKnobs(true);
		
		worldSelectTable.add(worldScrollPane).padTop(20f).padBottom(20f).width(MathUtils.clamp(stage.getWidth() * 0.5f, 400, 600))
	    .height(stage.getHeight() - 210);
	    
		worldTable.add(worldSelectTable).expand().center().row();
		
		Table bottomTable = new Table();
		
		if (G.isOUYA) {
			Table backButton = new Table();
			Image image = new Image(Assets.A_button);
			Label label1 = new Label(Lang.getWord(70), label20Style);
    		backButton.add(image).size(50f);
    		backButton.add(label1).padLeft(10f);
    		bottomTable.add(backButton).left().padLeft(ouyaScreenPad).padBottom(ouyaScreenPad).expand();
    		
    		Table deleteButton = new Table();
    		Image image1 = new Image(Assets.Y_button);
			Label label2 = new Label(Lang.getWord(96), label20Style);
			deleteButton.add(image1).size(50f);
			deleteButton.add(label2).padLeft(10f);
    		bottomTable.add(deleteButton).padBottom(ouyaScreenPad).expand();
    		
    		Table addButton = new Table();
    		Image image2 = new Image(Assets.U_button);
			Label label3 = new Label(Lang.getWord(71), label20Style);
			addButton.add(image2).size(50f);
			addButton.add(label3).padLeft(10f);
    		bottomTable.add(addButton).padBottom(ouyaScreenPad).expand();
    		
    		Table selectButton = new Table();
    		Image image3 = new Image(Assets.O_button);
			Label label4 = new Label(Lang.getWord(97), label20Style);
			selectButton.add(image3).size(50f);
			selectButton.add(label4).padLeft(10f);
    		bottomTable.add(selectButton).right().padRight(ouyaScreenPad).padBottom(ouyaScreenPad).expand();
		} else {
			Group backButton = createButton(Assets.back, 32.0f, 22.0f);
			backButton.addListener(new CustomClickListener(backButton) {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					hideContainer(worldContainer);
				}
			});
			
			if (backupEnabled) {
				bottomTable.add(backButton).left().padLeft(20f);
				
				Table backupTable = new Table();
				backupTable.setTransform(true);
				backupTable.setOrigin(105f, 30f);
				backupTable.setBackground(new NinePatchDrawable(new NinePatch(Assets.nine64, 12, 12, 12, 12)));
				backupTable.addListener(new CustomClickListener(backupTable) {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// The world backup list is re-read before its panel fades in.
						readBackupWorlds();
						showContainer(backupManagerWorldsContainer);
					}
				});
				Label label1 = new Label(Lang.getWord(120), label20Style);
				label1.setAlignment(Align.center);
				backupTable.add(label1).fill().expand();
				bottomTable.add(backupTable).size(210f, 60f).fill().expand().center().padRight(20f);
			} else bottomTable.add(backButton).left().padLeft(20f).expand();
			
			Table addWorldButton = new Table();
			addWorldButton.setTransform(true);
			addWorldButton.setOrigin(60f, 30f);
			addWorldButton.setBackground(new NinePatchDrawable(new NinePatch(Assets.nine64, 12, 12, 12, 12)));
			addWorldButton.addListener(new CustomClickListener(addWorldButton) {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					showContainer(worldCreateContainer);
				}
			});
			Label label1 = new Label(Lang.getWord(109), label20Style);
			label1.setAlignment(Align.center);
			addWorldButton.add(label1).fill().expand();
			bottomTable.add(addWorldButton).size(120f, 60f).right().padRight(20f);
		}
		
		worldTable.add(bottomTable).height(100f).expandX().fillX().colspan(2);
		
		readWorldFiles();
		
		container.add(worldTable).expand().fill();
		stage.addActor(container);
		worldContainer = new Container(container, container.isVisible());
	}
	
	/**
	 * Rebuilds the world list from G.saverLoader.getWorlds with the same row layout as
	 * readPlayerFiles; the row name is the world name without extension.
	 */
	private void readWorldFiles() {
		worldScrollPaneContent.clear();
		
		Array<String> names = G.saverLoader.getWorlds();

		for (int i = 0; i < names.size; i++) {
		    final String name = names.get(i);
		    
		    Table table = new Table();
	        table.setBackground(new TextureRegionDrawable(Assets.brown));
	        table.setName(name);
	        
	        Table nameTable = new Table();
	        nameTable.setTouchable(Touchable.enabled);
	        nameTable.addListener(new ClickListener() {
	             @Override
	             public void clicked(InputEvent event, float x, float y) {
	            	 Assets.SoundEffect.click.play();
	            	 // G.worldFileName gets the extension while initWorld takes the bare name, as
	            	 // in pressWorldButton; startGame and the timer reset start the hand-off.
	            	 G.worldFileName = name + G.saverLoader.worldsExt;
	            	 G.saverLoader.initWorld(name);
	            	 startGame = true;
	     			 startTimer.reset();
	             }
	        });
	        Label nameLabel = new Label(String.valueOf(i + 1) + ". " + name, label24Style);
	        nameLabel.setAlignment(Align.left);
	        nameTable.add(nameLabel).fillX().expandX();
	        table.add(nameTable).fillX().expandX().height(40f).padRight(10f).padLeft(10f);
	        
	        if (G.isOUYA) 
	        	worldScrollPaneContent.add(table).padBottom(5f).fill().expandX().row();
	        else worldScrollPaneContent.add(table).padBottom(5f).fill().expandX();
	        
	        if (!G.isOUYA) {
		        Table removeWorldTable = new Table();
		        removeWorldTable.setBackground(new TextureRegionDrawable(Assets.brown));
		        removeWorldTable.setTouchable(Touchable.enabled);
		        removeWorldTable.addListener(new ClickListener() {
		             @Override
		             public void clicked(InputEvent event, float x, float y) {
		            	 Assets.SoundEffect.click.play();
		            	 worldDeleteConfirmLabel.setText(name);
			            // removeWorldFile reads G.worldFileName, so it is set with the extension
			            // before the confirm panel opens.
			            G.worldFileName = name + G.saverLoader.worldsExt;
			            showContainer(worldDeleteConfirmContainer);
		             }
		        });
		        Image image = new Image(Assets.no);
		        removeWorldTable.add(image).size(28.0f, 28.0f);
		        worldScrollPaneContent.add(removeWorldTable).padBottom(5f).padLeft(5f).size(40.0f, 40.0f);
		        
		        if (backupEnabled) {
			        Table saveTable = new Table();
			        saveTable.setBackground(new TextureRegionDrawable(Assets.brown));
			        saveTable.setTouchable(Touchable.enabled);
			        saveTable.addListener(new ClickListener() {
			             @Override
			             public void clicked(InputEvent event, float x, float y) {
			            	 Assets.SoundEffect.click.play();
			            	 backupManagerWorldWindow.setVisible(true);
			            	 backupManagerWorldWindow.setTouchable(Touchable.enabled);
			            	 // The save tile opens the backup window and points fileHandle at the
			            	 // local world file, extension added.
			            	 fileHandle = Gdx.files.local("worlds/" + name + G.saverLoader.worldsExt);
			             }
			        });
			        Image image2 = new Image(Assets.save);
			        saveTable.add(image2).size(28.0f, 28.0f);
			        worldScrollPaneContent.add(saveTable).padBottom(5f).padLeft(5f).padRight(15f).size(40.0f, 40.0f).row();
		        } else worldScrollPaneContent.padRight(15.0f).row();
	        }
	    }
	}
	
	/**
	 * World counterpart of initPlayerDeleteConfirm; on OUYA the controller's A handler performs
	 * the delete.
	 */
	private void initWorldDeleteConfirm() {
		Table container = new Table();
		
		container.setVisible(false);
		container.setTouchable(Touchable.disabled);
		container.setFillParent(true);
		
		Table innerTable = new Table();
		
		worldDeleteConfirmTable = new Table();
		worldDeleteConfirmTable.setBackground(new TextureRegionDrawable(Assets.brown));
		
		Table table = new Table();
		
		if (G.isOUYA) {
			Table labelsTable = new Table();
			Label label = new Label(Lang.getWord(64), label24Style);
			worldDeleteConfirmLabel = new Label("", label16Style);
			worldDeleteConfirmLabel.setColor(Color.valueOf("ab0013ff"));
			labelsTable.add(label).row();
			labelsTable.add(worldDeleteConfirmLabel);
			table.add(labelsTable).fillX().colspan(2).padBottom(20f).row();
			
			Table noButton = new Table();
			Image image = new Image(Assets.A_button);
			Label label1 = new Label(Lang.getWord(8), label20Style);
    		noButton.add(image).size(50.0f, 50.0f);
    		noButton.add(label1).padLeft(10f);
    		table.add(noButton).left().expand().padRight(20f);
    		
    		Table yesButton = new Table();
    		Image image1 = new Image(Assets.O_button);
			Label label2 = new Label(Lang.getWord(7), label20Style);
    		yesButton.add(label2).padRight(10f);
    		yesButton.add(image1).size(50.0f, 50.0f);
    		table.add(yesButton).right().expand().padLeft(20f);
		} else {
			Group noButton = createButton(Assets.no, 32, 32);
			noButton.addListener(new CustomClickListener(noButton) {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					hideContainer(worldDeleteConfirmContainer);
				}
			});
			table.add(noButton).size(60, 60).expand().left();
			
			Table labelsTable = new Table();
			Label label = new Label(Lang.getWord(64), label24Style);
			worldDeleteConfirmLabel = new Label("", label16Style);
			worldDeleteConfirmLabel.setColor(Color.valueOf("ab0013ff"));
			labelsTable.add(label).row();
			labelsTable.add(worldDeleteConfirmLabel);
			table.add(labelsTable).fillX().width(170.0f);
			
			Group yesButton = createButton(Assets.yes, 32, 28);
			yesButton.addListener(new CustomClickListener(yesButton) {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					hideContainer(worldDeleteConfirmContainer);
					removeWorldFile();

					readWorldFiles();
				}
			});
			table.add(yesButton).size(60.0f, 60.0f).expand().right();
		}
		
		worldDeleteConfirmTable.add(table).pad(7f);
		
		innerTable.add(worldDeleteConfirmTable);
		
		container.add(innerTable).expand().fill();
		stage.addActor(container);
		worldDeleteConfirmContainer = new Container(container, container.isVisible());
	}
	
	/**
	 * Deletes the local file at G.filesPath + worlds/ + G.worldFileName when it exists; a missing
	 * file is ignored.
	 */
	private void removeWorldFile() {
		FileHandle file = Gdx.files.local(G.filesPath + "worlds/" + G.worldFileName);
		if (file.exists()) 
			file.delete();
	}
	
	/**
	 * Restores the default world name and hides the on-screen keyboard on mobile.
	 */
	private void clearWorldName() {
		worldNameTextField.setText("World");
        worldNameTextField.clearSelection();
        
        if (G.isMobile)
    		worldNameTextField.getOnscreenKeyboard().show(false);
	}
	
	/**
	 * Same checks as proceedPlayerName against the worlds folder. G.worldFileName receives the
	 * bare typed text, and the duplicate test compares names without extension, so typing Home
	 * matches an existing Home world file.
	 */
	private boolean proceedWorldName() {
		boolean valid = false;
		
		G.worldFileName = worldNameTextField.getText();
    	worldErrorLabel.setText("");
    	
    	if (haveSameWorldName()) {
    		worldErrorLabel.setText(Lang.getWord(66));
    		if (!G.isOUYA)
    			worldCreateConfirmButton.setTouchable(Touchable.disabled);
    	} else if (G.worldFileName.length() < 1) {
    		worldErrorLabel.setText(Lang.getWord(67));
    		if (!G.isOUYA)
    			worldCreateConfirmButton.setTouchable(Touchable.disabled);
    	} else {
    		if (!G.isOUYA)
    			worldCreateConfirmButton.setTouchable(Touchable.enabled);
    		valid = true;
    	}
    	
    	return valid;
	}
	
	/**
	 * Resets every size button to the normal style, marks the current one, and publishes the index
	 * as World.worldSize; currentWorldSizeButton must be 0 to 3.
	 */
	private void proceedWorldSizeButtons() {
		for (int i = 0; i < worldSizeButtons.length; i++)
    		worldSizeButtons[i].setStyle(textButtonStyle);
    	worldSizeButtons[currentWorldSizeButton].setStyle(selectedTextButtonStyle);
    	World.worldSize = currentWorldSizeButton;
	}
	
	/**
	 * Builds the hidden world creation panel: name field, size buttons with L1 and R1 hints on
	 * OUYA, error label, and cancel and confirm buttons or OUYA hints.
	 */
	private void initCreateWorld() {
		Table container = new Table();
		
		container.setVisible(false);
		container.setTouchable(Touchable.disabled);
		container.setFillParent(true);
		
		Table innerTable = new Table();
		
		worldCreateTable = new Table();
		worldCreateTable.setBackground(new TextureRegionDrawable(Assets.brown));
		worldCreateTable.pad(3f);
		
		Table titleTable = new Table();
		Label title = new Label(Lang.getWord(68), label24Style);
		titleTable.add(title).fillX();
		worldCreateTable.add(titleTable).width(70f).padRight(5f).padBottom(10f);
		
		Table textFieldTable = new Table();
		textFieldTable.setBackground(new TextureRegionDrawable(Assets.darkBrown));
		worldNameTextField = new TextField("World", textFieldStyle);
		worldNameTextField.setMessageText("World");
		worldNameTextField.setMaxLength(16);
		worldNameTextField.setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField, char c) {
            	return Character.isDigit(c) || Character.isLetter(c);
            }
        });
		worldNameTextField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
            	proceedWorldName();
            }
        });
		if (G.isOUYA) {
			worldNameTextField.addListener(new ClickListener() {
	             @Override
	             public void clicked(InputEvent event, float x, float y) {
	            	 Gdx.input.getTextInput(worldNameInputListener, "", "", "");
	             }
	        });
		}
		textFieldTable.add(worldNameTextField).expand().fillX().height(30f).padLeft(4f).left();
		worldCreateTable.add(textFieldTable).fillX().expand().padBottom(10f).row();
		
		Table sizeTitleTable = new Table();
    	Label sizeTitle = new Label(Lang.getWord(69), label24Style);
    	sizeTitleTable.add(sizeTitle).fillX();
		worldCreateTable.add(sizeTitleTable).width(70f).padRight(5f);
		
		Table worldSizeTable = new Table();
		if (G.isOUYA)
			 worldSizeTable.add(new Image(Assets.L1_button)).size(30f, 16f).right().padRight(10f);
		
		// Four buttons labelled S, M, L and X whose array index is the size value; sizeNum
		// captures that index for the click.
		worldSizeButtons = new TextButton[4];
    	
		String size = "";
    	
    	for (int i = 0; i < 4; i++) {
    		final int sizeNum = i;
        	
    		switch (i) {
	    		case 0: size = "S"; break;
	    		case 1: size = "M"; break;
	    		case 2: size = "L"; break;
	    		case 3: size = "X"; break;
    		}
    		
    		worldSizeButtons[i] = new TextButton(size, textButtonStyle);
    		worldSizeButtons[i].addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					currentWorldSizeButton = sizeNum;
					proceedWorldSizeButtons();
				}
			});
    		
    		// The last button gets no right padding, so the row ends flush with its cell.
    		if (i < 3)
    			worldSizeTable.add(worldSizeButtons[i]).size(30f, 30f).padRight(10f);
    		else worldSizeTable.add(worldSizeButtons[i]).size(30f, 30f);
    	}
    	
    	// Applied once at build, so the default size 1 (M) is marked and World.worldSize set
    	// before any click.
    	proceedWorldSizeButtons();
		
		if (G.isOUYA)
			worldSizeTable.add(new Image(Assets.R1_button)).size(30f, 16f).right().padRight(10f).padLeft(10f);
		
		worldCreateTable.add(worldSizeTable).right().row();
		
		Table buttonsTable = new Table();
		if (!G.isOUYA) {
			Group cancelButton = createButton(Assets.no, 32, 32);
			cancelButton.addListener(new CustomClickListener(cancelButton) {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					hideContainer(worldCreateContainer);
					clearWorldName();
				}
			});
			buttonsTable.add(cancelButton).size(60, 60).expand().left();
		}
		
		Table errorTable = new Table();
		worldErrorLabel = new Label("", label24Style);
		worldErrorLabel.setColor(Color.valueOf("ab0013ff"));
		errorTable.add(worldErrorLabel).fillX();
		buttonsTable.add(errorTable).fillX().expandX().padLeft(20f).padRight(20f);
		
		if (!G.isOUYA) {
			worldCreateConfirmButton = createButton(Assets.yes, 32, 28);
			// Called only after the confirm button exists, since it changes that button's
			// touchability; this sets it for the default name.
			proceedWorldName();
			worldCreateConfirmButton.addListener(new CustomClickListener(worldCreateConfirmButton) {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Confirm hides the panel, creates the world from the bare name in
					// G.worldFileName, rebuilds the list and resets the field.
					hideContainer(worldCreateContainer);
					G.saverLoader.initWorld(G.worldFileName);
					
					readWorldFiles();
					
					clearWorldName();
					
					if (G.isOUYA) {
						currentWorldButton = 0;
	            		selectWorldButton();
					}
				}
			});
			buttonsTable.add(worldCreateConfirmButton).size(60.0f, 60.0f).expand().right();
		}
		
		worldCreateTable.add(buttonsTable).fillX().expandX().width(350f).height(60f).padTop(10f).colspan(2);
		
		Table frameTable = new Table();
		frameTable.setBackground(new TextureRegionDrawable(Assets.brown));
		frameTable.add(worldCreateTable);
		
		if (G.isOUYA) {
			innerTable.add(frameTable).expand().row();
		} else {
			innerTable.add(frameTable).padBottom(190f);
		}
		
		if (G.isOUYA) {
			Table bottomTable = new Table();
			
			Table backButton = new Table();
			Image image = new Image(Assets.A_button);
			Label label = new Label(Lang.getWord(70), label20Style);
    		backButton.add(image).size(50f);
    		backButton.add(label).padLeft(10f);
    		bottomTable.add(backButton).left().padBottom(ouyaScreenPad).padLeft(ouyaScreenPad).expand();
    		
    		Table renameButton = new Table();
    		Image image1 = new Image(Assets.U_button);
			Label label1 = new Label(Lang.getWord(95), label20Style);
			renameButton.add(image1).size(50f);
			renameButton.add(label1).padLeft(10f);
    		bottomTable.add(renameButton).padBottom(ouyaScreenPad).expand();
    		
    		Table addButton = new Table();
    		Image image2 = new Image(Assets.O_button);
			Label label2 = new Label(Lang.getWord(71), label20Style);
    		addButton.add(label2).padRight(10f);
    		addButton.add(image2).size(50f);
    		bottomTable.add(addButton).right().padBottom(ouyaScreenPad).padRight(ouyaScreenPad).expand();
    		innerTable.add(bottomTable).height(100f).expandX().fillX();
		}
		
		container.add(innerTable).expand().fill();
		stage.addActor(container);
		worldCreateContainer = new Container(container, container.isVisible());
	}
	
	/**
	 * True when a local player file already has this name, ignoring case and extension.
	 */
	private boolean haveSamePlayerName() {
		return findName("players/", G.playerFileName);
	}
	
	/**
	 * True when a local world file already has this name, ignoring case and extension.
	 */
	private boolean haveSameWorldName() {
		return findName("worlds/", G.worldFileName);
	}
	
	/**
	 * Lists G.filesPath + path and compares each file's name without extension to name, ignoring
	 * case; returns true on the first match and false when nothing matches or the folder is empty.
	 */
	private boolean findName(String path, String name) {
		FileHandle file = Gdx.files.local(G.filesPath + path);
		FileHandle[] handles = file.list();
		for (int i = 0; i < handles.length; i++) {
			if (handles[i].nameWithoutExtension().equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Fades target in while fading out the panel it replaces: confirm, create and backup panels
	 * replace their player or world list, the world list replaces the player list, and any other
	 * target (settings, the player list) replaces the main panel. Calls made while locked are
	 * dropped.
	 */
	private void showContainer(final Container target) {
		if (!locked) {
			if (target == playerDeleteConfirmContainer) {
				hideSpecificContainer(playerContainer);
			} else if (target == playerCreateContainer) {
				// The name is revalidated on opening, so a file created since the last visit is
				// caught at once.
				proceedPlayerName();
				hideSpecificContainer(playerContainer);
			} else if (target == worldCreateContainer) {
				proceedWorldName();
				hideSpecificContainer(worldContainer);
			} else if (target == backupManagerPlayersContainer) {
				hideSpecificContainer(playerContainer);
			} else if (target == backupManagerWorldsContainer) {
				hideSpecificContainer(worldContainer);
			} else if (target == worldContainer) {
				hideSpecificContainer(playerContainer);
			} else if (target == worldDeleteConfirmContainer) {
				hideSpecificContainer(worldContainer);
			} else {
				hideSpecificContainer(mainContainer);
			}
			
			locked = true;
			
			target.container.setVisible(true);
			// Target becomes drawable at alpha 0 but stays untouchable until its fade ends, so
			// clicks cannot reach a half-shown panel.
			target.container.setColor(1f, 1f, 1f, 0f);
			// When the fade ends the target becomes touchable, its flag flips and the lock is
			// released; the partner's fade has the same length, so both flags change together.
			target.container.addAction(Actions.sequence(Actions.fadeIn(animationDuration), Actions.run(new Runnable() {
				@Override
				public void run() {
					target.container.setTouchable(Touchable.enabled);
					target.toggleVisible();
					
					locked = false;
				}
			})));
		}
	}
	
	/**
	 * Reverse of showContainer: the panel the target came from fades back in, and for settings and
	 * the player list that is the main panel, where OUYA also resets the highlight to the first
	 * button.
	 */
	private void hideContainer(final Container target) {
		if (!locked) {
			if (target == playerDeleteConfirmContainer) {
				showSpecificContainer(playerContainer);
			} else if (target == playerCreateContainer) {
				showSpecificContainer(playerContainer);
			} else if (target == worldCreateContainer) {
				showSpecificContainer(worldContainer);
			} else if (target == backupManagerPlayersContainer) {
				showSpecificContainer(playerContainer);
			} else if (target == backupManagerWorldsContainer) {
				showSpecificContainer(worldContainer);
			} else if (target == worldContainer) {
				showSpecificContainer(playerContainer);
			} else if (target == worldDeleteConfirmContainer) {
				showSpecificContainer(worldContainer);
			} else {
				showSpecificContainer(mainContainer);
				if (G.isOUYA) {
					currentMainButton = 0;
					selectMainButtons();
				}
			}
			
			locked = true;
			
			// Target stops taking input immediately and turns invisible only when its fade ends.
			target.container.setTouchable(Touchable.disabled);
			target.container.setColor(1f, 1f, 1f, 1f);
			// The flag flips and the lock clears only after the fade, so the panel counts as open
			// until it is gone.
			target.container.addAction(Actions.sequence(Actions.fadeOut(animationDuration), Actions.run(new Runnable() {
				@Override
				public void run() {
					target.container.setVisible(false);
					target.toggleVisible();
					
					locked = false;
				}
			})));
		}
	}
	
	/**
	 * Unlocked fade-in for the partner panel; it is only called from showContainer and
	 * hideContainer, whose lock covers it.
	 */
	private void showSpecificContainer(final Container container) {
		container.container.setVisible(true);
		container.container.setColor(1f, 1f, 1f, 0f);
		container.container.addAction(Actions.sequence(Actions.fadeIn(animationDuration), Actions.run(new Runnable() {
			@Override
			public void run() {
				container.container.setTouchable(Touchable.enabled);
				container.toggleVisible();
			}
		})));
	}
	
	/**
	 * Unlocked fade-out for the panel being replaced; input is cut immediately and its flag flips
	 * when the fade ends.
	 */
	private void hideSpecificContainer(final Container container) {
		container.container.setTouchable(Touchable.disabled);
		container.container.setColor(1f, 1f, 1f, 1f);
		container.container.addAction(Actions.sequence(Actions.fadeOut(animationDuration), Actions.run(new Runnable() {
			@Override
			public void run() {
				container.container.setVisible(false);
				container.toggleVisible();
			}
		})));
	}
	
	/**
	 * Square framed button of 64 by 64 with an icon of sizeX1 by sizeY1; in this overload the two
	 * sizes describe the icon only.
	 */
	private Group createButton(TextureRegion region, float sizeX1, float sizeY1) {
		return createButton(region, 64.0f, 64.0f, sizeX1, sizeY1);
	}
	
	/**
	 * Frame of sizeX1 by sizeY1 with an icon of sizeX2 by sizeY2 and no offset.
	 */
	private Group createButton(TextureRegion region, float sizeX1, float sizeY1, float sizeX2, float sizeY2) {
		return createButtonWithOffset(region, sizeX1, sizeY1, sizeX2, sizeY2, 0, Direction.LEFT);
	}
	
	/**
	 * A nine-patch frame filling the Group, with the icon centred in a fill-parent Table and
	 * padded by offset on the given side: the play button is 80 by 80 with a 36 by 42 icon padded
	 * 3 units on its left. A side outside the Direction values adds no icon.
	 */
	private Group createButtonWithOffset(TextureRegion region, float sizeX1, float sizeY1, float sizeX2, float sizeY2, float offset, int side) {
		Group group = new Group();
		
		group.setSize(sizeX1, sizeY1);
		
		Image baseImage = new Image(new NinePatch(Assets.nine64, 12, 12, 12, 12));
		baseImage.setFillParent(true);
		group.addActor(baseImage);
		
		Table table = new Table();
		table.setFillParent(true);
		
		Image image = new Image(region);
		
		switch (side) {
			case Direction.LEFT: table.add(image).size(sizeX2, sizeY2).padLeft(offset); break;
			case Direction.RIGHT: table.add(image).size(sizeX2, sizeY2).padRight(offset); break;
			case Direction.BOTTOM: table.add(image).size(sizeX2, sizeY2).padBottom(offset); break;
			case Direction.TOP: table.add(image).size(sizeX2, sizeY2).padTop(offset); break;
		}
		
		// The origin uses the width for both axes, which is the centre for every button made here,
		// since each has equal width and height; the 1.1 highlight scale grows around it.
		group.setOrigin(group.getWidth() / 2f, group.getWidth() / 2f);
		group.addActor(table);
		return group;
	}
	
	/**
	 * Maps controller buttons to the same actions clicks perform on the visible panel; it is
	 * registered only when G.isOUYA is set. The result of ControllerAdapter.buttonDown, false, is
	 * returned on every path.
	 */
	private class ControllersListener extends ControllerAdapter {
	    public boolean buttonDown(Controller controller, int buttonIndex) {
	    	boolean result = super.buttonDown(controller, buttonIndex);
	    	
	    	// D-pad right and down advance the highlight and left and up move it back, with the
	    	// same language-window and sound rules as the stick in controllerUpdate.
	    	if (buttonIndex == Mapping.DPAD_RIGHT || buttonIndex == Mapping.DPAD_DOWN) {
	    		if (languageWindow.isVisible()) return result;
	    		
	    		if (!playerCreateContainer.visible && !worldCreateContainer.visible)
	    			Assets.SoundEffect.click.play();
	    		
	    		if (mainContainer.visible) {
	            	toggleMainButtons(1);
	            } else if (settingsContainer.visible) {
	            	toggleSettingsButtons(1);
	            } else if (playerContainer.visible) {
	            	togglePlayerButtons(1);
	            } else if (worldContainer.visible) {
	            	toggleWorldButtons(1);
	            }
	    	}
	    	
	    	if (buttonIndex == Mapping.DPAD_LEFT || buttonIndex == Mapping.DPAD_UP) {
	    		if (languageWindow.isVisible()) return result;
	    		
	    		if (!playerCreateContainer.visible && !worldCreateContainer.visible)
	    			Assets.SoundEffect.click.play();
	    		
	    		if (mainContainer.visible) {
	            	toggleMainButtons(-1);
	            } else if (settingsContainer.visible) {
	            	toggleSettingsButtons(-1);
	            } else if (playerContainer.visible) {
	            	togglePlayerButtons(-1);
	            } else if (worldContainer.visible) {
	            	toggleWorldButtons(-1);
	            }
	    	}
	    	
	    	// A checks the language notice first so A closes it; backupEnabled is never set on
	    	// OUYA, so actBack takes its second branch, where the notice is the first visible
	    	// match.
	    	if (buttonIndex == Mapping.A) {
	    		if (languageWindow.isVisible()) {
	    			actBack();
	    		} else if (mainContainer.visible) {
	            	pressMainButton();
	            } else if (settingsContainer.visible) {
	            	pressSettingsButton();
	            } else if (playerContainer.visible) {
	            	pressPlayerButton();
	            } else if (worldContainer.visible) {
	            	pressWorldButton();
	            } else if (playerDeleteConfirmContainer.visible) {
	            	hideContainer(playerDeleteConfirmContainer);
	    			removePlayerFile();
	    			readPlayerFiles();
	    			
	    			// The selection returns to 0 because the rebuilt list is shorter and the old
	    			// index could lie past its end.
	    			currentPlayerButton = 0;
	            	selectPlayerButton();
	    			
	    			Assets.SoundEffect.click.play();
	            } else if (worldDeleteConfirmContainer.visible) {
	            	hideContainer(worldDeleteConfirmContainer);
	    			removeWorldFile();
	    			readWorldFiles();
	    			
	    			currentWorldButton = 0;
	            	selectWorldButton();
	    			
	    			Assets.SoundEffect.click.play();
	            } else if (playerCreateContainer.visible) {
	    	    	// Only a name that passes validation creates a player; an invalid one leaves
	    	    	// the panel open with its error shown.
	    	    	if (proceedPlayerName()) {
		    	    	hideContainer(playerCreateContainer);
		    	    	G.saverLoader.initPlayer(G.playerFileName);
		    			readPlayerFiles();
		    			clearPlayerName();
		    			
		    			currentPlayerButton = 0;
		            	selectPlayerButton();
		    			
		    			Assets.SoundEffect.click.play();
	    	    	}
	            } else if (worldCreateContainer.visible) {
	            	if (proceedWorldName()) {
		            	hideContainer(worldCreateContainer);
		    	    	G.saverLoader.initWorld(G.worldFileName);
		    			readWorldFiles();
		    			clearWorldName();
		    			
		    			currentWorldButton = 0;
		            	selectWorldButton();
		            	
		    			Assets.SoundEffect.click.play();
	            	}
	            }
	    	} else if (buttonIndex == Mapping.X) {
	    		if (playerContainer.visible) {
	    			Assets.SoundEffect.click.play();
	    			
	    			currentPlayerButton = 0;
	            	selectPlayerButton();
	            	
	            	showContainer(playerCreateContainer);
	    		} else if (worldContainer.visible) {
	    			Assets.SoundEffect.click.play();
	    			
	    			currentWorldButton = 0;
	            	selectWorldButton();
	            	
	    			showContainer(worldCreateContainer);
	    		} else if (playerCreateContainer.visible) {
	    			Assets.SoundEffect.click.play();
	    			
	    			Gdx.input.getTextInput(playerNameInputListener, "", "", "");
	    		} else if (worldCreateContainer.visible) {
	    			Assets.SoundEffect.click.play();
	    			
	    			Gdx.input.getTextInput(worldNameInputListener, "", "", "");
	    		}
	    	} else if (buttonIndex == Mapping.Y) {
	    		if (playerContainer.visible) {
	    			if(playerScrollPaneContent.hasChildren()) {
	    				Assets.SoundEffect.click.play();
	    				String name = playerScrollPaneContent.getChildren().items[currentPlayerButton].getName();
	    				playerDeleteConfirmLabel.setText(name);
	    				G.playerFileName = name;
	    				showContainer(playerDeleteConfirmContainer);
	    			}
	    		} else if (worldContainer.visible) {
	    			if (worldScrollPaneContent.hasChildren()) {
	    				Assets.SoundEffect.click.play();
	    				String name = worldScrollPaneContent.getChildren().items[currentWorldButton].getName();
	    				worldDeleteConfirmLabel.setText(name);
	    				G.worldFileName = name + G.saverLoader.worldsExt;
	    				showContainer(worldDeleteConfirmContainer);
	    			}
	    		}
	    	} else if (buttonIndex == Mapping.B) {
	    		actBack();
	    	} else if (buttonIndex == Mapping.L1) {
	    		if (worldCreateContainer.visible) {
	    			currentWorldSizeButton--;
	            	if (currentWorldSizeButton < 0)
	            		currentWorldSizeButton = 3;
	            	Assets.SoundEffect.click.play();
	            	proceedWorldSizeButtons();
	    		}
	    	} else if (buttonIndex == Mapping.R1) {
	    		if (worldCreateContainer.visible) {
	    			currentWorldSizeButton++;
	            	if (currentWorldSizeButton > 3)
	            		currentWorldSizeButton = 0;
	            	Assets.SoundEffect.click.play();
	            	proceedWorldSizeButtons();
	    		}
	    	}
	    	return result;
	    }
	}
	
	/**
	 * Side codes for the icon padding in createButtonWithOffset; LEFT with an offset of 0 gives
	 * the plain centred layout.
	 */
	private interface Direction {
		int LEFT = 0;
		int TOP = 1;
		int RIGHT = 2;
		int BOTTOM = 3;
	}
}

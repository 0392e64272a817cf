/*
 * Holds every texture, atlas region, font, skin and sound the game uses as static fields, all
 * loaded through one libGDX AssetManager in fixed steps. init creates the manager and builds the
 * menu background directly from its file. preLoad only queues files by folder, name and extension.
 * The caller must then let the manager finish before load fetches the finished assets with
 * manager.get and cuts regions out of the atlas. The SoundEffect enum keeps each loaded Sound, and
 * the playRandom methods pick a variant that differs from the last one played, tracked in the prev
 * counters. dispose releases the manager, the separately held objects and the sounds.
 */
package com.zennetor.craftking.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

@SuppressWarnings("unused")
public class Assets {
    /**
     * The one manager that every preLoad and load helper uses. It is null before init and after
     * dispose, and getLoadingProgress and reloadGraphics test for that null.
     */
    public static AssetManager manager;

    /**
     * The atlas that every findRegion and regionExist call searches. loadTextures assigns it first
     * so the region lookups after it can read it.
     */
    public static TextureAtlas texturePack;
    public static Texture background;
    public static Texture menuBackground;
    public static TextureRegion torchParticle;
    public static TextureRegion knockParticle;
    /**
     * Holds four regions, crack0 to crack3, filled by loadTextures.
     */
    public static TextureRegion[] cracks;

    public static Skin skin;
    public static Texture logoTexture;
    public static TextureRegion logo;

    public static BitmapFont shadowFont;
    public static BitmapFont middleFont;
    public static BitmapFont mainFont;
    public static BitmapFont smallFont;

    /**
     * init sets initialized and resets the other two flags to false. preLoaded turns true once
     * files are queued, and loaded turns true once load has fetched graphics and sounds.
     */
    public static boolean initialized = false;
    public static boolean preLoaded = false;
    public static boolean loaded = false;

    /**
     * init sets this from G.isOUYA. preLoadTextures and loadTextures both build a path from it, so
     * init must run before either of them.
     */
    public static String logoTextureName;

    public static TextureRegion pauseButton;
    public static TextureRegion zoomButton;
    public static TextureRegion upButton;
    public static TextureRegion downButton;
    public static TextureRegion leftButton;
    public static TextureRegion rightButton;
    public static TextureRegion inventoryButton;
    public static TextureRegion craftButton;
    public static TextureRegion resizerRightButton;
    public static TextureRegion resizerDownButton;

    public static TextureRegion O_button;
    public static TextureRegion U_button;
    public static TextureRegion Y_button;
    public static TextureRegion A_button;
    public static TextureRegion L1_button;
    public static TextureRegion R1_button;

    public static TextureRegion like;
    public static TextureRegion vk;
    public static TextureRegion googlePlus;
    public static TextureRegion facebook;
    public static TextureRegion save;
    public static TextureRegion guiEdit;

    public static TextureRegion back;
    public static TextureRegion next;
    public static TextureRegion enabled;
    public static TextureRegion yes;
    public static TextureRegion no;
    public static TextureRegion settings;
    public static TextureRegion play;
    public static TextureRegion soundOn;
    public static TextureRegion soundOff;
    public static TextureRegion exit;
    public static TextureRegion eng;
    public static TextureRegion rus;
    public static TextureRegion checkBoxChecked;
    public static TextureRegion checkBoxUnchecked;
    public static TextureRegion sliderKnob;

    public static TextureRegion guide;

    public static TextureRegion helmetBG;
    public static TextureRegion armorBG;
    public static TextureRegion bootsBG;
    public static TextureRegion trashBG;
    public static TextureRegion plus;
    public static TextureRegion selectBox;

    public static TextureRegion nine64;
    public static TextureRegion nine96;

    public static TextureRegion black;
    public static TextureRegion clean;
    public static TextureRegion active;
    public static TextureRegion inactive;
    public static TextureRegion green;
    public static TextureRegion red;
    public static TextureRegion brown;
    public static TextureRegion lightBrown;
    public static TextureRegion darkBrown2;
    public static TextureRegion darkBrown;

    /**
     * Every asset path is a folder under this root plus a name plus an extension. For example,
     * backgroundName "back" becomes "data/images/back.png".
     */
    public static final String root = "data/";

    public static final String imagesPath = root + "images/";
    public static final String guiPath = root + "gui/";
    public static final String animationPath = root + "animation/";
    public static final String texturesPath = root + "textures/";
    public static final String soundsPath = root + "sounds/";

    public static final String atlasExt = ".pack";
    public static final String skinExt = ".json";
    public static final String skelExt = ".json";
    public static final String imgsExt = ".png";
    /**
     * Chosen once when the class is initialised: ".mp3" when G.isIOS or G.isOSX is set, ".ogg"
     * otherwise. preLoadSound and loadSound both append it, so the queued key and the fetched key
     * match.
     */
    public static final String soundsExt = G.isIOS || G.isOSX ? ".mp3" : ".ogg";
    public static final String fontsExt = ".fnt";

    public static String texturePackName = "textures";
    public static String backgroundName = "back";
    public static String menuBackgroundName = "menuBackground";
    public static String skinName = "uiskin";

    /**
     * Base names for the sound files. Numbered variants append an index, so "stepSoft" with 0
     * becomes "stepSoft0", loaded from "data/sounds/stepSoft0" plus soundsExt.
     */
    private static String soundClickName = "click";
    private static String soundStepSoftName = "stepSoft";
    private static String soundStepHardName = "stepHard";
    private static String soundStepWoodenName = "stepWood";
    private static String soundCrunchName = "crunch";
    private static String soundHitName = "hit";
    private static String soundHitPickSoftName = "hitPickSoft";
    private static String soundHitPickHardName = "hitPickHard";
    private static String soundHitShowelName = "hitShowel";
    private static String soundHitWoodName = "hitWood";
    private static String soundWoodCrashName = "woodCrash";
    private static String soundPotCrashName = "potCrash";
    private static String soundFallName = "fall";
    private static String soundDropName = "drop";
    private static String soundPopName = "pop";
    private static String soundBoneCrackName = "boneCrack";
    private static String soundOpenChestName = "openChest";
    private static String soundOpenDoorName = "openDoor";
    private static String soundCloseDoorName = "closeDoor";
    private static String soundChickenName = "chicken";
    private static String soundCowName = "cow";
    private static String soundPigName = "pig";
    private static String soundSpiderName = "spider";
    private static String soundZombieName = "zombie";

    /**
     * Each counter holds the index of the variant its group played last. Because they start at 0
     * and the pick loops reject the previous index, the first call in a group never picks index 0.
     */
    private static int prevStep = 0;
    private static int prevWood = 0;
    private static int prevHit = 0;
    private static int prevPop = 0;
    private static int prevPotCrash = 0;
    private static int prevHitShowel = 0;
    private static int prevPickHard = 0;
    private static int prevPickSoft = 0;
    private static int prevCrunch = 0;
    private static int prevChicken = 0;
    private static int prevCow = 0;
    private static int prevPig = 0;
    private static int prevSpider = 0;
    private static int prevZombie = 0;

    /**
     * Must be the first call, since it creates the manager that every other loading method uses.
     * Texture.setAssetManager hands the manager to libGDX so that managed textures can be reloaded
     * through it.
     */
    public static void init() {
        manager = new AssetManager();
        Texture.setAssetManager(manager);
        // The result feeds the logo path in both preLoadTextures and loadTextures.
        logoTextureName = G.isOUYA ? "menuLogoHigh" : "menuLogoLow";
        preLoaded = false;
        loaded = false;
        initialized = true;

        // The menu background is ready as soon as init returns, before any queued asset has
        // loaded.
        createTextures();
    }

    /**
     * Disposes the manager first, which unloads everything it loaded. It then disposes and nulls
     * the separately referenced skin, fonts, atlas and textures. After this, getLoadingProgress
     * returns 0 and reloadGraphics takes its init branch.
     */
    public static void dispose() {
        if (manager != null) {
            manager.dispose();
            manager = null;
        }
        if (skin != null) {
            skin.dispose();
            skin = null;
        }
        if (mainFont != null) {
            mainFont.dispose();
            mainFont = null;
        }
        if (smallFont != null) {
            smallFont.dispose();
            smallFont = null;
        }
        if (shadowFont != null) {
            shadowFont.dispose();
            shadowFont = null;
        }
        if (middleFont != null) {
            middleFont.dispose();
            middleFont = null;
        }
        if (texturePack != null) {
            texturePack.dispose();
            texturePack = null;
        }
        if (background != null) {
            background.dispose();
            background = null;
        }
        if (menuBackground != null) {
            menuBackground.dispose();
            menuBackground = null;
        }

        // Sounds are released last through each SoundEffect, which skips any constant whose sound
        // was never loaded.
        disposeSounds();
    }

    /**
     * Turns progress into a whole percent by cutting its decimal string at the point. For example,
     * 0.456 gives "45.6", cut to "45", so 45. Likewise, 0.05 gives "5.0", cut to "5", and 1 gives
     * "100.0", cut to "100".
     */
    public static float getLoadingProgress() {
        // Before init or after dispose there is no manager, so progress reads as 0 instead of
        // failing.
        if (manager == null) return 0.0f;
        String percent = String.valueOf(manager.getProgress() * 100);
        if (percent.contains(".")) percent = percent.substring(0, percent.indexOf('.'));
        return Float.valueOf(percent);
    }

    /**
     * Loads the menu background straight from its file, outside the manager, so it does not wait
     * for the loading queue. Any earlier instance is disposed first, so repeated calls from init
     * and reloadGraphics replace the texture rather than keep two.
     */
    public static void createTextures() {
        if (menuBackground != null) {
            menuBackground.dispose();
            menuBackground = null;
        }
        menuBackground = new Texture(Gdx.files.internal(imagesPath + menuBackgroundName + imgsExt));
        // The first filter is used when the image is shrunk and the second when it is enlarged.
        menuBackground.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Linear);
    }

    /**
     * Only queues work; nothing is read until the manager is updated or finishes loading. It needs
     * init first for both the manager and logoTextureName.
     */
    public static void preLoad() {
        preLoadTextures();
        preLoadAtlases();
        preLoadFonts();
        preLoadSounds();

        // The flag is set once the files are queued, not when they have finished loading.
        preLoaded = true;
    }

    public static void preLoadFonts() {
        preLoadFont("shadowFont");

        // Desktop, OUYA and mobile screens whose smaller side is at least 700 pixels get the larger
        // pair, as in loadFonts, which asks for one of these pairs; manager.get only returns fonts
        // queued here.
        if (G.isDesktop || G.isOUYA || (G.isMobile && Math.min(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()) >= 700)) {
            preLoadFont("font50");
            preLoadFont("font20");
        } else {
            preLoadFont("font32");
            preLoadFont("font16");
        }
    }

    /**
     * For example, "font50" is queued as "data/gui/font50.fnt". Linear filtering is set for both
     * shrinking and enlarging the glyph texture, and loadFonts later rescales these fonts.
     */
    public static void preLoadFont(String name) {
        BitmapFontLoader.BitmapFontParameter parameter = new BitmapFontLoader.BitmapFontParameter();
        // The chained assignment gives both filters the same value.
        parameter.minFilter = parameter.magFilter = Texture.TextureFilter.Linear;
        manager.load(guiPath + name + fontsExt, BitmapFont.class, parameter);
    }

    /**
     * Queues the background, the logo chosen in init and the UI skin. loadTextures and loadSkin
     * later fetch them under the same paths.
     */
    private static void preLoadTextures() {
        preLoadTexture(backgroundName);
        preLoadTexture(logoTextureName);
        preLoadSkin(skinName);
    }

    private static void preLoadTexture(String name) {
        manager.load(imagesPath + name + imgsExt, Texture.class);
    }

    private static void preLoadSkin(String name) {
        manager.load(guiPath + name + skinExt, Skin.class);
    }

    private static void preLoadAtlases() {
        preLoadAtlas(texturePackName);
    }

    private static void preLoadAtlas(String name) {
        manager.load(texturesPath + name + atlasExt, TextureAtlas.class);
    }

    private static void preLoadSound(String name) {
        manager.load(soundsPath + name + soundsExt, Sound.class);
    }

    /**
     * Queues 63 files: three variants each for seven groups, four each for seven more, five wooden
     * steps and nine single sounds. The names and counts must match loadSounds exactly, because
     * manager.get only returns files that were queued here.
     */
    private static void preLoadSounds() {
        for (int i = 0; i < 3; i++) {
            preLoadSound(soundStepSoftName + i);
            preLoadSound(soundStepHardName + i);
            preLoadSound(soundCrunchName + i);
            preLoadSound(soundPopName + i);
            preLoadSound(soundPotCrashName + i);
            preLoadSound(soundHitPickHardName + i);
            preLoadSound(soundSpiderName + i);
        }

        for (int i = 0; i < 4; i++) {
            preLoadSound(soundHitPickSoftName + i);
            preLoadSound(soundHitShowelName + i);
            preLoadSound(soundHitWoodName + i);
            preLoadSound(soundChickenName + i);
            preLoadSound(soundCowName + i);
            preLoadSound(soundPigName + i);
            preLoadSound(soundZombieName + i);
        }

        for (int i = 0; i < 5; i++) {
            preLoadSound(soundStepWoodenName + i);
        }

        preLoadSound(soundHitName);
        preLoadSound(soundClickName);
        preLoadSound(soundWoodCrashName);
        preLoadSound(soundFallName);
        preLoadSound(soundDropName);
        preLoadSound(soundBoneCrackName);
        preLoadSound(soundOpenChestName);
        preLoadSound(soundOpenDoorName);
        preLoadSound(soundCloseDoorName);
    }

    /**
     * Valid only after the manager has finished everything preLoad queued, since each fetch below
     * goes through manager.get. Graphics come before sounds, and loaded is set only after both are
     * done.
     */
    public static void load() {
        loadGraphics();
        loadSounds();

        loaded = true;
    }

    /**
     * With no manager, this falls back to init, which only rebuilds the menu background and
     * fetches no other graphics. Otherwise it waits for the queue, recreates the menu background
     * and fetches every graphic again. SoundEffect constants keep their Sound references, so
     * sounds are not fetched again.
     */
    public static void reloadGraphics() {
        if (manager == null) {
            init();
        } else {
            // Blocks until every queued asset is in, so the manager.get calls inside loadGraphics
            // find them.
            manager.finishLoading();
            createTextures();
            loadGraphics();
            initialized = true;
        }
    }

    private static void loadGraphics() {
        loadTextures();
        loadSkin();
        loadFonts();
    }

    private static void loadSkin() {
        // Fetches the skin that preLoadSkin queued.
        skin = loadSkin(skinName);
        // Switches the texture behind the skin's "default-font" to linear filtering for both
        // shrinking and enlarging.
        skin.getFont("default-font").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    /**
     * Uses the shorter screen side to pick the font pair. For example, 1280 by 720 gives 720, so
     * big is true and font50 and font20 are used, while 800 by 480 gives 480 and selects font32
     * and font16. The rule must stay identical to the one in preLoadFonts, or manager.get asks for
     * a font that was never queued.
     */
    private static void loadFonts() {
        final int size;
        if (Gdx.graphics.getHeight() < Gdx.graphics.getWidth()) {
            size = Gdx.graphics.getHeight();
        } else {
            size = Gdx.graphics.getWidth();
        }
        final boolean big = G.isDesktop || G.isOUYA || (G.isMobile && size >= 700);

        shadowFont = loadFont("shadowFont");
        // scale adds its amount to the current scale. Since the manager hands back the same font
        // object on every reload, each font is reset to 1 first so the offsets do not pile up. On
        // OUYA, shadowFont ends at 1.4.
        shadowFont.getData().setScale(1);
        if (G.isOUYA) shadowFont.getData().scale(0.4f);

        // middleFont is assigned only on OUYA, at 1 - 0.65 = 0.35; on other platforms this method
        // never sets it.
        if (G.isOUYA) {
            middleFont = loadFont("font50");
            middleFont.getData().setScale(1);
            middleFont.getData().scale(-0.65f);
        }

        // Final scale on the big path: 1 - 0.65 = 0.35, or 1 - 0.25 = 0.75 on the small path. On
        // OUYA it is 1 - 0.6 = 0.4.
        mainFont = loadFont(big ? "font50" : "font32");
        mainFont.getData().setScale(1);
        if (G.isOUYA) {
            mainFont.getData().scale(-0.6f);
        } else {
            mainFont.getData().scale(big ? -0.65f : -0.25f);
        }

        // Final scale: 0.65 on the big path, 0.77 on the small path, or 0.7 on OUYA.
        smallFont = loadFont(big ? "font20" : "font16");
        smallFont.getData().setScale(1);
        if (G.isOUYA) {
            smallFont.getData().scale(-0.3f);
        } else {
            smallFont.getData().scale(big ? -0.35f : -0.23f);
        }
    }

    /**
     * The atlas is fetched before anything else because every findRegion call below reads
     * texturePack.
     */
    private static void loadTextures() {
        texturePack = loadAtlas(texturePackName);
        logoTexture = loadTexture(logoTextureName);
        logoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The logo region covers the whole logo texture.
        logo = new TextureRegion(logoTexture);
        background = loadTexture(backgroundName);
        background.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Linear);

        // findRegion with one argument returns a fresh copy of the atlas region. Flipping or
        // otherwise changing one of these fields therefore leaves the atlas entry and the other
        // fields untouched.
        knockParticle = findRegion("particle");

        // Mobile builds use "torchParticle", and every other platform uses "torchParticle-big".
        torchParticle = findRegion(G.isMobile ? "torchParticle" : "torchParticle-big");

        // The array is created only on the first call. Reloads overwrite its four slots in place,
        // so code holding the array sees the new regions.
        if (cracks == null) cracks = new TextureRegion[4];
        for (int i = 0; i < 4; i++)
            cracks[i] = findRegion("crack" + i);

        upButton = findRegion("upButton");
        downButton = findRegion("downButton");
        leftButton = findRegion("leftButton");
        rightButton = findRegion("rightButton");
        pauseButton = findRegion("pauseButton");
        zoomButton = findRegion("zoomButton");
        inventoryButton = findRegion("inventoryButton");
        craftButton = findRegion("craftButton");
        resizerRightButton = findRegion("resizerRightButton");
        resizerDownButton = findRegion("resizerDownButton");

        // On OUYA, the controller button icons are loaded, with the razer_ images when G.isCortex
        // is set. Elsewhere the social, save and edit icons are loaded instead. Whichever group is
        // skipped keeps its earlier value, which is null unless it was set before.
        if (G.isOUYA) {
            O_button = findRegion(G.isCortex ? "razer_a" : "O_button");
            U_button = findRegion(G.isCortex ? "razer_x" : "U_button");
            Y_button = findRegion(G.isCortex ? "razer_y" : "Y_button");
            A_button = findRegion(G.isCortex ? "razer_b" : "A_button");
            L1_button = findRegion(G.isCortex ? "razer_l1" : "ouya_l1");
            R1_button = findRegion(G.isCortex ? "razer_r1" : "ouya_r1");
        } else {
            like = findRegion("like");
            vk = findRegion("vk");
            googlePlus = findRegion("googlePlus");
            facebook = findRegion("facebook");
            save = findRegion("save");
            guiEdit = findRegion("guiEdit");
        }

        nine64 = findRegion("nine64");
        nine96 = findRegion("nine96");

        back = findRegion("back");
        // next starts as its own copy of the "back" region and is mirrored horizontally. Because
        // the copy is separate, back itself is not flipped.
        next = findRegion("back");
        next.flip(true,false);
        enabled = findRegion("enabled");
        yes = findRegion("yes");
        no = findRegion("no");
        settings = findRegion("settings");
        play = findRegion("play");
        soundOn = findRegion("soundOn");
        soundOff = findRegion("soundOff");
        plus = findRegion("plus");
        exit = findRegion("exit");
        eng = findRegion("eng");
        rus = findRegion("rus");
        selectBox = findRegion("selectBox");
        checkBoxChecked = findRegion("checkBoxCkecked");
        checkBoxUnchecked = findRegion("checkBoxUnckecked");
        sliderKnob = findRegion("sliderKnob");

        guide = findRegion("guide");

        helmetBG = findRegion("helmetBG");
        armorBG = findRegion("armorBG");
        bootsBG = findRegion("bootsBG");
        trashBG = findRegion("trashBG");

        black = findRegion("black");
        clean = findRegion("clean");
        active = findRegion("active");
        inactive = findRegion("inactive");
        green = findRegion("green");
        red = findRegion("red");
        brown = findRegion("brown");
        lightBrown = findRegion("lightBrown");
        darkBrown = findRegion("darkBrown");
        darkBrown2 = findRegion("darkBrown2");
    }

    /**
     * Stores each fetched Sound in its enum constant under the same name pattern preLoadSounds
     * used. A constant that is never given a Sound here keeps null, and its play calls do nothing.
     */
    private static void loadSounds() {
        loadSound(SoundEffect.stepSoft0, soundStepSoftName + 0);
        loadSound(SoundEffect.stepSoft1, soundStepSoftName + 1);
        loadSound(SoundEffect.stepSoft2, soundStepSoftName + 2);

        loadSound(SoundEffect.stepHard0, soundStepHardName + 0);
        loadSound(SoundEffect.stepHard1, soundStepHardName + 1);
        loadSound(SoundEffect.stepHard2, soundStepHardName + 2);

        loadSound(SoundEffect.crunch0, soundCrunchName + 0);
        loadSound(SoundEffect.crunch1, soundCrunchName + 1);
        loadSound(SoundEffect.crunch2, soundCrunchName + 2);

        loadSound(SoundEffect.pop0, soundPopName + 0);
        loadSound(SoundEffect.pop1, soundPopName + 1);
        loadSound(SoundEffect.pop2, soundPopName + 2);

        loadSound(SoundEffect.hitPotCrash0, soundPotCrashName + 0);
        loadSound(SoundEffect.hitPotCrash1, soundPotCrashName + 1);
        loadSound(SoundEffect.hitPotCrash2, soundPotCrashName + 2);

        loadSound(SoundEffect.hitPickSoft0, soundHitPickSoftName + 0);
        loadSound(SoundEffect.hitPickSoft1, soundHitPickSoftName + 1);
        loadSound(SoundEffect.hitPickSoft2, soundHitPickSoftName + 2);
        loadSound(SoundEffect.hitPickSoft3, soundHitPickSoftName + 3);

        loadSound(SoundEffect.hitPickHard0, soundHitPickHardName + 0);
        loadSound(SoundEffect.hitPickHard1, soundHitPickHardName + 1);
        loadSound(SoundEffect.hitPickHard2, soundHitPickHardName + 2);

        loadSound(SoundEffect.hitShowel0, soundHitShowelName + 0);
        loadSound(SoundEffect.hitShowel1, soundHitShowelName + 1);
        loadSound(SoundEffect.hitShowel2, soundHitShowelName + 2);
        loadSound(SoundEffect.hitShowel3, soundHitShowelName + 3);

        loadSound(SoundEffect.chicken0, soundChickenName + 0);
        loadSound(SoundEffect.chicken1, soundChickenName + 1);
        loadSound(SoundEffect.chicken2, soundChickenName + 2);
        loadSound(SoundEffect.chicken3, soundChickenName + 3);

        loadSound(SoundEffect.cow0, soundCowName + 0);
        loadSound(SoundEffect.cow1, soundCowName + 1);
        loadSound(SoundEffect.cow2, soundCowName + 2);
        loadSound(SoundEffect.cow3, soundCowName + 3);

        loadSound(SoundEffect.pig0, soundPigName + 0);
        loadSound(SoundEffect.pig1, soundPigName + 1);
        loadSound(SoundEffect.pig2, soundPigName + 2);
        loadSound(SoundEffect.pig3, soundPigName + 3);

        loadSound(SoundEffect.spider0, soundSpiderName + 0);
        loadSound(SoundEffect.spider1, soundSpiderName + 1);
        loadSound(SoundEffect.spider2, soundSpiderName + 2);

        loadSound(SoundEffect.zombie0, soundZombieName + 0);
        loadSound(SoundEffect.zombie1, soundZombieName + 1);
        loadSound(SoundEffect.zombie2, soundZombieName + 2);
        loadSound(SoundEffect.zombie3, soundZombieName + 3);

        loadSound(SoundEffect.hitWood0, soundHitWoodName + 0);
        loadSound(SoundEffect.hitWood1, soundHitWoodName + 1);
        loadSound(SoundEffect.hitWood2, soundHitWoodName + 2);
        loadSound(SoundEffect.hitWood3, soundHitWoodName + 3);
        loadSound(SoundEffect.woodCrash, soundWoodCrashName);

        loadSound(SoundEffect.stepWooden0, soundStepWoodenName + 0);
        loadSound(SoundEffect.stepWooden1, soundStepWoodenName + 1);
        loadSound(SoundEffect.stepWooden2, soundStepWoodenName + 2);
        loadSound(SoundEffect.stepWooden3, soundStepWoodenName + 3);
        loadSound(SoundEffect.stepWooden4, soundStepWoodenName + 4);

        loadSound(SoundEffect.hit, soundHitName);
        loadSound(SoundEffect.click, soundClickName);
        loadSound(SoundEffect.fall, soundFallName);
        loadSound(SoundEffect.drop, soundDropName);
        loadSound(SoundEffect.boneCrack, soundBoneCrackName);
        loadSound(SoundEffect.openChest, soundOpenChestName);
        loadSound(SoundEffect.openDoor, soundOpenDoorName);
        loadSound(SoundEffect.closeDoor, soundCloseDoorName);
    }

    /**
     * The four fetch helpers rebuild exactly the path their preLoad counterpart queued.
     * manager.get throws if that asset has not finished loading.
     */
    private static Skin loadSkin(String name) {
        return manager.get(guiPath + name + skinExt, Skin.class);
    }

    private static BitmapFont loadFont(String name) {
        return manager.get(guiPath + name + fontsExt, BitmapFont.class);
    }

    private static Texture loadTexture(String name) {
        return manager.get(imagesPath + name + imgsExt, Texture.class);
    }

    private static TextureAtlas loadAtlas(String name) {
        return manager.get(texturesPath + name + atlasExt, TextureAtlas.class);
    }

    /**
     * The Sound is kept on the constant itself, which is where play and dispose read it from.
     */
    private static void loadSound(SoundEffect soundEffect, String name) {
        soundEffect.sound = manager.get(soundsPath + name + soundsExt, Sound.class);
    }

    /**
     * The do-while loop draws again until the index differs from the last one, so with three
     * variants each call really chooses between two. Soft and hard steps share prevStep, so a hard
     * step also avoids the index of the previous soft step.
     */
    public static void playRandomStepSound(boolean soft) {
        int sound;

        do {
            sound = MathUtils.random(0, 2);
        } while (prevStep == sound);
        prevStep = sound;

        if (soft) {
            switch (sound) {
                case 0:
                    SoundEffect.stepSoft0.play();
                    break;
                case 1:
                    SoundEffect.stepSoft1.play();
                    break;
                case 2:
                    SoundEffect.stepSoft2.play();
                    break;
            }
        } else {
            switch (sound) {
                case 0:
                    SoundEffect.stepHard0.play();
                    break;
                case 1:
                    SoundEffect.stepHard1.play();
                    break;
                case 2:
                    SoundEffect.stepHard2.play();
                    break;
            }
        }
    }

    /**
     * Five wooden variants, so each call picks from the four that differ from the last one played.
     */
    public static void playRandomWoodenStepSound() {
        int sound;

        do {
            sound = MathUtils.random(0, 4);
        } while (prevWood == sound);
        prevWood = sound;

        switch (sound) {
            case 0:
                SoundEffect.stepWooden0.play();
                break;
            case 1:
                SoundEffect.stepWooden1.play();
                break;
            case 2:
                SoundEffect.stepWooden2.play();
                break;
            case 3:
                SoundEffect.stepWooden3.play();
                break;
            case 4:
                SoundEffect.stepWooden4.play();
                break;
        }
    }

    /**
     * Four hit-wood variants with the same rule against repeats. woodCrash is not part of this
     * rotation.
     */
    public static void playRandomHitWoodSound() {
        int sound;

        do {
            sound = MathUtils.random(0, 3);
        } while (prevHit == sound);
        prevHit = sound;

        switch (sound) {
            case 0:
                SoundEffect.hitWood0.play();
                break;
            case 1:
                SoundEffect.hitWood1.play();
                break;
            case 2:
                SoundEffect.hitWood2.play();
                break;
            case 3:
                SoundEffect.hitWood3.play();
                break;
        }
    }

    /**
     * Pops play at a fixed 0.3 volume, which ignores SoundEffect.volume.
     */
    public static void playRandomPopSound() {
        int sound;

        do {
            sound = MathUtils.random(0, 2);
        } while (prevPop == sound);
        prevPop = sound;

        switch (sound) {
            case 0:
                SoundEffect.pop0.play(0.3f);
                break;
            case 1:
                SoundEffect.pop1.play(0.3f);
                break;
            case 2:
                SoundEffect.pop2.play(0.3f);
                break;
        }
    }

    /**
     * Pot crashes play at a fixed 0.6 volume, independent of SoundEffect.volume.
     */
    public static void playRandomPotCrashSound() {
        int sound;

        do {
            sound = MathUtils.random(0, 2);
        } while (prevPotCrash == sound);
        prevPotCrash = sound;

        switch (sound) {
            case 0:
                SoundEffect.hitPotCrash0.play(0.6f);
                break;
            case 1:
                SoundEffect.hitPotCrash1.play(0.6f);
                break;
            case 2:
                SoundEffect.hitPotCrash2.play(0.6f);
                break;
        }
    }

    public static void playRandomHitShowelSound() {
        int sound;

        do {
            sound = MathUtils.random(0, 3);
        } while (prevHitShowel == sound);
        prevHitShowel = sound;

        switch (sound) {
            case 0:
                SoundEffect.hitShowel0.play();
                break;
            case 1:
                SoundEffect.hitShowel1.play();
                break;
            case 2:
                SoundEffect.hitShowel2.play();
                break;
            case 3:
                SoundEffect.hitShowel3.play();
                break;
        }
    }

    /**
     * Hard pick hits play at a fixed 0.25 volume and rotate through indices 0 to 2.
     */
    public static void playRandomHitPickHardSound() {
        int sound;

        do {
            sound = MathUtils.random(0, 2);
        } while (prevPickHard == sound);
        prevPickHard = sound;

        switch (sound) {
            case 0:
                SoundEffect.hitPickHard0.play(0.25f);
                break;
            case 1:
                SoundEffect.hitPickHard1.play(0.25f);
                break;
            case 2:
                SoundEffect.hitPickHard2.play(0.25f);
                break;
        }
    }

    /**
     * Four soft pick variants at the default volume, never repeating the last one played.
     */
    public static void playRandomHitPickSoftSound() {
        int sound;

        do {
            sound = MathUtils.random(0, 3);
        } while (prevPickSoft == sound);
        prevPickSoft = sound;

        switch (sound) {
            case 0:
                SoundEffect.hitPickSoft0.play();
                break;
            case 1:
                SoundEffect.hitPickSoft1.play();
                break;
            case 2:
                SoundEffect.hitPickSoft2.play();
                break;
            case 3:
                SoundEffect.hitPickSoft3.play();
                break;
        }
    }

    /**
     * Passing 0 means the alternating branch of the overload is taken.
     */
    public static void playRandomCrunchSound() {
        playRandomCrunchSound(0);
    }

    /**
     * id 1 always plays crunch1 and leaves prevCrunch untouched. Any other id alternates between
     * crunch0 and crunch2, because the range 0..1 is mapped onto those two.
     */
    public static void playRandomCrunchSound(int id) {
        int sound;

        if (id == 1) {
            SoundEffect.crunch1.play();
        } else {
            do {
                sound = MathUtils.random(0, 1);
            } while (prevCrunch == sound);
            prevCrunch = sound;

            switch (sound) {
                case 0:
                    SoundEffect.crunch0.play();
                    break;
                case 1:
                    SoundEffect.crunch2.play();
                    break;
            }
        }
    }

    /**
     * id 3 plays chicken3 directly and leaves prevChicken unchanged. Any other id picks among
     * chicken0 to chicken2 while avoiding the last index.
     */
    public static void playRandomChickenSound(int id) {
        int sound;

        if (id == 3) {
            SoundEffect.chicken3.play();
        } else {
            do {
                sound = MathUtils.random(0, 2);
            } while (prevChicken == sound);
            prevChicken = sound;

            switch (sound) {
                case 0:
                    SoundEffect.chicken0.play();
                    break;
                case 1:
                    SoundEffect.chicken1.play();
                    break;
                case 2:
                    SoundEffect.chicken2.play();
                    break;
            }
        }
    }

    /**
     * Every cow sound plays at half the shared volume, so the default 0.75 gives 0.375. id 3 plays
     * cow3 directly and skips the rotation.
     */
    public static void playRandomCowSound(int id) {
        int sound;

        if (id == 3) {
            SoundEffect.cow3.play(SoundEffect.volume * 0.5f);
        } else {
            do {
                sound = MathUtils.random(0, 2);
            } while (prevCow == sound);
            prevCow = sound;

            switch (sound) {
                case 0:
                    SoundEffect.cow0.play(SoundEffect.volume * 0.5f);
                    break;
                case 1:
                    SoundEffect.cow1.play(SoundEffect.volume * 0.5f);
                    break;
                case 2:
                    SoundEffect.cow2.play(SoundEffect.volume * 0.5f);
                    break;
            }
        }
    }

    /**
     * Pig sounds use 0.4 of the shared volume, so the default gives 0.3. id 3 plays pig3 directly
     * without touching prevPig.
     */
    public static void playRandomPigSound(int id) {
        int sound;

        if (id == 3) {
            SoundEffect.pig3.play(SoundEffect.volume * 0.4f);
        } else {
            do {
                sound = MathUtils.random(0, 2);
            } while (prevPig == sound);
            prevPig = sound;

            switch (sound) {
                case 0:
                    SoundEffect.pig0.play(SoundEffect.volume * 0.4f);
                    break;
                case 1:
                    SoundEffect.pig1.play(SoundEffect.volume * 0.4f);
                    break;
                case 2:
                    SoundEffect.pig2.play(SoundEffect.volume * 0.4f);
                    break;
            }
        }
    }

    /**
     * id 2 plays spider2. Otherwise the range 0 to 1 with the last value excluded makes spider0
     * and spider1 strictly alternate, and the first call plays spider1 because prevSpider starts
     * at 0.
     */
    public static void playRandomSpiderSound(int id) {
        int sound;

        if (id == 2) {
            SoundEffect.spider2.play(SoundEffect.volume);
        } else {
            do {
                sound = MathUtils.random(0, 1);
            } while (prevSpider == sound);
            prevSpider = sound;

            switch (sound) {
                case 0:
                    SoundEffect.spider0.play(SoundEffect.volume);
                    break;
                case 1:
                    SoundEffect.spider1.play(SoundEffect.volume);
                    break;
            }
        }
    }

    /**
     * Zombie sounds use half the shared volume. id 3 plays zombie3 directly, and other ids rotate
     * through zombie0 to zombie2 without repeats.
     */
    public static void playRandomZombieSound(int id) {
        int sound;

        if (id == 3) {
            SoundEffect.zombie3.play(SoundEffect.volume * 0.5f);
        } else {
            do {
                sound = MathUtils.random(0, 2);
            } while (prevZombie == sound);
            prevZombie = sound;

            switch (sound) {
                case 0:
                    SoundEffect.zombie0.play(SoundEffect.volume * 0.5f);
                    break;
                case 1:
                    SoundEffect.zombie1.play(SoundEffect.volume * 0.5f);
                    break;
                case 2:
                    SoundEffect.zombie2.play(SoundEffect.volume * 0.5f);
                    break;
            }
        }
    }

    /**
     * Goes through the constants that loadSounds fills. Each dispose call skips a constant whose
     * sound is null.
     */
    private static void disposeSounds() {
        SoundEffect.stepSoft0.dispose();
        SoundEffect.stepSoft1.dispose();
        SoundEffect.stepSoft2.dispose();

        SoundEffect.stepHard0.dispose();
        SoundEffect.stepHard1.dispose();
        SoundEffect.stepHard2.dispose();

        SoundEffect.crunch0.dispose();
        SoundEffect.crunch1.dispose();
        SoundEffect.crunch2.dispose();

        SoundEffect.pop0.dispose();
        SoundEffect.pop1.dispose();
        SoundEffect.pop2.dispose();

        SoundEffect.hitPickSoft0.dispose();
        SoundEffect.hitPickSoft1.dispose();
        SoundEffect.hitPickSoft2.dispose();
        SoundEffect.hitPickSoft3.dispose();

        SoundEffect.hitPickHard0.dispose();
        SoundEffect.hitPickHard1.dispose();
        SoundEffect.hitPickHard2.dispose();

        SoundEffect.hitShowel0.dispose();
        SoundEffect.hitShowel1.dispose();
        SoundEffect.hitShowel2.dispose();
        SoundEffect.hitShowel3.dispose();

        SoundEffect.hitWood0.dispose();
        SoundEffect.hitWood1.dispose();
        SoundEffect.hitWood2.dispose();
        SoundEffect.hitWood3.dispose();
        SoundEffect.woodCrash.dispose();

        SoundEffect.stepWooden0.dispose();
        SoundEffect.stepWooden1.dispose();
        SoundEffect.stepWooden2.dispose();
        SoundEffect.stepWooden3.dispose();
        SoundEffect.stepWooden4.dispose();

        SoundEffect.click.dispose();
        SoundEffect.hit.dispose();
        SoundEffect.drop.dispose();
        SoundEffect.fall.dispose();
        SoundEffect.boneCrack.dispose();
        SoundEffect.openChest.dispose();
        SoundEffect.openDoor.dispose();
        SoundEffect.closeDoor.dispose();

        SoundEffect.chicken0.dispose();
        SoundEffect.chicken1.dispose();
        SoundEffect.chicken2.dispose();
        SoundEffect.chicken3.dispose();

        SoundEffect.cow0.dispose();
        SoundEffect.cow1.dispose();
        SoundEffect.cow2.dispose();
        SoundEffect.cow3.dispose();

        SoundEffect.pig0.dispose();
        SoundEffect.pig1.dispose();
        SoundEffect.pig2.dispose();
        SoundEffect.pig3.dispose();

        SoundEffect.spider0.dispose();
        SoundEffect.spider1.dispose();
        SoundEffect.spider2.dispose();

        SoundEffect.zombie0.dispose();
        SoundEffect.zombie1.dispose();
        SoundEffect.zombie2.dispose();
        SoundEffect.zombie3.dispose();
    }

    /**
     * Always returns a new TextureRegion copy, so a caller can flip or adjust it without affecting
     * the atlas.
     */
    public static TextureRegion findRegion(String name) {
        return findRegion(texturePack, name, true);
    }

    /**
     * With createNew false, the caller gets the atlas's own region object, so any change to it
     * shows up in every later lookup of that name.
     */
    public static TextureRegion findRegion(String name, boolean createNew) {
        return findRegion(texturePack, name, createNew);
    }

    /**
     * Needs loadTextures to have assigned texturePack first. It is true only when the atlas has a
     * region with this exact name.
     */
    public static boolean regionExist(String name) {
        return texturePack.findRegion(name) != null;
    }

    /**
     * atlas.findRegion returns null for an unknown name. With newInstance false, that null goes
     * straight back to the caller.
     */
    private static TextureRegion findRegion(TextureAtlas atlas, String name, boolean newInstance) {
        return newInstance ? new TextureRegion(atlas.findRegion(name)) : atlas.findRegion(name);
    }

    /**
     * One constant per sound variant. A constant has a usable sound only after loadSounds has run
     * for it.
     */
    public enum SoundEffect {
        stepSoft0, stepSoft1, stepSoft2, stepHard0, stepHard1, stepHard2,
        stepWooden0, stepWooden1, stepWooden2, stepWooden3, stepWooden4,

        hitShowel0, hitShowel1, hitShowel2, hitShowel3,
        hitPickSoft0, hitPickSoft1, hitPickSoft2, hitPickSoft3,
        hitPickHard0, hitPickHard1, hitPickHard2, hitPickHard3,
        hitWood0, hitWood1, hitWood2, hitWood3, woodCrash, hitPotCrash0,
        hitPotCrash1, hitPotCrash2,

        click, hit, drop, fall, boneCrack, openChest, openDoor, closeDoor,
        crunch0, crunch1, crunch2, pop0, pop1, pop2,

        chicken0, chicken1, chicken2, chicken3,
        cow0, cow1, cow2, cow3,
        pig0, pig1, pig2, pig3,
        spider0, spider1, spider2,
        zombie0, zombie1, zombie2, zombie3;

        /**
         * The default level used by the no-argument play. The cow, pig, zombie and spider helpers
         * scale it. Because it is static, a change affects every constant.
         */
        public static float volume = 0.75f;

        public Sound sound;

        public void play() {
            // Plays at the shared volume with no pitch change.
            play(volume);
        }

        public void play(float volume) {
            // Passes pitch 0, which always selects the plain play call below.
            play(volume, 0.0f);
        }

        /**
         * Plays nothing when the sound is missing or Settings.sounds is false. A positive pitch
         * randomises playback speed to 1 plus or minus pitch, so 0.1 gives a value between 0.9 and
         * 1.1, with pan 0. On iOS, pitch is ignored and only the volume is used.
         */
        public void play(float volume, float pitch) {
            if (sound != null && Settings.sounds) {
                if (pitch > 0.0f && !G.isIOS) {
                    sound.play(volume, 1.0f + MathUtils.random(-pitch, pitch), 0.0f);
                } else {
                    sound.play(volume);
                }
            }
        }

        /**
         * Releases the Sound held by this constant, if one was loaded.
         */
        public void dispose() {
            if (sound != null) sound.dispose();
        }
    }

    public enum Quality {
        LOW, HIGH, ULTRA
    }
}

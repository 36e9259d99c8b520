/*
 * Holds the game's images in static fields shared by the whole package, so each image is loaded
 * once and read directly by drawing code elsewhere. Each static load method covers one group
 * (balls, menu UI, world map, level select, and the obstacle, ice, wood and rock materials) and
 * calls ImageLoader.loadImage only for slots that are still null, so calling it again loads
 * nothing already held. The world and level methods also fill public coordinate tables from the
 * sizes of the images they have just loaded, so those tables are null until the matching method
 * runs and are rebuilt on every call. releaseObstacleImages clears the four material groups so
 * that a later load reads them again, and the two getters map a color index from 1 to 7 to the
 * image held for it.
 */
package veldator.bbc3.core;

import javax.microedition.lcdui.Image;

import unnamed.ImageLoader;

/**
 * Every member except the constructor is static, so all instances share one set of images;
 * constructing an instance is what loads the cannon, the HUD, the zed image and the seven bubble
 * sprites, while every other group comes from a static load method.
 */
public final class GameImages {

    /**
     * Set by loadRockImages and cleared by releaseObstacleImages like the other rock fields; it is
     * package-private, so other classes in this package can draw it directly.
     */
    static Image rock2 = null;
    /**
     * The private ball fields are filled by loadBallImages and reached from outside only through
     * getBallImage; the red ball, declared further down, is package-private and can also be read
     * directly.
     */
    private static Image blueBall = null;
    private static Image greenBall = null;
    private static Image purpleBall = null;
    private static Image yellowBall = null;
    private static Image pinkBall = null;
    private static Image orangeBall = null;
    /**
     * The seven bubble sprite fields are filled only by the constructor and reached only through
     * getBubbleSpriteImage.
     */
    private static Image redBubbleSprite = null;
    private static Image blueBubbleSprite = null;
    private static Image greenBubbleSprite = null;
    private static Image magentaBubbleSprite = null;
    private static Image yellowBubbleSprite = null;
    private static Image pinkBubbleSprite = null;
    private static Image orangeBubbleSprite = null;
    /**
     * Filled only by loadBackground(0); background1 is filled only by loadBackground(1), and each
     * makes its own loadImage call for bg.png.
     */
    static Image background0 = null;
    static Image background1 = null;
    /**
     * Loaded by the constructor, which keeps an existing image rather than loading it again.
     */
    static Image cannon = null;
    static Image hud = null;
    /**
     * Each material has two base images and three rotated variants of each, matching the file
     * suffixes _45, _90 and _45_45; loadObstacleImages fills these eight and releaseObstacleImages
     * sets them back to null.
     */
    static Image obstacle1 = null;
    static Image obstacle2 = null;
    static Image obstacle1Rot45 = null;
    static Image obstacle1Rot90 = null;
    static Image obstacle1Rot45x2 = null;
    static Image obstacle2Rot45 = null;
    static Image obstacle2Rot90 = null;
    static Image obstacle2Rot45x2 = null;
    /**
     * Ice fields are filled by loadIceImages and cleared by releaseObstacleImages; ice1 and its
     * rotations are private, so only this class can touch them.
     */
    private static Image ice1 = null;
    static Image ice2 = null;
    private static Image ice1Rot45 = null;
    private static Image ice1Rot90 = null;
    private static Image ice1Rot45x2 = null;
    static Image ice2Rot45 = null;
    static Image ice2Rot90 = null;
    static Image ice2Rot45x2 = null;
    /**
     * Wood fields follow the same load and release pattern through loadWoodImages.
     */
    static Image wood1 = null;
    static Image wood2 = null;
    static Image wood1Rot45 = null;
    static Image wood1Rot90 = null;
    static Image wood1Rot45x2 = null;
    static Image wood2Rot45 = null;
    static Image wood2Rot90 = null;
    static Image wood2Rot45x2 = null;
    /**
     * Rock fields follow the same pattern through loadRockImages; rock2 is declared at the top of
     * the class but belongs to this group.
     */
    static Image rock1 = null;
    static Image rock2Rot45 = null;
    static Image rock1Rot45 = null;
    static Image rock1Rot90 = null;
    static Image rock1Rot45x2 = null;
    static Image rock2Rot90 = null;
    static Image rock2Rot45x2 = null;
    static Image redBall = null;
    /**
     * Only the constructor sets this field.
     */
    static Image zedImage = null;

    // 4 x 6 x 3 flag table
    public static boolean[][][] earnedStars = new boolean[4][6][3];

    /**
     * Loaded from bg.png by loadUiImages; it is private and this class has no getter for it.
     */
    private static Image background = null; // background image
    static Image star = null; // star image
    static Image select = null; // select icon
    static Image back = null; // back icon
    static Image pause = null; // pause icon
    static Image cancel = null; // cancel icon

    // Main Menu buttons
    static Image[] playButtons = new Image[2];
    static Image[] settingsButtons = new Image[2];
    static Image[] infoButtons = new Image[2];
    static Image[] helpButtons = new Image[2];

    /**
     * Like the menu buttons above, each pair holds the image from the _0 file at index 0 and the
     * one from the _1 file at index 1, both filled by loadUiImages.
     */
    static Image[] restartButtons = new Image[2];
    static Image[] backButtons = new Image[2];
    static Image[] mainMenuButtons = new Image[2];
    static Image[] cartButtons = new Image[2];

    static Image[] spareImagesA = new Image[5];
    static Image[] spareImagesB = new Image[5];

    /**
     * Index 0 holds the up arrow and index 1 the down arrow.
     */
    static Image[] arrowButtons = new Image[2];

    static Image splash = null; // splash image

    static Image menuPanel = null; // menu panel background

    static Image lifebar = null; // life bar

    static Image mask = null; // mask

    /**
     * Filled by loadWorldImages through its own loadImage call for bg.png, apart from the
     * background field that loads the same name.
     */
    static Image worldBackground = null;

    // space, sky, mountain and valley layers
    static Image worldLayers[] = new Image[4];
    /**
     * A single off image serves every world button, while the on state has three images, loaded
     * from world_btn_on0 through world_btn_on2.
     */
    static Image worldButtonOff = null;
    static Image worldButtonOn[] = new Image[3];
    /**
     * Both tables are null until loadWorldImages runs and are replaced with fresh arrays each time
     * it does; each row is an x, y pair, with four rows for the layers and four for the buttons.
     */
    public static int[][] worldLayerPositions;
    public static int[][] worldButtonPositions;

    private static int sharedIndex = 0;

    /**
     * Indexes 0 to 2 hold the images from lev_sel_off, lev_sel_btn and lev_unlock; the width and
     * height of index 0 set the whole level layout.
     */
    static Image[] levelSelectButtons = new Image[3];
    /**
     * loadLevelImages fills indexes 0 to 4 from 1.png through 5.png.
     */
    static Image[] levelNumbers = new Image[6];
    /**
     * Index 0 is the star-off image and index 1 the star-on image; the height of index 0 sets the
     * vertical spacing between a level's three stars.
     */
    static Image[] levelStars = new Image[2];
    //store levels positions
    public static int[][] levelPositions;
    //store levels stars position
    public static int[][][] levelStarPositions;

    //Constructor
    public GameImages() {

        // Assigned without a null check, so every construction loads this image again, while each
        // image below is loaded only if its field is still null.
        zedImage = ImageLoader.loadImage("zed.png");
        if (cannon == null) {
            cannon = ImageLoader.loadImage("cannon.png");
        }

        if (hud == null) {
            hud = ImageLoader.loadImage("hud.png");
        }


        // The sprites are loaded here rather than in a static method, so getBubbleSpriteImage
        // returns null for every index until an instance has been constructed.
        if (redBubbleSprite == null) {
            redBubbleSprite = ImageLoader.loadImage("red_bubblesprite.png");
        }
        if (blueBubbleSprite == null) {
            blueBubbleSprite = ImageLoader.loadImage("blue_bubblesprite.png");
        }
        if (greenBubbleSprite == null) {
            greenBubbleSprite = ImageLoader.loadImage("green_bubblesprite.png");
        }
        if (pinkBubbleSprite == null) {
            pinkBubbleSprite = ImageLoader.loadImage("pink_bubblesprite.png");
        }

        if (yellowBubbleSprite == null) {
            yellowBubbleSprite = ImageLoader.loadImage("yellow_bubblesprite.png");
        }

        if (orangeBubbleSprite == null) {
            orangeBubbleSprite = ImageLoader.loadImage("orenge_bubblesprite.png");
        }
        if (magentaBubbleSprite == null) {
            magentaBubbleSprite = ImageLoader.loadImage("megenta_bubblesprite.png");
        }

    }

    /**
     * Loads the seven ball images that getBallImage returns; until this runs, getBallImage returns
     * null even for a valid index.
     */
    public static void loadBallImages() {

        if (redBall == null) {
            redBall = ImageLoader.loadImage("red.png");
        }
        if (blueBall == null) {
            blueBall = ImageLoader.loadImage("blue.png");
        }
        if (greenBall == null) {
            greenBall = ImageLoader.loadImage("green.png");
        }
        if (pinkBall == null) {
            pinkBall = ImageLoader.loadImage("pink.png");
        }
        if (yellowBall == null) {
            yellowBall = ImageLoader.loadImage("yellow.png");
        }
        if (orangeBall == null) {
            orangeBall = ImageLoader.loadImage("orange.png");
        }
        if (purpleBall == null) {
            purpleBall = ImageLoader.loadImage("purple.png");
        }

    }

    /**
     * Nothing in this class clears the fields loaded here, so after the first call each later call
     * only re-runs the null checks and loads nothing.
     */
    public static void loadUiImages() {

        if (mask == null) {
            mask = ImageLoader.loadImage("mask.png");
        }

        if (lifebar == null) {
            lifebar = ImageLoader.loadImage("lifebar.png");
        }

        // Each button array holds two images of the same button, loaded from files whose names end
        // in _0 and _1.
        if (playButtons[0] == null) {
            playButtons[0] = ImageLoader.loadImage("Play_0.png");
        }
        if (playButtons[1] == null) {
            playButtons[1] = ImageLoader.loadImage("Play_1.png");
        }
        if (settingsButtons[0] == null) {
            settingsButtons[0] = ImageLoader.loadImage("Settings_0.png");
        }
        if (settingsButtons[1] == null) {
            settingsButtons[1] = ImageLoader.loadImage("Settings_1.png");
        }
        if (infoButtons[0] == null) {
            infoButtons[0] = ImageLoader.loadImage("Info_0.png");
        }
        if (infoButtons[1] == null) {
            infoButtons[1] = ImageLoader.loadImage("Info_1.png");
        }
        if (helpButtons[0] == null) {
            helpButtons[0] = ImageLoader.loadImage("Help_0.png");
        }
        if (helpButtons[1] == null) {
            helpButtons[1] = ImageLoader.loadImage("Help_1.png");
        }
        if (backButtons[0] == null) {
            backButtons[0] = ImageLoader.loadImage("Back_0.png");
        }
        if (backButtons[1] == null) {
            backButtons[1] = ImageLoader.loadImage("Back_1.png");
        }
        if (restartButtons[0] == null) {
            restartButtons[0] = ImageLoader.loadImage("Restart_0.png");
        }
        if (restartButtons[1] == null) {
            restartButtons[1] = ImageLoader.loadImage("Restart_1.png");
        }
        if (mainMenuButtons[0] == null) {
            mainMenuButtons[0] = ImageLoader.loadImage("MainMenu_0.png");
        }
        if (mainMenuButtons[1] == null) {
            mainMenuButtons[1] = ImageLoader.loadImage("MainMenu_1.png");
        }
        if (cartButtons[0] == null) {
            cartButtons[0] = ImageLoader.loadImage("Cart_0.png");
        }
        if (cartButtons[1] == null) {
            cartButtons[1] = ImageLoader.loadImage("Cart_1.png");
        }

        if (arrowButtons[0] == null) {
            arrowButtons[0] = ImageLoader.loadImage("arrow_up.png");
        }
        if (arrowButtons[1] == null) {
            arrowButtons[1] = ImageLoader.loadImage("arrow_down.png");

        }

        if (splash == null) {
            splash = ImageLoader.loadImage("splash.png");
        }

        if (menuPanel == null) {
            menuPanel = ImageLoader.loadImage("menu-panel.png");
        }

        // Reads bg.png into the private background field, separately from worldBackground and
        // background0 and background1, which load the same name elsewhere.
        if (background == null) {
            background = ImageLoader.loadImage("bg.png");
        }

        if (star == null) {
            star = ImageLoader.loadImage("star.png");
        }
        if (select == null) {
            select = ImageLoader.loadImage("select.png");
        }

        if (back == null) {
            back = ImageLoader.loadImage("back.png");
        }
        if (pause == null) {

            pause = ImageLoader.loadImage("pause.png");
        }
        if (cancel == null) {
            cancel = ImageLoader.loadImage("cancel.png");
        }

    }

    // load world images
    public static void loadWorldImages() {
        // initializing worldLayerPositions
        worldLayerPositions = new int[4][2];
        // The tables are allocated before any image check, so every call replaces them with zeroed
        // arrays, and a reference another class kept to an older table keeps the older values.
        worldButtonPositions = new int[4][2];
        // loading images
        if (worldBackground == null) {
            worldBackground = ImageLoader.loadImage("bg.png");
        }
        // The layers are indexed space, sky, mountain and valley, and the position code below
        // reads the sizes of layers 0, 1 and 3, so those must be loaded before it runs.
        if (worldLayers[0] == null) {
            worldLayers[0] = ImageLoader.loadImage("world_space.png");
        }
        if (worldLayers[1] == null) {
            worldLayers[1] = ImageLoader.loadImage("world_sky.png");
        }
        if (worldLayers[2] == null) {
            worldLayers[2] = ImageLoader.loadImage("world_Mountain.png");
        }
        if (worldLayers[3] == null) {
            worldLayers[3] = ImageLoader.loadImage("world_Valley.png");
        }
        if (worldButtonOff == null) {
            worldButtonOff = ImageLoader.loadImage("world_btn_off.png");
        }
        if (worldButtonOn[0] == null) {
            worldButtonOn[0] = ImageLoader.loadImage("world_btn_on0.png");
        }
        if (worldButtonOn[1] == null) {
            worldButtonOn[1] = ImageLoader.loadImage("world_btn_on1.png");
        }
        if (worldButtonOn[2] == null) {
            worldButtonOn[2] = ImageLoader.loadImage("world_btn_on2.png");
        }

        // setting values to world elements
        // layers
        worldLayerPositions[0][0] = 0;
        worldLayerPositions[0][1] = 0;

        // The sky layer is right-aligned 10 pixels inside x = 128; with a sky width of 60 this
        // gives x = 128 - 60 - 10 = 58.
        worldLayerPositions[1][0] = 128 - worldLayers[1].getWidth() - 10;
        worldLayerPositions[1][1] = 5;

        worldLayerPositions[2][0] = 0;
        // Java divides before adding, so only the sky height is halved; with a space height of 40
        // and a sky height of 30 this gives y = 0 + 40 + 15 + 10 = 65.
        worldLayerPositions[2][1] = worldLayerPositions[0][1] + worldLayers[0].getHeight() + worldLayers[1].getHeight()
                / 2 + 10;

        // The valley layer sits flush against x = 128 and 10 pixels above the mountain layer; with
        // the same heights as above it gets y = 0 + 40 + 15 = 55.
        worldLayerPositions[3][0] = 128 - worldLayers[3].getWidth();
        worldLayerPositions[3][1] = worldLayerPositions[0][1] + worldLayers[0].getHeight() + worldLayers[1].getHeight()
                / 2;

        // buttons
        worldButtonPositions[0][0] = 20;
        worldButtonPositions[0][1] = 40;

        worldButtonPositions[1][0] = 90;
        worldButtonPositions[1][1] = 40;

        worldButtonPositions[2][0] = 26;
        worldButtonPositions[2][1] = 100;

        worldButtonPositions[3][0] = 80;
        worldButtonPositions[3][1] = 103;

    }

    // loading level images
    public static void loadLevelImages() {
        // initializing level positions
        levelPositions = new int[5][2];
        // Five levels, three stars each, and each star an x, y pair; like the world tables these
        // are reallocated on every call.
        levelStarPositions = new int[5][3][2];

        // loading images
        if (levelSelectButtons[0] == null) {
            levelSelectButtons[0] = ImageLoader.loadImage("lev_sel_off.png");
        }
        if (levelSelectButtons[1] == null) {
            levelSelectButtons[1] = ImageLoader.loadImage("lev_sel_btn.png");
        }
        if (levelSelectButtons[2] == null) {
            levelSelectButtons[2] = ImageLoader.loadImage("lev_unlock.png");
        }
        if (levelNumbers[0] == null) {
            levelNumbers[0] = ImageLoader.loadImage("1.png");
        }
        if (levelNumbers[1] == null) {
            levelNumbers[1] = ImageLoader.loadImage("2.png");
        }
        if (levelNumbers[2] == null) {
            levelNumbers[2] = ImageLoader.loadImage("3.png");
        }
        if (levelNumbers[3] == null) {
            levelNumbers[3] = ImageLoader.loadImage("4.png");
        }
        if (levelNumbers[4] == null) {
            levelNumbers[4] = ImageLoader.loadImage("5.png");

        }
        if (levelStars[0] == null) {
            levelStars[0] = ImageLoader.loadImage("lev_rtn_star_of.png");
        }
        if (levelStars[1] == null) {
            levelStars[1] = ImageLoader.loadImage("lev_rtn_star_on.png");
        }

        // setting values to levels elements
        levelPositions[0][0] = 10;
        levelPositions[0][1] = 17;

        // Each level's three stars form a column to the right of its button: the first and third
        // at the button's right edge minus 2, the middle one 6 pixels further right, each one star
        // height below the last; with x = 10, a button width of 24 and a star height of 8, level
        // 0's stars sit at (32,17), (38,25) and (32,33).
        levelStarPositions[0][0][0] = levelPositions[0][0] + levelSelectButtons[0].getWidth() - 2;
        levelStarPositions[0][0][1] = levelPositions[0][1];

        levelStarPositions[0][1][0] = levelPositions[0][0] + levelSelectButtons[0].getWidth() + 4;
        levelStarPositions[0][1][1] = levelPositions[0][1] + levelStars[0].getHeight();

        levelStarPositions[0][2][0] = levelPositions[0][0] + levelSelectButtons[0].getWidth() - 2;
        levelStarPositions[0][2][1] = levelPositions[0][1] + 2 * levelStars[0].getHeight();

        // Right-column level; with a button 24 wide and 20 high it sits at x = 10 + 72 = 82 and y
        // = 17 + 10 + 10 = 37.
        levelPositions[1][0] = 10 + 3 * levelSelectButtons[0].getWidth();
        levelPositions[1][1] = 17 + levelSelectButtons[0].getHeight() / 2 + 10;

        levelStarPositions[1][0][0] = levelPositions[1][0] + levelSelectButtons[0].getWidth() - 2;
        levelStarPositions[1][0][1] = levelPositions[1][1];

        levelStarPositions[1][1][0] = levelPositions[1][0] + levelSelectButtons[0].getWidth() + 4;
        levelStarPositions[1][1][1] = levelPositions[1][1] + levelStars[0].getHeight();

        levelStarPositions[1][2][0] = levelPositions[1][0] + levelSelectButtons[0].getWidth() - 2;
        levelStarPositions[1][2][1] = levelPositions[1][1] + 2 * levelStars[0].getHeight();

        levelPositions[2][0] = 10;
        // Multiplication runs before division, so for an odd height such as 21 this gives 3 * 21 /
        // 2 = 31, not 3 * (21 / 2) = 30; with a height of 20 the level sits at y = 17 + 30 + 5 =
        // 52.
        levelPositions[2][1] = 17 + 3 * levelSelectButtons[0].getHeight() / 2 + 5;

        levelStarPositions[2][0][0] = levelPositions[2][0] + levelSelectButtons[0].getWidth() - 2;
        levelStarPositions[2][0][1] = levelPositions[2][1];

        levelStarPositions[2][1][0] = levelPositions[2][0] + levelSelectButtons[0].getWidth() + 4;
        levelStarPositions[2][1][1] = levelPositions[2][1] + levelStars[0].getHeight();

        levelStarPositions[2][2][0] = levelPositions[2][0] + levelSelectButtons[0].getWidth() - 2;
        levelStarPositions[2][2][1] = levelPositions[2][1] + 2 * levelStars[0].getHeight();

        levelPositions[3][0] = 10 + 3 * levelSelectButtons[0].getWidth();
        // 4 * h / 2 equals 2 * h for every height, so with a height of 20 this level sits at y =
        // 17 + 40 + 15 = 72.
        levelPositions[3][1] = 17 + 4 * levelSelectButtons[0].getHeight() / 2 + 15;

        levelStarPositions[3][0][0] = levelPositions[3][0] + levelSelectButtons[0].getWidth() - 2;
        levelStarPositions[3][0][1] = levelPositions[3][1];

        levelStarPositions[3][1][0] = levelPositions[3][0] + levelSelectButtons[0].getWidth() + 4;
        levelStarPositions[3][1][1] = levelPositions[3][1] + levelStars[0].getHeight();

        levelStarPositions[3][2][0] = levelPositions[3][0] + levelSelectButtons[0].getWidth() - 2;
        levelStarPositions[3][2][1] = levelPositions[3][1] + 2 * levelStars[0].getHeight();

        levelPositions[4][0] = 10;

        // With a height of 20 this gives y = 17 + 60 + 5 = 82, only 10 pixels below the previous
        // level, which is in the other column.
        levelPositions[4][1] = 17 + 6 * levelSelectButtons[0].getHeight() / 2 + 5;

        levelStarPositions[4][0][0] = levelPositions[4][0] + levelSelectButtons[0].getWidth() - 2;
        levelStarPositions[4][0][1] = levelPositions[4][1];

        levelStarPositions[4][1][0] = levelPositions[4][0] + levelSelectButtons[0].getWidth() + 4;
        levelStarPositions[4][1][1] = levelPositions[4][1] + levelStars[0].getHeight();

        levelStarPositions[4][2][0] = levelPositions[4][0] + levelSelectButtons[0].getWidth() - 2;
        levelStarPositions[4][2][1] = levelPositions[4][1] + 2 * levelStars[0].getHeight();

    }

    /**
     * Loads the two obstacle shapes and their rotated variants; after releaseObstacleImages has
     * cleared them, a new call loads them from the files again.
     */
    public static void loadObstacleImages() {

        if (obstacle1 == null) {
            obstacle1 = ImageLoader.loadImage("obs_1.png");

        }
        if (obstacle2 == null) {
            obstacle2 = ImageLoader.loadImage("obs_2.png");

        }
        if (obstacle1Rot45 == null) {
            obstacle1Rot45 = ImageLoader.loadImage("obs_1_45.png");
        }
        if (obstacle1Rot45x2 == null) {
            obstacle1Rot45x2 = ImageLoader.loadImage("obs_1_45_45.png");

        }
        if (obstacle1Rot90 == null) {
            obstacle1Rot90 = ImageLoader.loadImage("obs_1_90.png");
        }

        if (obstacle2Rot45 == null) {
            obstacle2Rot45 = ImageLoader.loadImage("obs_2_45.png");
        }
        if (obstacle2Rot45x2 == null) {
            obstacle2Rot45x2 = ImageLoader.loadImage("obs_2_45_45.png");
        }
        if (obstacle2Rot90 == null) {
            obstacle2Rot90 = ImageLoader.loadImage("obs_2_90.png");
        }
    }

    /**
     * Same pattern for ice: two base images and three rotations of each, each skipped if already
     * held.
     */
    public static void loadIceImages() {
        if (ice1 == null) {
            ice1 = ImageLoader.loadImage("ice_1.png");
        }
        if (ice2 == null) {
            ice2 = ImageLoader.loadImage("ice_2.png");
        }
        if (ice1Rot45 == null) {
            ice1Rot45 = ImageLoader.loadImage("ice_1_45.png");
        }
        if (ice1Rot45x2 == null) {
            ice1Rot45x2 = ImageLoader.loadImage("ice_1_45_45.png");
        }
        if (ice1Rot90 == null) {
            ice1Rot90 = ImageLoader.loadImage("ice_1_90.png");
        }
        if (ice2Rot45 == null) {
            ice2Rot45 = ImageLoader.loadImage("ice_2_45.png");
        }
        if (ice2Rot45x2 == null) {
            ice2Rot45x2 = ImageLoader.loadImage("ice_2_45_45.png");
        }
        if (ice2Rot90 == null) {
            ice2Rot90 = ImageLoader.loadImage("ice_2_90.png");
        }
    }

    /**
     * Same pattern for wood; all eight fields are cleared again by releaseObstacleImages.
     */
    public static void loadWoodImages() {
        if (wood1 == null) {
            wood1 = ImageLoader.loadImage("wood_1.png");
        }
        if (wood2 == null) {
            wood2 = ImageLoader.loadImage("wood_2.png");
        }
        if (wood1Rot45 == null) {
            wood1Rot45 = ImageLoader.loadImage("wood_1_45.png");
        }
        if (wood1Rot45x2 == null) {
            wood1Rot45x2 = ImageLoader.loadImage("wood_1_45_45.png");
        }
        if (wood1Rot90 == null) {
            wood1Rot90 = ImageLoader.loadImage("wood_1_90.png");
        }
        if (wood2Rot45 == null) {
            wood2Rot45 = ImageLoader.loadImage("wood_2_45.png");
        }
        if (wood2Rot45x2 == null) {
            wood2Rot45x2 = ImageLoader.loadImage("wood_2_45_45.png");
        }
        if (wood2Rot90 == null) {
            wood2Rot90 = ImageLoader.loadImage("wood_2_90.png");
        }
    }

    /**
     * Same pattern for rock, including the rock2 field declared at the top of the class.
     */
    public static void loadRockImages() {
        if (rock1 == null) {
            rock1 = ImageLoader.loadImage("rock_1.png");
        }
        if (rock2 == null) {
            rock2 = ImageLoader.loadImage("rock_2.png");
        }
        if (rock1Rot45 == null) {
            rock1Rot45 = ImageLoader.loadImage("rock_1_45.png");
        }
        if (rock1Rot45x2 == null) {
            rock1Rot45x2 = ImageLoader.loadImage("rock_1_45_45.png");
        }
        if (rock1Rot90 == null) {
            rock1Rot90 = ImageLoader.loadImage("rock_1_90.png");
        }
        if (rock2Rot45 == null) {
            rock2Rot45 = ImageLoader.loadImage("rock_2_45.png");
        }
        if (rock2Rot45x2 == null) {
            rock2Rot45x2 = ImageLoader.loadImage("rock_2_45_45.png");
        }
        if (rock2Rot90 == null) {
            rock2Rot90 = ImageLoader.loadImage("rock_2_90.png");
        }

    }

    /**
     * Releases the obstacle, ice, wood and rock images.
     */
    public static void releaseObstacleImages() {
        // obstacle1
        if (obstacle1 != null) {
            // Setting the field to null drops this class's reference, so the image can be
            // reclaimed once nothing else refers to it, and the matching load method loads it
            // again on its next call; the null check only skips assigning null to a field that is
            // already null.
            obstacle1 = null;

        }
        if (obstacle2 != null) {
            obstacle2 = null;

        }
        if (obstacle1Rot45 != null) {
            obstacle1Rot45 = null;

        }
        if (obstacle1Rot45x2 != null) {
            obstacle1Rot45x2 = null;

        }
        if (obstacle1Rot90 != null) {
            obstacle1Rot90 = null;

        }
        if (obstacle2Rot45 != null) {
            obstacle2Rot45 = null;

        }
        if (obstacle2Rot45x2 != null) {
            obstacle2Rot45x2 = null;

        }
        if (obstacle2Rot90 != null) {
            obstacle2Rot90 = null;

        }
        // ice
        if (ice1 != null) {
            // The ice, wood and rock groups are cleared here too, so after one call each of
            // loadObstacleImages, loadIceImages, loadWoodImages and loadRockImages must run again
            // before its images are non-null.
            ice1 = null;

        }
        if (ice2 != null) {
            ice2 = null;

        }
        if (ice1Rot45 != null) {
            ice1Rot45 = null;

        }
        if (ice1Rot45x2 != null) {
            ice1Rot45x2 = null;

        }
        if (ice1Rot90 != null) {
            ice1Rot90 = null;

        }
        if (ice2Rot45 != null) {
            ice2Rot45 = null;

        }
        if (ice2Rot45x2 != null) {
            ice2Rot45x2 = null;

        }
        if (ice2Rot90 != null) {
            ice2Rot90 = null;

        }

        // wood
        if (wood1 != null) {
            wood1 = null;

        }
        if (wood2 != null) {
            wood2 = null;

        }
        if (wood1Rot45 != null) {
            wood1Rot45 = null;

        }
        if (wood1Rot45x2 != null) {
            wood1Rot45x2 = null;

        }
        if (wood1Rot90 != null) {
            wood1Rot90 = null;

        }
        if (wood2Rot45 != null) {
            wood2Rot45 = null;

        }
        if (wood2Rot45x2 != null) {
            wood2Rot45x2 = null;

        }
        if (wood2Rot90 != null) {
            wood2Rot90 = null;

        }
        // rock
        if (rock1 != null) {
            rock1 = null;

        }
        if (rock2 != null) {
            rock2 = null;

        }
        if (rock1Rot45 != null) {
            rock1Rot45 = null;

        }
        if (rock1Rot45x2 != null) {
            rock1Rot45x2 = null;

        }
        if (rock1Rot90 != null) {
            rock1Rot90 = null;

        }
        if (rock2Rot45 != null) {
            rock2Rot45 = null;

        }
        if (rock2Rot45x2 != null) {
            rock2Rot45x2 = null;

        }
        if (rock2Rot90 != null) {
            rock2Rot90 = null;

        }
    }

    /**
     * Returns the ball image for the given color index.
     *
     * @param index The color index, 1 to 7.
     * @return The image, or null for any other index.
     */
    public static Image getBallImage(int index) {
        // Starts as null, so any index outside 1 to 7, including 0 and negatives, goes through the
        // default branch and returns null.
        Image image = null;
        switch (index) {
            case 1:
                image = redBall;
                break;
            case 2:
                // Index 2 maps to the purple ball, while getBubbleSpriteImage maps the same index
                // to the magenta sprite; the other six indexes name the same color in both
                // getters.
                image = purpleBall;
                break;
            case 3:

                image = blueBall;
                break;
            case 4:
                image = greenBall;
                break;
            case 5:
                image = orangeBall;
                break;
            case 6:
                image = yellowBall;
                break;
            case 7:
                image = pinkBall;
                break;

            default:
                break;
        }
        return image;
    }


    /**
     * Uses the same index order as getBallImage, so a ball and its bubble sprite share one color
     * index; it returns null outside 1 to 7, or before the constructor has loaded the sprites.
     */
    public static Image getBubbleSpriteImage(int index) {
        Image image = null;
        switch (index) {
            case 1:
                image = redBubbleSprite;
                break;
            case 2:
                image = magentaBubbleSprite;
                break;
            case 3:

                image = blueBubbleSprite;
                break;
            case 4:
                image = greenBubbleSprite;
                break;
            case 5:
                image = orangeBubbleSprite;
                break;
            case 6:
                image = yellowBubbleSprite;
                break;
            case 7:
                image = pinkBubbleSprite;
                break;

            default:
                break;
        }
        return image;
    }

    /**
     * Loads the background image for the given index.
     */
    public static void loadBackground(int index) {

        // Only indexes 0 and 1 load anything; any other index does nothing, and an index whose
        // field is already set is not loaded again.
        switch (index) {
            case 0:
                if (background0 == null) {
                    background0 = ImageLoader.loadImage("bg.png");
                }
                break;
            case 1:
                if (background1 == null) {
                    background1 = ImageLoader.loadImage("bg.png");
                }
                break;

            default:
                break;
        }

    }

    /**
     * Loads only the UI, world and level groups, in that order; the balls, the obstacle materials
     * and the constructor's images still need their own calls.
     */
    public static void loadAllImages() {
        loadUiImages();
        loadWorldImages();
        loadLevelImages();
    }
}

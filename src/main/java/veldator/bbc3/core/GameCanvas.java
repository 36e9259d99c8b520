package veldator.bbc3.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable{
	private static GameImages assets;

	// Game thread
	private Thread gameThread;
	private SpriteList sprites = new SpriteList();
	private int score = 0;
	private static SpriteList hurdles = new SpriteList();
	private static unnamed.KeyQueue keyInput = new unnamed.KeyQueue("0^1^ABC2^DEF3^GHI4^JKL5^MNO\u00c3\u20186^PQRS7^TUV8^WXYZ9^*^#");
	private Sprite player;
	private Image image;
	private int nextType;
	static boolean keyUp;
	static boolean keyLeft;
	static boolean keyRight;
	static boolean setupDone;
	private int pickupCount;
	private int bonusCount;
	public static int scoreTotal = 0;
	public static int unlockedLevels = 0;

	// Performance / screen state
	private static int fpsCounter = 0;
	private static long lastFpsTime = 0L;
	private static int secondsLeft = 60;
	public static boolean running;
	public static unnamed.BitmapFont bigFont = null;
	private static unnamed.BitmapFont fontRenderer = null;
	private static int progressSteps = 0;
	private static int progressTotal = 0;
	private static boolean loading = false;
	public static boolean visible = true;

	// World / level selection
	public static int worldIndex = 0;
	public static int worldCount = 4;
	private static long lastTimeTick = 0L;
	private static int animFrame = 0;
	public static int maxWorldUnlocked = 0;
	public static int levelSelection = 0;
	private static int levelsPerWorld = 5;
	private int introOffset;
	public static int[] worldCounts = new int[4];
	public static int[] worldUnlocked = new int[4];
	private static int originX;
	private static int originY;
	private static int frameHeight;
	private static int frameWidth = 64;
	private static long effectStart;
	private static int effectCount = 0;
	private int[] ringRadiusA;
	private int[] ringRadiusB;
	private static int[][] circleFrames = new int[2][];
	private static int[] frameBuffer;
	private static int bgColor = -16777216;
	private static int ringColor = -6951677;
	private static int centerOffX = 37;
	private static int centerOffY = 18;
	private static int greenColor = -16711936;
	private int splashTimer;
	private boolean painted;
	private Image cannonImage;
	private Image backgroundImage;
	static int textNumber = 0;
	static boolean sceneFlag;
	static int sceneCounter;
	private Image hudBar;
	private int cannonX;
	private int cannonY;
	public static int menuY = 80;
	public static boolean showDebug;
	private StageRenderer stage;
	private static Sprite landingSprite;
	private static int landingMinY = 0;
	private boolean introActive;
	private static int activeRow = 0;
	private static int moveState = 0;
	private static int slideDistance = 0;
	private static int rowIndex = 0;
	private static boolean rowsDone = false;
	private static int rowCount = 0;
	private static boolean canAdvance = true;
	private boolean shooterLoaded;
	private boolean canShoot;
	private boolean moveRight;
	private boolean hitFromLeft;
	private SpriteList hitQueue;
	private SpriteList moveQueue;
	private Sprite movingSprite;
	private boolean pendingCoins;
	private SpriteList chainA;
	private SpriteList chainB;
	private int shotScore;
	private static int moveRemaining = 0;
	private static int landingX;
	private boolean comboFlag;
	private boolean reverseDirection;
	private SpriteList effects;
	private boolean lineDone;
	private SpriteList chainEnds;
	private SpriteList rowSpecs;
	private int[] rowCounts;
	private Sprite newSprite;
	private static int lowerLimit = 100;
	private static int upperLimit = 100;
	private static boolean hurdlesEnabled = false;
	public static boolean wideMode = false;
	public static int levelIndex = 0;
	public static int hurdleCount = 0;
	private static int spacingA = 16;
	private static int spacingB = 41;
	private static int spacingC = 66;
	private int playerX;
	private int playerY;
	private Sprite ghostSprite;
	private int shotCount;
	private int ghostOffset;
	private int shotLimit;
	private static Random random = new Random();
	private int[] levelOrder;
	private SpriteList typeIds;
	private int hitY;
	private int minutesRemaining;
	private int secondsRemaining;
	private String minuteText;
	private String secondText;
	private static int minuteTick = 1;
	public static boolean paused;
	private boolean levelStarted;
	public static String [ ] strings;
	private static int frameMillis = 25;
	private long frameStart;
	private static long frameWork;
	private static int sleepMillis;
	
	private static int frameCount;
	public static boolean soundOff;
	public static boolean soundOn;
	public static boolean sfxOn;
	private static long elapsedTime = 0L;
	
	public GameCanvas() {
		introOffset = 0;
		ringRadiusA = new int[2];
		ringRadiusB = new int[2];
		splashTimer = 0;
		painted = false;
		stage = new StageRenderer();
		introActive = true;
		shooterLoaded = false;
		canShoot = false;
		moveRight = true;
		hitFromLeft = false;
		hitQueue = new SpriteList();
		moveQueue = new SpriteList();
		chainA = new SpriteList();
		chainB = new SpriteList();
		comboFlag = false;
		reverseDirection = false;
		effects = new SpriteList();
		chainEnds = new SpriteList();
		rowSpecs = new SpriteList();
		shotCount = -1;
		ghostOffset = 0;
		shotLimit = 200;
		typeIds = new SpriteList();
		hitY = 0;
		minutesRemaining = 7;
		secondsRemaining = 0;
		minuteText = "00";
		secondText = "00";
		setFullScreenMode(true);
		gameThread = new Thread(this);
		MainCanvas.game = this;
		Mid.loadProgress();
		assets = new GameImages();
		running = true;
		try {
			bigFont = new unnamed.BitmapFont(loadAsset("BBC2_bigfont240.ajo"),  - 1);
			fontRenderer = bigFont;
		} catch (Exception exception) {
		}
		GameState.state = 0;
		loadLanguage(true);
		GameImages.loadWorldImages();
		gameThread.start();
	}

	// Jump directly into the main menu.
	private static void startGame() {
		GameImages.loadUiImages();
		GameState.state = 2;
		MainCanvas.menuState = 0;
		MainCanvas.slideOffset = 128;
	}

	// Load a resource, retrying up to ten times on failure.
	private static byte[] loadAsset(String name) {
		byte[] data = null;
		int i = 0;
		while (i < 10) {
			try {
				data = unnamed.ResourceLoader.getInstance().load(name);
			} catch (Error e) {
				i++;
				continue;
			} catch (Exception e) {
				i++;
				continue;
			}
			break;
		}
		return data;
	}

	// Draw the level select background and level locked/unlocked states.
	private static void drawBackground(Graphics g) {
		g.drawImage(GameImages.worldBackground, 0, 0, 0);
		bigFont.drawString(g, strings[26 + worldIndex], 64, 2, 3);
		for (int i = 0; i < GameImages.levelPositions.length; i++) {
			g.drawImage(GameImages.levelSelectButtons[0], GameImages.levelPositions[i][0], GameImages.levelPositions[i][1], 0);
		}
		int lockNumber = 0;
		switch (worldIndex) {
		case 0:
			lockNumber = unlockedLevels > 4 ? 4 : unlockedLevels;
			break;

		case 1:
			lockNumber = unlockedLevels > 9 ? 9 : unlockedLevels;
			break;

		case 2:
			lockNumber = unlockedLevels > 14 ? 14 : unlockedLevels;
			break;

		case 3:
			lockNumber = unlockedLevels > 19 ? 19 : unlockedLevels;
			break;
		}
		System.out.println(new StringBuffer("getLockNumber==").append(lockNumber).toString());
		for (int i = 0; i <= lockNumber % 5; i++) {
			g.drawImage(GameImages.levelSelectButtons[2], GameImages.levelPositions[i][0], GameImages.levelPositions[i][1], 0);
		}
		g.drawImage(GameImages.levelSelectButtons[1], GameImages.levelPositions[levelSelection][0], GameImages.levelPositions[levelSelection][1],
			0);
		for (int i = 0; i < GameImages.levelPositions.length; i++) {
			if (i == 0) {
				g.drawImage(GameImages.levelNumbers[i], GameImages.levelPositions[i][0] + GameImages.levelSelectButtons[0].getWidth() / 3 + 3,
				GameImages.levelPositions[i][1] + GameImages.levelSelectButtons[0].getHeight() / 3, 0);
			} else {
				g.drawImage(GameImages.levelNumbers[i], GameImages.levelPositions[i][0] + GameImages.levelSelectButtons[0].getWidth() / 3 + 2,
				GameImages.levelPositions[i][1] + GameImages.levelSelectButtons[0].getHeight() / 3, 0);
			}
		}

	}

	// Draw completed level stars for the currently selected world.
	private static void drawTiles(Graphics g) {
		for (int i = 0; i < GameImages.levelPositions.length; i++) {
			g.drawImage(GameImages.levelStars[0], GameImages.levelStarPositions[i][0][0], GameImages.levelStarPositions[i][0][1], 0);
			g.drawImage(GameImages.levelStars[0], GameImages.levelStarPositions[i][1][0], GameImages.levelStarPositions[i][1][1], 0);
			g.drawImage(GameImages.levelStars[0], GameImages.levelStarPositions[i][2][0], GameImages.levelStarPositions[i][2][1], 0);
			if (GameImages.earnedStars[worldIndex][i][0]) {
				g.drawImage(GameImages.levelStars[1], GameImages.levelStarPositions[i][0][0], GameImages.levelStarPositions[i][0][1], 0);
			}
			if (GameImages.earnedStars[worldIndex][i][1]) {
				g.drawImage(GameImages.levelStars[1], GameImages.levelStarPositions[i][1][0], GameImages.levelStarPositions[i][1][1], 0);
			}
			if (GameImages.earnedStars[worldIndex][i][2]) {
				g.drawImage(GameImages.levelStars[1], GameImages.levelStarPositions[i][2][0], GameImages.levelStarPositions[i][2][1], 0);
			}
		}

	}


	// Unlock a world in the world map.
	private static void unlockWorld(int worldIndex) {
		worldUnlocked[worldIndex] = 1;
		Mid.saveProgress();
	}

	// Paint helper that also yields frames while loading.
	private void repaintFrame() {
		if (loading) {
			repaint();
			serviceRepaints();
			progressSteps++;
		}

	}

	// Draw two expanding rings for the intro effect.
	private void drawRings(Graphics g, int offsetIndex, long currentTime, int adjust) {
		int alpha = (int) (320L * (currentTime - effectStart) / 400L) + 10 + adjust;
		g.setColor(blendColor(ringColor, -alpha));
		for (int radius = 0; radius <= 0; radius++) {
			g.drawArc(originX + centerOffX - (this.ringRadiusA[offsetIndex] >> 1) - 1, originY + centerOffY - (this.ringRadiusA[offsetIndex] >> 1) - 1,
			this.ringRadiusA[offsetIndex] + 2, this.ringRadiusA[offsetIndex] + 2, 0, 360);
		}

		if (this.ringRadiusB[offsetIndex] > 0) {
			alpha = (int) (350L * (currentTime - effectStart - 150L) / 200L) + 50 + adjust;
			g.setColor(blendColor(ringColor, -alpha));
			for (int radius = 0; radius <= 0; radius++) {
				g.drawArc(originX + centerOffX - (this.ringRadiusB[offsetIndex] >> 1) - 1, originY + centerOffY - (this.ringRadiusB[offsetIndex] >> 1) - 1,
				this.ringRadiusB[offsetIndex] + 2, this.ringRadiusB[offsetIndex] + 2, 0, 360);
			}

		}
	}

	// Blend a color with an offset and clamp each channel to 0-255.
	private static int blendColor(int colorValue, int alphaOffset) {
		int red = (colorValue & 255) + alphaOffset;
		int green = ((colorValue & 65280) >> 8) + alphaOffset;
		int blue = ((colorValue & 16711680) >> 16) + alphaOffset;
		int alpha = ( -16777216 & colorValue) >> 24;
		if (red > 255) {
			red = 255;
		}
		if (red < 0) {
			red = 0;
		}
		if (green > 255) {
			green = 255;
		}
		if (green < 0) {
			green = 0;
		}
		if (blue > 255) {
			blue = 255;
		}
		if (blue < 0) {
			blue = 0;
		}
		return (255 & alpha) << 24 | (255 & blue) << 16 | (255 & green) << 8 | 255 & red;
	}

	// Start a new effect animation sequence and reset the timer.
	private static void markStart(int unused) {
		effectStart = elapsedTime;
		effectCount++;
	}

	// Draw a circular green glow fade into the target buffer.
	private static void drawCircleFade(int bufferIndex, long currentTime) {
		int alpha = (int) (150L * (currentTime - effectStart) / 150L);
		int radius = (int) (35L * (currentTime - effectStart) / 150L);
		if (alpha > 255) {
			alpha = 255;
		}
		int fadeColor = blendColor(greenColor, alpha);
		int maskValue = 200 - alpha;
		for (int y = 0; y < 70; y++) {
			for (int x = 0; x < 70; x++) {
				int dist2 = (x - 35) * (x - 35) + (y - 35) * (y - 35);
				if (dist2 < radius * radius) {
					int brightness = 255 - (dist2 * 255) / (radius * radius);
					brightness += maskValue;
					brightness /= 2;
					if (brightness > 255) {
						brightness = 255;
					}
					brightness = brightness << 24 | fadeColor & 16777215;
					circleFrames[bufferIndex][x + y * 70] = brightness;
				}
			}

		}
	}

	// Fill the intro buffer with a single color.
	private static void fillBuffer(int colorValue) {
		for (int x = 0; x < frameWidth; x++) {
			frameBuffer[x] = colorValue;
		}

		for (int y = 1; y < frameHeight; y++) {
			System.arraycopy(frameBuffer, 0, frameBuffer, y * frameWidth, frameWidth);
		}

	}

	// Advance the menu background textNumber and reset after the last textNumber.
	public static void nextTextNumber() {
		if (textNumber == 0) {
			textNumber = 1;
			return;
		}
		if (textNumber == 1) {
			textNumber = 2;
			return;
		}
		if (textNumber == 2) {
			textNumber = 3;
			return;
		}
		if (textNumber == 3) {
			textNumber = 0;
		}

	}

	// Render the current screen based on game state and UI mode.
	public final void paint(Graphics g) {
		// Loading screen: simple progress bar and status text.
		if (loading) {
			// Clear screen
			g.setColor(0xFF000000);
			g.fillRect(0, 0, 128, 128);

			// Background bar
			g.setColor(0xFFFF9900);
			g.fillRect(4, 122, 120, 4);
			g.setColor(0xFF000000);
			g.fillRect(5, 123, 118, 2);

			// Progress bar
			g.setColor(0xFFFF9900);
			g.fillRect(5, 123, progressSteps * 118 / progressTotal, 2);

			// Status text (localized)
			switch (Mid.language) {
				case 0:
					bigFont.drawString(g, "LOADING ...", 64, (123 - 2 * bigFont.lineHeight), 3);
					return;

				case 1:
					bigFont.drawString(g, "CHARGEMENT ...", 64, (123 - 2 * bigFont.lineHeight), 3);
					return;

				case 2:
					bigFont.drawString(g, "LADEN ...", 64, (123 - 2 * bigFont.lineHeight), 3);
					return;

				case 3:
					bigFont.drawString(g, "CARICAMENTO ...", 64, (123 - 2 * bigFont.lineHeight), 3);
					return;

				case 4:
					bigFont.drawString(g, "CARGANDO ...", 64, (123 - 2 * bigFont.lineHeight), 3);
					break;
			}
		} else{

			switch (GameState.state) {
			// CASE_INTRO
			case 0: {
				painted = false;
				// Clear background
				g.setColor(0);
				g.fillRect(0, 0, 128, 128);

				// INTRO PHASE HANDLING
				switch (effectCount) {
				case 1:
				case 5: {
					// Draw Z image
					g.drawImage(GameImages.zedImage, originX, originY, Graphics.TOP | Graphics.LEFT);
					// Apply intro frame buffer
					g.drawRGB(frameBuffer, 0, frameWidth, originX,
							originY, frameWidth, frameHeight, true);
					break;
				}

				case 2: {
					// Draw Z image
					g.drawImage(GameImages.zedImage, originX, originY, Graphics.TOP | Graphics.LEFT);
					break;
				}

				case 3: {
					// Draw Z
					g.drawImage(GameImages.zedImage, originX, originY, Graphics.TOP | Graphics.LEFT);

					// Draw rings
					this.drawRings(g, 0, elapsedTime, 0);

					// While the first ring is young, draw circle frame 0
					if (elapsedTime - effectStart < 150L) {
						g.drawRGB(circleFrames[0], 0, 70, originX
								+ centerOffX - 35, originY + centerOffY - 35, 70,
								70, true);
					}

					// Second ring phase
					if (elapsedTime - effectStart > 150L) {
						this.drawRings(g, 1, elapsedTime - 150L, -10);
						if (elapsedTime - 150L - effectStart < 100L) {
							g.drawRGB(circleFrames[1], 0, 70,
									originX + centerOffX - 35, originY + centerOffY - 35,
									70, 70, true);
						}
					}
					break;
				}

				case 4: {
					g.drawImage(GameImages.zedImage, originX, originY, Graphics.TOP | Graphics.LEFT);
					break;
				}

				default: {
					break;
				}
				}

				this.painted = true;
				break;
			}

			// CASE_SPLASH
			case 1:{
				g.drawImage(GameImages.splash, 0, 0, 0);
				if ((System.currentTimeMillis() % 1000L) >= 500L) {
					bigFont.drawString(g, strings[31], 64, 128 - GameImages.select.getHeight(), 3);
				}
				this.splashTimer++;
				if (this.splashTimer > 100) {
					startGame();
				}
				break;
			}
			case 2:{
					// MAIN MENU
					if (MainCanvas.menuState != 7) {

						g.drawImage(GameImages.splash, 0, 0, 0);
						g.drawImage(GameImages.menuPanel, 0, menuY, 0);
					}
					MainCanvas.paint(g);
				break;
			}

			// CASE_WORLD_SELECT
			case 3: {				// Draw world map background
				g.drawImage(GameImages.worldBackground,  0,  0, 0);

				// Top layer objects
				g.drawImage(GameImages.worldLayers[0], GameImages.worldLayerPositions[0][0], GameImages.worldLayerPositions[0][1], 0);
				g.drawImage(GameImages.worldLayers[1], GameImages.worldLayerPositions[1][0], GameImages.worldLayerPositions[1][1], 0);
				g.drawImage(GameImages.worldLayers[2], GameImages.worldLayerPositions[2][0], GameImages.worldLayerPositions[2][1], 0);
				g.drawImage(GameImages.worldLayers[3], GameImages.worldLayerPositions[3][0], GameImages.worldLayerPositions[3][1], 0);

				g.setClip(0, 0, 128, 128);

				// Draw world buttons
				g.drawImage(GameImages.worldButtonOff, GameImages.worldButtonPositions[0][0], GameImages.worldButtonPositions[0][1], 0);
				g.drawImage(GameImages.worldButtonOff, GameImages.worldButtonPositions[1][0], GameImages.worldButtonPositions[1][1], 0);
				g.drawImage(GameImages.worldButtonOff, GameImages.worldButtonPositions[2][0], GameImages.worldButtonPositions[2][1], 0);
				g.drawImage(GameImages.worldButtonOff, GameImages.worldButtonPositions[3][0], GameImages.worldButtonPositions[3][1], 0);
				g.drawImage(GameImages.worldButtonOn[animFrame], GameImages.worldButtonPositions[worldIndex][0], GameImages.worldButtonPositions[worldIndex][1], 0);

				// Soft keys
				MainCanvas.drawSoftKeys(g, 2);
				break;
			}

			// CASE_LEVEL_SELECT
			case 4: {
				drawBackground(g);
				drawTiles(g);

				MainCanvas.drawSoftKeys(g, 2);
				break;
			}

			// CASE_LOAD_LEVEL / CASE_START_LEVEL
			case 5: {
				if (GameImages.background1 == null) {
					GameImages.loadBackground(1);
				}

				// Clear screen
				g.setColor(0);
				g.fillRect(0, 0, 128, 128);

				drawLoadingBar(g);

				try {
					// World name + level info
					bigFont.drawString(g, strings[26 + worldIndex], 64, 6, 3);
					bigFont.drawString(g, new StringBuffer(String.valueOf(strings[30])).append("  ").append(levelSelection + 1).toString(), 64, 16, 3);

					// Blinking "press key"
					if ((System.currentTimeMillis() % 1000L) >= 500L) {
						bigFont.drawString(g, strings[31], 64, 118, 3);
					}

					// Intro text segments
					if (textNumber == 3) {
						MainCanvas.drawText(g, strings[40].toCharArray());
					} else {
						MainCanvas.drawText(g, strings[37 + textNumber].toCharArray());
					}
				} catch (Exception e) {
				}
				break;
			}

			// CASE_PLAY_LEVEL
			case 6: {
				// Sub-states
					switch (GameState.subState) {
					case 0:
						break;

					case 1:
						// Draw sky background
						drawSky(g);
						// Draw cannon
						this.drawCannon(g);
						// Draw HUD bar
						this.drawHudBar(g);
						// Draw meter
						this.drawMeter(g);
						// Draw score
						this.drawScore(g);
						// Soft keys
						MainCanvas.drawSoftKeys(g, 3);
						break;

					case 2:
						// Draw sky background
						drawSky(g);
						// Draw ground
						this.drawGround(g);
						// Soft keys
						MainCanvas.drawSoftKeys(g, 3);
						// Draw player ball
						this.drawPlayer(g);
						// Draw ghost ball if needed
						if (this.player.y < this.cannonY - spriteSize() - 4) {
							this.drawGhost(g);
						}
						// Draw backdrop clouds/sun
						this.drawBackdrop(g);
						// Draw HUD elements
						this.drawHudBar(g);
						this.drawMeter(g);
						this.drawScore(g);
						this.drawCannon(g);

						// Draw hurdles if enabled
						if (hurdlesEnabled) {
							drawHurdles(g);
						}

						// Draw bubbles / effects
						this.drawEffects(g);

						// Overlay drawing
						if (moveState == 1) {
							this.drawOverlay(g);
						}
						break;

					case 3:
						// Fail screen
						drawLoadingBar(g);
						// Soft keys
						MainCanvas.drawSoftKeys(g, 2);
						// "Level Failed" text
						bigFont.drawString(g, strings[34],
								64, 32 + 2 * bigFont.getHeight(), 3);
						break;

					case 4:
						// Success screen
						drawLoadingBar(g);
						// Soft keys
						if (worldIndex != 4) {
							MainCanvas.drawSoftKeys(g, 2);
						} else {
							MainCanvas.drawSoftKeys(g, 0);
						}
						// Star display based on remaining shots
						if (this.shotLimit - this.shotCount > 61) {
							// 3 stars
							for (int i = 0; i < 3; i++) {
								g.drawImage(GameImages.star,
										42 + i * 15, 0, 0);
							}
						} else if (this.shotLimit - this.shotCount > 41) {
							// 2 stars
							for (int i = 0; i < 2; i++) {
								g.drawImage(GameImages.star,
										42 + i * 25, 0, 0);
							}
						} else if (this.shotLimit - this.shotCount > 21) {
							// 1 star
							for (int i = 0; i <= 0; i++) {
								g.drawImage(GameImages.star,
										64 - GameImages.star.getWidth() / 2, 0, 0);
							}
						}


						// World title
						bigFont.drawString(g, strings[26 + worldIndex],
								64, 11, 3);

						// Level X - Name
						bigFont.drawString(g,
								strings[18] + "  "+ (levelSelection + 1) +"  "+ strings[19],
								64, 21, 3);

						// "Your Score"
						bigFont.drawString(g, strings[25], 0, 64, 6);

						// Display score
						bigFont.drawString(g,
								"" + (this.score + 30 * (this.shotLimit - this.shotCount)),
								96, 64, 6);
						break;
					}
				break;
			}

				case 7 : {
					break;
				}
			}	}
	}
	


	// Draw the backdrop clouds and sun, clipped by the current progress.
	private void drawBackdrop(Graphics g) {
		System.out.println(new StringBuffer("------   ").append(shotCount).toString());
		g.setClip(0, this.shotCount / GameImages.lifebar.getHeight(), GameImages.lifebar.getWidth(), GameImages.lifebar.getHeight() + 150);
		g.drawImage(GameImages.lifebar, 0, 0, 0);
		g.setClip(0, 0, 128, 128);
		g.setClip(128 - GameImages.mask.getWidth(), GameImages.lifebar.getWidth() - this.sprites.size(), GameImages.lifebar.getWidth(), GameImages.lifebar.getHeight() + 100);
		g.drawImage(GameImages.mask, 128 - GameImages.mask.getWidth(), 0, 0);
		g.setClip(0, 0, 128, 128);
	}

	// Draw the full gameplay scene (layers, balls, HUD, and effects).
	public final void drawGameScene(Graphics g) {

		drawSky(g);
		this.drawGround(g);
		this.drawPlayer(g);
		if (this.player.y < this.cannonY - spriteSize() - 4) {
			this.drawGhost(g);
		}
		this.drawBackdrop(g);
		this.drawHudBar(g);
		this.drawMeter(g);
		this.drawCannon(g);
		if (hurdlesEnabled) {
			drawHurdles(g);
		}
		this.drawEffects(g);
		if (moveState == 1) {
			this.drawOverlay(g);
		}
		this.drawScore(g);
		g.setClip(0, 0, 128, 128);
	}

	// Draw the HUD background bar.
	private void drawHudBar(Graphics g) {
		g.drawImage(this.hudBar, 0, 0, 0);
	}

	// Draw the cannon.
	private void drawCannon(Graphics g) {
		g.drawImage(this.cannonImage, this.cannonX, this.cannonY, 0);
	}

	// Draw the background sky layer.
	private static void drawSky(Graphics g) {
		g.drawImage(GameImages.background0, 0, 0, 0);
	}

	// Draw all balls already placed on the board.
	private void drawGround(Graphics g) {
		int count = this.sprites.size();
		for (int i = 0; i < count; i++) {
			this.sprites.spriteAt(i).draw(g);
		}

	}

	// Draw the current shooter ball.
	private void drawPlayer(Graphics g) {
		if (this.player != null) {
			this.player.draw(g);
		}

	}

	// Draw the hurdle stage if enabled for the world.
	private static void drawHurdles(Graphics g) {
		try {
			StageRenderer hurdleStage = hurdles.stageAt(3);

			hurdleStage.draw(g);
		} catch (Exception exception) {
		}

	}

	// Draw the landing ball overlay and drift it up and to the left.
	private void drawOverlay(Graphics g) {
		landingSprite.draw(g);
		if (landingSprite.y <= landingMinY) {
			return;
		}
		landingSprite.x -= 1;
		if (landingSprite.y >= 20) {
			landingSprite.y--;
		}

	}

	// Update logic for the current game state.
	private void updateGame(long timeNow) {
		switch (GameState.state) {
		// CASE_INTRO
		case 0: {
			switch (effectCount) {
			case 0:
				// Begin loading intro
				loading = true;
				progressTotal = 5;
				progressSteps = 0;

				// Repaint loading steps
				this.repaintFrame();
				this.repaintFrame();

				// Calculate origin position and size for animations
				frameHeight = GameImages.zedImage.getHeight();
				originX = 64 - (frameWidth >> 1);
				originY = 64 - (frameHeight >> 1);

				this.repaintFrame();

				loading = false;

				// Allocate pixel buffer for the intro effects
				frameBuffer = new int[frameHeight * frameWidth];

				// Fill with background color
				fillBuffer(bgColor);

				// Allocate circle animation frames
				circleFrames[0] = new int[70 * 70];
				circleFrames[1] = new int[70 * 70];

				// Initialize expanding ring radii
				this.ringRadiusA[0] = 4;
				this.ringRadiusA[1] = 4;

				// Start the first timed effect
				markStart(1);
				break;

			case 1:
				// Fade-in animation after initial delay
				if (this.painted && (elapsedTime - effectStart) < 1000L) {
					int a = (int) ((255L * (elapsedTime - effectStart)) / 1000L);
					if (a > 255) {
						a = 255;
					}
					a = (255 - a) << 24 | (bgColor & 0x00ffffff);
					fillBuffer(a);
				} else if (this.painted && (elapsedTime - effectStart) > 1000L) {
					markStart(1);
				}
				break;

			case 2:
				// Short delay before drawing rings
				if (this.painted && (elapsedTime - effectStart) > 100L) {
					markStart(1);
				}
				break;

			case 3:
				// Ring animation + circle animation
				if (this.painted && (elapsedTime - effectStart) < 550L) {
					if (this.painted && (elapsedTime - effectStart) < 400L) {
						// Grow first ring
						this.ringRadiusA[0] = 4 + (int) ((118L * (elapsedTime - effectStart)) / 400L);

						if ((elapsedTime - effectStart) > 150L) {
							// Grow second ring
							this.ringRadiusB[0] = 4 + (int) ((128L * (elapsedTime - effectStart - 150L)) / 250L);
						} else {
							// Draw first circle fade
							drawCircleFade(0, elapsedTime);
						}
					}

					if (this.painted && (elapsedTime - effectStart) > 150L) {
						// Second animation stage
						this.ringRadiusA[1] = 4 + (int) ((118L * (elapsedTime - effectStart - 150L)) / 400L);

						if (elapsedTime - 150L - effectStart > 150L) {
							this.ringRadiusB[1] = 4 + (int) ((128L * (elapsedTime - effectStart - 150L - 150L)) / 250L);
						} else {
							drawCircleFade(1, elapsedTime - 150L);
						}
					}
				} else if (this.painted && (elapsedTime - effectStart) > 400L) {
					markStart(1);
				}
				break;

			case 4:
				// Short delay before final phase
				if (this.painted && (elapsedTime - effectStart) > 1000L) {
					markStart(1);
				}
				break;

			case 5:
				// Final fade-out
				if (this.painted && (elapsedTime - effectStart) < 100L) {
					int alpha = (int) ((255L * (elapsedTime - effectStart)) / 100L);
					if (alpha > 255) {
						alpha = 255;
					}
					alpha = (alpha << 24) | (bgColor & 0x00ffffff);
					fillBuffer(alpha);
				} else if (this.painted && (elapsedTime - effectStart) > 100L) {
					markStart(1);
				}
				break;

			case 6:
				// Mark end of fade-out
				markStart(1);
				break;

			case 7:
				// Move to main menu
				this.splashTimer = 0;
				GameState.state = 2;
				GameImages.loadUiImages();
				MainCanvas.menuState = 0;
				break;
			}
			break;
		}

		// CASE_WORLD_SELECT
		case 3: {
			// Animate selected world button
			if (animFrame >= 2) {
				lastTimeTick = 0L;
				animFrame = -1;
			}
			if (animFrame < 2) {
				if (lastTimeTick++ % 2L == 0L) {
					animFrame++;
				}
			}
			System.out.println(new StringBuffer("indexON===").append(animFrame).toString());
			break;
		}

		// CASE_LEVEL_SELECT
		case 4: {
			switch (worldIndex) {
			case 0:
			case 1:
			case 2:
			case 3: {
				break;
			}
			}
			break;
		}

		// CASE_LOAD_LEVEL / CASE_START_LEVEL
		case 5: {
			break;
		}

		// CASE_PLAY_LEVEL
		case 6: {
				switch (GameState.subState) {
				case 0:
					GameState.subState = 1;
					break;

				case 1:
					landingSprite = new Sprite(GameImages.getBallImage(3), -1, false, 10, 3, -1, 3);
					pickNextBall();
					placePlayer();
					GameState.subState = 2;
					break;

				case 2:
					if (introActive) {
						if (cannonX < 64 - this.cannonImage.getWidth() / 2) {
							this.cannonX += 5;
						} else {
							this.introActive = false;
							// Reposition player ball
							this.placePlayer();
							// Shooter not yet loaded
							this.shooterLoaded = false;
							// Reset shot count
							this.pickupCount = 0;
							// Allow shooting
							this.canShoot = true;
						}
					} else {
						updateMotion();
						// Shooter ball logic
						if (shooterLoaded) {
							if (canShoot && !this.boardSettled() && this.player != null) {
								if (levelIndex != 13 && levelIndex != 14 && levelIndex != 19) {
									this.player.y = this.player.y - 1;
								} else {
									this.player.y = this.player.y - 1;
								}
								this.player.update(timeNow);

								if (this.player.y < -spriteHeight()) {
									this.placePlayer();
									this.shooterLoaded = false;
								}
							}
						} else {
							pickNextBall();
							shooterLoaded = true;
							ghostOffset = 0;
						}

						updateEffects(timeNow);
						checkCollisions();

						// Timer updates
						fpsCounter++;
						if ((System.currentTimeMillis() - lastFpsTime) >= 1000L) {
							secondsLeft--;
							fpsCounter = 0;
							lastFpsTime = System.currentTimeMillis();
							if (this.secondsRemaining == -1) {
								this.secondsRemaining = 59;
								this.minutesRemaining--;
								minuteTick++;
							}
							// Format timer text
							if (this.minutesRemaining == 10) {
								this.minuteText = String.valueOf(this.minutesRemaining);
							} else {
								this.minuteText = "0" + this.minutesRemaining;
							}
							if (this.secondsRemaining < 10) {
								this.secondText = "0" + this.secondsRemaining;
							} else {
								this.secondText = String.valueOf(this.secondsRemaining);
							}

							this.secondsRemaining--;
						}

						// Update hurdles
						if (hurdlesEnabled) {
							StageRenderer.count = hurdleCount - 1;
							StageRenderer hs = hurdles.stageAt(hurdleCount - 1);
							hs.update(timeNow);
						}
					}

					// Check win condition
					if (boardSettled() && lineDone) {
						// Level completed, update progress
						if (levelIndexFor(levelSelection) >= unlockedLevels) {
							scoreTotal++;
							unlockedLevels++;
						}

						Mid.saveProgress();
						unnamed.Cursor.getInstance().stop();

						// Go to success screen
						GameState.subState = 4;

						// Star ratings based on performance
						if (shotLimit - shotCount > 61) {
							if (!GameImages.earnedStars[worldIndex][levelSelection][0]) {
								GameImages.earnedStars[worldIndex][levelSelection][0] = true;
							}
							if (!GameImages.earnedStars[worldIndex][levelSelection][1]) {
								GameImages.earnedStars[worldIndex][levelSelection][1] = true;
							}
							if (!GameImages.earnedStars[worldIndex][levelSelection][2]) {
								GameImages.earnedStars[worldIndex][levelSelection][2] = true;
							}
							Mid.saveProgress();
						} else if (shotLimit - shotCount > 41) {
							if (!GameImages.earnedStars[worldIndex][levelSelection][0]) {
								GameImages.earnedStars[worldIndex][levelSelection][0] = true;
							}
							if (!GameImages.earnedStars[worldIndex][levelSelection][1]) {
								GameImages.earnedStars[worldIndex][levelSelection][1] = true;
							}
							if (!GameImages.earnedStars[worldIndex][levelSelection][2]) {
								GameImages.earnedStars[worldIndex][levelSelection][2] = false;
							}
							Mid.saveProgress();
						} else if (shotLimit - shotCount > 21) {
							if (!GameImages.earnedStars[worldIndex][levelSelection][0]) {
								GameImages.earnedStars[worldIndex][levelSelection][0] = true;
							}
							if (!GameImages.earnedStars[worldIndex][levelSelection][1]) {
								GameImages.earnedStars[worldIndex][levelSelection][1] = false;
							}
							if (!GameImages.earnedStars[worldIndex][levelSelection][2]) {
								GameImages.earnedStars[worldIndex][levelSelection][2] = false;
							}
							Mid.saveProgress();
						}

						try {
							Thread.sleep(300L);
						} catch (Exception e) {
						}
					}

					// Check lose condition
					if ((minutesRemaining <= 0 && secondsRemaining < 0 && moveState == 0 || shotCount >= shotLimit)
							&& lineDone && moveState == 0) {
						unnamed.Cursor.getInstance().stop();
						GameState.subState = 3;
						try {
							Thread.sleep(400L);
						} catch (Exception e) {
						}
					}
					break;
				}
				break;
			}
		}
	}

	// Slide the active row's sprites by one step.
	private void updateSprites() {
		int count = this.sprites.size();
		for (int i = 0; i < count; i++) {
			Sprite sprite = this.sprites.spriteAt(i);
			if (sprite.movingLeft) {
				if (sprite.row == activeRow) {
					sprite.x -= 10;
					if (sprite.x <= lowerLimit) {
						canAdvance = false;
					}
				}
				continue;
			}
			if (sprite.row == activeRow) {
				sprite.x += 10;
				if (sprite.x >= upperLimit) {
					canAdvance = false;
				}
			}
		}
	}

	// Move sprites during idle, sliding and closing-gap states.
	private void updateMotion() {
		int spriteCount = this.sprites.size();
		int hitCount = this.hitQueue.size();
		switch (moveState) {
			case 0: {
				if (!rowsDone) {
					if (canAdvance) {
						if (rowIndex == 0) {
							updateSprites();
							return;
						}
						updateSprites();
					}

					Sprite sprite = this.findRowSprite(rowIndex + 1);

					if (sprite == null) {
						// empty line
						rowIndex++;
						canAdvance = true;
						activeRow++;
					} else if (sprite.movingLeft) {
						if (sprite.x <= -spriteSize()) {
							rowIndex++;
							canAdvance = true;
							activeRow++;
						}
					} else if (sprite.x >= 128) {
						rowIndex++;
						canAdvance = true;
						activeRow++;
					}

					if (rowIndex == rowCount) {
						rowsDone = true;
					}
				}

				// Scroll every visible row and wrap sprites that leave the screen
				for (int i = 0; i < spriteCount; i++) {
					Sprite sprite = this.sprites.spriteAt(i);

					if (sprite.row > rowIndex + 1) {
						continue;
					}

					if (sprite.movingLeft) {
						sprite.x -= 1;
						if (sprite.x < -spriteSize()) {
							int x;
							Sprite prev = sprite.prev;
							if (prev == null) {
								x = tailOf(sprite).x + spriteSize() + (spriteSize() << 1);
							} else if (sprite.group == prev.group) {
								x = prev.x + spriteSize();
							} else {
								x = prev.x + spriteSize() + (spriteSize() << 1);
							}

							// Measure the row length, with gaps between groups
							int row = sprite.row;
							int h = 0;
							int s = 0;
							for (Sprite ptr = this.findRowSprite(row); ptr.next != null; ptr = ptr.next) {
								if (s == 0) {
									h++;
									s = ptr.group;
								} else if (ptr.group != s) {
									s = ptr.group;
									h += 3;
								} else {
									h++;
								}
							}

							if (h * spriteSize() < 128 && x < 128) {
								x = 128 + spriteSize();
							}

							sprite.x = x;
						}
					} else {
						sprite.x = sprite.x + 1;
						if (sprite.x >= 128 + spriteSize()) {
							int x;
							Sprite ptr = sprite.next;

							if (ptr == null) {
								x = headOf(sprite).x - spriteSize() - (spriteSize() << 1);
							} else if (sprite.group == ptr.group) {
								x = ptr.x - spriteSize();
							} else {
								x = ptr.x - spriteSize() - (spriteSize() << 1);
							}

							if (x > 0) {
								x = -spriteSize();
							}

							sprite.x = x;
						}
					}
				}
				return;
			}
			case 1: {
				// Push the hit row aside to make room for the new ball
				if (slideDistance < spriteSize()) {
					slideDistance = slideDistance + 4;
					for (int h = 0; h < hitCount; h++) {
						if (this.moveRight) {
							Sprite sprite2 = hitQueue.spriteAt(h);
							sprite2.x = sprite2.x - 4;
						}
					}
					return;
				}
				sprites.add(movingSprite);
				this.popChain(movingSprite, false);
				return;
			}

			case 2: {
				int n = moveQueue.size();
				for (int i = 0; i < spriteCount; i++) {
					Sprite currentSprite = sprites.spriteAt(i);

					if (n > 0) {
						Sprite first = moveQueue.spriteAt(0);
						if (currentSprite.row == first.row) {
							continue;
						}
					}

					if (currentSprite.row > rowIndex + 1) {
						continue;
					}
					if (currentSprite.movingLeft) {
						currentSprite.x = currentSprite.x - 1;
						if (currentSprite.x < -spriteSize()) {
							int x;
							Sprite prevSprite = currentSprite.prev;
							if (prevSprite == null) {
								x = tailOf(currentSprite).x + spriteSize() + (spriteSize() << 1);
							} else if (currentSprite.group == prevSprite.group) {
								x = prevSprite.x + spriteSize();
							} else {
								x = prevSprite.x + spriteSize() + (spriteSize() << 1);
							}

							if (x <= -spriteSize() && prevSprite.x < -spriteSize()) {
								// Wrap the previous sprite first, then recompute
								int s;
								Sprite prevSprite2 = prevSprite.prev;
								if (prevSprite2 == null) {
									s = tailOf(currentSprite).x + spriteSize() + (spriteSize() << 1);
								} else if (currentSprite.group == prevSprite2.group) {
									s = prevSprite2.x + spriteSize();
								} else {
									s = prevSprite2.x + spriteSize() + (spriteSize() << 1);
								}
								prevSprite.x = s;

								Sprite nextSprite = currentSprite.prev;
								if (nextSprite == null) {
									x = tailOf(currentSprite).x + spriteSize() + (spriteSize() << 1);
								} else if (currentSprite.group == nextSprite.group) {
									x = nextSprite.x + spriteSize();
								} else {
									x = nextSprite.x + spriteSize() + (spriteSize() << 1);
								}
							}

							if (x < 128) {
								x = 128 + spriteSize();
							}

							// Final position
							currentSprite.x = x;
						}
					} else {
						currentSprite.x = currentSprite.x + 1;
						if (currentSprite.x >= 128 + spriteSize()) {
							int x;
							Sprite ptr4 = currentSprite.next;

							if (ptr4 == null) {
								x = headOf(currentSprite).x - spriteSize() - (spriteSize() << 1);
							} else if (currentSprite.group == ptr4.group) {
								x = ptr4.x - spriteSize();
							} else {
								x = ptr4.x - spriteSize() - (spriteSize() << 1);
							}

							if (x > 0) {
								x = -spriteSize();
							}

							currentSprite.x = x;
						}
					}
				}

				// Close the gap left by the popped chain
				int queueCount = moveQueue.size();
				for (int i = 0; i < queueCount; i++) {
					Sprite moving = moveQueue.spriteAt(i);
					if (reverseDirection) {
						if (moveRemaining >= 0) {
							moving.x += 4;
						}
					} else if (moveRemaining >= 0) {
						moving.x -= 4;
					}
				}

				if ((moveRemaining -= 4) <= 0) {
					boolean popped;
					if (!this.sprites.contains(movingSprite)) {
						popped = false;
					} else {
						popped = this.popChain(movingSprite, true);
					}
					if (popped && this.sprites.contains(movingSprite)) {
						break;
					}
					moveState = 0;
					this.rotateGhostBall();
					this.canShoot = true;
					if (comboFlag) {
						comboFlag = false;
						bonusCount++;
					}

					pickupCount = pickupCount + shotScore;
				}
				break;
			}
		}
	}

	// Find the row's head or tail sprite depending on direction.
	private Sprite findRowSprite(int targetRow) {
		Sprite result = null;
		TextRenderer targetData = this.rowSpecs.rowSpecAt(targetRow - 1);
		int count = this.sprites.size();
		for (int idx = 0; idx < count; idx++) {
			Sprite sprite = this.sprites.spriteAt(idx);
			if (sprite.row == targetRow) {
				result = sprite;
				break;
			}
		}

		if (result == null) {
			return result;
		}
		if (targetData.movingLeft) {
			result = headOf(result);
		} else {
			result = tailOf(result);
		}
		return result;
	}

	// Check the shooter ball against existing balls.
	private void checkCollisions() {
		int count = this.sprites.size();
		for (int i = 0; i < count; i++) {
			Sprite sprite = this.sprites.spriteAt(i);
			Sprite shooter = this.player;
			boolean collided = false;
			int width = spriteSize();
			int height = spriteHeight();
			int left = sprite.x;
			int right = left + width;
			int top = sprite.y;
			int bottom = top + height;
			int shotLeft = shooter.x;
			int shotRight = shotLeft + width;
			int shotTop = shooter.y;
			int shotBottom = shotTop + height;
			if ((shotLeft >= left && shotLeft <= right || shotRight >= left && shotRight <= right)
					&& (shotTop >= top && shotTop <= bottom || shotBottom >= top && shotBottom <= bottom)) {
				int radius = spriteSize() / 2;
				int dx = sprite.x - shooter.x;
				int dy = sprite.y - shooter.y;
				int reach = radius + radius;
				if (dx * dx + dy * dy < reach * reach) {
					int centerX = left + width / 2;
					this.hitY = sprite.y;
					int shotCenterX = shotLeft + width / 2;
					if (shotCenterX < centerX) {
						this.hitFromLeft = false;
					} else {
						this.hitFromLeft = true;
					}
					collided = true;
				}
			}
			if (collided) {
				landingMinY = sprite.y;
				this.shotScore = 0;
				this.hitQueue.clear();
				Sprite inserted = new Sprite(GameImages.getBallImage(player.type), sprite.row, sprite.movingLeft, 10,
						player.type, sprite.group, 3);
				inserted.y = sprite.y;
				if (this.hitFromLeft) {
					inserted.x = sprite.x;
					this.hitQueue.add(sprite);
					this.collectHits(sprite.x, this.moveRight, sprite.row);
					inserted.next = sprite.next;
					inserted.prev = sprite;
					sprite.next = inserted;
					if (inserted.next != null) {
						inserted.next.prev = inserted;
					}
				} else {
					this.collectHits(sprite.x, this.moveRight, sprite.row);
					int x1;
					if (sprite.prev != null && sprite.group == sprite.prev.group) {
						x1 = sprite.prev.x;
					} else {
						x1 = sprite.x - spriteSize();
					}
					inserted.x = x1;
					inserted.next = sprite;
					inserted.prev = sprite.prev;
					sprite.prev = inserted;
					if (inserted.prev != null) {
						inserted.prev.next = inserted;
					}
				}
				this.canShoot = false;
				this.movingSprite = inserted;
				moveState = 1;

				landingSprite.x = player.x;
				landingSprite.y = player.y;
				landingSprite.image = player.image;
				this.placePlayer();
				this.shooterLoaded = false;
			}
		}
	}

	// True when the board has no remaining balls.
	private boolean boardSettled() {
		if (this.sprites.isEmpty()) {
			if (pendingCoins) {
				this.pickupCount = this.pickupCount + 3;
				this.pendingCoins = false;
			}
			return true;
		}
		return false;
	}

	// Remove a chain of three or more same-colored balls around the anchor.
	private boolean popChain(Sprite anchor, boolean fromLanding) {
		this.chainA.clear();
		this.chainB.clear();
		SpriteList temp = new SpriteList();

		boolean ended = false;
		for (Sprite ball = anchor; ball != null && !ended; ball = ball.next) {
			if (ball.group == anchor.group) {
				if (anchor.type == ball.type) {
					temp.add(ball);
					this.chainA.add(ball);
				} else {
					ended = true;
				}
			} else {
				ended = true;
			}
		}
		ended = false;
		for (Sprite ball = anchor.prev; ball != null && !ended; ball = ball.prev) {
			if (ball.group == anchor.group) {
				if (anchor.type == ball.type) {
					temp.add(ball);
					this.chainB.add(ball);
				} else {
					ended = true;
				}
			} else {
				ended = true;
			}
		}
		int count = temp.size();

		if (temp.size() > 2) {
			this.shotScore = this.shotScore + temp.size();
			if (fromLanding) {
				this.comboFlag = true;
			} else {
				this.comboFlag = false;
			}
			this.sprites.remove(anchor);
			for (int i = 0; i < count; i++) {
				Sprite removed = temp.spriteAt(i);
				this.addEffect(removed.x, removed.y, removed.type);
				this.sprites.remove(removed);
			}
			int spriteGroup = temp.spriteAt(0).group;
			int lineRow = temp.spriteAt(0).row;

			// Whole group gone: close a wider gap
			boolean groupEmptied = true;
			int size = this.sprites.size();
			for (int i = 0; i < size; i++) {
				Sprite sprite = this.sprites.spriteAt(i);
				if (sprite.group == spriteGroup && sprite.row == lineRow) {
					groupEmptied = false;
					break;
				}
			}

			// Drop the color from the pick list once no ball of it remains
			int spriteType = temp.spriteAt(0).type;
			size = this.sprites.size();
			int idx = 0;
			while (true) {
				if (idx >= size) {
					this.typeIds.remove(new Integer(spriteType));
					break;
				}
				if (this.sprites.spriteAt(idx).type == spriteType) {
					break;
				}
				idx++;
			}

			Sprite tailA;
			if (this.chainA.isEmpty()) {
				tailA = anchor;
			} else {
				tailA = this.chainA.spriteAt(this.chainA.size() - 1);
			}
			Sprite tailB;
			if (this.chainB.isEmpty()) {
				tailB = anchor;
			} else {
				tailB = this.chainB.spriteAt(this.chainB.size() - 1);
			}
			if (tailA.next != null) {
				tailA.next.prev = tailB.prev;
				this.movingSprite = tailA.next;
			} else if (tailB.prev != null) {
				tailB.prev.next = null;
			}
			if (tailB.prev != null) {
				tailB.prev.next = tailA.next;
				this.movingSprite = tailB.prev;
			} else if (tailA.next != null) {
				tailA.next.prev = null;
			}
			if (groupEmptied) {
				moveRemaining = temp.size() * spriteSize() + (spriteSize() << 1);
			} else {
				moveRemaining = temp.size() * spriteSize();
			}
			this.reverseDirection = false;
			if (tailB.movingLeft) {
				this.reverseDirection = true;
			} else {
				this.reverseDirection = false;
			}
			landingX = temp.spriteAt(temp.size() - 1).x;
			this.buildMoveQueue(landingX, this.reverseDirection, tailA.row);
			slideDistance = 0;
			moveState = 2;
			return true;
		}
		slideDistance = 0;
		this.canShoot = true;
		moveState = 0;
		return false;
	}

	// Collect row sprites left of a hit position.
	private void collectHits(int hitX, boolean moveRight, int row) {
		int count = this.sprites.size();
		for (int i = 0; i < count; i++) {
			Sprite sprite = this.sprites.spriteAt(i);
			if (moveRight) {
				if (sprite.movingLeft) {
					if (sprite.x < hitX && sprite.row == row) {
						this.hitQueue.add(sprite);
					}
				} else {
					if (sprite.x < hitX && sprite.row == row) {
						this.hitQueue.add(sprite);
					}
				}
			}
		}
	}

	// Build the movement queue after a chain was removed.
	private void buildMoveQueue(int hitX, boolean flowingRight, int row) {
		int count = this.sprites.size();
		this.moveQueue.clear();
		for (int i = 0; i < count; i++) {
			Sprite sprite = this.sprites.spriteAt(i);
			if (flowingRight) {
				if (sprite.x < hitX && sprite.row == row && hitX < 128) {
					this.moveQueue.add(sprite);
				}
			} else if (sprite.x > hitX && sprite.row == row && hitX < 128) {
				this.moveQueue.add(sprite);
			}
		}
		int queueCount = this.moveQueue.size();
		if (flowingRight) {
			Sprite nearest = null;
			int bestX = 64;
			for (int i = 0; i < queueCount; i++) {
				Sprite sprite = this.moveQueue.spriteAt(i);
				if (sprite.x < bestX) {
					nearest = sprite;
					bestX = sprite.x;
				}
			}
			if (nearest != null) {
				Sprite sprite = nearest;
				while (sprite.prev != null) {
					if (sprite.prev.group != sprite.group) {
						return;
					}
					sprite.prev.x = sprite.x - spriteSize();
					this.moveQueue.add(sprite.prev);
					sprite = sprite.prev;
				}
			}
			return;
		}
		Sprite nearest = null;
		int bestX = 64;
		for (int i = 0; i < queueCount; i++) {
			Sprite sprite = this.moveQueue.spriteAt(i);
			if (sprite.x > bestX) {
				nearest = sprite;
				bestX = sprite.x;
			}
		}
		if (nearest != null) {
			Sprite sprite = nearest;
			while (sprite.next != null) {
				if (sprite.next.group != sprite.group) {
					return;
				}
				sprite.next.x = sprite.x + spriteSize();
				this.moveQueue.add(sprite.next);
				sprite = sprite.next;
			}
		}
	}

	// Spawn a bubble effect where a ball was removed.
	private void addEffect(int x, int y, int ballType) {
		Effect effect = new Effect(GameImages.getBubbleSpriteImage(ballType), 11, 15);
		effect.x = x;
		effect.y = y;
		this.effects.add(effect);
		this.lineDone = false;
	}

	// Advance all active effect animations.
	private void updateEffects(long timeNow) {
		int count = this.effects.size();
		for (int i = 0; i < count; i++) {
			Effect effect = this.effects.effectAt(i);
			effect.update(timeNow);
			if (effect.frame >= effect.frameCount) {
				this.effects.remove(effect);
				count = this.effects.size();
				i--;
				this.lineDone = this.effects.isEmpty();
			}
		}
	}

	// Draw all active hit effects.
	private void drawEffects(Graphics g) {
		int count = this.effects.size();
		for (int i = 0; i < count; i++) {
			Effect effect = this.effects.effectAt(i);
			g.setClip(effect.x, effect.y - effect.image.getHeight(), effect.image.getHeight(), 2 * effect.image.getHeight());
			g.drawImage(effect.image, effect.x - effect.image.getHeight() * effect.frame, effect.y, 0);
		}
	}

	// Find the last sprite along the next links.
	private static Sprite tailOf(Sprite sprite) {
		Sprite s;
		for (s = sprite; s.next != null; s = s.next) {
		}
		return s;
	}

	// Find the first sprite along the prev links.
	private static Sprite headOf(Sprite sprite) {
		Sprite s;
		for (s = sprite; s.prev != null; s = s.prev) {
		}
		return s;
	}

	// Reset level with default positions and cached values.
	private void resetLevel(int levelNum) {

		this.cannonX = -this.cannonImage.getWidth();
		this.cannonY = 128 - this.cannonImage.getHeight();
		this.introActive = true;
		if (worldIndex == 3) {
			minutesRemaining = 8;
		} else {
			minutesRemaining = 7;
		}

		this.secondsRemaining = 0;
		this.minuteText = "00";
		this.secondText = "00";
		this.score = 0;
		this.pickupCount = 0;
		this.shotScore = 0;
		this.bonusCount = 0;
		this.shotCount = -1;
		this.pendingCoins = true;
		StageRenderer.interval = 1000;
		StageRenderer.lastTime = 0L;
		StageRenderer.count = 0;
		StageRenderer.movingRight = false;
		StageRenderer.movingDown = false;
		StageRenderer.reversed = false;
		StageRenderer.bounced = false;
		StageRenderer.firstFrame = true;
		minuteTick = 1;
		StageRenderer.active = true;
		StageRenderer.blinkOn = false;
		StageRenderer.blinkOff = true;
		StageRenderer.ready = false;
		StageRenderer.visible = true;
		StageRenderer.sprites = new javax.microedition.lcdui.game.Sprite[7];
		StageRenderer.largeSprites = new javax.microedition.lcdui.game.Sprite[3];
		StageRenderer.largeSpritesA = new javax.microedition.lcdui.game.Sprite[3];
		StageRenderer.largeSpritesB = new javax.microedition.lcdui.game.Sprite[3];
		StageRenderer.toggleCount = 1;
		StageRenderer.pivot = 1;
		StageRenderer.offset = 1;
		StageRenderer.frameCounter = 0;
		StageRenderer.stepCounter = 0;
		StageRenderer.phase = 2;
		StageRenderer.movingForward = true;
		StageRenderer.movingBackward = false;
		StageRenderer.goingRight = true;
		StageRenderer.goingLeft = false;
		StageRenderer.wasForward = true;
		StageRenderer.lastDirRight = true;
		StageRenderer.indexA = 0;
		StageRenderer.indexB = 1;
		StageRenderer.indexC = 2;
		StageRenderer.indexD = 3;
		StageRenderer.cycle = 0;
		keyUp = false;
		keyLeft = false;
		keyRight = false;
		paused = false;
		LevelSpec spec = new LevelSpec();

		landingSprite = null;
		this.sprites.clear();
		hurdles.clear();
		this.hitQueue.clear();
		this.moveQueue.clear();
		this.chainA.clear();
		this.chainB.clear();
		this.effects.clear();
		this.rowSpecs.clear();
		this.chainEnds.clear();

		Sprite prevSprite = null;
		levelIndex = levelNum;

		// Level configuration switch
		switch (levelNum) {
		case 0: {
			wideMode = false;
			hurdlesEnabled = false;
			hurdleCount = 0;
			spec.setup(levelNum, 1, 4, true);
			spec.addRow(1, 4, 23, true, spacingA);
			break;
		}
		case 1: {
			wideMode = false;
			hurdlesEnabled = false;
			hurdleCount = 0;
			spec.setup(levelNum, 2, 4, true);
			for (int row = 0; row < 3; row++) {
				if (row == 0) {
					spec.addRow(1, 5, 23, true, spacingA);
				} else if (row == 1) {
					spec.addRow(1, 4, 3, true, spacingB);
				}
			}
			break;
		}
		case 2: {
			wideMode = false;
			hurdlesEnabled = false;
			hurdleCount = 0;
			spec.setup(levelNum, 3, 4, true);
			for (int row = 0; row < 4; row++) {
				if (row == 0) {
					spec.addRow(1, 5, 23, true, spacingA);
				} else if (row == 1) {
					spec.addRow(1, 4, 23, true, spacingB);
				} else if (row == 2) {
					spec.addRow(1, 3, 23, true, spacingC);
				}
			}
			break;
		}
		case 3: {
			wideMode = false;
			hurdlesEnabled = true;
			hurdleCount = 3;
			StageRenderer.mode = 1;
			StageRenderer.lastCount = 1;
			StageRenderer.angle = -45.0f;
			StageRenderer.subMode = 0;
			StageRenderer.angleStep = 0.0f;
			StageRenderer.reverse = false;
			spec.setup(levelNum, 3, 4, true);
			for (int row = 0; row < 4; row++) {
				if (row == 0) {
					spec.addRow(1, 5, 23, true, spacingA);
				} else if (row == 1) {
					spec.addRow(1, 5, 3, true, spacingB);
				} else if (row == 2) {
					spec.addRow(1, 5, 23, true, spacingC);
				}
			}
			// continues into the level 4 setup
		}
		case 4: {
			wideMode = false;
			hurdlesEnabled = true;
			hurdleCount = 5;
			StageRenderer.mode = 1;
			StageRenderer.lastCount = 2;
			StageRenderer.angle = -45.0f;
			StageRenderer.subMode = 0;
			StageRenderer.angleStep = 0.0f;
			StageRenderer.reverse = false;
			spec.setup(levelNum, 2, 4, true);
			for (int row = 0; row < 3; row++) {
				if (row == 0) {
					spec.addRow(1, 5, 23, true, spacingA);
				}
			}
			break;
		}
		case 5: {
			wideMode = false;
			hurdlesEnabled = true;
			hurdleCount = 3;
			StageRenderer.mode = 1;
			StageRenderer.lastCount = 1;
			StageRenderer.angle = 90.0f;
			StageRenderer.baseAngle = 90.0f;
			StageRenderer.subMode = 1;
			StageRenderer.angleStep = -45.0f;
			StageRenderer.reverse = true;
			StageRenderer.facing = 2;
			spec.setup(levelNum, 2, 4, true);
			for (int row = 0; row < 3; row++) {
				if (row == 0) {
					spec.addRow(1, 5, 23, true, spacingA);
				} else if (row == 1) {
					spec.addRow(1, 4, 3, true, spacingB);
				}
				if (row == 2) {
					spec.addRow(1, 5, 34, true, spacingC);
				}
			}
			break;
		}
		case 6: {
			wideMode = false;
			hurdlesEnabled = true;
			hurdleCount = 5;
			StageRenderer.mode = 1;
			StageRenderer.lastCount = 1;
			StageRenderer.angle = 90.0f;
			StageRenderer.baseAngle = 90.0f;
			StageRenderer.subMode = 1;
			StageRenderer.angleStep = -45.0f;
			StageRenderer.reverse = true;
			StageRenderer.facing = 2;
			spec.setup(levelNum, 2, 5, true);
			for (int row = 0; row < 3; row++) {
				if (row == 0) {
					spec.addRow(1, 5, 23, true, spacingA);
				}
			}
			break;
		}
		case 7: {
			wideMode = false;
			hurdlesEnabled = true;
			hurdleCount = 2;
			StageRenderer.mode = 1;
			StageRenderer.lastCount = 1;
			StageRenderer.angle = 0.0f;
			StageRenderer.baseAngle = 0.0f;
			StageRenderer.subMode = 2;
			StageRenderer.angleStep = 0.0f;
			StageRenderer.reverse = true;
			spec.setup(levelNum, 3, 5, true);
			for (int row = 0; row < 4; row++) {
				if (row == 0) {
					spec.addRow(1, 5, 23, true, spacingA);
				} else if (row == 1) {
					spec.addRow(1, 5, 3, true, spacingB);
				}
			}
			break;
		}
		case 8: {
			wideMode = false;
			hurdlesEnabled = true;
			hurdleCount = 2;
			StageRenderer.mode = 1;
			StageRenderer.lastCount = 1;
			StageRenderer.angle = 0.0f;
			StageRenderer.baseAngle = 0.0f;
			StageRenderer.subMode = 2;
			StageRenderer.angleStep = 0.0f;
			StageRenderer.reverse = true;
			spec.setup(levelNum, 3, 5, true);
			for (int row = 0; row < 4; row++) {
				if (row == 0) {
					spec.addRow(1, 5, 23, true, spacingA);
				} else if (row == 1) {
					spec.addRow(1, 4, 4, true, spacingB);
				}
			}
			break;
		}
		case 9: {
			wideMode = false;
			hurdlesEnabled = true;
			hurdleCount = 3;
			StageRenderer.mode = 1;
			StageRenderer.lastCount = 1;
			StageRenderer.angle = 0.0f;
			StageRenderer.baseAngle = 0.0f;
			StageRenderer.subMode = 2;
			StageRenderer.angleStep = 0.0f;
			StageRenderer.reverse = true;
			spec.setup(levelNum, 2, 5, true);
			for (int row = 0; row < 3; row++) {
				if (row == 0) {
					spec.addRow(1, 5, 23, true, spacingA);
				}
			}
			break;
		}
		case 10: {
			wideMode = false;
			hurdlesEnabled = true;
			hurdleCount = 4;
			StageRenderer.mode = 1;
			StageRenderer.lastCount = 1;
			StageRenderer.angle = 90.0f;
			StageRenderer.baseAngle = 0.0f;
			StageRenderer.subMode = 2;
			StageRenderer.angleStep = 0.0f;
			StageRenderer.reverse = true;
			spec.setup(levelNum, 2, 5, true);
			for (int row = 0; row < 3; row++) {
				if (row == 0) {
					spec.addRow(1, 5, 23, true, spacingA);
				} else if (row == 1) {
					spec.addRow(1, 5, 3, true, spacingB);
				}
			}
			break;
		}
		case 11: {
			wideMode = false;
			hurdlesEnabled = true;
			hurdleCount = 3;
			StageRenderer.mode = 1;
			StageRenderer.lastCount = 1;
			StageRenderer.angle = 90.0f;
			StageRenderer.baseAngle = 90.0f;
			StageRenderer.subMode = 1;
			StageRenderer.angleStep = 90.0f;
			StageRenderer.reverse = true;
			spec.setup(levelNum, 2, 5, true);
			for (int row = 0; row < 3; row++) {
				if (row == 0) {
					spec.addRow(1, 5, 4, true, spacingA);
				} else if (row == 1) {
					spec.addRow(1, 5, 3, true, spacingB);
				}
			}
			break;
		}
		case 12: {
			wideMode = false;
			hurdlesEnabled = true;
			hurdleCount = 4;
			StageRenderer.mode = 1;
			StageRenderer.lastCount = 1;
			StageRenderer.angle = 45.0f;
			StageRenderer.baseAngle = 45.0f;
			StageRenderer.subMode = 1;
			StageRenderer.angleStep = -90.0f;
			StageRenderer.reverse = false;
			StageRenderer.facing = 2;
			spec.setup(levelNum, 2, 5, true);
			for (int row = 0; row < 3; row++) {
				if (row == 0) {
					spec.addRow(1, 5, 34, true, spacingA);
				}
			}
			break;
		}
		case 13: {
			wideMode = true;
			hurdlesEnabled = true;
			hurdleCount = 2;
			StageRenderer.mode = 2;
			StageRenderer.lastCount = 1;
			StageRenderer.angle = 0.0f;
			StageRenderer.baseAngle = 0.0f;
			StageRenderer.subMode = 2;
			StageRenderer.angleStep = 0.0f;
			StageRenderer.reverse = true;
			spec.setup(levelNum, 2, 5, true);
			for (int row = 0; row < 3; row++) {
				if (row == 0) {
					spec.addRow(1, 5, 4, true, spacingA);
				} else if (row == 1) {
					spec.addRow(1, 5, 3, true, spacingB);
				}
			}
			break;
		}
		case 14: {
			wideMode = false;
			hurdlesEnabled = true;
			hurdleCount = 3;
			StageRenderer.mode = 1;
			StageRenderer.lastCount = 1;
			StageRenderer.angle = 0.0f;
			StageRenderer.baseAngle = 0.0f;
			StageRenderer.subMode = 2;
			StageRenderer.angleStep = 0.0f;
			StageRenderer.reverse = true;
			spec.setup(levelNum, 3, 6, true);
			for (int row = 0; row < 4; row++) {
				if (row == 0) {
					spec.addRow(1, 4, 34, true, spacingA);
				} else if (row == 1) {
					spec.addRow(1, 5, 4, true, spacingB);
				}
			}
			break;
		}
		case 15: {
			wideMode = false;
			hurdlesEnabled = true;
			hurdleCount = 7;
			StageRenderer.mode = 1;
			StageRenderer.lastCount = 1;
			StageRenderer.angle = 0.0f;
			StageRenderer.baseAngle = 0.0f;
			StageRenderer.subMode = 2;
			StageRenderer.angleStep = 0.0f;
			StageRenderer.reverse = true;
			spec.setup(levelNum, 2, 6, true);
			for (int row = 0; row < 3; row++) {
				if (row == 0) {
					spec.addRow(1, 5, 34, true, spacingA);
				}
			}
			break;
		}
		case 16: {
			wideMode = true;
			hurdlesEnabled = true;
			hurdleCount = 5;
			StageRenderer.mode = 2;
			StageRenderer.lastCount = 1;
			StageRenderer.angle = 0.0f;
			StageRenderer.baseAngle = 0.0f;
			StageRenderer.subMode = 2;
			StageRenderer.angleStep = 0.0f;
			StageRenderer.reverse = true;
			spec.setup(levelNum, 2, 6, true);
			for (int row = 0; row < 3; row++) {
				if (row == 0) {
					spec.addRow(1, 5, 34, true, spacingA);
				} else if (row == 1) {
					spec.addRow(1, 4, 45, true, spacingB);
				}
			}
			break;
		}
		case 17: {
			wideMode = false;
			hurdlesEnabled = true;
			hurdleCount = 4;
			StageRenderer.mode = 1;
			StageRenderer.lastCount = 1;
			StageRenderer.angle = 0.0f;
			StageRenderer.baseAngle = 0.0f;
			StageRenderer.subMode = 2;
			StageRenderer.angleStep = 0.0f;
			StageRenderer.reverse = true;
			spec.setup(levelNum, 2, 6, true);
			for (int row = 0; row < 3; row++) {
				if (row == 0) {
					spec.addRow(1, 5, 34, true, spacingA);
				}
			}
			break;
		}
		case 18: {
			wideMode = false;
			hurdlesEnabled = true;
			hurdleCount = 3;
			StageRenderer.mode = 1;
			StageRenderer.lastCount = 1;
			StageRenderer.angle = 0.0f;
			StageRenderer.baseAngle = 0.0f;
			StageRenderer.subMode = 2;
			StageRenderer.angleStep = 0.0f;
			StageRenderer.reverse = true;
			spec.setup(levelNum, 2, 6, true);
			for (int row = 0; row < 3; row++) {
				if (row == 0) {
					spec.addRow(1, 5, 34, true, spacingA);
				}
			}
			break;
		}
		case 19: {
			wideMode = false;
			hurdlesEnabled = true;
			hurdleCount = 4;
			StageRenderer.mode = 1;
			StageRenderer.lastCount = 1;
			StageRenderer.angle = -45.0f;
			StageRenderer.baseAngle = 0.0f;
			StageRenderer.subMode = 2;
			StageRenderer.angleStep = 0.0f;
			StageRenderer.reverse = true;
			spec.setup(levelNum, 2, 6, true);
			for (int row = 0; row < 3; row++) {
				if (row == 0) {
					spec.addRow(1, 5, 34, true, spacingA);
				}
			}
			break;
		}
		case 20: {
			wideMode = false;
			hurdlesEnabled = true;
			hurdleCount = 3;
			StageRenderer.mode = 1;
			StageRenderer.lastCount = 1;
			StageRenderer.angle = 0.0f;
			StageRenderer.baseAngle = 0.0f;
			StageRenderer.subMode = 2;
			StageRenderer.angleStep = 0.0f;
			StageRenderer.reverse = true;
			spec.setup(levelNum, 2, 6, true);
			for (int row = 0; row < 3; row++) {
				if (row == 0) {
					spec.addRow(1, 5, 34, true, spacingA);
				} else if (row == 1) {
					spec.addRow(1, 4, 45, true, spacingB);
				}
			}
			break;
		}
		default: {
			break;
		}
		}

		// Load level-specific images
		if (spec.loadsImages) {
			GameImages.loadLevelImages();
		}
		rowIndex = 0;
		rowsDone = false;
		rowCount = spec.rowCount;
		canAdvance = true;
		activeRow = 1;
		lowerLimit = 64;
		upperLimit = 64;
		int totalBalls = spec.colorCount;
		this.typeIds.clear();
		this.levelOrder = new int[totalBalls];

		// Random distinct color order
		for (int i = 0; i < totalBalls; i++) {
			this.levelOrder[i] = Math.abs(randomInt(totalBalls)) + 1;
			for (int j = 0; j < i; j++) {
				if (this.levelOrder[i] == this.levelOrder[j]) {
					i--;
					break;
				}
			}
		}

		for (int i = 0; i < totalBalls; i++) {
			this.typeIds.add(new Integer(this.levelOrder[i]));
		}

		int gapPx = spriteSize() << 1;
		int step = spriteSize();

		int spriteIndex = 0;
		int rowStart = 0;
		int lastChoiceA = 0;
		int lastChoiceB = 0;

		// Main row build loop
		for (int i = 0; i < spec.rowCount; i++) {
			try {
				TextRenderer rowDesc = spec.rows.rowSpecAt(i);
				int groups = rowDesc.groupCount;
				this.rowSpecs.add(rowDesc);

				// Choose two group sizes to mix
				int firstSize;
				int secondSize;
				if (rowDesc.groupSizes.size() > 1) {
					firstSize = rowDesc.groupSizes.elementAt(0).hashCode();
					secondSize = rowDesc.groupSizes.elementAt(1).hashCode();
				} else {
					firstSize = rowDesc.groupSizes.elementAt(0).hashCode();
					secondSize = 0;
				}

				this.prepareRow(firstSize, secondSize, groups);

				// Direction-based start position
				int rowX;
				if (rowDesc.movingLeft) {
					rowX = 128 + spriteSize();
				} else {
					rowX = -spriteSize();
				}

				for (int column = 0; column < groups; column++) {
					int groupSize = this.rowCounts[column];
					for (int k = 0; k < groupSize; k++) {
						int pickIndex = randomInt(spec.colorCount);
						// Avoid repeating the same color too often
						if (lastChoiceA == lastChoiceB && lastChoiceA == pickIndex) {
							pickIndex = (pickIndex + 1 < this.levelOrder.length)
									? pickIndex + 1
									: pickIndex - 1;
						}
						if (k == 0) {
							lastChoiceA = pickIndex;
						} else {
							lastChoiceB = lastChoiceA;
							lastChoiceA = pickIndex;
						}

						this.newSprite = new Sprite(GameImages.getBallImage(this.levelOrder[pickIndex]), i + 1,
								rowDesc.movingLeft, 10, this.levelOrder[pickIndex], column + 1, 3);

						this.newSprite.x = rowX;
						this.newSprite.y = rowDesc.y;

						// Link with the previous sprite unless a new row starts
						Sprite prevSprite4;
						if (rowDesc.movingLeft) {
							if (spriteIndex != 0 && rowStart == 0) {
								prevSprite4 = this.sprites.spriteAt(spriteIndex - 1);
								prevSprite4.next = this.newSprite;
							} else {
								rowStart = 0;
								prevSprite4 = null;
							}
							this.newSprite.prev = prevSprite4;
						} else {
							if (spriteIndex != 0 && rowStart == 0) {
								prevSprite4 = this.sprites.spriteAt(spriteIndex - 1);
								prevSprite4.prev = this.newSprite;
							} else {
								rowStart = 0;
								prevSprite4 = null;
							}
							this.newSprite.next = prevSprite4;
						}

						this.sprites.add(this.newSprite);
						hurdles.add(this.stage);
						prevSprite = this.newSprite;
						// Update horizontal position
						if (rowDesc.movingLeft) {
							rowX = rowX + step;
						} else {
							rowX = rowX - step;
						}
						spriteIndex++;
					}
					// Gap between groups
					if (rowDesc.movingLeft) {
						rowX = rowX + gapPx;
					} else {
						rowX = rowX - gapPx;
					}
				}
				rowStart = 1;
				this.chainEnds.add(prevSprite);
			} catch (Exception e) {
			}
		}

		// Load world art after sprite creation
		switch (levelIndex) {
		case 3:
		case 4:
		case 5:
			GameImages.loadLevelImages();
			break;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			GameImages.loadObstacleImages();
			break;
		case 12:
			GameImages.loadRockImages();
			break;
		case 13:
		case 14:
		case 15:
			GameImages.loadRockImages();
			GameImages.loadWoodImages();
			break;
		case 16:
		case 18:
		case 20:
			GameImages.loadObstacleImages();
			GameImages.loadWoodImages();
			break;
		case 17:
		case 19:
			GameImages.loadObstacleImages();
			break;
		default:
			GameImages.loadLevelImages();
			break;
		}

		try {
			Thread.sleep(50L);
		} catch (Exception e) {
		}

	}

	// Prepare the row's group sizes, mixing two sizes at random.
	private void prepareRow(int firstType, int secondType, int length) {
		this.rowCounts = new int[length];
		for (int i = 0; i < length; i++) {
			if (secondType != 0 && randomInt(2) != 1) {
				this.rowCounts[i] = secondType;
			} else {
				this.rowCounts[i] = firstType;
			}
		}

	}

	// Pick the next ball type from available colors.
	private void pickNextBall() {
		int currentColors = this.typeIds.size();
		int existingsprites = this.sprites.size();
		for (int n = 0; n < existingsprites; n++) {
			int type = this.sprites.spriteAt(n).type;
			int m = this.typeIds.size();
			boolean b3 = false;
			for (int l = 0; l < m; l++) {
				Integer i = this.typeIds.integerAt(l);
				if (i.intValue() == type) {
					b3 = true;
					break;
				}
			}
			if (!b3) {
				this.typeIds.add(new Integer(type));
			}
		}
		// Pick a random type or the only one available.
		try {
			if (currentColors == 1) {
				this.nextType = this.typeIds.integerAt(0);
				this.shotCount += 1;
			} else {
				this.nextType = this.typeIds.integerAt(randomInt(currentColors));
				this.shotCount += 1;
			}
		} catch (Exception e) {
		}
		this.image = GameImages.getBallImage(this.nextType);
	}

	// Place the player ball at the cannon.
	private void placePlayer() {
		this.playerX = this.cannonX + this.cannonImage.getWidth() / 2 - spriteSize() / 2;
		this.playerY = this.cannonY - spriteSize() / 2;
		if (this.player == null) {
			try {
				this.player = new Sprite(GameImages.getBallImage(this.nextType), -1, false, 10,
				this.nextType, -1, 3);
			} catch (Exception e) {
			}
		} else {
			this.player.type = this.nextType;
			this.player.image = GameImages.getBallImage(this.nextType);
		}
		this.player.x = this.playerX;
		this.player.y = this.playerY;
	}

	// Draw the preview of the next shot rising out of the cannon.
	private void drawGhost(Graphics g) {
		this.playerX = this.cannonX + this.cannonImage.getWidth() / 2 - spriteSize() / 2;
		this.playerY = this.cannonY + spriteSize() / 2;
		if (this.player.y > this.playerY - spriteHeight()) {
			return;
		}
		if (this.ghostSprite == null) {
			this.ghostSprite = new Sprite(this.image, -1, false, 10, this.nextType,
			-1, 3);
		} else {
			this.ghostSprite.type = this.nextType;
			this.ghostSprite.image = this.image;
		}
		if (this.ghostOffset < spriteSize()) {
			this.ghostOffset++;
		}
		this.ghostSprite.x = this.playerX;
		this.ghostSprite.y = this.playerY - this.ghostOffset;
		this.ghostSprite.update(100L);
		this.ghostSprite.draw(g);
	}

	// Replace the queued color when no ball of it is left on the board.
	private void rotateGhostBall() {
		int ghostType = this.ghostSprite.type;
		int count = this.sprites.size();
		for (int i = 0; i < count; i++) {
			if (this.sprites.spriteAt(i).type == ghostType) {
				return;
			}
		}
		try {
			Random rnd = new Random();
			if (count == 1) {
				this.nextType = this.typeIds.integerAt(0);
			} else {
				this.nextType = this.typeIds.integerAt(rnd.nextInt(this.typeIds.size()));
			}
			this.ghostSprite.type = this.nextType;
			this.image = GameImages.getBallImage(this.nextType);
			this.ghostSprite.image = this.image;
			this.player.type = this.nextType;
			this.player.image = GameImages.getBallImage(this.nextType);
		} catch (Exception e) {
			try {
				this.nextType = this.typeIds.integerAt(0);
				this.ghostSprite.type = this.nextType;
				this.image = GameImages.getBallImage(this.nextType);
				this.ghostSprite.image = this.image;
				this.player.type = this.nextType;
				this.player.image = GameImages.getBallImage(this.nextType);
			} catch (Exception er) {
			}
		}

	}

	// Split a string into tokens at '^'; empty tokens become null.
	public static String[ ] splitString(String input, char delim) {
		Vector temp_vector = new Vector();
		int start = 0;
		int end;
		String found;

		end = input.indexOf('^');

		while (end >= 0) {
			found = input.substring(start, end);

			if (found.equals("")) {
				found = null;
			}

			temp_vector.addElement(found);
			start = end + 1;
			end = input.indexOf('^', start);
		}

		found = input.substring(start, input.length());

		if (found.equals("")) {
			found = null;
		}

		temp_vector.addElement(found);

		String[] return_string = new String[temp_vector.size()];
		for (int i = 0; i < return_string.length; i++) {
			return_string[i] = (String) temp_vector.elementAt(i);
		}
		return return_string;
	}

	// Width of one ball frame in the ball strip.
	private static int spriteSize() {
		if (GameImages.redBall != null) {
			return GameImages.redBall.getWidth() / 10;
		} else {
			return 1;
		}
	}

	// Height of the ball strip.
	private static int spriteHeight() {
		if (GameImages.redBall != null) {
			return GameImages.redBall.getHeight();
		} else {
			return 1;
		}
	}

	// Draw the level loading background.
	private static void drawLoadingBar(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 128, 128);
		g.drawImage(GameImages.background1, 0, 0, 0);
	}

	// Draw timer HUD text.
	private void drawMeter(Graphics g) {
		fontRenderer.drawString(g,
				new StringBuffer(String.valueOf(this.minuteText)).append(":").append(
				this.secondText).toString(),
				this.hudBar.getWidth() / 2 - this.hudBar.getWidth() / 4,
				this.hudBar.getHeight() / 2 - 5, 3);
	}

	// Draw score HUD text.
	private void drawScore(Graphics g) {
		this.score = this.bonusCount * 50 + this.pickupCount * 20;
		fontRenderer.drawString(g, "" + this.score, this.hudBar.getWidth() -
				this.hudBar.getWidth() / 4 - 5,
				this.hudBar.getHeight() / 2 - 5, 3);
	}

	// Burst the shooter ball and reload the cannon.
	public final void finishShot() {
		this.addEffect(this.player.x, this.player.y, this.player.type);
		this.placePlayer();
		this.shooterLoaded = false;
	}

	// Convert a world/level index to the shared level id.
	private static int levelIndexFor(int level) {
		return worldIndex * levelsPerWorld + level;
	}

	private static String replaceAll(String s, String substring,
			String replaceString) {
		if (s.length() == 0) {
			return s;
		}
		int n = substring.length();
		if (n == 0) {
			return s;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = s.indexOf(substring); i != -1; i = (s = s.substring(i + n)).indexOf(substring)) {
			if (i != 0) {
				sb.append(s.substring(0, i - n + substring.length())
						+ replaceString);
			} else {
				sb.append(replaceString);
			}
		}

		sb.append(s);
		return sb.toString();
	}

	public static final void loadLanguage(boolean j) {
		strings = readLanguageFile("langen.dat");
		System.out.println("yyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy");

		try {
			strings = readLanguageFile("langen.dat");
			System.out.println("ZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZz");
		} catch (Exception ex) {
			System.out.println(new StringBuffer("Exception ==").append(ex).toString());
		}

	}

	private static String[] readLanguageFile(String fileName) {
		try {
			byte[] var = unnamed.ResourceLoader.getInstance().load(fileName);
			Vector vector = new Vector();
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(var);

			ByteArrayOutputStream mem = new ByteArrayOutputStream();

			int b;
			// Read up to EOF
			while ((b = byteArrayInputStream.read()) != -1) {
				if (b != '\n') {
					mem.write(b);
				}
				if (b == '\n') {
					vector.addElement(new String(mem.toByteArray(), "UTF-8"));
					mem.reset();
				}

			}
			// the last line may end without a newline
			if (mem.size() > 0) {
				vector.addElement(new String(mem.toByteArray(), "UTF-8"));
			}
			String[] strings1 = new String[vector.size()];
			for (int i = 0; i < vector.size(); i++) {
				strings1[i] = (String) vector.elementAt(i);
				strings1[i] = replaceAll(strings1[i], "^", "\n");
				if (strings1[i].endsWith("\r")) {
					strings1[i] = strings1[i].substring(0, strings1[i].length()
					- 1);
					System.out.println(new StringBuffer("s==").append(strings1[i]).toString());
				}

			}
			return strings1;
		} catch (Exception e) {
			return null;
		}
	}

	// Restart the cursor when the canvas is shown again on a menu screen.
	public final void showNotify() {
		if (!visible && GameState.state <= 4 && GameState.state > 0 && MainCanvas.menuState != 7) {
			unnamed.Cursor.getInstance().start(0,  - 1);
		}
	}

	// Stop the cursor and pause a running level when the canvas is hidden.
	public final void hideNotify() {
		unnamed.Cursor.getInstance().stop();
		MainCanvas.keyScroll =  - 1;
		if (GameState.state == 6 && GameState.subState != 3 && GameState.subState != 4) {
			paused = true;
			keyUp = false;
			keyLeft = false;
			keyRight = false;
			GameState.state = 2;
			MainCanvas.menuState = 7;
		}
		try {
			Thread.sleep(50L);
		} catch (Exception e) {
		}
	}

	// Forward key presses to the shared input queue.
	public final void keyPressed(int key) {
		if (loading) {
			return;
		}
		keyInput.press(key);
	}

	// Forward key releases to the shared input queue.
	public final void keyReleased(int key) {
		if (loading) {
			return;
		}
		keyInput.release(key);
	}

	// Main loop: handle input, move the ball, update and repaint.
	public final void run() {
		while (running) {
			try {
				frameStart = System.currentTimeMillis();
				frameCount = 0;
				synchronized (this) {
					elapsedTime += 40L;
					repaint();

					frameWork = System.currentTimeMillis() - frameStart;
					sleepMillis = (int) (frameMillis - frameWork);
					if (sleepMillis > 0) {
						try {
							Thread.sleep(50L);
						} catch (InterruptedException ie) {
						}
					}
					if (keyInput != null) {
						while (keyInput.hasEvents) {
							char key = keyInput.nextKey();
							switch (keyInput.eventType) {
							case 0:

								switch (GameState.state) {

								case 1:
									startGame();
									break;

								case 2:
									MainCanvas.handleKey(key);
									break;

								case 3:
									switch (key) {
									case '\0':
									case '\u0002':
									case '5':
										// Level select
										this.levelStarted = false;
										this.introOffset = 128;
										GameImages.loadLevelImages();
										GameState.state = 4;
										break;
									case '\u0001':
										System.out.println("44444444444444444444444444444");
										GameState.state = 2;
										MainCanvas.slideOffset = 128;
										worldIndex = 0;
										MainCanvas.menuState = 0;
										break;
									case '\u0005':
									case '2':
										if (worldIndex > 0) {
											worldIndex--;
										}
										break;
									case '\u0006':
									case '8':
										System.out.println(new StringBuffer("WorlSelIndex outer===").append(worldIndex).toString());
										if (worldIndex < worldCount && worldUnlocked[worldIndex] == 1) {
											System.out.println(new StringBuffer("WorlSelIndex===").append(worldIndex).toString());
											worldIndex++;
										}
										break;
									}
									break;

								case 4:
									switch (key) {
									case '\0':
									case '\u0002':
									case '5':
										// Play level
										unnamed.Cursor.getInstance().stop();
										GameState.state = 5;
										nextTextNumber();
										MainCanvas.textLeft = 10;
										MainCanvas.textTop = 35;
										MainCanvas.textWidth = 108;
										MainCanvas.pageHeight = 86;
										MainCanvas.linesPerPage = 86 / (bigFont.lineHeight + bigFont.lineGap);
										if (textNumber == 3) {
											MainCanvas.pageData = bigFont.wrapText(strings[40].toCharArray(), MainCanvas.textWidth);
										} else {
											MainCanvas.pageData = bigFont.wrapText(strings[37 + textNumber].toCharArray(), MainCanvas.textWidth);
										}
										scoreTotal = levelIndexFor(levelSelection);
										try {
											Thread.sleep(50L);
										} catch (Exception ex) {
										}
										break;
									case '\u0001':
										// Back to world select
										GameState.state = 3;
										levelSelection = 0;
										GameImages.loadWorldImages();
										break;
									case '\u0005':
									case '2':
										if (levelSelection > 0) {
											levelSelection--;
										}
										break;
									case '\u0006':
									case '8':
										if (levelSelection < levelsPerWorld - 1 && levelIndexFor(levelSelection) < unlockedLevels) {
											levelSelection++;
										}
										break;
									}
									break;

								case 5: {
									GameState.state = 6;
									GameState.subState = 1;
									randomInt(2);

									loading = true;
									progressTotal = 2;
									progressSteps = 0;
									this.repaintFrame();
									this.repaintFrame();
									if (GameImages.background1 == null) {
										GameImages.loadBackground(1);
									}

									if (this.cannonImage == null) {
										this.cannonImage = GameImages.cannon;
									}

									if (this.hudBar == null) {
										this.hudBar = GameImages.hud;
									}

									if (this.backgroundImage == null) {
										GameImages.loadBackground(0);
										this.backgroundImage = GameImages.background0;
									}
									this.repaintFrame();
									loading = false;
									GameImages.loadBallImages();
									this.resetLevel(levelIndexFor(levelSelection));
									switch (worldIndex) {
									case 0:
										unnamed.Cursor.getInstance().start(0,  - 1);
										break;

									case 1:
										unnamed.Cursor.getInstance().start(0,  - 1);
										break;

									case 2:
										unnamed.Cursor.getInstance().start(0,  - 1);
										break;

									case 3:
										unnamed.Cursor.getInstance().start(0,  - 1);
										break;
									}
									break;
								}

								case 6:
									switch (key) {
									case '\0':
									case '\u0002':
									case '5':
										if (GameState.subState == 4) {
											if (worldIndex == 3 && levelSelection >= 4) {
												GameState.state = 7;
												this.introOffset = 128;
												try {
													Thread.sleep(100L);
												} catch (Exception e) {
												}
												break;
											}
											if (levelSelection >= 4) {
												unlockWorld(worldIndex);
												worldIndex++;
												if (maxWorldUnlocked < worldIndex) {
													maxWorldUnlocked++;
												}
												try {
													Thread.sleep(30L);
												} catch (Exception e) {
												}
											}
											if (levelSelection < 4) {
												levelSelection++;
											} else {
												levelSelection = 0;
											}
											GameState.state = 5;
											nextTextNumber();
											MainCanvas.textLeft = 10;
											MainCanvas.textTop = 35;
											MainCanvas.textWidth = 108;
											MainCanvas.pageHeight = 86;
											MainCanvas.linesPerPage = 86 / (bigFont.lineHeight + bigFont.lineGap);
											if (textNumber == 3) {
												MainCanvas.pageData = bigFont.wrapText(strings[40].toCharArray(), MainCanvas.textWidth);
											} else {
												MainCanvas.pageData = bigFont.wrapText(strings[37 + textNumber].toCharArray(), MainCanvas.textWidth);
											}
											try {
												Thread.sleep(50L);
											} catch (Exception e) {
											}
											break;
										}
										if (GameState.subState == 3) {
											GameState.state = 5;
											nextTextNumber();
											MainCanvas.textLeft = 10;
											MainCanvas.textTop = 35;
											MainCanvas.textWidth = 108;
											MainCanvas.pageHeight = 86;
											MainCanvas.linesPerPage = 86 / (bigFont.lineHeight + bigFont.lineGap);
											if (textNumber == 3) {
												MainCanvas.pageData = bigFont.wrapText(strings[40].toCharArray(), MainCanvas.textWidth);
											} else {
												MainCanvas.pageData = bigFont.wrapText(strings[37 + textNumber].toCharArray(), MainCanvas.textWidth);
											}
											try {
												Thread.sleep(50L);
											} catch (Exception e) {
											}
										}
										break;
									case '\u0001':
										if (GameState.subState == 3) {
											System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA");
											GameImages.loadAllImages();
											levelSelection = 0;
											GameState.state = 3;
											unnamed.Cursor.getInstance().start(0,  - 1);
										} else if (GameState.subState == 4) {
											if (levelSelection >= 4 && worldIndex != 3) {
												unlockWorld(worldIndex);
												worldIndex++;
												if (maxWorldUnlocked < worldIndex) {
													maxWorldUnlocked++;
												}
												System.out.println(new StringBuffer("WorldLU ===").append(worldUnlocked[worldIndex]).toString());
												try {
													Thread.sleep(30L);
												} catch (Exception e) {
												}
											}
											if (worldIndex != 3) {
												levelSelection = 0;
												GameImages.loadWorldImages();
												GameState.state = 3;
												System.out.println("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBB");
												unnamed.Cursor.getInstance().start(0,  - 1);
											}
										}
										if (GameState.state == 6) {
											unnamed.Cursor.getInstance().stop();
											paused = true;
											MainCanvas.slideOffset = 128;
											GameState.state = 2;
											MainCanvas.menuState = 7;
											MainCanvas.selection = 0;
										}
										break;
									case '\u0003':
									case '4':
										keyLeft = true;
										break;
									case '\u0004':
									case '6':
										keyRight = true;
										break;
									case '\u0005':
									case '2':
										keyUp = true;
										break;
									}
									break;

								case 7:
									if (key != '\0' && key != '\u0002') {
										break;
									}
									worldIndex = 0;
									levelSelection = 0;
									this.introOffset = 0;
									GameState.state = 2;
									MainCanvas.menuState = 0;
									break;
								}
								keyInput.eventType = -100;
								continue;
							case 1:
								switch (GameState.state) {
								case 2:
									MainCanvas.handleKeyRelease(key);
									break;

								case 6:
									switch (key) {
									case '\u0003':
									case '4':
										keyLeft = false;
										break;
									case '\u0004':
									case '6':
										keyRight = false;
										break;
									case '\u0005':
									case '2':
										keyUp = false;
										break;
									}
									break;
								}
								keyInput.eventType = -100;
								continue;
							default:
								continue;
							}
						}
					}

					// Steer the shooter ball with the held keys
					if (!paused) {
						if (this.canShoot && !this.boardSettled()) {
							if (keyUp && this.player.y > -spriteSize()) {
								if (levelIndex != 13 && levelIndex != 14 && levelIndex != 19) {
									this.player.y -= 6;
								} else {
									this.player.y -= 6;
								}
							}
							if (keyLeft && this.player.y < this.cannonY - spriteSize() + 2) {
								if (this.player.x <=  - spriteSize() / 2) {
									this.placePlayer();
									this.shooterLoaded = false;
								} else if (levelIndex != 13 && levelIndex != 14 && levelIndex != 19) {
									this.player.x -= 6;
								} else {
									this.player.x -= 6;
								}
							}
							if (keyRight && this.player.y < this.cannonY - spriteSize() + 2) {
								if (this.player.x + spriteSize() / 2 >= 128) {
									this.placePlayer();
									this.shooterLoaded = false;
								} else if (levelIndex != 13 && levelIndex != 14 && levelIndex != 19) {
									this.player.x += 6;
								} else {
									this.player.x += 6;
								}
							}
						}
					}

					if (GameState.state == 2 && (MainCanvas.menuState == 3 || MainCanvas.menuState == 4)
							&& MainCanvas.textOverflows) {
						if (MainCanvas.keyScroll == 1) {
							MainCanvas.scrollUp();
						} else if (MainCanvas.keyScroll == 2) {
							MainCanvas.scrollDown();
						}
					}
					updateGame(frameStart);
					repaint();

					sleepMillis += frameMillis;
					frameCount++;

					if (GameState.state != 6) {
						Thread.sleep(sleepMillis);
					}
				}
			} catch (Exception exception) {
			}
		}
	}

	// Return a non-negative random int in [0, bound).
	private static int randomInt(int bound) {
		if (random == null) {
			random = new Random();
		}
		return random != null? Math.abs(random.nextInt() % bound):-1;
	}
}

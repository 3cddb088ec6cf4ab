/*
 * Runs one round of a tile-map game. startLevel turns a level's tile grid into layers, scans it
 * for marker cells and builds every sprite. update advances one frame of movement, pickups,
 * stations, hits and rides, and paint draws the layers and HUD and then decides win or loss. The
 * intro and normal play both run through update and paint, chosen by introMode and introScrolling:
 * the intro scrolls a text panel, then pans the camera over three station cells. Two probe methods
 * look up to one cell ahead, so other moving sprites turn back and the player is moved back when
 * no accepted cell lies ahead. startLevel must run before update, paint or paintMinimap, since
 * they use the layers, meters and timer it creates; saveState and loadState carry level, time,
 * meter and key values that startLevel later reads.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public final class GameScreen {
	/**
	 * Tile ids that mark start, spawn, station and key cells. setupCells overwrites them for
	 * levels 1 to 3, and because they are static every instance shares the values of the level set
	 * up last.
	 */
	private static byte startCell = 2;
	private static byte enemyCell = 15;
	private static byte carCell = 1;
	private static byte bikeCell = 20;
	private static byte citizenCell = 16;
	/**
	 * Round length in minutes. timerDelay and each reset in handleSelect and restart compute 10 ×
	 * 60 × 1000 = 600000 ms from it.
	 */
	public static int gameMinutes = 10;
	/**
	 * Seconds in one step of the HUD time bar.
	 */
	public static int timeStepSeconds = 60;
	/**
	 * Camera focus in pixels during the intro tour. It starts at the player's start position and
	 * steps 4 pixels per frame towards targetX and targetY.
	 */
	private int focusX;
	private int focusY;
	/**
	 * Tile ids of the current level that count as path in both probe methods; the scan in
	 * startLevel also records every such cell in solidPositions.
	 */
	private int[] blockCells = null;
	/**
	 * Key flags restored by loadState. startLevel copies them into the HUD and the message panel,
	 * and handleSelect and restart clear them.
	 */
	private boolean collectedA = false;
	private boolean collectedB = false;
	private boolean collectedC = false;
	private boolean collectedD = false;
	/**
	 * Set by paint when all four keys are held on that level. saveState writes them, loadState
	 * reads them back and restart clears them.
	 */
	private boolean finishedLevel1 = false;
	private boolean finishedLevel2 = false;
	private boolean finishedLevel3 = false;
	private Image splashImage;
	/**
	 * Station cell ids. Red trades money for health, white trades money for power, and yellow
	 * trades power for money.
	 */
	public static byte redCell = 103;
	public static byte whiteCell = 102;
	public static byte yellowCell = 106;
	/**
	 * Cell ids of the four keys. A key is collected once the player probe records its id in
	 * lastCell.
	 */
	private static byte keyCellA = 10;
	private static byte keyCellB = 28;
	private static byte keyCellC = 47;
	private static byte keyCellD = 57;
	/**
	 * Cleared for the freeze after a hit and set again 1000 ms later.
	 */
	private boolean playerCanMove = true;
	/**
	 * Cleared only by an enemy hit, which stops every enemy until the freeze ends.
	 */
	private boolean ghostsMoving = true;
	private boolean inVehicle;
	/**
	 * Set to each enemy the hit test examines in turn, so after a car hit it holds the last enemy
	 * in the list; the end of the freeze shows its sprite again.
	 */
	private MapMarker hitGhost;
	/**
	 * The item that was boarded. When the ride ends it is moved to the player's position and shown
	 * again.
	 */
	private MapMarker vehicleItem;
	/**
	 * Tells update to swap frame sequences once, in the frame after a new direction arrives.
	 */
	private static boolean directionChanged = false;
	/**
	 * Player pixels per frame: 4 on foot, 6 in the vehicle.
	 */
	private int moveStep = 4;
	public int level = 1;
	/**
	 * Pixel position of the intro's current waypoint, computed as cell × 32.
	 */
	private int targetX;
	private int targetY;
	private LayerManager backgroundManager;
	private CharacterSprites movingSprite;
	/**
	 * Tile id of each coloured cell in scan order, indexed in step with coloredCells and
	 * coloredPoints.
	 */
	private int[] coloredCellIds;
	/**
	 * Every path cell as (row, col). buildMinimap turns these into blue dots.
	 */
	private Vector solidPositions = null;
	public Vector enemyMarkers = null;
	public Vector carMarkers = null;
	public Vector bikeMarkers = null;
	public Vector citizenMarkers = null;
	/**
	 * Pixel positions of path and spawn cells, with x stored in row and y in col, as paintMinimap
	 * reads them.
	 */
	private Vector minimapPoints = null;
	private Vector coloredCells = null;
	private Vector coloredPoints = null;
	/**
	 * Where each key sits, at most one entry per key id.
	 */
	public Vector keyPoints = null;
	/**
	 * At most one white, one red and one yellow cell, in scan order. The intro tours the first
	 * three.
	 */
	private Vector waypoints = null;
	private MapMarker startPoint = null;
	private GhostSet enemies = null;
	private CarSprites cars = null;
	private ItemSprites bikes = null;
	private AnimSprites citizens = null;
	private MessagePanel messageBox = null;
	private InfoPanel infoPanel = null;
	private MeterFlash meterFlash;
	/**
	 * Starting meter values for the next startLevel. loadState sets them from a save, and the
	 * resets put them back to 100.
	 */
	private int maxHealth = 100;
	private int maxPower = 100;
	private int maxMoney = 100;
	/**
	 * Remaining round time in ms handed to the next GameTimer: 600000 by default, or the saved
	 * remaining time after loadState.
	 */
	private long timerDelay = gameMinutes * 60 * 1000;
	/**
	 * The last non-zero direction. Only a change against it triggers a frame-sequence swap.
	 */
	private int lastDirection = 32;
	/**
	 * Player position saved before each step so that restorePosition can undo it.
	 */
	private int lastX;
	private int lastY;
	/**
	 * Id of the cell the player probe last accepted. Key pickup and station use compare against
	 * it, and the next accepted cell overwrites it.
	 */
	private int lastCell;
	private int screenWidth;
	private int screenHeight;
	private int startX;
	private int startY;
	public boolean introMode;
	public static boolean introScrolling = true;
	private Image tileImage = null;
	private Image overlayImage = null;
	private Image level1MapImage = null;
	private Image level2MapImage = null;
	private Image level3MapImage = null;
	private Image backImage = null;
	private TiledLayer backgroundLayer = null;
	private TiledLayer overlayLayer = null;
	/**
	 * Top-left corner of the view window in map pixels, set by updateView. It is negative when the
	 * map is smaller than the screen.
	 */
	private int viewX;
	private int viewY;
	/**
	 * Scratch outputs of the probe methods: the column and row of the cell being tested.
	 */
	private int nextCol;
	private int nextRow;
	private Hud state;
	/**
	 * When false, update does nothing. Pause, win and loss set it false.
	 */
	private boolean rendering = true;
	private LoseScreen loseScreen;
	private LogoLayer winScreen;
	private Assets assets;
	/**
	 * Counts play frames to pace the slower animations: the shock sprite on every 3rd frame and
	 * map pieces on every 10th.
	 */
	private int frameCount = 0;
	public boolean ready = false;
	/**
	 * Minimap size as a percentage of the map, so a 32-pixel cell becomes 32 × 10 / 100 = 3
	 * pixels.
	 */
	private int minimapScale = 10;
	/**
	 * Set by tryRefill when a station's cooldown has passed, and used up by update's exchange in
	 * the same frame.
	 */
	private boolean redPowerUp = false;
	private boolean whitePowerUp = false;
	private boolean yellowPowerUp = false;
	/**
	 * Marks that a key's cell has already been added to keyPoints during the scan.
	 */
	private boolean keyPickedA = false;
	private boolean keyPickedB = false;
	private boolean keyPickedC = false;
	private boolean keyPickedD = false;
	/**
	 * True while the intro camera is still panning to the current waypoint. It turns false when
	 * the waypoint is reached and the panel slide begins.
	 */
	private boolean followingPath = true;
	/**
	 * System time when health first fell to 30 or below. 0 means no low-health period is running.
	 */
	private long lowHealthSince = 0L;
	private boolean lowHealth = false;
	private GameTimer roundTimer;
	/**
	 * Which station tryRefill should serve. tryRefill clears all three before it returns.
	 */
	private boolean redPowerSelected = false;
	private boolean whitePowerSelected = false;
	private boolean yellowPowerSelected = false;
	/**
	 * Scratch flags for collectWaypoints that mark a colour as already added. startLevel clears
	 * them again afterwards.
	 */
	private boolean redPowerAcquired = false;
	private boolean whitePowerAcquired = false;
	private boolean yellowPowerAcquired = false;
	private HealthMeter healthMeter;
	private AmmoMeter powerMeter;
	private StaminaMeter moneyMeter;
	/**
	 * Latched by a hit and held until 1500 ms after it, so that one contact counts only once.
	 */
	private boolean wasHit = false;
	/**
	 * True from boarding until the ride ends. While it is set, touching an item does not replace
	 * vehicleItem.
	 */
	private boolean riding;
	private boolean carHit = false;
	/**
	 * True while the player is on the vehicle. It also turns off hit detection.
	 */
	private boolean onBike = false;
	private boolean enemyHit = false;
	/**
	 * roundTimer time when the last hit began. The freeze and the grace period are measured from
	 * it.
	 */
	private long hitPauseTime = 0L;
	/**
	 * System time when the current ride began. The ride ends 25000 ms later.
	 */
	private long rideStartTime = 0L;
	private MapSpriteLayer mapPieces;
	/**
	 * Index into waypoints of the intro stop being shown.
	 */
	private int pathIndex = 0;
	/**
	 * Latched once a panel starts sliding back, so it cannot turn outward again before it reaches
	 * rest.
	 */
	private boolean panelReturning = false;
	private boolean messageReturning = false;
	/**
	 * Backmost layer. Every cell of it is set to tile 1 of the level's back image.
	 */
	private TiledLayer maskLayer;

	/**
	 * Loads the splash image, which paint uses only to detect the screen orientation, along with
	 * the shared assets and both end screens. The level itself is built later by startLevel.
	 */
	public GameScreen(int screenWidth, int screenHeight) {
		int[] directions = {2, 64, 32, 4};
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;

		try {
			this.splashImage = Image.createImage("/splash.png");
		} catch (IOException e) {
		}

		assets = new Assets(screenWidth, screenHeight);

		overlayImage = assets.overlayImage;
		level1MapImage = assets.level1MapImage;
		level2MapImage = assets.level2MapImage;
		level3MapImage = assets.level3MapImage;

		loseScreen = new LoseScreen(assets, screenWidth);
		winScreen = new LogoLayer(assets, screenWidth);
	}

	/**
	 * Rebuilds everything for newLevel from the level maps and from the fields carried over:
	 * collected*, max* and timerDelay. Sprite sets, meters and the timer are replaced with new
	 * objects rather than reset.
	 */
	public final void startLevel(int newLevel) {
		state = new Hud(assets, screenWidth);
		state.keyA = collectedA;
		state.keyB = collectedB;
		state.keyC = collectedC;
		state.keyD = collectedD;
		frameCount = 0;
		rideStartTime = 0L;
		moveStep = 4;
		onBike = false;
		inVehicle = false;
		redPowerSelected = false;
		whitePowerSelected = false;
		yellowPowerSelected = false;
		redPowerAcquired = false;
		whitePowerAcquired = false;
		yellowPowerAcquired = false;
		panelReturning = false;
		messageReturning = false;
		riding = false;
		ghostsMoving = true;
		hitPauseTime = 0L;
		lowHealth = false;
		lowHealthSince = 0L;
		directionChanged = false;
		// A new player faces right and has touched no cell yet.
		lastDirection = 32;
		lastCell = 0;
		// Picks screenState 5 for the intro, 4 for levels up to 3 and 0 otherwise. The test reads
		// the previous level, because this.level is assigned only further down.
		if (introMode) {
			state.screenState = 5;
		} else if (this.level <= 3) {
			state.screenState = 4;
		} else {
			state.screenState = 0;
		}
		backgroundManager = null;
		// Old marker lists are emptied and dropped; fresh ones are created after the level number
		// is set.
		if (solidPositions != null) {
			solidPositions.removeAllElements();
			solidPositions = null;
		}
		if (enemyMarkers != null) {
			enemyMarkers.removeAllElements();
			enemyMarkers = null;
		}
		if (carMarkers != null) {
			carMarkers.removeAllElements();
			carMarkers = null;
		}
		if (bikeMarkers != null) {
			bikeMarkers.removeAllElements();
			bikeMarkers = null;
		}
		if (citizenMarkers != null) {
			citizenMarkers.removeAllElements();
			citizenMarkers = null;
		}
		if (bikes != null) {
			bikes = null;
		}
		this.level = newLevel;
		messageBox = new MessagePanel(assets, screenWidth, screenHeight);
		messageBox.keyA = collectedA;
		messageBox.keyB = collectedB;
		messageBox.keyC = collectedC;
		messageBox.keyD = collectedD;
		infoPanel = new InfoPanel(assets, screenWidth, screenHeight);
		infoPanel.setContent(this.level);
		solidPositions = new Vector(20, 2);
		enemyMarkers = new Vector();
		carMarkers = new Vector();
		bikeMarkers = new Vector();
		citizenMarkers = new Vector();
		minimapPoints = new Vector();
		coloredCells = new Vector();
		coloredPoints = new Vector();
		keyPoints = new Vector();
		waypoints = new Vector();
		coloredCellIds = new int[50];
		Level1Map level1 = new Level1Map();
		Level2Map level2 = new Level2Map();
		Level3Map level3 = new Level3Map();
		int[][] tiles;
		int[][] overlay;
		// Each level supplies its own tiles, overlay, path ids and cell ids. Any other level
		// number takes level 1's grids but keeps the tile image already set, and setupCells then
		// leaves the cell ids as they were.
		switch (this.level) {
		case 1:
			tileImage = level1MapImage;
			backImage = assets.level1BackImage;
			tiles = Level1Map.tiles;
			overlay = level1.overlay;
			blockCells = Level1Map.blockTiles;
			setupCells(this.level);
			break;
		case 2:
			tileImage = level2MapImage;
			backImage = assets.level2BackImage;
			tiles = Level2Map.tiles;
			overlay = level2.overlay;
			blockCells = Level2Map.blockTiles;
			setupCells(this.level);
			break;
		case 3:
			tileImage = level3MapImage;
			backImage = assets.level3BackImage;
			tiles = Level3Map.tiles;
			overlay = level3.overlay;
			blockCells = Level3Map.blockTiles;
			setupCells(this.level);
			break;
		default:
			tiles = Level1Map.tiles;
			overlay = level1.overlay;
			backImage = assets.level1BackImage;
			blockCells = Level1Map.blockTiles;
			setupCells(this.level);
			break;
		}
		int coloredCount = 0;
		// All three layers use 32-pixel tiles. Columns come from the first row's length and rows
		// from the number of rows.
		maskLayer = new TiledLayer(tiles[0].length, tiles.length, backImage, 32, 32);
		backgroundLayer = new TiledLayer(tiles[0].length, tiles.length, tileImage, 32, 32);
		overlayLayer = new TiledLayer(overlay[0].length, overlay.length, overlayImage, 32, 32);
		// alternates the starting direction of consecutive spawn cells
		int spawnCount = 0;
		for (int row = 0; row < tiles.length; row++) {
			for (int col = 0; col < tiles[row].length; col++) {
				backgroundLayer.setCell(col, row, tiles[row][col]);
			}
		}
		for (int row = 0; row < tiles.length; row++) {
			for (int col = 0; col < tiles[row].length; col++) {
				maskLayer.setCell(col, row, 1);
			}
		}
		for (int row = 0; row < overlay.length; row++) {
			for (int col = 0; col < overlay[row].length; col++) {
				overlayLayer.setCell(col, row, overlay[row][col]);
			}
		}
		// A single row-major scan records path cells, spawn markers, the start cell, stations and
		// keys. The tests are independent ifs, so a tile id that is both a path id and a marker id
		// lands in both lists.
		for (int row = 0; row < tiles.length; row++) {
			for (int col = 0; col < tiles[row].length; col++) {
				int cell = backgroundLayer.getCell(col, row);
				for (int n = 0; n < blockCells.length; n++) {
					if (cell == blockCells[n]) {
						MapMarker marker = new MapMarker(row, col);
						solidPositions.addElement(marker);
						break;
					}
				}
				if (cell == enemyCell) {
					// spawnCount is shared by all four marker kinds. A cell's starting direction
					// therefore depends on how many marked cells of any kind came before it in the
					// scan, not only cells of its own kind.
					if (spawnCount % 2 == 0) {
						enemyMarkers.addElement(new MapMarker(row, col, 2));
					}
					if (spawnCount % 2 == 1) {
						enemyMarkers.addElement(new MapMarker(row, col, 32));
					}
					spawnCount++;
				}
				if (cell == carCell) {
					if (spawnCount % 2 == 0) {
						carMarkers.addElement(new MapMarker(row, col, 4));
					}
					if (spawnCount % 2 == 1) {
						carMarkers.addElement(new MapMarker(row, col, 64));
					}
					spawnCount++;
				}
				if (cell == bikeCell) {
					if (spawnCount % 2 == 0) {
						bikeMarkers.addElement(new MapMarker(row, col, 4));
					}
					if (spawnCount % 2 == 1) {
						bikeMarkers.addElement(new MapMarker(row, col, 64));
					}
					spawnCount++;
				}
				if (cell == citizenCell) {
					if (spawnCount % 2 == 0) {
						citizenMarkers.addElement(new MapMarker(row, col, 32));
					}
					if (spawnCount % 2 == 1) {
						citizenMarkers.addElement(new MapMarker(row, col, 2));
					}
					spawnCount++;
				}
				// A later start cell replaces an earlier one, so the last one in scan order wins.
				if (cell == startCell) {
					startPoint = new MapMarker(row, col);
				}
				if (cell == redCell || cell == whiteCell || cell == yellowCell) {
					coloredCells.addElement(new MapMarker(row, col));
					// coloredCellIds runs parallel to coloredCells, and later to coloredPoints, so
					// paintMinimap can pick each dot's colour by index. It holds 50 entries; a map
					// with more red, white and yellow cells throws ArrayIndexOutOfBoundsException
					// here.
					coloredCellIds[coloredCount] = cell;
					coloredCount++;
				}
				// Only the first cell of each key kind, in row-major order, is recorded. The
				// keyPicked flags are cleared in handleSelect and restart, not in startLevel, so a
				// startLevel call with the flags still set adds no key points.
				if (!keyPickedA && cell == keyCellA) {
					keyPoints.addElement(new MapMarker(row, col));
					keyPickedA = true;
				}
				if (!keyPickedB && cell == keyCellB) {
					keyPoints.addElement(new MapMarker(row, col));
					keyPickedB = true;
				}
				if (!keyPickedC && cell == keyCellC) {
					keyPoints.addElement(new MapMarker(row, col));
					keyPickedC = true;
				}
				if (!keyPickedD && cell == keyCellD) {
					keyPoints.addElement(new MapMarker(row, col));
					keyPickedD = true;
				}
			}
		}
		collectWaypoints();
		// collectWaypoints used these flags as markers for colours it had already found, so they
		// are cleared here for their own purpose.
		yellowPowerAcquired = false;
		whitePowerAcquired = false;
		redPowerAcquired = false;
		// The first waypoint becomes the intro camera target. Shifting left by 5 multiplies by 32,
		// turning a cell into pixels.
		MapMarker firstWaypoint = (MapMarker) waypoints.elementAt(0);
		targetX = firstWaypoint.col << 5;
		targetY = firstWaypoint.row << 5;
		// Inserting at index 0 places a layer in front of every earlier one. From back to front
		// the order is mask, background, player sprites, enemies, citizens, cars, items, vehicle,
		// map pieces and, on top, the overlay.
		backgroundManager = new LayerManager();
		backgroundManager.append(maskLayer);
		backgroundManager.insert(backgroundLayer, 0);
		// converts the start cell from (row, col) to pixel (x, y)
		int startRow = startPoint.row;
		int startCol = startPoint.col;
		// After this swap startPoint.row holds pixel x and startPoint.col holds pixel y. For
		// example, row 3, col 5 becomes x 160, y 96.
		startPoint.row = startCol << 5;
		startPoint.col = startRow << 5;
		startX = startPoint.row;
		startY = startPoint.col;
		focusX = startX;
		focusY = startY;
		// The player starts with direction 32, which moves right in update and matches
		// lastDirection.
		movingSprite = new CharacterSprites(new Direction(32), startX, startY, screenWidth, screenHeight);
		movingSprite.posX = startX;
		movingSprite.posY = startY;
		mapPieces = new MapSpriteLayer(this);
		enemies = new GhostSet(this, assets);
		cars = new CarSprites(this, assets);
		bikes = new ItemSprites(this, assets);
		citizens = new AnimSprites(this, assets);
		// The timer receives timerDelay in ms, which loadState may have shortened below the full
		// round length.
		roundTimer = new GameTimer(timerDelay, gameMinutes);
		healthMeter = new HealthMeter(maxHealth);
		powerMeter = new AmmoMeter(maxPower);
		moneyMeter = new StaminaMeter(maxMoney);
		meterFlash = new MeterFlash(assets, state);
		new Random();
		backgroundManager.insert(movingSprite.current, 0);
		// Only current is shown at first. The walk, hit and shock sprites stay hidden until a hit
		// or the end of a ride switches to them.
		movingSprite.walkSprite.setVisible(false);
		backgroundManager.insert(movingSprite.walkSprite, 0);
		movingSprite.hitSprite.setVisible(false);
		backgroundManager.insert(movingSprite.hitSprite, 0);
		movingSprite.shockSprite.setVisible(false);
		backgroundManager.insert(movingSprite.shockSprite, 0);
		for (int n = 0; n < enemies.sprites.size(); n++) {
			MapMarker marker = (MapMarker) enemies.sprites.elementAt(n);
			backgroundManager.insert(marker.sprite, 0);
		}
		for (int n = 0; n < citizens.sprites.size(); n++) {
			MapMarker marker = (MapMarker) citizens.sprites.elementAt(n);
			backgroundManager.insert(marker.sprite, 0);
		}
		for (int n = 0; n < cars.sprites.size(); n++) {
			MapMarker marker = (MapMarker) cars.sprites.elementAt(n);
			backgroundManager.insert(marker.sprite, 0);
		}
		for (int n = 0; n < bikes.sprites.size(); n++) {
			MapMarker marker = (MapMarker) bikes.sprites.elementAt(n);
			backgroundManager.insert(marker.sprite, 0);
		}
		movingSprite.vehicleSprite.setVisible(false);
		backgroundManager.insert(movingSprite.vehicleSprite, 0);
		for (int n = 0; n < mapPieces.sprites.size(); n++) {
			MapMarker marker = (MapMarker) mapPieces.sprites.elementAt(n);
			backgroundManager.insert(marker.sprite, 0);
		}
		backgroundManager.insert(overlayLayer, 0);
		movingSprite.current.setPosition(startX, startY);
		// buildMinimap runs last because it reads the marker lists that the scan filled.
		buildMinimap();
	}

	private void centerOnPlayer() {
		updateView(movingSprite.posX, movingSprite.posY);
	}

	/**
	 * Places the view window so that (x, y) sits mid-screen, clamped to the map. With a 640-pixel
	 * map on a 240-pixel screen, maxX is 400: x = 50 gives −70, clamped to 0, and x = 600 gives
	 * 480, clamped to 400. A map narrower than the screen gets a negative viewX of half the
	 * difference and a window of map width minus viewX.
	 */
	private void updateView(int x, int y) {
		int maxX = backgroundLayer.getWidth() - screenWidth;
		viewX = maxX > 0 ? Math.max(Math.min(x - screenWidth / 2, maxX), 0) : maxX / 2;
		int maxY = backgroundLayer.getHeight() - screenHeight;
		viewY = maxY > 0 ? Math.max(Math.min(y - screenHeight / 2, maxY), 0) : maxY / 2;
		backgroundManager.setViewWindow(viewX, viewY, maxX > 0 ? screenWidth : backgroundLayer.getWidth() - viewX,
				maxY > 0 ? screenHeight : backgroundLayer.getHeight() - viewY);
	}

	/**
	 * Turns a marker around. 2 and 64 swap, as up and down do in update's movement, and 4 and 32
	 * swap, as left and right do. Any other value leaves the marker unchanged.
	 */
	private static void reverseDirection(int direction, MapMarker marker) {
		switch (direction) {
		case 2:
			marker.direction = 64;
			return;
		case 4:
			marker.direction = 32;
			return;
		case 32:
			marker.direction = 4;
			break;
		case 64:
			marker.direction = 2;
			return;
		default:
			break;
		}
	}

	/**
	 * Picks the enemies' frame sequence matching the marker's direction. Other direction values
	 * keep the current sequence.
	 */
	private void applyEnemySequence(MapMarker marker) {
		switch (marker.direction) {
		case 2:
			marker.sprite.setFrameSequence(enemies.upSequence);
			return;
		case 4:
			marker.sprite.setFrameSequence(enemies.leftSequence);
			return;
		case 32:
			marker.sprite.setFrameSequence(enemies.rightSequence);
			break;
		case 64:
			marker.sprite.setFrameSequence(enemies.downSequence);
			return;
		default:
			break;
		}
	}

	/**
	 * Picks the citizens' frame sequence matching the marker's direction. Other direction values
	 * keep the current sequence.
	 */
	private void applyCitizenSequence(MapMarker marker) {
		switch (marker.direction) {
		case 2:
			marker.sprite.setFrameSequence(citizens.upSequence);
			return;
		case 4:
			marker.sprite.setFrameSequence(citizens.leftSequence);
			return;
		case 32:
			marker.sprite.setFrameSequence(citizens.rightSequence);
			break;
		case 64:
			marker.sprite.setFrameSequence(citizens.downSequence);
			return;
		default:
			break;
		}
	}

	// Returns false when a path cell lies next to the sprite in the given direction.
	private boolean isOffPath(int direction, Sprite sprite) {
		// Probe directions 1 to 4 are left, right, up and down, as update passes them, and 5 to 8
		// are diagonal probe sets. Any other value keeps three zero offsets, which probe the
		// sprite's own cell.
		int[][] offsets = {{0, 0}, {0, 0}, {0, 0}};
		if (direction == 1) {
			offsets = new int[][]{{-32, 0}, {-32, -32}, {-32, 32}};
		} else if (direction == 2) {
			offsets = new int[][]{{32, 0}, {32, 32}, {32, -32}};
		} else if (direction == 3) {
			offsets = new int[][]{{0, -32}, {-32, -32}, {32, -32}};
		} else if (direction == 4) {
			offsets = new int[][]{{0, 32}, {32, 32}, {-32, 32}};
		} else if (direction == 6) {
			offsets = new int[][]{{32, 0}, {0, -32}, {32, -32}};
		} else if (direction == 5) {
			offsets = new int[][]{{-32, 0}, {0, -32}, {-32, -32}};
		} else if (direction == 8) {
			offsets = new int[][]{{32, 0}, {0, 32}, {32, 32}};
		} else if (direction == 7) {
			offsets = new int[][]{{0, 32}, {-32, 0}, {-32, 32}};
		}
		int x = sprite.getX();
		int y = sprite.getY();
		boolean alignedX = false;
		boolean alignedY = false;
		// On an axis where the sprite sits exactly on a cell edge, that axis's offsets are zeroed,
		// so the probe stays in line with the sprite on that axis.
		if (sprite.getX() % 32 == 0) {
			alignedX = true;
		}
		if (sprite.getY() % 32 == 0) {
			alignedY = true;
		}
		for (int n = 0; n < offsets.length; n++) {
			if (alignedX) {
				offsets[n][0] = 0;
			}
			if (alignedY) {
				offsets[n][1] = 0;
			}
			// Directions 1, 3 and 5 round both coordinates up to the next cell and clamp negatives
			// to 0; 7 rounds only x up, 6 rounds only y up, and the rest round down. For example,
			// moving right from x = 100, y = 64, y is aligned, so all three probes become (132,
			// 64), which is column 4, row 2, at distances 28 and 0.
			if (direction != 1 && direction != 3 && direction != 5) {
				if (direction == 7) {
					if (x + offsets[n][0] < 0) {
						nextCol = 0;
					} else {
						nextCol = (x + offsets[n][0]) / 32 + ((x + offsets[n][0]) % 32 == 0 ? 0 : 1);
					}
					nextRow = (y + offsets[n][1]) / 32;
				} else if (direction == 6) {
					nextCol = (x + offsets[n][0]) / 32;
					if (y + offsets[n][1] < 0) {
						nextRow = 0;
					} else {
						nextRow = (y + offsets[n][1]) / 32 + ((y + offsets[n][1]) % 32 == 0 ? 0 : 1);
					}
				} else {
					nextCol = (x + offsets[n][0]) / 32;
					nextRow = (y + offsets[n][1]) / 32;
				}
			} else {
				if (x + offsets[n][0] < 0) {
					nextCol = 0;
				} else {
					nextCol = (x + offsets[n][0]) / 32 + ((x + offsets[n][0]) % 32 == 0 ? 0 : 1);
				}
				if (y + offsets[n][1] < 0) {
					nextRow = 0;
				} else {
					nextRow = (y + offsets[n][1]) / 32 + ((y + offsets[n][1]) % 32 == 0 ? 0 : 1);
				}
			}
			int cell = backgroundLayer.getCell(nextCol, nextRow);
			boolean onPath = false;
			// A probed cell counts only if its corner lies within 32 pixels of the sprite on both
			// axes. A path, spawn or start cell there means the way is open. Unlike playerOffPath,
			// station and key cells are not accepted, so other sprites turn back at them.
			if (Math.abs(sprite.getX() - (nextCol << 5)) <= 32 && Math.abs(sprite.getY() - (nextRow << 5)) <= 32) {
				for (int m = 0; m < blockCells.length; m++) {
					if (cell == blockCells[m] || cell == enemyCell || cell == startCell || cell == bikeCell
							|| cell == citizenCell || cell == carCell) {
						onPath = true;
					}
				}
				if (onPath) {
					return false;
				}
			}
		}
		// No probe met an accepted cell, so the caller reverses the sprite.
		return true;
	}

	/**
	 * Converts every recorded cell to pixels, with x in the marker's row field and y in col. Path
	 * and spawn cells go to minimapPoints; station cells go to coloredPoints in the same order as
	 * coloredCellIds.
	 */
	private void buildMinimap() {
		for (int n = 0; n < solidPositions.size(); n++) {
			MapMarker cell = (MapMarker) solidPositions.elementAt(n);
			minimapPoints.addElement(new MapMarker(cell.col << 5, cell.row << 5));
		}
		for (int n = 0; n < enemyMarkers.size(); n++) {
			MapMarker cell = (MapMarker) enemyMarkers.elementAt(n);
			minimapPoints.addElement(new MapMarker(cell.col << 5, cell.row << 5));
		}
		for (int n = 0; n < carMarkers.size(); n++) {
			MapMarker cell = (MapMarker) carMarkers.elementAt(n);
			minimapPoints.addElement(new MapMarker(cell.col << 5, cell.row << 5));
		}
		for (int n = 0; n < bikeMarkers.size(); n++) {
			MapMarker cell = (MapMarker) bikeMarkers.elementAt(n);
			minimapPoints.addElement(new MapMarker(cell.col << 5, cell.row << 5));
		}
		for (int n = 0; n < citizenMarkers.size(); n++) {
			MapMarker cell = (MapMarker) citizenMarkers.elementAt(n);
			minimapPoints.addElement(new MapMarker(cell.col << 5, cell.row << 5));
		}
		for (int n = 0; n < coloredCells.size(); n++) {
			MapMarker cell = (MapMarker) coloredCells.elementAt(n);
			coloredPoints.addElement(new MapMarker(cell.col << 5, cell.row << 5));
		}
	}

	/**
	 * Takes the first white, red and yellow cell in coloredCells order, reading each id again from
	 * the layer. The waypoint order therefore follows which colour comes first in the scan, not a
	 * fixed colour order.
	 */
	private void collectWaypoints() {
		for (int n = 0; n < coloredCells.size(); n++) {
			MapMarker cell = (MapMarker) coloredCells.elementAt(n);
			if (!whitePowerAcquired && whiteCell == backgroundLayer.getCell(cell.col, cell.row)) {
				waypoints.addElement(cell);
				whitePowerAcquired = true;
			}
			if (!redPowerAcquired && redCell == backgroundLayer.getCell(cell.col, cell.row)) {
				waypoints.addElement(cell);
				redPowerAcquired = true;
			}
			if (!yellowPowerAcquired && yellowCell == backgroundLayer.getCell(cell.col, cell.row)) {
				waypoints.addElement(cell);
				yellowPowerAcquired = true;
			}
		}
	}

	/**
	 * Advances one frame and does nothing while rendering is false. In play it slides the message
	 * panel, moves enemies, cars, citizens and then the player, and then handles keys, stations,
	 * health, the vehicle, hits and animation in that order. In the intro each call runs one step
	 * of the scroll, the camera pan or the panel slide.
	 */
	public final void update(int keyStates) {
		if (rendering) {
			if (!introMode) {
				// The message panel slides out 4 pixels per frame to peakOffset, then back to
				// restOffset, where it hides. messageReturning stops it from turning outward again
				// halfway back.
				if (messageBox.showing) {
					if (messageBox.offset < messageBox.peakOffset() && !messageReturning) {
						messageBox.offset += 4;
					} else if (messageBox.offset > messageBox.restOffset()) {
						messageReturning = true;
						messageBox.offset -= 4;
					} else {
						messageReturning = false;
						messageBox.hide();
						messageBox.offset = messageBox.restOffset();
					}
				}
				// Each enemy moves 4 pixels. The probe runs from its position before the step, and
				// the step is applied even in the frame it turns, so the next frame carries it
				// back.
				if (ghostsMoving) {
					for (int n = 0; n < enemies.sprites.size(); n++) {
						MapMarker ghost = (MapMarker) enemies.sprites.elementAt(n);
						int x = ghost.sprite.getX();
						int y = ghost.sprite.getY();
						switch (ghost.direction) {
						case 2:
							y -= 4;
							if (isOffPath(3, ghost.sprite)) {
								reverseDirection(2, ghost);
								applyCitizenSequence(ghost);
							}
							ghost.sprite.setPosition(x, y);
							break;
						case 4:
							x -= 4;
							if (isOffPath(1, ghost.sprite)) {
								reverseDirection(4, ghost);
								applyCitizenSequence(ghost);
							}
							ghost.sprite.setPosition(x, y);
							break;
						case 32:
							x += 4;
							if (isOffPath(2, ghost.sprite)) {
								reverseDirection(32, ghost);
								applyCitizenSequence(ghost);
							}
							ghost.sprite.setPosition(x, y);
							break;
						case 64:
							y += 4;
							if (isOffPath(4, ghost.sprite)) {
								reverseDirection(64, ghost);
								applyCitizenSequence(ghost);
							}
							ghost.sprite.setPosition(x, y);
							break;
						default:
							break;
						}
					}
				}
				// Cars move 6 pixels per frame under the same probe-then-move rule.
				for (int n = 0; n < cars.sprites.size(); n++) {
					MapMarker car = (MapMarker) cars.sprites.elementAt(n);
					int x = car.sprite.getX();
					int y = car.sprite.getY();
					switch (car.direction) {
					case 2:
						y -= 6;
						if (isOffPath(3, car.sprite)) {
							reverseDirection(2, car);
							applyEnemySequence(car);
						}
						car.sprite.setPosition(x, y);
						break;
					case 4:
						x -= 6;
						if (isOffPath(1, car.sprite)) {
							reverseDirection(4, car);
							applyEnemySequence(car);
						}
						car.sprite.setPosition(x, y);
						break;
					case 32:
						x += 6;
						if (isOffPath(2, car.sprite)) {
							reverseDirection(32, car);
							applyEnemySequence(car);
						}
						car.sprite.setPosition(x, y);
						break;
					case 64:
						y += 6;
						if (isOffPath(4, car.sprite)) {
							reverseDirection(64, car);
							applyEnemySequence(car);
						}
						car.sprite.setPosition(x, y);
						break;
					default:
						break;
					}
				}
				// Citizens move 4 pixels per frame under the same rule.
				for (int n = 0; n < citizens.sprites.size(); n++) {
					MapMarker bomb = (MapMarker) citizens.sprites.elementAt(n);
					int x = bomb.sprite.getX();
					int y = bomb.sprite.getY();
					switch (bomb.direction) {
					case 2:
						y -= 4;
						if (isOffPath(3, bomb.sprite)) {
							reverseDirection(2, bomb);
							applyCitizenSequence(bomb);
						}
						bomb.sprite.setPosition(x, y);
						break;
					case 4:
						x -= 4;
						if (isOffPath(1, bomb.sprite)) {
							reverseDirection(4, bomb);
							applyCitizenSequence(bomb);
						}
						bomb.sprite.setPosition(x, y);
						break;
					case 32:
						x += 4;
						if (isOffPath(2, bomb.sprite)) {
							reverseDirection(32, bomb);
							applyCitizenSequence(bomb);
						}
						bomb.sprite.setPosition(x, y);
						break;
					case 64:
						y += 4;
						if (isOffPath(4, bomb.sprite)) {
							reverseDirection(64, bomb);
							applyCitizenSequence(bomb);
						}
						bomb.sprite.setPosition(x, y);
						break;
					default:
						break;
					}
				}
				// A direction value of 0 keeps the old direction, and the move below runs every
				// frame, so the player keeps moving when no new direction arrives.
				Direction pressed = new Direction(keyStates);
				if (lastDirection != pressed.value && pressed.value != 0) {
					movingSprite.direction.value = pressed.value;
					lastDirection = pressed.value;
					directionChanged = true;
				}
				// Each step saves the position, moves by moveStep, places the sprite and probes
				// from the new spot; if nothing accepted is near, the saved position is restored.
				// Up and left clamp at 0, and right and down step only while the player is inside
				// the map.
				if (playerCanMove) {
					switch (movingSprite.direction.value) {
					case 2: {
						if (movingSprite.posY > 0) {
							savePosition();
						}
						movingSprite.posY = movingSprite.posY < moveStep ? 0 : movingSprite.posY - moveStep;
						movingSprite.current.setPosition(movingSprite.posX, movingSprite.posY);
						if (playerOffPath(3)) {
							restorePosition();
						}
						break;
					}
					case 4: {
						if (movingSprite.posX > 0) {
							savePosition();
						}
						movingSprite.posX = movingSprite.posX < moveStep ? 0 : movingSprite.posX - moveStep;
						movingSprite.current.setPosition(movingSprite.posX, movingSprite.posY);
						if (playerOffPath(1)) {
							restorePosition();
						}
						break;
					}
					case 32: {
						int width = backgroundLayer.getWidth();
						if (movingSprite.posX < width) {
							savePosition();
							movingSprite.posX = movingSprite.posX + moveStep > width ? width - moveStep
									: movingSprite.posX + moveStep;
							movingSprite.current.setPosition(movingSprite.posX, movingSprite.posY);
						}
						if (playerOffPath(2)) {
							restorePosition();
						}
						break;
					}
					case 64: {
						int height = backgroundLayer.getHeight();
						if (movingSprite.posY + moveStep < height) {
							savePosition();
							movingSprite.posY = movingSprite.posY + moveStep > height ? height - moveStep
									: movingSprite.posY + moveStep;
							movingSprite.current.setPosition(movingSprite.posX, movingSprite.posY);
						}
						if (playerOffPath(4)) {
							restorePosition();
						}
						break;
					}
					default:
						break;
					}
				}
				// Each key is collected when lastCell holds its id. The HUD flag keeps its message
				// from showing more than once.
				if (!state.keyA && keyCellA == lastCell) {
					state.keyA = true;
					messageBox.keyA = true;
					messageBox.showMessage(8);
					messageBox.showing = true;
				}
				if (!state.keyB && keyCellB == lastCell) {
					state.keyB = true;
					messageBox.keyB = true;
					messageBox.showMessage(9);
					messageBox.showing = true;
				}
				if (!state.keyC && keyCellC == lastCell) {
					state.keyC = true;
					messageBox.keyC = true;
					messageBox.showMessage(10);
					messageBox.showing = true;
				}
				if (!state.keyD && keyCellD == lastCell) {
					state.keyD = true;
					messageBox.keyD = true;
					messageBox.showMessage(11);
					messageBox.showing = true;
				}
				boolean atStation;
				// Stations trade one meter for another. Red raises health and white raises power,
				// both paid with money; yellow raises money, paid with power. Each exchange is
				// 10 points and is gated by the 10-second cooldown in tryRefill.
				if (redCell == lastCell && moneyMeter.getValue() > 0 && healthMeter.getValue() < healthMeter.getMax()) {
					redPowerSelected = true;
					tryRefill();
					atStation = true;
				} else if (whiteCell == lastCell && moneyMeter.getValue() > 0
						&& powerMeter.getValue() < powerMeter.getMax()) {
					whitePowerSelected = true;
					tryRefill();
					atStation = true;
				} else if (yellowCell == lastCell && powerMeter.getValue() > 0
						&& moneyMeter.getValue() < moneyMeter.getMax()) {
					yellowPowerSelected = true;
					tryRefill();
					atStation = true;
				} else {
					// No exchange is possible, so the reason is shown, but only if no message is
					// already up. A yellow station with power at 0 gives no message.
					if (redCell == lastCell && moneyMeter.getValue() == 0) {
						if (!messageBox.showing) {
							messageBox.showMessage(13);
							messageBox.showing = true;
						}
						redPowerSelected = false;
					} else if (redCell == lastCell && healthMeter.getValue() == healthMeter.getMax()) {
						if (!messageBox.showing) {
							messageBox.showMessage(15);
							messageBox.showing = true;
						}
						redPowerSelected = false;
					} else if (whiteCell == lastCell && moneyMeter.getValue() == 0) {
						if (!messageBox.showing) {
							messageBox.showMessage(13);
							messageBox.showing = true;
						}
						whitePowerSelected = false;
					} else if (whiteCell == lastCell && powerMeter.getValue() >= powerMeter.getMax()) {
						if (!messageBox.showing) {
							messageBox.showMessage(16);
							messageBox.showing = true;
						}
						whitePowerSelected = false;
					} else if (yellowCell == lastCell && moneyMeter.getValue() == moneyMeter.getMax()) {
						if (!messageBox.showing) {
							messageBox.showMessage(17);
							messageBox.showing = true;
						}
						yellowPowerSelected = false;
					}
					atStation = false;
				}
				// The exchange happens only in the frame that tryRefill granted it. With 60 money
				// and 50 health, one red use gives 60 health and 50 money.
				if (atStation) {
					if (redPowerUp) {
						healthMeter.setValue(healthMeter.getValue() + 10);
						moneyMeter.setValue(moneyMeter.getValue() - 10);
						redPowerUp = false;
						meterFlash.healthChanged = true;
						meterFlash.healthUp = true;
						meterFlash.moneyChanged = true;
						meterFlash.moneyDown = true;
					} else if (whitePowerUp) {
						powerMeter.setValue(powerMeter.getValue() + 10);
						moneyMeter.setValue(moneyMeter.getValue() - 10);
						whitePowerUp = false;
						meterFlash.powerChanged = true;
						meterFlash.powerUp = true;
						meterFlash.moneyChanged = true;
						meterFlash.moneyDown = true;
					} else if (yellowPowerUp) {
						moneyMeter.setValue(moneyMeter.getValue() + 10);
						powerMeter.setValue(powerMeter.getValue() - 10);
						yellowPowerUp = false;
						meterFlash.moneyChanged = true;
						meterFlash.moneyUp = true;
						meterFlash.powerChanged = true;
						meterFlash.powerDown = true;
					}
				} else {
					// The low-health timer starts on the first frame with health at 30 or below
					// and repeats the reminder every 10 s while health stays low. Both this timer
					// and the drain below are skipped on frames when a station exchange is
					// possible.
					if (healthMeter.getValue() <= 30) {
						lowHealth = true;
						if (lowHealthSince == 0L) {
							lowHealthSince = System.currentTimeMillis();
						}
					} else {
						lowHealth = false;
						lowHealthSince = 0L;
					}
					if (lowHealth && System.currentTimeMillis() - lowHealthSince >= 10000L) {
						lowHealthSince = 0L;
						if (!messageBox.showing) {
							messageBox.showMessage(12);
						}
						messageBox.showing = true;
					}
					// health drains every 20 seconds
					if (roundTimer.getTime() - roundTimer.getDrainTime() >= 20000L) {
						if (healthMeter.getValue() > 0) {
							healthMeter.setValue(healthMeter.getValue() - 5);
							meterFlash.healthChanged = true;
							if (!messageBox.showing) {
								messageBox.showMessage(5);
								messageBox.showing = true;
							}
						}
						roundTimer.setDrainTime(System.currentTimeMillis());
					}
				}
				// An item within 15 pixels on both axes can be boarded only once 20000 ms have
				// passed since the last ride ended; before that, a message is shown instead.
				boolean vehicleTouched = false;
				for (int n = 0; n < bikes.sprites.size(); n++) {
					MapMarker item = (MapMarker) bikes.sprites.elementAt(n);
					if (Math.abs(movingSprite.posX - item.sprite.getX()) <= 15
							&& Math.abs(movingSprite.posY - item.sprite.getY()) <= 15) {
						if (System.currentTimeMillis() - roundTimer.getVehicleEndTime() >= 20000L) {
							// The item boarded stays in vehicleItem until the ride ends.
							if (!riding) {
								vehicleItem = item;
							}
							onBike = true;
							vehicleTouched = true;
							break;
						}
						if (!messageBox.showing) {
							messageBox.showMessage(20);
							messageBox.showing = true;
						}
					}
				}
				// Boarding swaps current to the vehicle sprite, raises moveStep to 6 and costs 10
				// money. The ride ends 25 seconds after rideStartTime, and the vehicle item
				// is then left at the player's position.
				if (vehicleTouched && !riding) {
					movingSprite.current.setVisible(false);
					if (onBike) {
						inVehicle = true;
						rideStartTime = System.currentTimeMillis();
						movingSprite.vehicleSprite.setPosition(movingSprite.current.getX(),
								movingSprite.current.getY());
						movingSprite.vehicleSprite.setVisible(true);
						moveStep = 6;
						movingSprite.current = movingSprite.vehicleSprite;
						switch (movingSprite.direction.value) {
						case 2:
							if (inVehicle) {
								movingSprite.current.setFrameSequence(movingSprite.vehicleUp);
							}
							break;
						case 4:
							if (inVehicle) {
								movingSprite.current.setFrameSequence(movingSprite.vehicleLeft);
							}
							break;
						case 32:
							if (inVehicle) {
								movingSprite.current.setFrameSequence(movingSprite.vehicleRight);
							}
							break;
						case 64:
							if (inVehicle) {
								movingSprite.current.setFrameSequence(movingSprite.vehicleDown);
							}
							break;
						default:
							break;
						}
						movingSprite.current.setVisible(true);
						vehicleItem.sprite.setVisible(false);
						riding = true;
						moneyMeter.setValue(moneyMeter.getValue() - 10);
						messageBox.showMessage(7);
						messageBox.showing = true;
						meterFlash.moneyChanged = true;
					}
				} else if (System.currentTimeMillis() - rideStartTime >= 25000L && onBike) {
					vehicleItem.sprite.setPosition(movingSprite.posX, movingSprite.posY);
					movingSprite.current = movingSprite.walkSprite;
					movingSprite.current.setPosition(movingSprite.posX, movingSprite.posY);
					switch (movingSprite.direction.value) {
					case 2:
						movingSprite.current.setFrameSequence(movingSprite.walkUp);
						break;
					case 4:
						movingSprite.current.setFrameSequence(movingSprite.walkLeft);
						break;
					case 32:
						movingSprite.current.setFrameSequence(movingSprite.walkRight);
						break;
					case 64:
						movingSprite.current.setFrameSequence(movingSprite.walkDown);
						break;
					default:
						break;
					}
					movingSprite.current.setVisible(true);
					inVehicle = false;
					moveStep = 4;
					vehicleItem.sprite.setVisible(true);
					movingSprite.vehicleSprite.setVisible(false);
					onBike = false;
					riding = false;
					rideStartTime = 0L;
					roundTimer.setVehicleEndTime(System.currentTimeMillis());
					messageBox.showMessage(19);
					messageBox.showing = true;
				}
				// Hits are checked only while not in the vehicle. An enemy within 15 pixels costs 5
				// power and freezes the enemies; a car costs 5 health. Enemies are tested first, so a
				// frame touching both counts as an enemy hit.
				if (!onBike) {
					if (!wasHit) {
						boolean hit = false;
						for (int n = 0; n < enemies.sprites.size(); n++) {
							hitGhost = (MapMarker) enemies.sprites.elementAt(n);
							if (Math.abs(movingSprite.posX - hitGhost.sprite.getX()) <= 15
									&& Math.abs(movingSprite.posY - hitGhost.sprite.getY()) <= 15) {
								hitGhost.sprite.setVisible(false);
								wasHit = true;
								enemyHit = true;
								hit = true;
								break;
							}
						}
						if (!hit) {
							for (int n = 0; n < cars.sprites.size(); n++) {
								MapMarker car = (MapMarker) cars.sprites.elementAt(n);
								if (Math.abs(movingSprite.posX - car.sprite.getX()) <= 15
										&& Math.abs(movingSprite.posY - car.sprite.getY()) <= 15) {
									wasHit = true;
									carHit = true;
									hit = true;
									break;
								}
							}
						}
						// A hit hides the current sprite, shows the hit or shock sprite in its
						// place and freezes the player.
						if (hit) {
							hitPauseTime = roundTimer.getTime();
							movingSprite.current.setVisible(false);
							if (carHit) {
								movingSprite.hitSprite.setPosition(movingSprite.current.getX(),
										movingSprite.current.getY());
								movingSprite.hitSprite.setVisible(true);
								healthMeter.setValue(healthMeter.getValue() - 5);
								if (!messageBox.showing) {
									messageBox.showMessage(5);
									messageBox.showing = true;
									meterFlash.healthChanged = true;
								}
							}
							if (enemyHit) {
								ghostsMoving = false;
								movingSprite.shockSprite.setPosition(movingSprite.current.getX(),
										movingSprite.current.getY());
								movingSprite.shockSprite.setVisible(true);
								powerMeter.setValue(powerMeter.getValue() - 5);
								if (!messageBox.showing) {
									messageBox.showMessage(6);
									messageBox.showing = true;
									meterFlash.powerChanged = true;
								}
							}
							playerCanMove = false;
						}
					} else if (roundTimer.getTime() - hitPauseTime >= 1000L) {
						playerCanMove = true;
						ghostsMoving = true;
						movingSprite.hitSprite.setVisible(false);
						movingSprite.shockSprite.setVisible(false);
						movingSprite.current.setVisible(true);
						hitGhost.sprite.setVisible(true);
						carHit = false;
						enemyHit = false;
						// A tick that comes 1500 ms or more after the hit, as after a pause, also
						// ends the hit.
						if (roundTimer.getTime() - hitPauseTime >= 1500L) {
							wasHit = false;
							hitPauseTime = 0L;
						}
					}
				}
				// Frame sequences change once per new direction. On foot the hit sprite uses
				// single frames: 0 up, 2 left, 1 right and 3 down. In the vehicle only the vehicle
				// sequence changes.
				if (directionChanged) {
					switch (movingSprite.direction.value) {
					case 2:
						if (inVehicle) {
							movingSprite.current.setFrameSequence(movingSprite.vehicleUp);
							break;
						}
						movingSprite.shockSprite.setFrameSequence(movingSprite.shockUp);
						movingSprite.hitSprite.setFrame(0);
						movingSprite.current.setFrameSequence(movingSprite.walkUp);
						break;
					case 4:
						if (inVehicle) {
							movingSprite.current.setFrameSequence(movingSprite.vehicleLeft);
							break;
						}
						movingSprite.hitSprite.setFrame(2);
						movingSprite.shockSprite.setFrameSequence(movingSprite.shockLeft);
						movingSprite.current.setFrameSequence(movingSprite.walkLeft);
						break;
					case 32:
						if (inVehicle) {
							movingSprite.current.setFrameSequence(movingSprite.vehicleRight);
							break;
						}
						movingSprite.hitSprite.setFrame(1);
						movingSprite.shockSprite.setFrameSequence(movingSprite.shockRight);
						movingSprite.current.setFrameSequence(movingSprite.walkRight);
						break;
					case 64:
						if (inVehicle) {
							movingSprite.current.setFrameSequence(movingSprite.vehicleDown);
							break;
						}
						movingSprite.hitSprite.setFrame(3);
						movingSprite.shockSprite.setFrameSequence(movingSprite.shockDown);
						movingSprite.current.setFrameSequence(movingSprite.walkDown);
						break;
					default:
						break;
					}
					directionChanged = false;
				}
				movingSprite.current.nextFrame();
				// The shock sprite animates on every third frame, and only while it is within one
				// screen size of the player.
				if (frameCount % 3 == 0) {
					if (Math.abs(movingSprite.shockSprite.getX() - movingSprite.posX) <= screenWidth) {
						if (Math.abs(movingSprite.shockSprite.getY() - movingSprite.posY) <= screenHeight) {
							movingSprite.shockSprite.nextFrame();
						}
					}
				}
				// only sprites near the player are animated
				for (int n = 0; n < enemies.sprites.size(); n++) {
					MapMarker marker = (MapMarker) enemies.sprites.elementAt(n);
					// Near means within half the screen size of the player on both axes. Cars,
					// items and citizens below use the same rule.
					if (Math.abs(marker.sprite.getX() - movingSprite.posX) <= screenWidth / 2) {
						if (Math.abs(marker.sprite.getY() - movingSprite.posY) <= screenHeight / 2) {
							marker.sprite.nextFrame();
						}
					}
				}
				for (int n = 0; n < cars.sprites.size(); n++) {
					MapMarker marker = (MapMarker) cars.sprites.elementAt(n);
					if (Math.abs(marker.sprite.getX() - movingSprite.posX) <= screenWidth / 2) {
						if (Math.abs(marker.sprite.getY() - movingSprite.posY) <= screenHeight / 2) {
							marker.sprite.nextFrame();
						}
					}
				}
				for (int n = 0; n < bikes.sprites.size(); n++) {
					MapMarker marker = (MapMarker) bikes.sprites.elementAt(n);
					if (Math.abs(marker.sprite.getX() - movingSprite.posX) <= screenWidth / 2) {
						if (Math.abs(marker.sprite.getY() - movingSprite.posY) <= screenHeight / 2) {
							marker.sprite.nextFrame();
						}
					}
				}
				for (int n = 0; n < citizens.sprites.size(); n++) {
					MapMarker marker = (MapMarker) citizens.sprites.elementAt(n);
					if (Math.abs(marker.sprite.getX() - movingSprite.posX) <= screenWidth / 2) {
						if (Math.abs(marker.sprite.getY() - movingSprite.posY) <= screenHeight / 2) {
							marker.sprite.nextFrame();
						}
					}
				}
				// Map pieces animate only on every 10th frame.
				if (frameCount % 10 == 0) {
					for (int n = 0; n < mapPieces.sprites.size(); n++) {
						MapMarker marker = (MapMarker) mapPieces.sprites.elementAt(n);
						if (Math.abs(marker.sprite.getX() - movingSprite.posX) <= screenWidth / 2) {
							if (Math.abs(marker.sprite.getY() - movingSprite.posY) <= screenHeight / 2) {
								marker.sprite.nextFrame();
							}
						}
					}
				}
				frameCount++;
				return;
			}
			// First intro stage: the info panel scrolls 2 pixels left per frame until it has moved
			// its whole scrollWidth, for example 300 frames for 600 pixels.
			if (introScrolling) {
				infoPanel.visible = true;
				state.mode = 7;
				infoPanel.scrollX = infoPanel.scrollX - 2;
				if (infoPanel.scrollX <= -infoPanel.scrollWidth) {
					introScrolling = false;
					infoPanel.visible = false;
				}
				return;
			}
			if (followingPath) {
				// moves the camera step by step towards the next waypoint
				if (focusX != targetX) {
					// Focus and target are both multiples of 32, since both come from cell × 32,
					// so 4-pixel steps land exactly on the target. x is matched before y, so the
					// camera moves in an L.
					if (focusX < targetX) {
						focusX += 4;
						return;
					}
					if (focusX > targetX) {
						focusX -= 4;
						return;
					}
				} else if (focusY != targetY) {
					if (focusY < targetY) {
						focusY += 4;
						return;
					}
					if (focusY >= targetY) {
						focusY -= 4;
						return;
					}
				} else if (focusX == targetX && focusY == targetY) {
					// Once the camera reaches the target, the panel is filled with content for the
					// tile id under it.
					int col = targetX / 32;
					int row = targetY / 32;
					infoPanel.setContent(backgroundLayer.getCell(col, row));
					infoPanel.visible = true;
					followingPath = false;
				}
				return;
			}
			// Last stage for each stop: the panel slides out 2 pixels per frame, with offset
			// falling to peakOffset, then back up to restOffset, where it hides.
			if (infoPanel.offset > infoPanel.peakOffset() && !panelReturning) {
				infoPanel.offset -= 2;
				return;
			}
			if (infoPanel.offset < infoPanel.restOffset()) {
				panelReturning = true;
				infoPanel.offset += 2;
				return;
			}
			infoPanel.visible = false;
			infoPanel.offset = infoPanel.restOffset();
			pathIndex++;
			// Three waypoints are toured. After the third, the intro ends the same way handleSelect
			// ends it.
			if (pathIndex < 3) {
				MapMarker waypoint = (MapMarker) waypoints.elementAt(pathIndex);
				targetX = waypoint.col << 5;
				targetY = waypoint.row << 5;
				followingPath = true;
				panelReturning = false;
				return;
			}
			introMode = false;
			messageBox.showMessage(4);
			messageBox.showing = true;
			state.screenState = 4;
			state.mode = 8;
		}
	}

	// Like isOffPath, but for the player; remembers the touched cell in lastCell.
	private boolean playerOffPath(int direction) {
		int[][] offsets = {{0, 0}, {0, 0}, {0, 0}};
		if (direction == 1) {
			offsets = new int[][]{{-32, 0}, {-32, -32}, {-32, 32}};
		} else if (direction == 2) {
			offsets = new int[][]{{32, 0}, {32, 32}, {32, -32}};
		} else if (direction == 3) {
			offsets = new int[][]{{0, -32}, {-32, -32}, {32, -32}};
		} else if (direction == 4) {
			offsets = new int[][]{{0, 32}, {32, 32}, {-32, 32}};
		} else if (direction == 6) {
			offsets = new int[][]{{32, 0}, {0, -32}, {32, -32}};
		} else if (direction == 5) {
			offsets = new int[][]{{-32, 0}, {0, -32}, {-32, -32}};
		} else if (direction == 8) {
			offsets = new int[][]{{32, 0}, {0, 32}, {32, 32}};
		} else if (direction == 7) {
			offsets = new int[][]{{0, 32}, {-32, 0}, {-32, 32}};
		}
		int x = movingSprite.current.getX();
		int y = movingSprite.current.getY();
		boolean alignedX = false;
		boolean alignedY = false;
		if (movingSprite.current.getX() % 32 == 0) {
			alignedX = true;
		}
		if (movingSprite.current.getY() % 32 == 0) {
			alignedY = true;
		}
		for (int n = 0; n < offsets.length; n++) {
			if (alignedX) {
				offsets[n][0] = 0;
			}
			if (alignedY) {
				offsets[n][1] = 0;
			}
			if (direction != 1 && direction != 3 && direction != 5) {
				if (direction == 7) {
					if (x + offsets[n][0] < 0) {
						nextCol = 0;
					} else {
						nextCol = (x + offsets[n][0]) / 32 + ((x + offsets[n][0]) % 32 == 0 ? 0 : 1);
					}
					nextRow = (y + offsets[n][1]) / 32;
				} else if (direction == 6) {
					nextCol = (x + offsets[n][0]) / 32;
					if (y + offsets[n][1] < 0) {
						nextRow = 0;
					} else {
						nextRow = (y + offsets[n][1]) / 32 + ((y + offsets[n][1]) % 32 == 0 ? 0 : 1);
					}
				} else {
					nextCol = (x + offsets[n][0]) / 32;
					nextRow = (y + offsets[n][1]) / 32;
				}
			} else {
				if (x + offsets[n][0] < 0) {
					nextCol = 0;
				} else {
					nextCol = (x + offsets[n][0]) / 32 + ((x + offsets[n][0]) % 32 == 0 ? 0 : 1);
				}
				if (y + offsets[n][1] < 0) {
					nextRow = 0;
				} else {
					nextRow = (y + offsets[n][1]) / 32 + ((y + offsets[n][1]) % 32 == 0 ? 0 : 1);
				}
			}
			boolean onPath = false;
			int cell = backgroundLayer.getCell(nextCol, nextRow);
			if (Math.abs(movingSprite.current.getX() - (nextCol << 5)) <= 32
					&& Math.abs(movingSprite.current.getY() - (nextRow << 5)) <= 32) {
				for (int m = 0; m < blockCells.length; m++) {
					// Unlike isOffPath, this accepts stations and keys too, and it stores the
					// first accepted cell in lastCell, which drives key pickup and station use in
					// update.
					if (cell == blockCells[m] || cell == enemyCell || cell == startCell || cell == whiteCell
							|| cell == redCell || cell == yellowCell || cell == keyCellA || cell == keyCellB
							|| cell == keyCellC || cell == keyCellD || cell == bikeCell || cell == carCell
							|| cell == citizenCell) {
						onPath = true;
					}
				}
				if (onPath) {
					lastCell = cell;
					return false;
				}
			}
		}
		// lastCell keeps its old value when no probe is accepted.
		return true;
	}

	/**
	 * Sets the static cell ids for levels 1 to 3; any other level keeps the ids set last. It must
	 * run before startLevel's scan, which compares each tile against these ids.
	 */
	private static void setupCells(int level) {
		switch (level) {
		case 1:
			startCell = 2;
			redCell = 103;
			whiteCell = 102;
			yellowCell = 106;
			bikeCell = 6;
			carCell = 95;
			citizenCell = 107;
			enemyCell = 83;
			keyCellA = 5;
			keyCellB = 84;
			keyCellC = 96;
			keyCellD = 108;
			return;
		case 2:
			startCell = 1;
			redCell = 11;
			whiteCell = 12;
			yellowCell = 13;
			bikeCell = 6;
			carCell = 16;
			citizenCell = 2;
			enemyCell = 15;
			keyCellA = 64;
			keyCellB = 65;
			keyCellC = 66;
			keyCellD = 67;
			return;
		case 3:
			startCell = 1;
			redCell = 9;
			whiteCell = 14;
			yellowCell = 21;
			carCell = 15;
			bikeCell = 6;
			citizenCell = 2;
			enemyCell = 16;
			keyCellA = 27;
			keyCellB = 39;
			keyCellC = 46;
			keyCellD = 47;
			break;
		default:
			break;
		}
	}

	// A station can be used again only 10 seconds after its last use.
	private void tryRefill() {
		// Grants at most one exchange per call by setting a powerUp flag and stamping that
		// station's refill time. While the cooldown runs, it only shows a message if none is up.
		// For example, a red use at 5 s lets red serve again from 15 s.
		if (redPowerSelected && roundTimer.getTime() - roundTimer.getRedRefillTime() >= 10000L) {
			redPowerUp = true;
			roundTimer.setRedRefillTime(System.currentTimeMillis());
			messageBox.showMessage(1);
			messageBox.showing = true;
		} else if (yellowPowerSelected && roundTimer.getTime() - roundTimer.getYellowRefillTime() >= 10000L) {
			yellowPowerUp = true;
			roundTimer.setYellowRefillTime(System.currentTimeMillis());
			messageBox.showMessage(3);
			messageBox.showing = true;
		} else if (whitePowerSelected && roundTimer.getTime() - roundTimer.getWhiteRefillTime() >= 10000L) {
			whitePowerUp = true;
			roundTimer.setWhiteRefillTime(System.currentTimeMillis());
			messageBox.showMessage(2);
			messageBox.showing = true;
		} else if (redCell == lastCell && roundTimer.getTime() - roundTimer.getRedRefillTime() < 10000L) {
			if (!messageBox.showing) {
				messageBox.showMessage(18);
				messageBox.showing = true;
			}
		} else if (whiteCell == lastCell && roundTimer.getTime() - roundTimer.getWhiteRefillTime() < 10000L) {
			if (!messageBox.showing) {
				messageBox.showMessage(18);
				messageBox.showing = true;
			}
		} else if (yellowCell == lastCell && roundTimer.getTime() - roundTimer.getYellowRefillTime() < 10000L
				&& !messageBox.showing) {
			messageBox.showMessage(18);
			messageBox.showing = true;
		}
		yellowPowerSelected = false;
		whitePowerSelected = false;
		redPowerSelected = false;
	}

	/**
	 * Draws one frame and then decides win and loss. In play it also feeds the round timer the
	 * current time; this is the only call to roundTimer.update in this class.
	 */
	public final void paint(Graphics g) {
		int width = this.screenWidth;
		int height = this.screenHeight;
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		// If the splash image's width differs from the screen width by more than 25 pixels, only
		// an orientation message is drawn, in small plain system font and white, with each line
		// centred on centerX at its baseline (anchor 65). A splash narrower than it is tall asks
		// to go back to portrait.
		if (Math.abs(splashImage.getWidth() - width) > 25) {
			int centerX = width / 2;
			g.setColor(16777215);
			Font font = Font.getFont(0, 0, 8);
			int textY = height / 2 - 4 * font.getHeight();
			g.setFont(font);
			if (splashImage.getWidth() < splashImage.getHeight()) {
				g.drawString("Landscape view is not", centerX, textY, 65);
			} else {
				g.drawString("Portrait view is not", centerX, textY, 65);
			}
			textY += font.getHeight() + 1;
			g.drawString("supported. Please switch", centerX, textY, 65);
			textY += font.getHeight() + 1;
			if (splashImage.getWidth() < splashImage.getHeight()) {
				g.drawString("back to Portrait view", centerX, textY, 65);
				return;
			}
			g.drawString("back to Landscape view", centerX, textY, 65);
			return;
		}
		// The view follows the player in play and during the scroll, and follows the camera focus
		// during the intro tour.
		if (!introMode) {
			centerOnPlayer();
			roundTimer.update(System.currentTimeMillis());
			state.timeLeft = roundTimer.getRemaining();
		} else if (!introScrolling) {
			updateView(focusX, focusY);
		} else {
			centerOnPlayer();
		}
		g.fillRect(0, 0, this.screenWidth, this.screenHeight);
		backgroundManager.paint(g, 0, 0);
		// Money is copied to the HUD only when it is 0 or more.
		if (moneyMeter.getValue() >= 0) {
			state.moneyValue = moneyMeter.getValue();
		}
		state.powerValue = powerMeter.getValue();
		state.healthValue = healthMeter.getValue();
		meterFlash.paint(g);
		// During the intro the timer and the drain clock restart on every paint, so round time and
		// health drain begin only when the intro ends.
		if (introMode) {
			infoPanel.paint(g, width, height);
			roundTimer.reset();
			roundTimer.setDrainTime(System.currentTimeMillis());
		}
		messageBox.paint(g, width, height);
		state.paint(g, width, height);
		// All four keys end the level: the finish flag for this level is set, rendering stops
		// update, and the win screen is drawn. screenState 3 is set only below level 3.
		if (state.keyA && state.keyB && state.keyC && state.keyD) {
			messageBox.hide();
			if (level < 3) {
				state.screenState = 3;
			}
			winScreen.setResults(healthMeter.getValue(), powerMeter.getValue(), moneyMeter.getValue(),
					roundTimer.getRemaining());
			if (level == 1) {
				finishedLevel1 = true;
			} else if (level == 2) {
				finishedLevel2 = true;
			} else if (level == 3) {
				finishedLevel3 = true;
			}
			rendering = false;
			winScreen.paint(g, width, height);
		}
		// An empty health or power meter, or an expired timer, loses the round.
		if (healthMeter.getValue() == 0 || powerMeter.getValue() == 0 || roundTimer.getRemaining() == 0L) {
			// This runs after the win check, so a frame that meets both draws the lose screen over
			// the win screen and leaves screenState at 2.
			messageBox.hide();
			loseScreen.setResults(healthMeter.getValue(), powerMeter.getValue(), moneyMeter.getValue(),
					roundTimer.getRemaining());
			rendering = false;
			state.screenState = 2;
			loseScreen.paint(g, width, height);
		}
	}

	/**
	 * Draws the map at minimapScale percent, starting 12 pixels down: a green frame, blue dots for
	 * path and spawn cells, coloured station dots and a green dot for the player. For a
	 * 1280-by-960 map the frame is 128 by 96 pixels.
	 */
	public final void paintMinimap(Graphics g) {
		int colorIndex = 0;
		g.setColor(0, 255, 0);
		g.drawRect(0, 12, backgroundLayer.getWidth() * minimapScale / 100,
				backgroundLayer.getHeight() * minimapScale / 100);
		g.setColor(0, 0, 0);
		g.fillRect(1, 13, backgroundLayer.getWidth() * minimapScale / 100 - 1,
				backgroundLayer.getHeight() * minimapScale / 100 - 1);
		g.setColor(0, 0, 255);
		for (int n = 0; n < minimapPoints.size(); n++) {
			MapMarker point = (MapMarker) minimapPoints.elementAt(n);
			g.fillRect(point.row * minimapScale / 100, point.col * minimapScale / 100 + 12, 32 * minimapScale / 100,
					32 * minimapScale / 100);
		}
		// colorIndex walks coloredCellIds in step with coloredPoints, both filled in scan order. A
		// dot whose id matches no station colour keeps the previous colour.
		for (int n = 0; n < coloredPoints.size(); n++) {
			if (coloredCellIds[colorIndex] == redCell) {
				g.setColor(255, 0, 0);
			} else if (coloredCellIds[colorIndex] == whiteCell) {
				g.setColor(255, 255, 255);
			} else if (coloredCellIds[colorIndex] == yellowCell) {
				g.setColor(255, 255, 0);
			}
			MapMarker point = (MapMarker) coloredPoints.elementAt(n);
			g.fillRect(point.row * minimapScale / 100, point.col * minimapScale / 100 + 12, 32 * minimapScale / 100,
					32 * minimapScale / 100);
			colorIndex++;
		}
		g.setColor(0, 255, 0);
		g.fillRect(movingSprite.current.getX() * minimapScale / 100,
				movingSprite.current.getY() * minimapScale / 100 + 12, 32 * minimapScale / 100,
				32 * minimapScale / 100);
	}

	/**
	 * Undoes a step that playerOffPath rejected, using the position savePosition stored before the
	 * step.
	 */
	private void restorePosition() {
		movingSprite.posX = lastX;
		movingSprite.posY = lastY;
		movingSprite.current.setPosition(movingSprite.posX, movingSprite.posY);
	}

	private void savePosition() {
		lastX = movingSprite.current.getX();
		lastY = movingSprite.current.getY();
	}

	/**
	 * Only stores the new size; updateView, the orientation check and the animation ranges use it
	 * from their next call.
	 */
	public final void setScreenSize(int screenWidth, int screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	/**
	 * Acts on whichever screen is up. The win screen moves to the next level with fresh meters, no
	 * keys and a full timer, and does nothing after level 3. The lose screen restarts from level
	 * 1. During the intro, select skips straight to play.
	 */
	public final void handleSelect() {
		if (winScreen.isActive()) {
			if (level != 3) {
				introMode = false;
				introScrolling = false;
				rendering = true;
				playerCanMove = true;
				keyPickedA = false;
				keyPickedB = false;
				keyPickedC = false;
				keyPickedD = false;
				collectedA = false;
				collectedB = false;
				collectedC = false;
				collectedD = false;
				winScreen.reset();
				loseScreen.reset();
				timerDelay = gameMinutes * 60 * 1000;
				maxHealth = 100;
				maxPower = 100;
				maxMoney = 100;
				// level goes 1 → 2 → 3. introMode is already false, so the new level starts
				// directly in play.
				level++;
				startLevel(level);
			}
			return;
		}
		if (loseScreen.isActive()) {
			level = 1;
			timerDelay = gameMinutes * 60 * 1000;
			maxHealth = 100;
			maxPower = 100;
			maxMoney = 100;
			restart();
			return;
		}
		if (introMode) {
			introMode = false;
			introScrolling = false;
			messageBox.showMessage(4);
			messageBox.showing = true;
			state.mode = 8;
			state.screenState = 4;
		}
	}

	/**
	 * Pausing exists only in the intro: mode 7, set while the panel scrolls, switches to 6 and
	 * stops update, and mode 6 switches back to 7.
	 */
	public final void togglePause() {
		if (introMode) {
			if (state.mode == 7) {
				rendering = false;
				state.mode = 6;
				return;
			}
			if (state.mode == 6) {
				rendering = true;
				state.mode = 7;
			}
		}
	}

	public final void restart() {
		// The lose screen is reset only below, so this test still sees a loss. After a loss
		// introScrolling keeps its old value, while introMode is still set true further down.
		if (!loseScreen.isActive()) {
			introScrolling = true;
			introMode = true;
		}
		followingPath = true;
		pathIndex = 0;
		rendering = true;
		playerCanMove = true;
		loseScreen.reset();
		winScreen.reset();
		keyPickedA = false;
		keyPickedB = false;
		keyPickedC = false;
		keyPickedD = false;
		collectedA = false;
		collectedB = false;
		collectedC = false;
		collectedD = false;
		finishedLevel1 = false;
		finishedLevel2 = false;
		finishedLevel3 = false;
		lowHealth = false;
		lowHealthSince = 0L;
		introMode = true;
		maxHealth = 100;
		maxMoney = 100;
		maxPower = 100;
		timerDelay = gameMinutes * 60 * 1000;
		startLevel(level);
	}

	public final boolean isLost() {
		return loseScreen.isActive();
	}

	public final boolean isWon() {
		return winScreen.isActive();
	}

	/**
	 * The layout is: int level, long remaining time, int health, power and money, four key
	 * booleans, then three finished booleans. loadState must read the same order. An IOException
	 * returns an empty array.
	 */
	public final byte[] saveState() {
		ByteArrayOutputStream stream = null;
		byte[] data;
		try {
			stream = new ByteArrayOutputStream();
			DataOutputStream output = new DataOutputStream(stream);
			// The record is 4 + 8 + 3 × 4 + 7 × 1 = 31 bytes.
			output.writeInt(this.level);
			output.writeLong(roundTimer.getRemaining());
			output.writeInt(healthMeter.getValue());
			output.writeInt(powerMeter.getValue());
			output.writeInt(moneyMeter.getValue());
			// Keys are taken from the HUD, so they include those picked up during this round.
			output.writeBoolean(state.keyA);
			output.writeBoolean(state.keyB);
			output.writeBoolean(state.keyC);
			output.writeBoolean(state.keyD);
			output.writeBoolean(finishedLevel1);
			output.writeBoolean(finishedLevel2);
			output.writeBoolean(finishedLevel3);
			data = stream.toByteArray();
		} catch (IOException e) {
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (IOException e1) {
			}
			return new byte[0];
		} catch (Throwable e) {
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (IOException e1) {
			}
			throw e;
		}
		try {
			stream.close();
		} catch (IOException e) {
		}
		return data;
	}

	/**
	 * Values go into the fields startLevel builds from. The saved remaining time becomes
	 * timerDelay, and the meter values become maxHealth, maxPower and maxMoney. Nothing restarts
	 * here. A short array ends in EOFException, so false is returned with the fields read so far
	 * already overwritten.
	 */
	public final boolean loadState(byte[] data) {
		// null returns false before any field is changed.
		if (data == null) {
			return false;
		}
		try {
			DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));
			this.level = input.readInt();
			// The next startLevel hands this value to GameTimer, so the saved remaining time
			// becomes the whole length of the next round.
			timerDelay = input.readLong();
			maxHealth = input.readInt();
			maxPower = input.readInt();
			maxMoney = input.readInt();
			// Keys go into collected*, which startLevel copies into the HUD and message panel, so
			// a loaded round starts with those keys already held.
			collectedA = input.readBoolean();
			collectedB = input.readBoolean();
			collectedC = input.readBoolean();
			collectedD = input.readBoolean();
			finishedLevel1 = input.readBoolean();
			finishedLevel2 = input.readBoolean();
			finishedLevel3 = input.readBoolean();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}

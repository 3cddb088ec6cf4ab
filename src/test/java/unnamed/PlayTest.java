/*
 * Checks the game rules by calling GameScreen.update directly with GameCanvas key-state bits, one
 * tick per call, and reading the player, HUD, meters, markers and message box through the Game
 * helper, which also reads and writes fields by name. Most tests begin with Game.play(level) and
 * move the player with Game.place, Game.reach or Game.run. Time is controlled by advancing the
 * GameTimer or by backdating fields such as drain, refill, ride and hit times, so cooldowns and
 * pauses are crossed without waiting. Win and loss are decided after Game.paint, and handleSelect
 * or key code -6 moves on from them. Map cells are 32 px, so a coordinate shifted right by 5 gives
 * its row or column.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

import org.junit.Test;

/**
 * The game's rules, one tick at a time: moves, intro, hits, stations, bike, pieces, win and lose.
 */
public class PlayTest {
  /**
   * These bits are the held-key states passed to update; 0 means no key is held.
   */
  static final int UP = GameCanvas.UP_PRESSED, DOWN = GameCanvas.DOWN_PRESSED;
  static final int LEFT = GameCanvas.LEFT_PRESSED, RIGHT = GameCanvas.RIGHT_PRESSED;

  @Test
  public void introScrollsToursStationsPausesAndSkips() throws Exception {
    GameScreen g = Game.start(1);
    InfoPanel info = (InfoPanel) Game.get(g, "infoPanel");
    int x = info.scrollX;
    // One tick scrolls the intro panel 2 px. The first -7 holds it, so the next tick leaves it at
    // x - 2; the second -7 lets it move on to x - 4.
    g.update(0);
    Game.c.keyPressed(-7);
    g.update(0);
    assertEquals(x - 2, info.scrollX);
    Game.c.keyPressed(-7);
    g.update(0);
    assertEquals(x - 4, info.scrollX);
    Vector seen = new Vector();
    // The loop is capped at 5000 ticks. It collects each distinct station name the panel shows
    // while visible, and the intro must end having shown exactly three of them.
    for (int n = 0; g.introMode && n < 5000; n++) {
      g.update(0);
      Object name = Game.get(info, "name");
      if (info.visible && name != null && !seen.contains(name)) {
        seen.addElement(name);
      }
    }
    assertFalse(g.introMode);
    assertEquals(3, seen.size());
    assertTrue(seen.contains("Restaurent") && seen.contains("Jym") && seen.contains("Factory"));
    g = Game.start(1);
    // On a new intro, key code -6 ends intro mode at once.
    Game.c.keyPressed(-6);
    Game.quiet();
    assertFalse(g.introMode);
  }

  @Test
  public void playMovesByKeysAndSwipesRoadsBlockHudShows() throws Exception {
    GameScreen g = Game.play(1);
    CharacterSprites p = Game.player(g);
    int x = p.posX, y = p.posY;
    // RIGHT leaves posX unchanged at the start cell, while each UP tick moves 4 px, so two ticks
    // give y - 8. A 40 px downward swipe becomes DOWN and two ticks bring the player back to y; a
    // tap becomes FIRE and does not move the player.
    g.update(RIGHT);
    assertEquals(x, p.posX);
    g.update(UP);
    g.update(UP);
    assertEquals(y - 8, p.posY);
    Game.swipe(120, 100, 120, 140);
    g.update(Game.c.getKeyStates());
    g.update(Game.c.getKeyStates());
    assertEquals(y, p.posY);
    Game.swipe(120, 100, 120, 100);
    g.update(Game.c.getKeyStates());
    g.update(Game.c.getKeyStates());
    assertEquals(y, p.posY);
    Game.paint(g);
    Hud h = Game.hud(g);
    assertEquals(100, h.moneyValue);
    assertEquals(100, h.powerValue);
    assertEquals(100, h.healthValue);
    // The level timer starts at 600000 ms; the lower bound allows for time spent before the HUD is
    // painted.
    assertTrue(h.timeLeft > 590000 && h.timeLeft <= 600000);
    assertEquals(4, h.screenState);
    assertEquals(8, h.mode);
    // Resized 20 px wider than the HUD image, the bar still spans the screen.
    g.setScreenSize(260, 320);
    Image s = Image.createImage(260, 320);
    g.paint(s.getGraphics());
    assertEquals("HUD bar short of the right edge", Game.rgb(s, 5, 5), Game.rgb(s, 255, 5));
  }

  @Test
  public void enemyHitCostsPowerFreezesForOneSecond() throws Exception {
    GameScreen g = Game.play(1);
    CharacterSprites p = Game.player(g);
    // The enemy is placed on the player. One tick costs 5 power and no health, then the enemy (x +
    // y summed as one check) and the player stay frozen at 999 ms past the hit and both move again
    // from 1000 ms.
    MapMarker e = Game.onPlayer(g, "enemies");
    GameTimer t = Game.timer(g);
    long t0 = t.getTime();
    g.update(0);
    assertEquals(95, Game.power(g).getValue());
    assertEquals(100, Game.health(g).getValue());
    int ex = e.sprite.getX() + e.sprite.getY(), y = p.posY;
    t.update(t0 + 999);
    g.update(UP);
    assertEquals(ex, e.sprite.getX() + e.sprite.getY());
    assertEquals(y, p.posY);
    t.update(t0 + 1000);
    g.update(UP);
    g.update(UP);
    assertTrue(ex != e.sprite.getX() + e.sprite.getY());
    assertTrue(p.posY < y);
  }

  @Test
  public void carHitCostsHealthOnly() throws Exception {
    GameScreen g = Game.play(1);
    Game.onPlayer(g, "cars");
    g.update(0);
    // A car on the player costs 5 health and leaves power at 100.
    assertEquals(95, Game.health(g).getValue());
    assertEquals(100, Game.power(g).getValue());
  }

  @Test
  public void stationsTradeWithCooldownHealthDrains() throws Exception {
    GameScreen g = Game.play(1);
    GameTimer t = Game.timer(g);
    g.update(UP);
    Game.box(g).hide();
    // Backdating the drain time by 20 s makes the next tick drain 5 health. Once health is 30 and
    // low health is backdated 10 s, the warning changes, and the box is hidden before each check
    // so the new message can show.
    t.setDrainTime(t.getTime() - 20000);
    g.update(UP);
    assertEquals(95, Game.health(g).getValue());
    assertEquals("LoosingHealth!", Game.msg(g));
    Game.health(g).setValue(30);
    g.update(UP);
    Game.set(g, "lowHealthSince", Long.valueOf(System.currentTimeMillis() - 10000));
    Game.box(g).hide();
    g.update(UP);
    assertEquals("Health is'Down'", Game.msg(g));
    // Reaching the red cell trades 10 money for 10 health (30 to 40, 100 to 90). Repeating the key
    // state reach returns touches the cell again and only shows the cooldown message, until the
    // red refill time is backdated 10 s and health rises to 50.
    int key = Game.reach(g, GameScreen.redCell);
    assertEquals(40, Game.health(g).getValue());
    assertEquals(90, Game.money(g).getValue());
    assertEquals("Health Gain,Money Spent", Game.msg(g));
    Game.box(g).hide();
    g.update(key);
    assertEquals(40, Game.health(g).getValue());
    assertEquals("Visit in10 Secs'", Game.msg(g));
    t.setRedRefillTime(t.getTime() - 10000);
    g.update(key);
    assertEquals(50, Game.health(g).getValue());
  }

  @Test
  public void stationsKeepMetersInBoundsAndRefuse() throws Exception {
    GameScreen g = Game.play(1);
    Game.health(g).setValue(95);
    Game.money(g).setValue(5);
    // Trades are clamped. With health 95 and money 5, red gives 100 health and takes money down to
    // 0. With no money, white refuses and power stays 50. Yellow with power 5 gives 10 money and
    // takes power to 0. On a fresh level every meter is full, so each station only reports its
    // maximum.
    Game.reach(g, GameScreen.redCell);
    assertEquals(100, Game.health(g).getValue());
    assertEquals(0, Game.money(g).getValue());
    Game.power(g).setValue(50);
    Game.reach(g, GameScreen.whiteCell);
    assertEquals("Money isinsufficient!", Game.msg(g));
    assertEquals(50, Game.power(g).getValue());
    Game.power(g).setValue(5);
    Game.reach(g, GameScreen.yellowCell);
    assertEquals(10, Game.money(g).getValue());
    assertEquals(0, Game.power(g).getValue());
    g = Game.play(1);
    Game.reach(g, GameScreen.redCell);
    assertEquals("Health isMaximum", Game.msg(g));
    Game.reach(g, GameScreen.whiteCell);
    assertEquals("Power isMaximum", Game.msg(g));
    Game.reach(g, GameScreen.yellowCell);
    assertEquals("Money isMaximum", Game.msg(g));
  }

  @Test
  public void bikeRidesAtStepSixForTenMoneyThenWaits() throws Exception {
    GameScreen g = Game.play(1);
    CharacterSprites p = Game.player(g);
    MapMarker bike = (MapMarker) ((ItemSprites) Game.get(g, "bikes")).sprites.elementAt(0);
    // The player is placed one row below the first bike; five UP ticks reach it and pay 10 money,
    // after which a riding step moves 6 px instead of 4.
    Game.place(g, (bike.sprite.getY() >> 5) + 1, bike.sprite.getX() >> 5);
    for (int n = 0; n < 5; n++) {
      g.update(UP);
    }
    assertEquals(90, Game.money(g).getValue());
    int y = p.posY;
    g.update(UP);
    assertEquals(y - 6, p.posY);
    // Backdating the ride start by 25 s ends the ride. A further ride is refused with a wait
    // message until the vehicle end time is backdated 20 s, and the next tick charges another 10,
    // leaving 80.
    Game.set(g, "rideStartTime", Long.valueOf(System.currentTimeMillis() - 25000));
    g.update(0);
    assertEquals("PetrolFinished", Game.msg(g));
    Game.box(g).hide();
    g.update(DOWN);
    assertEquals(y - 8, p.posY);
    assertEquals("TAXY isn'tready,wait", Game.msg(g));
    Game.timer(g).setVehicleEndTime(System.currentTimeMillis() - 20000);
    g.update(0);
    assertEquals(80, Game.money(g).getValue());
    // With a second bike on the level, the ridden one comes back where the ride ends.
    g = Game.play(1);
    p = Game.player(g);
    Vector bikes = ((ItemSprites) Game.get(g, "bikes")).sprites;
    bike = (MapMarker) bikes.elementAt(0);
    // The added bike is a blank 32x32 sprite with direction 4. After ten UP ticks and the ride
    // ended, the first bike must be visible again at the player's y.
    bikes.addElement(new MapMarker(new Sprite(Image.createImage(32, 32)), 4));
    Game.place(g, (bike.sprite.getY() >> 5) + 1, bike.sprite.getX() >> 5);
    for (int n = 0; n < 10; n++) {
      g.update(UP);
    }
    Game.set(g, "rideStartTime", Long.valueOf(System.currentTimeMillis() - 25000));
    g.update(0);
    assertTrue("the ridden bike stays hidden", bike.sprite.isVisible());
    assertEquals(p.posY, bike.sprite.getY());
  }

  @Test
  public void pieceByWalkingThenFourWinAndLeftSoftKeyGoesOn() throws Exception {
    GameScreen g = Game.play(1);
    // Key cell ids are static Byte fields on GameScreen, read by name. Reaching piece A sets keyA;
    // with the other three set by hand, the next paint declares the level won with screenState 3,
    // and -6 starts level 2 with the pieces cleared.
    Game.reach(g, ((Byte) Game.get(GameScreen.class, "keyCellA")).intValue());
    Hud h = Game.hud(g);
    assertTrue(h.keyA);
    assertEquals("Wow,Found Partner1", Game.msg(g));
    h.keyB = h.keyC = h.keyD = true;
    Game.paint(g);
    assertTrue(g.isWon());
    assertEquals(3, h.screenState);
    Game.c.keyPressed(-6);
    Game.quiet();
    assertEquals(2, g.level);
    assertFalse(g.isWon() || Game.hud(g).keyA);
  }

  @Test
  public void everyLevelsPiecesCanBeReachedAndWinLeadsOn() throws Exception {
    GameScreen g = Game.play(1);
    String[] keys = {"keyCellA", "keyCellB", "keyCellC", "keyCellD"};
    // For levels 1 to 3 all four pieces are reached, the paint must report a win, and handleSelect
    // moves to min(level + 1, 3), so after level 3 the game stays on level 3 and remains won.
    for (int level = 1; level <= 3; level++) {
      for (int k = 0; k < 4; k++) {
        Game.reach(g, ((Byte) Game.get(GameScreen.class, keys[k])).intValue());
      }
      Game.paint(g);
      assertTrue("level " + level, g.isWon());
      g.handleSelect();
      assertEquals(Math.min(level + 1, 3), g.level);
    }
    assertTrue(g.isWon());
  }

  @Test
  public void healthZeroLosesLeftSoftKeyBackToLevelOne() throws Exception {
    GameScreen g = Game.play(2);
    // Health 0 on level 2 is a loss with screenState 2 after painting; -6 restarts at level 1 with
    // full health.
    Game.health(g).setValue(0);
    Game.paint(g);
    assertTrue(g.isLost());
    assertEquals(2, Game.hud(g).screenState);
    Game.c.keyPressed(-6);
    Game.quiet();
    assertFalse(g.isLost());
    assertEquals(1, g.level);
    assertEquals(100, Game.health(g).getValue());
  }

  @Test
  public void powerZeroOrTimeUpLoses() throws Exception {
    GameScreen g = Game.play(2);
    Game.power(g).setValue(0);
    Game.paint(g);
    assertTrue(g.isLost());
    g = Game.play(2);
    Game.paint(g);
    assertFalse(g.isLost());
    // Setting the timer's start to 0 puts it far in the past, so the time left has run out by the
    // next paint.
    Game.set(Game.timer(g), "start", Long.valueOf(0));
    Game.paint(g);
    assertTrue(g.isLost());
  }

  @Test
  public void mapScreenShowsMinimapAndBackResumes() throws Exception {
    GameScreen g = Game.play(1);
    CharacterSprites p = Game.player(g);
    // During play -6 opens the map screen and pauses the game. The player shows on the minimap as
    // pure green at a tenth of its map position, offset by 1 across and 13 down; DOWN, FIRE goes
    // back and readies the game.
    Game.c.keyPressed(-6);
    LegendScreen l = GameView.getLegendScreen(Game.c);
    assertTrue(l.active && !g.ready);
    assertEquals(0x00FF00, Game.shot(l, p.posX / 10 + 1, p.posY / 10 + 13));
    Game.key(Canvas.DOWN);
    Game.key(Canvas.FIRE);
    Game.quiet();
    assertTrue(!l.active && g.ready);
  }

  @Test
  public void playerStopsAtGroundAtBothRoadEnds() throws Exception {
    GameScreen g = Game.play(1);
    CharacterSprites p = Game.player(g);
    // From row 7, column 19, UP stops at y 32 (row 1) and DOWN stops at 18 * 32 = 576 (row 18),
    // with x unchanged.
    Game.place(g, 7, 19);
    int x = p.posX;
    Game.run(g, UP, 200);
    assertEquals(32, p.posY);
    Game.run(g, DOWN, 400);
    assertEquals(18 * 32, p.posY);
    assertEquals(x, p.posX);
  }

  @Test
  public void moversTurnBackAtRoadEndsAndStayOnRoads() throws Exception {
    for (int level = 1; level <= 3; level++) {
      GameScreen g = Game.play(level);
      // Row 4, column 14 is road on every level, the corner cell ground.
      Image map = Image.createImage(960, 640);
      ((TiledLayer) Game.get(g, "backgroundLayer")).paint(map.getGraphics());
      // Painting the background to 960x640 covers 30 by 20 cells; the road cell at row 4, column
      // 14 must differ in colour from the corner cell.
      assertTrue("level " + level + " road drawn as ground",
          Game.rgb(map, 14 * 32 + 16, 4 * 32 + 16) != Game.rgb(map, 16, 16));
      Game.place(g, 0, 0);
      Vector all = new Vector();
      String[] sets = {"enemies", "cars", "citizens"};
      for (int s = 0; s < 3; s++) {
        Vector v = (Vector) Game.get(Game.get(g, sets[s]), "sprites");
        for (int n = 0; n < v.size(); n++) {
          all.addElement(v.elementAt(n));
        }
      }
      int[] first = new int[all.size()];
      boolean[] turned = new boolean[all.size()];
      for (int n = 0; n < first.length; n++) {
        first[n] = ((MapMarker) all.elementAt(n)).direction;
      }
      String[] ends = {"keyCellA", "keyCellB", "keyCellC", "keyCellD", "redCell", "whiteCell", "yellowCell"};
      GameTimer t = Game.timer(g);
      long now = t.getTime();
      // 1500 ticks, with the timer advanced 50 ms before each, cover 75 s of game time. After each
      // tick the cell under every mover's centre is found by adding 16 and shifting by 5, so a
      // sprite at (440, 120) is checked on row 4, column 14. That cell must not be id 4 or any
      // piece or station cell, and every mover must change direction at least once over the run.
      for (int k = 0; k < 1500; k++) {
        t.update(now += 50);
        g.update(0);
        for (int n = 0; n < first.length; n++) {
          MapMarker m = (MapMarker) all.elementAt(n);
          int x = m.sprite.getX(), y = m.sprite.getY();
          int id = Game.tiles(level)[(y + 16) >> 5][(x + 16) >> 5];
          boolean off = id == 4;
          for (int e = 0; e < ends.length; e++) {
            off |= id == ((Byte) Game.get(GameScreen.class, ends[e])).intValue();
          }
          assertFalse("level " + level + " mover at " + x + "," + y + " on cell " + id, off);
          turned[n] |= m.direction != first[n];
        }
      }
      for (int n = 0; n < first.length; n++) {
        assertTrue("level " + level + " mover " + n + " never turned", turned[n]);
      }
    }
  }

  // New game (city select) on the game in progress, its intro skipped.
  static void newGame(GameScreen g, int level) {
    GameView.newGame(Game.c, level);
    // handleSelect here takes the new game out of its intro, so the following update plays.
    g.handleSelect();
  }

  @Test
  public void newGameForgetsLastTouchedCell() throws Exception {
    GameScreen g = Game.play(1);
    Game.reach(g, ((Byte) Game.get(GameScreen.class, "keyCellA")).intValue());
    newGame(g, 1);
    // After a new game, a tick on the same spot must not collect piece A again, and a first UP
    // must move the usual 4 px.
    g.update(0);
    assertFalse("piece A collected at the start of a new game", Game.hud(g).keyA);
  }

  @Test
  public void newGameForgetsLastDirection() throws Exception {
    GameScreen g = Game.play(1);
    g.update(UP);
    newGame(g, 1);
    int y = Game.player(g).posY;
    g.update(UP);
    assertEquals("up pressed at the start of a new game", y - 4, Game.player(g).posY);
  }

  @Test
  public void hitThatLosesDoesNotCarryIntoNextGame() throws Exception {
    GameScreen g = Game.play(1);
    Game.health(g).setValue(5);
    Game.onPlayer(g, "cars");
    g.update(0);
    Game.paint(g);
    assertTrue(g.isLost());
    // The car hit takes health from 5 to 0 and the game is lost. After two handleSelect calls an
    // enemy hit on the new game must cost 5 power over two ticks and leave health at 100.
    g.handleSelect();
    g.handleSelect();
    Game.onPlayer(g, "enemies");
    g.update(0);
    g.update(0);
    assertEquals(95, Game.power(g).getValue());
    assertEquals("an enemy hit also cost health", 100, Game.health(g).getValue());
  }

  @Test
  public void hitPauseEndsWhenTicksSkipPastIt() throws Exception {
    GameScreen g = Game.play(1);
    CharacterSprites p = Game.player(g);
    MapMarker car = Game.onPlayer(g, "cars");
    GameTimer t = Game.timer(g);
    long t0 = t.getTime();
    g.update(0);
    // The car is moved away after the hit and the timer jumps 2000 ms past it, so two UP ticks
    // must move the player up.
    car.sprite.setPosition(0, 0);
    int y = p.posY;
    t.update(t0 + 2000);
    g.update(UP);
    g.update(UP);
    assertTrue("the player stays frozen after a hit", p.posY < y);
  }
}

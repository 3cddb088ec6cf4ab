/*
 * Turns pointer gestures into key states through Game.swipe during level-1 play and reads them
 * back with getKeyStates.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.game.GameCanvas;

import org.junit.Test;

/**
 * Pointer gestures in play: the 24 px swipe threshold at 240x320 and the soft-key corners.
 */
public class TouchTest {
  static int gesture(int x0, int y0, int x1, int y1) {
    // The swipe is sent first, then the key states that gesture left are returned.
    Game.swipe(x0, y0, x1, y1);
    return Game.c.getKeyStates();
  }

  @Test
  public void swipesFromThresholdShorterMovesTap() throws Exception {
    Game.play(1);
    // A 23 px move counts as a tap (FIRE), and that state is gone by the next read, while 24 px
    // gives RIGHT, which is still set on the next read. The larger axis decides, so (-24, +10) is
    // LEFT and (+10, -24) is UP; an equal 30, 30 diagonal gives DOWN, and -23, -23 is still a tap.
    assertEquals(GameCanvas.FIRE_PRESSED, gesture(100, 100, 123, 100));
    assertEquals(0, Game.c.getKeyStates());
    assertEquals(GameCanvas.RIGHT_PRESSED, gesture(100, 100, 124, 100));
    assertEquals(GameCanvas.RIGHT_PRESSED, Game.c.getKeyStates());
    assertEquals(GameCanvas.LEFT_PRESSED, gesture(100, 100, 76, 110));
    assertEquals(GameCanvas.UP_PRESSED, gesture(100, 100, 110, 76));
    assertEquals(GameCanvas.DOWN_PRESSED, gesture(100, 100, 130, 130));
    assertEquals(GameCanvas.FIRE_PRESSED, gesture(100, 100, 77, 77));
  }

  @Test
  public void bottomCornersActAsSoftKeys() throws Exception {
    GameScreen g = Game.play(1);
    // Taps at (39, 288), (40, 300) and (200, 300) are plain taps. A gesture ending at (39, 289)
    // opens the map screen and leaves no key state, and a tap at (201, 319) opens the menu and
    // pauses the game.
    assertEquals(GameCanvas.FIRE_PRESSED, gesture(39, 288, 39, 288));
    assertEquals(GameCanvas.FIRE_PRESSED, gesture(40, 300, 40, 300));
    assertEquals(GameCanvas.FIRE_PRESSED, gesture(200, 300, 200, 300));
    assertFalse(GameView.getLegendScreen(Game.c).active || GameView.getMenuScreen(Game.c).active);
    assertEquals(0, gesture(100, 100, 39, 289));
    assertTrue(GameView.getLegendScreen(Game.c).active);
    Game.closeScreens();
    assertEquals(0, gesture(201, 319, 201, 319));
    assertTrue(GameView.getMenuScreen(Game.c).active);
    assertFalse(g.ready);
  }
}

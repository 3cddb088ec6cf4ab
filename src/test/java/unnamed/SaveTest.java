/*
 * Saves a level 2 game with changed meters, two pieces and 90 s on the timer, clears the view's
 * game and map screen, and lets showNotify bring the game back from the stored record. The
 * restored game must be a new object with equal level, meters, pieces and remaining time, and give
 * the same saveState bytes. loadState refuses data shorter than a full record.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/**
 * The saved game: its record, and the game it gives back on the next start.
 */
public class SaveTest {
  @Test
  public void savedGameComesBackOnNextStart() throws Exception {
    GameScreen g = Game.play(2);
    Game.health(g).setValue(55);
    Game.power(g).setValue(66);
    Game.money(g).setValue(77);
    Game.hud(g).keyA = true;
    Game.hud(g).keyC = true;
    Game.timer(g).update(System.currentTimeMillis() + 90000);
    byte[] saved = g.saveState();
    Game.c.saveGame();
    Game.set(Game.c, "game", null);
    Game.set(Game.c, "legendScreen", null);
    Game.c.showNotify();
    Game.quiet();
    GameScreen back = Game.game();
    assertNotSame(g, back);
    assertEquals(2, back.level);
    assertEquals(55, Game.health(back).getValue());
    assertEquals(66, Game.power(back).getValue());
    assertEquals(77, Game.money(back).getValue());
    assertEquals(Game.timer(g).getRemaining(), Game.timer(back).getRemaining());
    Hud h = Game.hud(back);
    assertTrue(h.keyA && h.keyC && !h.keyB && !h.keyD);
    assertArrayEquals(saved, back.saveState());
  }

  @Test
  public void shortDataDoesNotLoad() throws Exception {
    GameScreen g = Game.play(3);
    byte[] saved = g.saveState();
    // Three bytes, and the saved record minus its last byte, both return false; only the full
    // record loads and sets level 3.
    GameScreen other = new GameScreen(240, 320);
    assertFalse(other.loadState(new byte[3]));
    assertFalse(other.loadState(Arrays.copyOf(saved, saved.length - 1)));
    assertTrue(other.loadState(saved));
    assertEquals(3, other.level);
  }
}

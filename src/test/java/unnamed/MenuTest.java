/*
 * Drives the main menu and the screens it opens through the Game helper and its GameView Game.c,
 * sending key codes, pointer presses and taps, then checking which screen is active or comparing
 * pixels. Pixel checks compare Game.shot of a screen at a point with Game.res of the expected
 * image, and item centres come from itemY. Most tests call Game.menu() first and then act; the
 * sound player, the record store and the current game stay on Game.c between steps, so the order
 * of calls within a test matters. The helpers at the end resize the emulated display, sample the
 * painted canvas after a pause, and tell whether the game loop is advancing.
 */
package unnamed;

import static org.junit.Assert.*;

import com.ei.bp.Main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

/**
 * The menu and the screens it opens, driven by keys and pointer as the emulator delivers them.
 */
public class MenuTest {
  // Centres of the menu items at 240x320: x 174, y 106 + 28 n.
  static int itemY(int n) {
    // For example, n = 0 gives 106 (resume), n = 3 gives 190 (about us) and n = 4 gives 218
    // (exit).
    return 106 + 28 * n;
  }

  @Test
  public void startSlidesInMenuWithItemsAndSoundIcon() throws Exception {
    Game.view();
    assertTrue(Game.firstMenu);
    String[] items = {"resume.png", "new_game.png", "help.png", "aboutus.png", "exit.png"};
    MainMenuScreen m = Game.menu();
    for (int n = 0; n < 5; n++) {
      // The five items are checked top to bottom in the order of the items array, then the sound
      // icon at the bottom-left corner, which starts out showing sound off.
      assertEquals(items[n], Game.res(items[n], 50, 14), Game.shot(m, 174, itemY(n)));
    }
    assertEquals(Game.res("sound_Off.png", 10, 10), Game.shot(m, 10, 310));
  }

  @Test
  public void menuByKeysAndByPointer() throws Exception {
    Game.menu();
    // On a freshly shown menu the first DOWN lands on resume (item 0), so three DOWNs reach help
    // (item 2), which FIRE opens.
    Game.key(Canvas.DOWN);
    Game.key(Canvas.DOWN);
    Game.key(Canvas.DOWN);
    Game.key(Canvas.FIRE);
    assertTrue(GameView.getHelpScreen(Game.c).active);
    Game.menu();
    // A swipe that starts and ends at the same point acts as a tap, here on the about us item,
    // which opens the credits screen.
    Game.swipe(174, itemY(3), 174, itemY(3));
    assertTrue(GameView.getCreditsScreen(Game.c).active);
  }

  @Test
  public void menuMovesWrapAndReleaseChoosesItemUnderPointer() throws Exception {
    MainMenuScreen m = Game.menu();
    // UP on a fresh menu wraps round to exit, which then matches with 150 as the second argument;
    // DOWN from exit wraps to resume, and exit goes back to matching with 50.
    Game.key(Canvas.UP);
    assertEquals(Game.res("exit.png", 150, 14), Game.shot(m, 174, itemY(4)));
    Game.key(Canvas.DOWN);
    assertEquals(Game.res("resume.png", 150, 14), Game.shot(m, 174, itemY(0)));
    assertEquals(Game.res("exit.png", 50, 14), Game.shot(m, 174, itemY(4)));
    // The press lands on new game and the drag moves to help, so the highlight follows the pointer
    // and the release opens help rather than the city select screen under the press.
    Game.c.pointerPressed(174, itemY(1));
    Game.c.pointerDragged(174, itemY(2));
    assertEquals(Game.res("help.png", 150, 14), Game.shot(m, 174, itemY(2)));
    Game.c.pointerReleased(174, itemY(2));
    assertTrue(GameView.getHelpScreen(Game.c).active);
    assertFalse(GameView.getSettingsScreen(Game.c).active);
    Game.menu();
    // A tap at (30, 60) is outside every item, so the same menu object stays active and neither
    // help nor credits opens.
    Game.swipe(30, 60, 30, 60);
    assertTrue(m.active);
    assertFalse(GameView.getHelpScreen(Game.c).active || GameView.getCreditsScreen(Game.c).active);
  }

  @Test
  public void resumeRunsTheGameFirstLaunchIntro() throws Exception {
    // A fresh view starts on level 1 with the first-launch intro pending; Game.start(1) puts the
    // game in that intro before the menu is opened over it.
    Game.view();
    assertEquals(1, Game.firstLevel);
    assertTrue(Game.firstIntro);
    GameScreen g = Game.start(1);
    InfoPanel info = (InfoPanel) Game.get(g, "infoPanel");
    int x = info.scrollX;
    Game.menu();
    // DOWN then FIRE chooses resume, which closes the menu and readies the game. After 400 ms the
    // intro panel must have scrolled left, so its scrollX is below the value noted before the menu
    // was opened.
    Game.key(Canvas.DOWN);
    Game.key(Canvas.FIRE);
    assertFalse(GameView.getMenuScreen(Game.c).active);
    assertTrue(g.ready);
    Thread.sleep(400);
    Game.quiet();
    assertTrue(info.scrollX < x);
  }

  @Test
  public void newGameSelectsCityOrGoesBack() throws Exception {
    Game.menu();
    // Tapping new game opens the city select screen; key code -7 returns to the menu, and DOWN,
    // DOWN, FIRE opens city select again, where a tap at (120, 200) starts level 2 in intro mode.
    Game.swipe(174, itemY(1), 174, itemY(1));
    CitySelectScreen s = GameView.getSettingsScreen(Game.c);
    assertTrue(s.active && !GameView.getMenuScreen(Game.c).active);
    Game.c.keyPressed(-7);
    assertTrue(GameView.getMenuScreen(Game.c).active && !s.active);
    Game.key(Canvas.DOWN);
    Game.key(Canvas.DOWN);
    Game.key(Canvas.FIRE);
    Game.swipe(120, 200, 120, 200);
    GameScreen g = Game.game();
    Game.quiet();
    assertFalse(s.active);
    assertEquals(2, g.level);
    assertTrue(g.introMode && g.ready);
  }

  @Test
  public void helpBackByItemOrRightSoftKey() throws Exception {
    Game.play(1);
    Game.menu();
    HelpScreen h = GameView.getHelpScreen(Game.c);
    // Help is closed twice: once by DOWN and FIRE on its own item, and once by key code -7, after
    // which the menu is active again.
    Game.c.showHelp();
    Game.key(Canvas.DOWN);
    Game.key(Canvas.FIRE);
    assertFalse(h.active);
    Game.c.showHelp();
    Game.c.keyPressed(-7);
    assertFalse(h.active);
    assertTrue(GameView.getMenuScreen(Game.c).active);
  }

  @Test
  public void aboutUsBackByItemOrRightSoftKey() throws Exception {
    Game.play(1);
    Game.menu();
    CreditsScreen a = GameView.getCreditsScreen(Game.c);
    Game.c.showCredits();
    // On the credits screen a tap at (120, 305), near the bottom, closes it; key code -7 closes it
    // too.
    Game.swipe(120, 305, 120, 305);
    assertFalse(a.active);
    Game.c.showCredits();
    Game.c.keyPressed(-7);
    assertFalse(a.active);
    assertTrue(GameView.getMenuScreen(Game.c).active);
  }

  @Test
  public void exitSavesAndEnds() throws Exception {
    GameScreen g = Game.play(3);
    // Health is set to 45 on level 3 before UP, FIRE chooses exit. The first record of the
    // "GameState" store must then equal the game's own saveState bytes, and the emulator's current
    // MIDlet must no longer be Main.
    Game.health(g).setValue(45);
    Game.menu();
    Game.key(Canvas.UP);
    Game.key(Canvas.FIRE);
    RecordStore rs = RecordStore.openRecordStore("GameState", false);
    byte[] saved = rs.getRecord(rs.enumerateRecords(null, null, false).nextRecordId());
    rs.closeRecordStore();
    assertArrayEquals(g.saveState(), saved);
    assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Main);
  }

  @Test
  public void soundToggleByLeftSoftKeyOrBottomLeftTap() throws Exception {
    MainMenuScreen m = Game.menu();
    SoundPlayer s = (SoundPlayer) Game.get(Game.c, "soundPlayer");
    // Key code -6 turns sound on and starts the player, and the icon switches to sound on; a tap
    // on the icon at (10, 310) turns both off again.
    Game.c.keyPressed(-6);
    assertTrue(m.soundOn && s.playing);
    assertEquals(Game.res("sound_On.png", 10, 10), Game.shot(m, 10, 310));
    Game.swipe(10, 310, 10, 310);
    assertFalse(m.soundOn || s.playing);
  }

  @Test
  public void resizeRelaysScreensThenHiddenAndShownAgain() throws Exception {
    GameView c = Game.view();
    Game.menu();
    c.showNotify();
    try {
      // At 320x240 the help and menu items are laid out for the new size and the canvas shows its
      // landscape notice, black at (5, 5). The finally block restores 240x320 so later steps and
      // tests run in portrait, where the canvas again shows the menu as the menu itself paints it.
      resize(320, 240);
      assertTrue(GameView.getHelpScreen(c).getItem(0).contains(160, 225));
      assertTrue(GameView.getMenuScreen(c).getItem(0).contains(258, 106));
      assertEquals("the landscape notice on black", 0, shown(c, 5, 5));
    } finally {
      resize(240, 320);
    }
    assertEquals(Game.shot(GameView.getMenuScreen(c), 5, 5), shown(c, 5, 5));
    GameScreen g = Game.play(1);
    MainMenuScreen m = Game.menu();
    SoundPlayer s = (SoundPlayer) Game.get(c, "soundPlayer");
    // With sound on and the menu hidden the game ticks. hideNotify stops both the sound and the
    // ticks; showNotify restarts the sound with soundOn still set and shows the city select
    // screen, from which -7 returns to the menu, and hiding it lets the game tick again.
    c.keyPressed(-6);
    c.hideMenu();
    assertTrue(ticks(g));
    c.hideNotify();
    Thread.sleep(150);
    assertFalse(s.playing);
    assertFalse(ticks(g));
    c.showNotify();
    assertTrue(s.playing && m.soundOn);
    assertTrue(GameView.getSettingsScreen(c).active);
    c.keyPressed(-7);
    assertTrue(m.active);
    c.hideMenu();
    assertTrue(ticks(g));
    Game.quiet();
  }

  // Changes the screen size as the emulator window's Resize does.
  static void resize(int w, int h) {
    DeviceDisplayImpl d = (DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay();
    // The new rectangle alone does not relay anything; sizeChanged on Game.display passes the new
    // size on to the canvas.
    d.setDisplayRectangle(new Rectangle(0, 0, w, h));
    Game.display.sizeChanged();
  }

  // The colour at (x, y) of what the canvas shows 300 ms on.
  static int shown(GameView c, int x, int y) throws Exception {
    // The pause lets the canvas's own updates run before the frame is painted onto an off-screen
    // image of the canvas size and read with Game.rgb.
    Thread.sleep(300);
    Image i = Image.createImage(c.getWidth(), c.getHeight());
    c.paint(i.getGraphics());
    return Game.rgb(i, x, y);
  }

  // Whether the game ticks over 300 ms.
  static boolean ticks(GameScreen g) throws Exception {
    // frameCount is read back as an Object, so equals compares the two readings by value.
    Object f = Game.get(g, "frameCount");
    Thread.sleep(300);
    return !f.equals(Game.get(g, "frameCount"));
  }
}

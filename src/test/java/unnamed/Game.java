package unnamed;

import com.ei.bp.Main;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game once per JVM in the headless emulator and puts it in known states for the tests.
 */
final class Game {
  static GameView c;
  static Main main;
  // The game's display, kept after Exit has ended the MIDlet.
  static DisplayAccess display;
  static int firstLevel;
  static boolean firstIntro;
  static boolean firstMenu;

  static synchronized GameView view() throws Exception {
    if (c == null) {
      Headless.main(new String[]{"--appclassloader", "system", "--resizableDevice", "240", "320",
          "com.ei.bp.Main"});
      long end = System.currentTimeMillis() + 20000;
      while (main == null || main.gameCanvas == null || get(main.gameCanvas, "touchLayer") == null) {
        Object m = MIDletBridge.getCurrentMIDlet();
        main = m instanceof Main ? (Main) m : null;
        pause(end);
      }
      c = main.gameCanvas;
      display = MIDletBridge.getMIDletAccess(main).getDisplayAccess();
      firstLevel = game().level;
      firstIntro = game().introMode;
      MainMenuScreen m = GameView.getMenuScreen(c);
      firstMenu = m.active && m.visible;
      // Keys are ignored until the menu has slid in.
      while (m.sliding || ((Integer) get(m, "slideOffset")).intValue() <= 240) {
        pause(end);
      }
    }
    return c;
  }

  private static void pause(long end) throws Exception {
    if (System.currentTimeMillis() > end) {
      throw new IllegalStateException("the game did not start");
    }
    Thread.sleep(50);
  }

  static GameScreen game() {
    return GameView.getGame(c);
  }

  /** Stops the redraw and tick timers, so only the test drives the game. */
  static void quiet() throws Exception {
    c.hideNotify();
    GameView.getMenuScreen(c).soundOn = false;
    Thread.sleep(150);
  }

  static void closeScreens() {
    BaseScreen[] s = {GameView.getHelpScreen(c), GameView.getLegendScreen(c), GameView.getCreditsScreen(c),
        GameView.getMenuScreen(c), GameView.getSettingsScreen(c)};
    for (int i = 0; i < s.length; i++) {
      s[i].active = false;
      s[i].visible = false;
    }
  }

  /** The menu up over a paused game, nothing highlighted. */
  static MainMenuScreen menu() throws Exception {
    view();
    quiet();
    closeScreens();
    game().ready = false;
    set(c, "paused", Boolean.TRUE);
    GameView.getMenuScreen(c).activate(-1);
    return GameView.getMenuScreen(c);
  }

  /** A new game object, as on a first launch, at the level's intro; no screen up. */
  static GameScreen start(int level) throws Exception {
    view();
    quiet();
    closeScreens();
    GameScreen g = new GameScreen(240, 320);
    set(c, "game", g);
    set(GameView.getLegendScreen(c), "game", g);
    GameView.newGame(c, level);
    GameView.setKeyStates(c, 0);
    game().ready = true;
    return game();
  }

  /** The level in play, its intro skipped. */
  static GameScreen play(int level) throws Exception {
    GameScreen g = start(level);
    g.handleSelect();
    return g;
  }

  static void key(int action) {
    c.keyPressed(c.getKeyCode(action));
  }

  static void swipe(int x0, int y0, int x1, int y1) {
    c.pointerPressed(x0, y0);
    c.pointerReleased(x1, y1);
  }

  /** The colour at (x, y) of the screen as it renders now. */
  static int shot(BaseScreen s, int x, int y) {
    Image i = Image.createImage(240, 320);
    s.render(i.getGraphics());
    return rgb(i, x, y);
  }

  static int rgb(Image i, int x, int y) {
    int[] p = new int[1];
    i.getRGB(p, 0, 1, x, y, 1, 1);
    return p[0] & 0xFFFFFF;
  }

  static int res(String name, int x, int y) throws Exception {
    return rgb(Image.createImage("/" + name), x, y);
  }

  static void paint(GameScreen g) {
    g.paint(Image.createImage(240, 320).getGraphics());
  }

  static CharacterSprites player(GameScreen g) throws Exception {
    return (CharacterSprites) get(g, "movingSprite");
  }

  static GameTimer timer(GameScreen g) throws Exception {
    return (GameTimer) get(g, "roundTimer");
  }

  static HealthMeter health(GameScreen g) throws Exception {
    return (HealthMeter) get(g, "healthMeter");
  }

  static AmmoMeter power(GameScreen g) throws Exception {
    return (AmmoMeter) get(g, "powerMeter");
  }

  static StaminaMeter money(GameScreen g) throws Exception {
    return (StaminaMeter) get(g, "moneyMeter");
  }

  static Hud hud(GameScreen g) throws Exception {
    return (Hud) get(g, "state");
  }

  static MessagePanel box(GameScreen g) throws Exception {
    return (MessagePanel) get(g, "messageBox");
  }

  /** The two lines of the message last set. */
  static String msg(GameScreen g) throws Exception {
    return get(box(g), "line1") + "" + get(box(g), "line2");
  }

  static int[][] tiles(int level) {
    return level == 1 ? Level1Map.tiles : level == 2 ? Level2Map.tiles : Level3Map.tiles;
  }

  /** Runs n ticks with the key held, the clock 50 ms on each, as the timers do. */
  static void run(GameScreen g, int key, int n) throws Exception {
    GameTimer t = timer(g);
    for (int i = 0; i < n; i++) {
      t.update(t.getTime() + 50);
      g.update(key);
    }
  }

  /** Puts the player on the cell. */
  static void place(GameScreen g, int row, int col) throws Exception {
    CharacterSprites p = player(g);
    p.posX = col << 5;
    p.posY = row << 5;
    p.current.setPosition(p.posX, p.posY);
  }

  /** Puts the first sprite of the set (a GameScreen field) on the player, and returns it. */
  static MapMarker onPlayer(GameScreen g, String set) throws Exception {
    CharacterSprites p = player(g);
    MapMarker m = (MapMarker) ((java.util.Vector) get(get(g, set), "sprites")).elementAt(0);
    m.sprite.setPosition(p.posX, p.posY);
    return m;
  }

  /**
   * Puts the player on the road next to the first cell with the id and takes one step into it;
   * returns the key state of that step.
   */
  static int reach(GameScreen g, int id) throws Exception {
    int[][] t = tiles(g.level);
    int[][] steps = {{1, 0, 2}, {-1, 0, 64}, {0, -1, 32}, {0, 1, 4}};
    for (int r = 0; r < t.length; r++) {
      for (int k = 0; k < t[r].length; k++) {
        for (int s = 0; t[r][k] == id && s < 4; s++) {
          if (t[r + steps[s][0]][k + steps[s][1]] == 3) {
            place(g, r + steps[s][0], k + steps[s][1]);
            player(g).direction.value = steps[s][2];
            box(g).hide();
            g.update(steps[s][2]);
            return steps[s][2];
          }
        }
      }
    }
    throw new IllegalStateException("no road next to cell " + id);
  }

  /** Reads a field, static when o is a Class, declared in o's class or a superclass. */
  static Object get(Object o, String name) throws Exception {
    return field(o, name).get(o instanceof Class ? null : o);
  }

  static void set(Object o, String name, Object v) throws Exception {
    field(o, name).set(o, v);
  }

  private static Field field(Object o, String name) throws Exception {
    for (Class k = o instanceof Class ? (Class) o : o.getClass(); ; k = k.getSuperclass()) {
      try {
        Field f = k.getDeclaredField(name);
        f.setAccessible(true);
        return f;
      } catch (NoSuchFieldException e) {
        if (k.getSuperclass() == null) {
          throw e;
        }
      }
    }
  }
}

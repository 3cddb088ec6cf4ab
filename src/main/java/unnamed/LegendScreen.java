package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/*
 * The legend screen, containing a legend for the map.
 */
public final class LegendScreen extends BaseScreen {

  // The game screen whose minimap is drawn behind the legend
  private GameScreen game;

  // The width and height of the screen, for layout and drawing purposes
  private int width;
  private int height;

  // The font whose height spaces the legend rows
  private final Font font;

  /**
   * Creates a new legend screen with the given game, width, height and
   * pointer state.
   *
   * @param l The game screen to draw
   * @param w The width of the screen
   * @param h The height of the screen
   * @param p A flag to indicate if the device supports a pointer.
   * @param state The listener for screen events.
   */
  public LegendScreen(GameScreen l, int w, int h, boolean p,
                        ScreenListener state) {

    super(1, state);

    /* Get the fonts to use for this screen */
    Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    
    // The back button must be item 0 because the lines below place it through getItem(0).
    this.setItem(0,
    		new MenuItem(this.loadImages("back.png", 2)));
    
    MenuItem mi;

    /* Set the width and height of the screen and set the position */
    this.width = w;
    this.height = h;
    int centerX = this.width / 2;
    mi = this.getItem(0);
    // Centres the button horizontally and puts its bottom edge 1 px above the screen bottom. For
    // example, h=320 and an item height of 40 give a centre y of 320-20-1=299.
    mi.setPosition(centerX, this.height - mi.getHeight() / 2 - 1);

    /* Store the provided game screen */
    this.game = l;
  }

  /**
   * Lays this legend screen out again for a new width and height, placing
   * the back button as the constructor does.
   *
   * @param w The width of the screen
   * @param h The height of the screen
   */
  public final void layout(int w, int h) {
    this.width = w;
    this.height = h;
    MenuItem mi = this.getItem(0);
    mi.setPosition(this.width / 2, this.height - mi.getHeight() / 2 - 1);
  }

  /**
   * Draws this legend screen to the provided Graphics context.
   *
   * @param g The Graphics context used for drawing the background, the
   * minimap and the legend entries.
   */
  protected final void paint(Graphics g) {
    // Clears the whole screen in black so nothing from the previous frame shows around the minimap
    // or the legend rows.
    g.setColor(0x000000);
    g.fillRect(0, 0, this.width, this.height);

    g.setColor(0xFFFFFF);

    /* Set the starting X and Y positions of the legend */
     
    int x = this.width / 3;
    // The first legend row sits on a baseline 56 px above the bottom, and each later row is one
    // font height lower. For example, h=320 and a 20 px font give baselines at 264 and 284.
    int y = this.height - 56;

    int gap = 10;
    
    
    // The minimap is drawn after the background and before the legend swatches, so the swatches
    // and labels stay on top of it.
    this.game.paintMinimap(g);

    /* Draw the first row of legend entries */
    g.setColor(0xFF,0xFF,0x00);
    // Each 10x10 colour swatch spans from gap (10 px) above the baseline down to the baseline, so
    // it lines up with its label.
    g.fillRect(x - 55, y - gap, 10, 10);
    g.drawString("Factory ", x - 8, y, Graphics.BASELINE | Graphics.HCENTER);
    
    g.setColor(0xFF,0xFF,0xFF);
    g.fillRect(x + 60, y - gap, 10, 10);
    g.drawString(" Jym", x + 90, y, Graphics.BASELINE | Graphics.HCENTER);

    /* Draw the second row of legend entries */
    g.setColor(255,0,0);
    y += this.font.getHeight();
    g.fillRect(x - 55, y - gap, 10, 10);
    g.drawString(" Restaurent ",x , y, Graphics.BASELINE | Graphics.HCENTER);
    g.setColor(0,255,0);
    g.fillRect(x + 60, y - gap, 10, 10);
    g.drawString("   Orion ", x + 90, y, Graphics.BASELINE | Graphics.HCENTER
            );

    y += this.font.getHeight();

    /* Draw the base screen elements */
    super.paint(g);
  }
}

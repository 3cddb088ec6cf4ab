package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * The intro panel: the city's story line scrolling through the story box, and the box that
 * slides up from the bottom to name each station the intro camera visits.
 */
public final class InfoPanel {

  public boolean visible;
  // The x of the story line; GameScreen moves it left from the right edge
  public int scrollX;
  // The pixel width of the story line
  public int scrollWidth;
  // The top of the station box; GameScreen moves it between restOffset and peakOffset
  public int offset;

  private Image box;
  private Font font;
  private int w;
  private int h;
  private String text;
  // The station name and what it trades; name is null for the story line
  private String name;
  private String trade;

  /**
   * Creates a new info panel.
   *
   * @param a The list of all the images and strings that can be displayed
   * @param w The width of the screen
   * @param h The height of the screen
   */
  public InfoPanel(Assets a, int w, int h) {
    this.box = a.storyBoxImage;
    this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    this.w = w;
    this.h = h;
    this.offset = restOffset();
  }

  /**
   * Chooses the content: the red, white or yellow cell id of the current level gives that
   * station, any other n the story line of level n, which starts at the right edge.
   */
  public final void setContent(int n) {
    this.name = null;
    if (n == GameScreen.redCell) {
      this.name = "Restaurent";
      this.trade = "Health for money";
    } else if (n == GameScreen.whiteCell) {
      this.name = "Jym";
      this.trade = "Power for money";
    } else if (n == GameScreen.yellowCell) {
      this.name = "Factory";
      this.trade = "Money for power";
    } else {
      String city = n == 2 ? "Mumbai" : n == 3 ? "Kolkata" : "Delhi";
      this.text = "Orion is stuck in " + city + ". Find the 4 map pieces and keep your health,"
          + " power and money up!";
      this.scrollWidth = this.font.stringWidth(this.text);
      this.scrollX = this.w;
    }
  }

  // The station box fully shown, a margin above the soft keys
  public final int peakOffset() {
    return this.h - this.box.getHeight() - 24;
  }

  // The station box just below the screen
  public final int restOffset() {
    return this.h;
  }

  public final void paint(Graphics g, int w, int h) {
    if (!this.visible) {
      return;
    }
    int x = (w - this.box.getWidth()) / 2;
    g.setFont(this.font);
    g.setColor(0x000000);
    if (this.name == null) {
      // The story line shows only inside the box, which stands where a station box peaks.
      int y = peakOffset();
      g.drawImage(this.box, x, y, Graphics.TOP | Graphics.LEFT);
      g.clipRect(x, y, this.box.getWidth(), this.box.getHeight());
      g.drawString(this.text, this.scrollX, y + (this.box.getHeight() - this.font.getHeight()) / 2,
          Graphics.TOP | Graphics.LEFT);
      g.setClip(0, 0, w, h);
    } else {
      int y = this.offset + (this.box.getHeight() - 2 * this.font.getHeight()) / 2;
      g.drawImage(this.box, x, this.offset, Graphics.TOP | Graphics.LEFT);
      g.drawString(this.name, w / 2, y, Graphics.TOP | Graphics.HCENTER);
      g.drawString(this.trade, w / 2, y + this.font.getHeight(), Graphics.TOP | Graphics.HCENTER);
    }
  }
}

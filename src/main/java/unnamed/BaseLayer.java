package unnamed;

import javax.microedition.lcdui.Graphics;

/*
 * The base of the level complete and game over layers: shows the round's results in a dark box
 * below the centre of the screen.
 */
public class BaseLayer {

  // The visibility state of this layer
  public boolean visible;

  private int health;
  private int power;
  private int money;
  private long remaining;

  /**
   * Creates a new hidden layer.
   *
   * @param a The list of all the images and strings that can be displayed
   */
  public BaseLayer(Assets a) {
  }

  // Stores the results and shows the layer.
  public final void setResults(int health, int power, int money, long remainingMs) {
    this.health = health;
    this.power = power;
    this.money = money;
    this.remaining = remainingMs;
    this.visible = true;
  }

  public final boolean isActive() {
    return this.visible;
  }

  // Hides the layer.
  public final void reset() {
    this.visible = false;
  }

  /**
   * Draws the results in two lines, centred on three quarters of the height, below an image
   * drawn in the centre. The time shows as m:ss.
   */
  public void paint(Graphics g, int w, int h) {
    if (!this.visible) {
      return;
    }
    long s = this.remaining / 1000;
    String time = s / 60 + (s % 60 < 10 ? ":0" : ":") + s % 60;
    int fh = g.getFont().getHeight();
    int y = h * 3 / 4 - fh - 2;
    g.setColor(0x202020);
    g.fillRect(10, y, w - 20, 2 * fh + 4);
    g.setColor(0xFFFFFF);
    g.drawString("Health " + this.health + "  Power " + this.power, w / 2, y + 2,
        Graphics.TOP | Graphics.HCENTER);
    g.drawString("Money " + this.money + "  Time " + time, w / 2, y + 2 + fh,
        Graphics.TOP | Graphics.HCENTER);
  }
}

package unnamed;

import javax.microedition.lcdui.Graphics;

/*
 * Marks a meter that has just changed with a small arrow below the HUD: green pointing up for a
 * gain, red pointing down for a loss.
 */
public final class MeterFlash {

  // Set by GameScreen when a meter changes; a changed meter without its up flag went down
  public boolean healthChanged;
  public boolean healthUp;
  public boolean powerChanged;
  public boolean powerUp;
  public boolean powerDown;
  public boolean moneyChanged;
  public boolean moneyUp;
  public boolean moneyDown;

  private Hud hud;
  // The top of the arrows, just below the HUD image
  private int y;
  // Paints left to show, and the direction, for money, power and health
  private int[] left = new int[3];
  private boolean[] up = new boolean[3];

  public MeterFlash(Assets a, Hud hud) {
    this.hud = hud;
    this.y = a.hudImage.getHeight() + 2;
  }

  /**
   * Starts a 10-paint mark for each changed meter, clears the flags and draws the marks. The
   * marks sit under the money digits, the power digits and the health bar, 36 px apart.
   */
  public final void paint(Graphics g) {
    if (this.moneyChanged) {
      this.left[0] = 10;
      this.up[0] = this.moneyUp;
    }
    if (this.powerChanged) {
      this.left[1] = 10;
      this.up[1] = this.powerUp;
    }
    if (this.healthChanged) {
      this.left[2] = 10;
      this.up[2] = this.healthUp;
    }
    this.healthChanged = this.healthUp = false;
    this.powerChanged = this.powerUp = this.powerDown = false;
    this.moneyChanged = this.moneyUp = this.moneyDown = false;
    for (int i = 0; i < 3; i++) {
      if (this.left[i] > 0) {
        this.left[i]--;
        int x = this.hud.offsetX + 20 + i * 36;
        if (this.up[i]) {
          g.setColor(0x00FF00);
          g.fillTriangle(x, this.y, x - 4, this.y + 6, x + 4, this.y + 6);
        } else {
          g.setColor(0xFF0000);
          g.fillTriangle(x - 4, this.y, x + 4, this.y, x, this.y + 6);
        }
      }
    }
  }
}

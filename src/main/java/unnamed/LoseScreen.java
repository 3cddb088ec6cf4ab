package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * The game over layer: a centered image, chosen by the screen width.
 */
public final class LoseScreen extends BaseLayer {

  // The image to display
  private Image logoImage;

  /**
   * Creates a new game over layer with the given assets and screen width.
   *
   * @param a The list of all the images and strings that can be displayed
   * @param width The width of the screen, used to pick the image size
   */
  public LoseScreen(Assets a, int width) {
    super(a);
    // Widths from 240 to 320 inclusive take the smaller image. Every other width, narrower or
    // wider, takes the large one.
    if((width >= 240)&&(width<=320)){
	    this.logoImage = a.gameOverImage;
    }else
    {
    	this.logoImage = a.gameOverLargeImage;
    }
    
  }

  /**
   * Paints this game over layer to the provided Graphics context.
   *
   * @param g The Graphics context to use for drawing
   * @param w The width of the display
   * @param h The height of the display
   */
  public final void paint(Graphics g, int w, int h) {
    // A hidden layer draws nothing, not even the base layer.
    if (!this.visible) {
      return;
    }
    super.paint(g, w, h);
    g.drawImage(this.logoImage, w / 2, h / 2,
        Graphics.HCENTER | Graphics.VCENTER);
  }
}

package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/*
 * This class creates and stores a sprite for each item marker on the map.
 * Each sprite is stored in a Vector.
 */
public final class ItemSprites {

  private int x;
  private int y;
  private int[] sequence1 = new int[]{2, 3 };
  private Sprite sprite;
  private GameScreen game;
  private Assets assets;
  private MapMarker dot;
  public Vector sprites;
  private Image image;

  /**
   * Creates a set of item sprites to have for the given game screen and
   * assets.
   * 
   * @param g The game screen to draw
   * @param a The list of all the images and strings that can be displayed
   */
  public ItemSprites(GameScreen g, Assets a) {
    this.game = g;
    this.assets = a;

    this.image = this.assets.bikeImage;
    this.sprites = new Vector();
    this.buildSprites();
  }

  /**
   * Places all of the item sprites into the sprites vector
   */
  private void buildSprites() {
    for (int i = 0; i < this.game.bikeMarkers.size(); i++) {
      /* Get each item marker on the map, and create a sprite for it */
      this.dot = (MapMarker) game.bikeMarkers.elementAt(i);
      int col= this.dot.row;
      // Shifting left by 5 multiplies by 32 to match the 32x32 frames. col becomes x and row
      // becomes y, so row=2, col=3 gives (96, 64).
      this.x = this.dot.col << 5;
      this.y = col << 5;
      this.sprite = new Sprite(this.image, 32, 32);
      this.sprite.setPosition(this.x, this.y);
      // Alternates frames 2 and 3. The image must hold at least four 32x32 frames, or
      // setFrameSequence throws.
      this.sprite.setFrameSequence(this.sequence1);
      // The new marker carries the source marker's direction.
      this.sprites.addElement(new MapMarker(this.sprite, this.dot.direction));
    }
  }
}

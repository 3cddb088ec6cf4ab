package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/*
 * This class is responsible for positioning the car sprites on the screen.
 * Each car sprite is stored in a Vector.
 */
public final class CarSprites {

private int x;
private int y;
private int[] sequence1 = new int[]{3, 4, 5 };



  private Sprite sprite;
  private GameScreen game;
  private Assets assets;
  private MapMarker dot;
  public Vector sprites;
  private Image image;
  private Image image2;
  private Image image3;

  /**
   * Creates a set of car sprites to have for the given game screen and
   * assets.
   * 
   * @param g The game screen to draw
   * @param a The list of all the images and strings that can be displayed
   */
  public CarSprites(GameScreen g, Assets a) {
    this.game = g;
    this.assets = a;

    this.image = this.assets.car1Image;
    this.image2 = this.assets.car2Image;
    this.image3 = this.assets.car3Image;
    this.sprites = new Vector();
  
    this.buildSprites();
  }

  /**
   * Places the car sprites into the sprites vector
   */
  private void buildSprites() {
    for (int i = 0; i < this.game.carMarkers.size(); i++) {
      /* Get each marker on the map, and create a sprite for it */
      this.dot = (MapMarker) this.game.carMarkers.elementAt(i);
      int col = this.dot.row;
      // Same conversion as the item sprites: multiply by 32, with col used for x and row for
      // y. For example, row=1, col=4 gives (128, 32).
      this.x = this.dot.col << 5;
      this.y = col << 5;

      /* Pick one of the three car images by the marker's position in the list */
      if (i % 3 == 0) {
        this.sprite = new Sprite(this.image, 32, 32);
      } else if (i % 2 == 0) {
        this.sprite = new Sprite(image2, 32, 32);
      } else if (i % 2 == 1) {
        this.sprite = new Sprite(image3, 32, 32);
      }
      this.sprite.setPosition(this.x, this.y);
      // Frames 3, 4 and 5 are used, so every car image must hold at least six 32x32 frames, or
      // setFrameSequence throws.
      this.sprite.setFrameSequence(this.sequence1);
      this.sprites.addElement(new MapMarker(this.sprite, this.dot.direction));
    }
  }
}

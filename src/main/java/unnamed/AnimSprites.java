package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/*
 * This class is responsible for positioning the animated sprites on the screen.
 * Each sprite is stored in a Vector.
 */
public final class AnimSprites {

  private int x;
  private int y;
  /**
   * Four consecutive 15-frame runs cover frames 0 to 59. buildSprites starts every sprite on
   * leftSequence.
   */
  public int[] upSequence = new int[]{0,1,2,3,4,5,6,7,8,9,10,11,12,13,14};
  public int[] leftSequence = new int[]{15,16,17,18,19,20,21,22,23,24,25,26,27,28,29};
  public int[] rightSequence = new int[]{30,31,32,33,34,35,36,37,38,39,40,41,42,43,44};
  public int[] downSequence = new int[]{45,46,47,48,49,50,51,52,53,54,55,56,57,58,59};
  private Sprite sprite;
  private GameScreen game;
  private Assets assets;
  private MapMarker dot;
  public Vector sprites;
  private Image image1;
  private Image image2;
  private Image image3;


  /**
   * Creates a set of animated sprites to have for the given game screen and
   * assets.
   * 
   * @param g The game screen to draw
   * @param a The list of all the images and strings that can be displayed
   */
  public AnimSprites(GameScreen g, Assets a) {
    this.game = g;
    this.assets = a;

    this.image1 = this.assets.citizen1Image;
    this.image2 = this.assets.citizen2Image;
    this.image3 = this.assets.citizen3Image;
    this.sprites = new Vector();
   

    this.buildSprites();
  }

  /**
   * Places all of the animated sprites into the sprites vector
   */
  private void buildSprites() {
    for (int i = 0; i < this.game.citizenMarkers.size(); i++) {
      /* Get each marker on the map, and create a sprite for it */
      this.dot = (MapMarker) this.game.citizenMarkers.elementAt(i);
      int col = this.dot.row;
      // Grid to pixel conversion as for the other sprites: multiply by 32, with col used for x.
      this.x = this.dot.col << 5;
      this.y = col << 5;
      
      /* Pick one of the three images by the marker's position in the list */
      if (i % 3 == 0) {
        this.sprite = new Sprite(this.image1, 32, 32);
        
      } else if (i % 2 == 0) {
        this.sprite = new Sprite(this.image2, 32, 32);
      }else if (i % 2 == 1) {
      this.sprite = new Sprite(this.image3, 32, 32);
      }
      this.sprite.setPosition(this.x, this.y);
      // leftSequence reaches frame 29, so each citizen image must hold at least thirty 32x32 frames, or
      // setFrameSequence throws.
      this.sprite.setFrameSequence(leftSequence);
      this.sprites.addElement(new MapMarker(this.sprite, this.dot.direction));
    }
  }
}

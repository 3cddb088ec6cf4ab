package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;

/*
 * This class is responsible for positioning the enemy sprites on the screen.
 * Each enemy sprite is stored in a Vector.
 */
public final class GhostSet {

  /**
   * Three frames a direction. GameScreen gives these to the cars, whose images hold 12 frames,
   * so they stay within frames 0 to 11.
   */
  public int[] upSequence = new int[]{0, 1, 2};
  public int[] leftSequence = new int[]{3, 4, 5};
  public int[] rightSequence = new int[]{6, 7, 8};
  public int[] downSequence = new int[]{9, 10, 11};
  public Vector sprites;

  /**
   * Creates an enemy sprite for every enemy marker of the given game screen.
   *
   * @param g The game screen whose enemyMarkers are used
   * @param a The list of all the images and strings that can be displayed
   */
  public GhostSet(GameScreen g, Assets a) {
    this.sprites = new Vector();
    for (int i = 0; i < g.enemyMarkers.size(); i++) {
      MapMarker dot = (MapMarker) g.enemyMarkers.elementAt(i);
      Sprite sprite = new Sprite(a.enemyImage, 32, 32);
      sprite.setPosition(dot.col << 5, dot.row << 5);
      // The enemy image holds four 15-frame runs, up, left, right and down, as AnimSprites
      // uses them. Each enemy starts on the run of its direction.
      int first = dot.direction == 2 ? 0 : dot.direction == 4 ? 15 : dot.direction == 32 ? 30 : 45;
      int[] run = new int[15];
      for (int n = 0; n < 15; n++) {
        run[n] = first + n;
      }
      sprite.setFrameSequence(run);
      this.sprites.addElement(new MapMarker(sprite, dot.direction));
    }
  }
}

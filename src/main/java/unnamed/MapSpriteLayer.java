/*
 * Builds one animated 64x64 sprite for each entry of the level's keyPoints. All sprites share
 * map_sprite.png and a four-frame sequence. Each is stored in sprites, wrapped in a new MapMarker
 * whose direction is its 1-based position in the list.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Creates one animated 64x64 sprite per key point, in list order.
 */
public final class MapSpriteLayer {
    private int pixelX;
    private int pixelY;
    private int[] frameSequence = {0, 1, 2, 3};
    private MapMarker marker;
    public Vector sprites;
    private GameScreen level;
    private Image mapSpriteImage;

    public MapSpriteLayer(GameScreen level)  
    {
        this.level = level;
        this.sprites = new Vector();

        try
        {
            this.mapSpriteImage = Image.createImage("/map_sprite.png"); 
        }
        catch (IOException e)
            {
                e.printStackTrace();
            } 

        this.createSprites();
    }

    private void createSprites()
    {
        int i = 0;

        while (i < this.level.keyPoints.size())
        {
            // keyPoints must hold only MapMarker objects, or this cast throws ClassCastException.
            this.marker = (MapMarker) this.level.keyPoints.elementAt(i);

            this.pixelX = this.marker.row;
            // Shifting by 5 multiplies by 32, so row 3, col 5 gives 96 and 160, and the sprite is
            // placed at (160, 64).
            this.pixelX <<= 5;
            this.pixelY = this.marker.col;
            this.pixelY <<= 5;

            Sprite sprite = new Sprite(this.mapSpriteImage, 64, 64);
            // Sprite x comes from col, and y from row minus 32.
            sprite.setPosition(this.pixelY, this.pixelX - 32);

            sprite.setFrameSequence(this.frameSequence);
            MapMarker pt = new MapMarker(sprite, i + 1);
            this.sprites.addElement(pt);
            ++i;
        }
    }
}

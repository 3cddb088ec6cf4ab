package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * A lightweight data holder for a map marker.
 * Stores grid coordinates, an index and an optional sprite.
 */
public final class MapMarker
{	
    int gridX;
    int gridY;

    public Sprite sprite;
    int index;

    /**
     * Fields no constructor sets keep Java defaults: index 0 and sprite null.
     */
    public MapMarker()
    {
        gridX = 0;
        gridY = 0;
    }

    public MapMarker(int gridX, int gridY, int index)
    {
        this.gridX = gridX;
        this.gridY = gridY;
        this.index = index;
    }
    
    /**
     * Index stays 0 and sprite stays null.
     */
    public MapMarker(int gridX, int gridY)
    {
        this.gridX = gridX;
        this.gridY = gridY;
    }
    
    public MapMarker(Sprite sprite, int index)
    {
        this.sprite = sprite;
        this.index = index;
    }
}

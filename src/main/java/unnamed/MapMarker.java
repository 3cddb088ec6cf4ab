package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * A lightweight data holder for a map marker.
 * Stores grid coordinates, a direction and an optional sprite.
 */
public final class MapMarker
{	
    int row;
    int col;

    public Sprite sprite;
    int direction;

    /**
     * Fields no constructor sets keep Java defaults: direction 0 and sprite null.
     */
    public MapMarker()
    {
        row = 0;
        col = 0;
    }

    public MapMarker(int row, int col, int direction)
    {
        this.row = row;
        this.col = col;
        this.direction = direction;
    }
    
    /**
     * Direction stays 0 and sprite stays null.
     */
    public MapMarker(int row, int col)
    {
        this.row = row;
        this.col = col;
    }
    
    public MapMarker(Sprite sprite, int direction)
    {
        this.sprite = sprite;
        this.direction = direction;
    }
}

package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One item of a screen: frame 0 is drawn normally, frame 1 while highlighted.
 */
public final class MenuItem {
    private final Image[] frames;
    // The item's centre.
    private int x;
    private int y;

    public MenuItem(Image[] frames) {
        this.frames = frames;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int getWidth() {
        return this.frames[0].getWidth();
    }

    public final int getHeight() {
        return this.frames[0].getHeight();
    }

    final void paint(Graphics g, boolean highlighted) {
        g.drawImage(this.frames[highlighted ? 1 : 0], this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * True when the point lies inside the item's frame.
     */
    final boolean contains(int px, int py) {
        int left = this.x - this.getWidth() / 2;
        int top = this.y - this.getHeight() / 2;
        return px >= left && px < left + this.getWidth() && py >= top && py < top + this.getHeight();
    }
}

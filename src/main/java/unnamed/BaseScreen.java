package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Base of the full-screen menus: a fixed number of items, one of them highlighted, and a listener
 * that gets the index of the item chosen.
 */
public abstract class BaseScreen {
    /**
     * Set and cleared by GameView; input goes to the screen while it is set.
     */
    public boolean active;
    /**
     * Set by activate and cleared by render once the screen is no longer active.
     */
    public boolean visible;
    private final MenuItem[] items;
    private final ScreenListener listener;
    // Index of the highlighted item, -1 for none.
    private int selected = -1;

    public BaseScreen(int itemCount, ScreenListener listener) {
        this.items = new MenuItem[itemCount];
        this.listener = listener;
    }

    /**
     * Returns null when the resource cannot be read, as Assets does.
     */
    protected Image loadImage(String name) {
        try {
            return Image.createImage("/" + name);
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Cuts one image into count frames of equal width, laid side by side.
     */
    protected Image[] loadImages(String name, int count) {
        Image img = this.loadImage(name);
        int w = img.getWidth() / count;
        Image[] frames = new Image[count];
        for (int i = 0; i < count; i++) {
            frames[i] = Image.createImage(img, i * w, 0, w, img.getHeight(), Sprite.TRANS_NONE);
        }
        return frames;
    }

    protected final void setItem(int i, MenuItem item) {
        this.items[i] = item;
    }

    protected final MenuItem getItem(int i) {
        return this.items[i];
    }

    protected final int getItemCount() {
        return this.items.length;
    }

    /**
     * Places the items for the given screen size. Screens with a layout override this.
     */
    public void layout(int w, int h) {
    }

    /**
     * Draws the items; subclasses draw their background first and then call this.
     */
    protected void paint(Graphics g) {
        for (int i = 0; i < this.items.length; i++) {
            this.items[i].paint(g, i == this.selected);
        }
    }

    /**
     * Called by RenderTask while visible. Once GameView has cleared active, the screen stops being
     * visible and the layer under it is drawn from the next run.
     */
    public final void render(Graphics g) {
        if (this.active) {
            this.paint(g);
        } else {
            this.visible = false;
        }
    }

    /**
     * Shows the screen with the given item highlighted: -1 (none) on pointer devices, 0 on key
     * devices. active is set here too, so a render between this call and GameView's own
     * setting of active does not hide the screen again.
     */
    public final void activate(int index) {
        this.selected = index;
        this.active = true;
        this.visible = true;
    }

    public final void moveUp() {
        this.selected = (this.selected <= 0 ? this.items.length : this.selected) - 1;
    }

    public final void moveDown() {
        // From -1 this goes to the first item.
        this.selected = (this.selected + 1) % this.items.length;
    }

    public final void select() {
        if (this.selected >= 0) {
            this.listener.onCommand(this.selected);
        }
    }

    /**
     * Type 0 (press) and 1 (drag) highlight the item under the pointer, or none; type 2 (release)
     * also chooses it.
     */
    public final void handlePointer(int type, int x, int y) {
        this.selected = -1;
        for (int i = 0; i < this.items.length; i++) {
            if (this.items[i].contains(x, y)) {
                this.selected = i;
            }
        }
        if (type == 2) {
            this.select();
        }
    }
}

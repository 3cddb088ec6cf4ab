package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The "About us" screen: a few lines about the game and a back item, laid out like HelpScreen.
 */
public final class CreditsScreen extends BaseScreen {
    private int screenWidth;
    private int screenHeight;
    private final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private final Font regularFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public CreditsScreen(int screenWidth, int screenHeight, ScreenListener listener) {
        // One slot, for the back item (code 0).
        super(1, listener);
        this.setItem(0, new MenuItem(loadImages("back.png", 2)));
        this.layout(screenWidth, screenHeight);
    }

    public final void layout(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        MenuItem backItem = this.getItem(0);
        // Centred, half the item's height plus 1 px above the bottom edge, as on the help screen.
        backItem.setPosition(screenWidth / 2, screenHeight - backItem.getHeight() / 2 - 1);
    }

    protected final void paint(Graphics graphics) {
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, screenWidth, screenHeight);

        graphics.setColor(0xffffff);
        int x = screenWidth / 2;
        int y = screenHeight / 12;

        graphics.setFont(boldFont);
        graphics.drawString("About us", x, y, Graphics.HCENTER | Graphics.BASELINE);
        y += 3 * regularFont.getHeight() / 2;

        graphics.setFont(regularFont);
        graphics.drawString("Orion is Stuck in The City:", x, y, Graphics.HCENTER | Graphics.BASELINE);
        y += regularFont.getHeight();
        graphics.drawString("a city adventure in three", x, y, Graphics.HCENTER | Graphics.BASELINE);
        y += regularFont.getHeight();
        graphics.drawString("levels. Thanks for playing!", x, y, Graphics.HCENTER | Graphics.BASELINE);

        super.paint(graphics);
    }
}

/*
 * Draws a fixed help text on a black screen, with one back item centered at the bottom. layout
 * stores the screen size and places the item. paint lays the text out top to bottom from a running
 * baseline, adding a touch-controls section only when the screen was built with touch enabled.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends BaseScreen {
    private final boolean touchEnabled;
    private int screenWidth;
    private int screenHeight;
    private final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private final Font regularFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public HelpScreen(int screenWidth, int screenHeight, boolean touchEnabled, ScreenListener listener) {
        super(1, listener);
        this.touchEnabled = touchEnabled;

        MenuItem backItem = new MenuItem(loadImages("back.png", 2));
        this.setItem(0, backItem);
        this.layout(screenWidth, screenHeight);
    }

    public final void layout(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        int centerX = this.screenWidth / 2;
        MenuItem backItem = this.getItem(0);
        // The item's Y is half its height plus one pixel above the bottom edge, so a 20-pixel item
        // on a 320-pixel screen gets 309.
        backItem.setPosition(centerX, this.screenHeight - backItem.getHeight() / 2 - 1);
    }

    protected final void paint(Graphics graphics) {
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, screenWidth, screenHeight);

        graphics.setColor(0xffffff);
        int textAreaX = screenWidth / 2;
        // Text starts at a twelfth of the height, which is 26 on a 320-pixel screen, and each
        // string is drawn with its baseline at the running Y.
        int textAreaY = screenHeight / 12;

        graphics.setFont(boldFont);
        graphics.drawString("Orion is Stuck in", textAreaX, textAreaY, Graphics.HCENTER | Graphics.BASELINE);
        textAreaY += regularFont.getHeight();

        graphics.setFont(regularFont);
        graphics.drawString("The City. Help him in", textAreaX, textAreaY, Graphics.HCENTER | Graphics.BASELINE);
        textAreaY += regularFont.getHeight();

        graphics.drawString("searching 4 Maps. Maintain", textAreaX, textAreaY, Graphics.HCENTER | Graphics.BASELINE);
        textAreaY += regularFont.getHeight();

        graphics.drawString(" Health, Power & Money.", textAreaX, textAreaY, Graphics.HCENTER | Graphics.BASELINE);
        // A gap of one and a half lines comes before each heading, using integer math: a 13-pixel
        // font gives 39/2 = 19.
        textAreaY += 3 * regularFont.getHeight() / 2;

        graphics.setFont(boldFont);
        graphics.drawString("Key Controls", textAreaX, textAreaY, Graphics.HCENTER | Graphics.BASELINE);
        textAreaY += regularFont.getHeight();

        graphics.setFont(regularFont);
        graphics.drawString("Move: Direction keys", textAreaX, textAreaY, Graphics.HCENTER | Graphics.BASELINE);

        if (touchEnabled) {
            textAreaY += 3 * regularFont.getHeight() / 2;

            graphics.setFont(boldFont);
            graphics.drawString("Touch Controls", textAreaX, textAreaY, Graphics.HCENTER | Graphics.BASELINE);
            textAreaY += regularFont.getHeight();

            graphics.setFont(regularFont);
            graphics.drawString("Move: swipe", textAreaX, textAreaY, Graphics.HCENTER | Graphics.BASELINE);
        }

        // Runs after the text so the back item is painted over it.
        super.paint(graphics);
    }
}

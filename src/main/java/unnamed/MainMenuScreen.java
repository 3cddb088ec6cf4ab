/*
 * Shows the five-item main menu over a centered splash image, with a sound icon in the lower-left
 * chosen by soundOn. layout stacks the items downward from a point right of the splash center.
 * paint reveals the scene through a clip band that grows from the middle on each call until it is
 * wider than the screen, and sets sliding while it grows. When the splash width differs from the
 * screen width by more than 25 pixels, a rotate-the-device message replaces the menu.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends BaseScreen {
    private final Image splashImage;
    private int screenWidth;
    private int screenHeight;
    private Image soundOnImage;
    private Image soundOffImage;
	public boolean soundOn;
    public int splashWidth = 0;
    public boolean sliding = false;
    private int slideOffset = 0;

    public MainMenuScreen(int screenWidth, int screenHeight, ScreenListener listener) {
        // Passes 5 to the base class, matching the setItem calls at indices 0 to 4.
        super(5, listener);
        this.splashImage = loadImage("splash.png");
        this.soundOnImage = loadImage("sound_On.png");
        this.soundOffImage = loadImage("sound_Off.png");
        this.splashWidth = this.splashImage.getWidth();

        MenuItem item0 = new MenuItem(this.loadImages("resume.png", 2));
        this.setItem(0, item0);
        MenuItem item1 = new MenuItem(this.loadImages("new_game.png", 2));
        this.setItem(1, item1);
        MenuItem item2 = new MenuItem(this.loadImages("help.png", 2));
        this.setItem(2, item2);
        MenuItem item3 = new MenuItem(this.loadImages("aboutus.png", 2));
        this.setItem(3, item3);
        MenuItem item4 = new MenuItem(this.loadImages("exit.png", 2));
        this.setItem(4, item4);
        this.layout(screenWidth, screenHeight);
    }

    public final void layout(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        int imgDrawX = (screenWidth - this.splashImage.getWidth()) / 2;
        int imgDrawY = (screenHeight - this.splashImage.getHeight()) / 2;
        if (imgDrawY <= 0) {
            imgDrawY = 0;
        }

        int availW = Math.min(screenWidth, this.splashImage.getWidth());
        int availH = Math.min(screenHeight, this.splashImage.getHeight());

        int txt = imgDrawX + availW / 2;
        // With a 240x320 splash on a 240x320 screen, txt is 120, so the items start at x 174 and y
        // 106.
        int menuX = txt + 54;
        int menuY = imgDrawY + availH / 3;

        // At 640x360 and 320x240 the menu starts 98 pixels right of center and 14 above
        // mid-height; at 640x480 it starts 140 right of center at mid-height.
        if ((this.screenWidth == 640 && this.screenHeight == 360) || (this.screenWidth == 320 && this.screenHeight == 240)) {
            txt = imgDrawX + availW / 2;
            menuX = txt + 98;
            menuY = imgDrawY + availH / 2;
            menuY -= 14;
        } else if (this.screenWidth == 640 && this.screenHeight == 480) {
            txt = imgDrawX + availW / 2;
            menuX = txt + 140;
            menuY = imgDrawY + availH / 2;
        }

        int i = 0;
        while (i < this.getItemCount()) {
            MenuItem item = this.getItem(i);
            item.setPosition(menuX, menuY);
            // Items stack downward, each placed its own height below the previous one.
            menuY += item.getHeight();
            ++i;
        }
    }

    protected final void paint(Graphics graphics) {
        // Fill the background with brown
        graphics.setColor(0xA7, 0x3E, 0x09);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
    	
        // Apply slide-in effect
        graphics.setClip(screenWidth / 2 - slideOffset, 0, slideOffset << 1, screenHeight);
        
        // The clip was set from the value before this increment, so the first call shows nothing.
        // Each call adds a 25th of the width, which is 9 at a width of 240. The band covers the
        // whole screen once the offset reaches 120, and growth stops after 27 calls, when the
        // offset reaches 243.
        if (slideOffset <= screenWidth) {
            slideOffset += screenWidth / 25;
            // sliding is true while the band is still growing and false once slideOffset
            // passes screenWidth.
            if (!sliding) {
                sliding = true;
            }
        } else {
            if (sliding) {
                sliding = false;		
			}
        }

        // Set current color to black
        graphics.setColor(0, 0, 0);

        // Uses the same 25-pixel tolerance as the city screen: a mismatched splash means the
        // device is turned the wrong way.
        if (Math.abs(splashImage.getWidth() - screenWidth) > 25) {
            // Clear screen with black background
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);

            // Set text color to white and set plain system font
            graphics.setColor(0xffffff);
            Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            int y = screenHeight / 2 - 4 * font.getHeight();

            graphics.setFont(font);

            if (splashImage.getWidth() < splashImage.getHeight()) {
                graphics.drawString("Landscape view is not", screenWidth / 2, y, Graphics.HCENTER | Graphics.BASELINE);
            } else {
                graphics.drawString("Portrait view is not", screenWidth / 2, y, Graphics.HCENTER | Graphics.BASELINE);
            }

            y += 1 + font.getHeight();
            graphics.drawString("supported. Please switch", screenWidth / 2, y, Graphics.HCENTER | Graphics.BASELINE);
            y += 1 + font.getHeight();

            if (splashImage.getWidth() < splashImage.getHeight()) {
                graphics.drawString("back to Portrait view", screenWidth / 2, y, Graphics.HCENTER | Graphics.BASELINE);
            } else {
                graphics.drawString("back to Landscape view", screenWidth / 2, y, Graphics.HCENTER | Graphics.BASELINE);
            }
        } else {
            // Draw the splash image in the center
            graphics.drawImage(splashImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

            // Reads the public soundOn flag on every paint, so a change shows on the next frame.
            if (!soundOn) {
                graphics.drawImage(soundOffImage, 4, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            } else {
                graphics.drawImage(soundOnImage, 4, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            }

          super.paint(graphics);
        }
        
    }
}

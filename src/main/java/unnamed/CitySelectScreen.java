/*
 * Shows a choice of three cities as menu items over a centered splash image. layout stores the
 * screen size for paint and places the items as a staircase, each one right of the last by its own
 * width and lower by a fixed step. paint draws the splash, a menu icon and the items only when the
 * splash fits the screen width, and otherwise asks the user to rotate the device.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Menu screen offering a choice of three cities.
public final class CitySelectScreen extends BaseScreen {
    private final Image splashImage;   // background
    private final Image menuImage;     // single-sprite menu icon
    private int screenWidth;
    private int screenHeight;

    public CitySelectScreen(int screenWidth, int screenHeight, ScreenListener listener) {
        super(3, listener);
        this.splashImage = loadImage("splash_one.png");
        this.splashImage.getWidth();
        this.menuImage = loadImage("menu.png");

        // Add menu items: city choices.
        MenuItem city1 = new MenuItem(loadImages("delhi.png", 2));
        MenuItem city2 = new MenuItem(loadImages("mumbai.png", 2));
        MenuItem city3 = new MenuItem(loadImages("kolkata.png", 2));

        setItem(0, city1);
        setItem(1, city2);
        setItem(2, city3);

        // initial layout
        this.layout(screenWidth, screenHeight);
    }

    @Override
    public final void layout(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;

        // center the image similar to MainMenuScreen
        int imgDrawX = (width - splashImage.getWidth()) / 2;
        int imgDrawY = (height - splashImage.getHeight()) / 2;
        // Only the vertical origin is clamped to 0; a splash wider than the screen still gives a
        // negative X, so the menu start shifts left with it.
        if (imgDrawY <= 0) imgDrawY = 0;

        int availW = Math.min(width, splashImage.getWidth());
        int availH = Math.min(height, splashImage.getHeight());

        // With a 240x320 splash on a 240x320 screen, imgDrawX and imgDrawY are 0, so the first
        // item lands at x 40 and y 160.
        int menuX = imgDrawX + availW / 6;
        int menuY = imgDrawY + availH / 2;

        // Two sizes push the first item further down, by 16 pixels at 320x240 and 24 at 640x360;
        // every other size keeps the half-height position.
        if (this.screenWidth == 320 && this.screenHeight == 240) {
            menuY = imgDrawY + availH / 2 + 16;
        } else if (this.screenWidth == 640 && this.screenHeight == 360) {
            menuY = imgDrawY + availH / 2 + 24;
        }

        for (int i = 0; i < this.getItemCount(); i++) {
            MenuItem it = this.getItem(i);
            it.setPosition(menuX, menuY);
            menuX += it.getWidth();

            // The same two sizes use a 24-pixel vertical step and all others use 40, so on 240x320
            // the three items sit at y 160, 200 and 240.
            if ((this.screenWidth == 320 && this.screenHeight == 240) || (this.screenWidth == 640 && this.screenHeight == 360)) {
                menuY += 24;
            } else {
                menuY += 40;
            }
        }
    }

    @Override
    protected final void paint(Graphics g) {
        // clear
        g.setColor(0x000000);
        // The scene is drawn only when the splash width is within 25 pixels of the screen width; a
        // 240-wide splash on a 320-wide screen differs by 80 and gets the orientation message
        // instead.
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);

        // only draw the screen when the splash fits the current orientation
        if (Math.abs(splashImage.getWidth() - this.screenWidth) <= 25) {
            // background
            g.drawImage(splashImage, this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

            // small bottom menu icon
            int menuIconY = (menuImage.getHeight() - g.getFont().getHeight()) / 2;
            // The icon's bottom edge sits a third of half the gap between icon height and font
            // height above the screen bottom; a 30-pixel icon and a 15-pixel font give 7, then 2.
            menuIconY /= 3;
            int sy = this.screenHeight - menuIconY;
            g.drawImage(menuImage, this.screenWidth - 4, sy, Graphics.BOTTOM | Graphics.RIGHT);

            super.paint(g);
            
            return;
        }

        // message when orientation is wrong
        g.setColor(0xffffff);
        Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        int msgY = this.screenHeight / 2 - 4 * f.getHeight();
        g.setFont(f);
        if (splashImage.getWidth() < splashImage.getHeight()) {
            g.drawString("Landscape view is not", this.screenWidth / 2, msgY, Graphics.HCENTER | Graphics.BASELINE);
        } else {
            g.drawString("Portrait view is not", this.screenWidth / 2, msgY, Graphics.HCENTER | Graphics.BASELINE);
        }
        msgY += 1 + f.getHeight();
        g.drawString("supported. Please switch", this.screenWidth / 2, msgY, Graphics.HCENTER | Graphics.BASELINE);
        msgY += 1 + f.getHeight();
        if (splashImage.getWidth() < splashImage.getHeight()) {
            g.drawString("back to Portrait view", this.screenWidth / 2, msgY, Graphics.HCENTER | Graphics.BASELINE);
        } else {
            g.drawString("back to Landscape view", this.screenWidth / 2, msgY, Graphics.HCENTER | Graphics.BASELINE);
        }
    }

}

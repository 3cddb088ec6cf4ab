/*
 * Timer task that draws one frame with the Graphics captured at construction. It draws the first
 * visible overlay screen in a fixed priority order, or otherwise the game when it is ready.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

final class RenderTask extends TimerTask {
    private final GameView canvas;
    private final Graphics graphics;

    RenderTask(GameView canvas, Graphics graphics) {
        this.canvas = canvas;
        this.graphics = graphics;
    }

    public final void run() {
        // the first visible layer in this fixed order is drawn.
        if (GameView.getHelpScreen(this.canvas).visible) {
            GameView.getHelpScreen(this.canvas).render(graphics);
        } else if (GameView.getLegendScreen(this.canvas).visible) {
            GameView.getLegendScreen(this.canvas).render(graphics);
        } else if (GameView.getCreditsScreen(this.canvas).visible) {
            GameView.getCreditsScreen(this.canvas).render(graphics);
        } else if (GameView.getMenuScreen(this.canvas).visible) {
            GameView.getMenuScreen(this.canvas).render(graphics);
        } else if (GameView.getSettingsScreen(this.canvas).visible) {
            GameView.getSettingsScreen(this.canvas).render(graphics);
        } else if (GameView.getGame(this.canvas).ready) {
            GameView.getGame(this.canvas).paint(graphics);
        }
        // Runs on every tick, even when nothing was drawn, and pushes the off-screen buffer to the
        // display.
        this.canvas.flushGraphics();
    }
}

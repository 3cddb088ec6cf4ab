package unnamed;

import java.util.TimerTask;

/**
 * Timer task that advances the game one step with the current key states.
 */
final class TickTask extends TimerTask {
    private final GameView canvas;

    TickTask(GameView canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        GameView.getGame(this.canvas).update(this.canvas.getKeyStates());
    }
}

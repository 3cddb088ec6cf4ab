package unnamed;

import javax.microedition.lcdui.game.GameCanvas;

/**
 * Turns TouchController's gestures into key input. A swipe is stored as a held direction, so the
 * player keeps going; a tap is stored as fire, which GameView returns once and which stops him.
 */
final class GestureListener {
    private final GameView game;

    GestureListener(GameView game) {
        this.game = game;
    }

    final void onSwipeUp() {
        GameView.setKeyStates(game, GameCanvas.UP_PRESSED);
    }

    final void onSwipeDown() {
        GameView.setKeyStates(game, GameCanvas.DOWN_PRESSED);
    }

    final void onSwipeLeft() {
        GameView.setKeyStates(game, GameCanvas.LEFT_PRESSED);
    }

    final void onSwipeRight() {
        GameView.setKeyStates(game, GameCanvas.RIGHT_PRESSED);
    }

    final void onTap() {
        GameView.setKeyStates(game, GameCanvas.FIRE_PRESSED);
    }

    /**
     * A tap in the bottom-left corner, handled as the left soft key (-6).
     */
    final void onLeftSoftKey() {
        game.keyPressed(-6);
    }

    /**
     * A tap in the bottom-right corner, handled as the right soft key (-7).
     */
    final void onRightSoftKey() {
        game.keyPressed(-7);
    }
}

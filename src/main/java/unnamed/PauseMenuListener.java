package unnamed;

/**
 * Handles commands emitted by a screen.
 * Command 0 hides the credits screen.
 */
final class PauseMenuListener implements ScreenListener {
    private final GameView game;

    PauseMenuListener(GameView game) {
        this.game = game;
    }

    @Override
    public void onCommand(int code) {
        switch (code) {
            case 0: // back
                game.hideCredits();
                break;
            // Every code other than 0 is ignored.
            default:
                break;
        }
    }
}

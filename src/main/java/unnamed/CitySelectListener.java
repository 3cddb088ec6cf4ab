package unnamed;

/**
 * Handles the city select: item n (0 Delhi, 1 Mumbai, 2 Kolkata) starts level n + 1.
 */
final class CitySelectListener implements ScreenListener {
    private final GameView game;

    CitySelectListener(GameView game) {
        this.game = game;
    }

    public void onCommand(int code) {
        // Restarts the level with its intro, then hides the city screen and restarts the ticks.
        GameView.newGame(game, code + 1);
        game.hideSettings();
    }
}

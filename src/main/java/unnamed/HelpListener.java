package unnamed;

/**
 * Handles the help screen: command 0 (back) hides it, leaving the menu under it.
 */
final class HelpListener implements ScreenListener {
    private final GameView game;

    HelpListener(GameView game) {
        this.game = game;
    }

    public void onCommand(int code) {
        if (code == 0) {
            game.hideHelp();
        }
    }
}

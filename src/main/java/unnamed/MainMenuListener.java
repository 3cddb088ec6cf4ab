package unnamed;

/**
 * Handles the main menu's items: 0 Resume, 1 New game, 2 Help, 3 About us, 4 Exit.
 */
final class MainMenuListener implements ScreenListener {
    private final GameView game;

    MainMenuListener(GameView game) {
        this.game = game;
    }

    public void onCommand(int code) {
        switch (code) {
            case 0: // resume: hides the menu and restarts the ticks
                game.hideMenu();
                break;
            case 1: // new game: the city select replaces the menu
                GameView.getMenuScreen(game).active = false;
                game.showSettings();
                break;
            case 2:
                game.showHelp();
                break;
            case 3:
                game.showCredits();
                break;
            case 4: // exit: quit saves the game first
                GameView.getMidlet(game).quit();
                break;
            default:
                break;
        }
    }
}

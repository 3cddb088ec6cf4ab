package unnamed;

/**
 * Handles commands emitted by a screen.
 * Command 0 hides the legend screen.
 */
final class MenuBackListener implements ScreenListener {
    private final GameView game;

    MenuBackListener(GameView game) {
        this.game = game;
    }

    @Override
    public void onCommand(int code) {
        switch (code) {
            case 0: // back
                game.hideLegend();
                break;
            // Any other code is ignored, so a screen's other items do nothing here.
            default:
                break;
        }
    }
}

package unnamed;

/**
 * Receives the command of the item chosen on a screen: the item's index.
 */
public interface ScreenListener {
    void onCommand(int code);
}

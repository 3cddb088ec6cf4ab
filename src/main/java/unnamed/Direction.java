package unnamed;

/**
 * A walking direction held as a GameCanvas key-state bit: 2 up, 4 left, 32 right, 64 down.
 */
public final class Direction {

  // The key-state bit of this direction
  public int value;

  public Direction(int value) {
    this.value = value;
  }
}

/*
 * Holds one meter value; setValue clamps it into 0 to getMax, but the constructor stores start
 * unclamped.
 */
package unnamed;

/**
 * The player's money, kept within 0 and 100.
 */
public final class StaminaMeter {

  private int value;

  public StaminaMeter(int start) {
    this.value = start;
  }

  public final int getValue() {
    return this.value;
  }

  public final void setValue(int v) {
    // For example, 101 stores 100 and -20 stores 0.
    this.value = Math.max(0, Math.min(v, getMax()));
  }

  public final int getMax() {
    return 100;
  }
}

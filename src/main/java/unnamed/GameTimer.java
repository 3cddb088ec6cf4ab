package unnamed;

/**
 * The round clock: the time left in the round, and the times of the last health drain, the end
 * of the last ride and the last use of each station.
 */
public final class GameTimer {

  private long duration;
  private long start;
  private long time;
  private long remaining;
  private long drainTime;
  private long vehicleEndTime = 0L;
  private long redRefillTime = 0L;
  private long whiteRefillTime = 0L;
  private long yellowRefillTime = 0L;

  /**
   * Starts the count now. The minutes argument is not used: durationMs already holds the time.
   */
  public GameTimer(long durationMs, int minutes) {
    this.duration = durationMs;
    this.start = System.currentTimeMillis();
    this.time = this.start;
    this.remaining = durationMs;
    this.drainTime = this.start;
  }

  /**
   * Stores now as the current time and counts the remaining time down from it, never below 0.
   */
  public final void update(long now) {
    this.time = now;
    this.remaining = Math.max(0L, this.duration - (now - this.start));
  }

  // Starts the count again from the full duration.
  public final void reset() {
    this.start = System.currentTimeMillis();
    this.remaining = this.duration;
  }

  public final long getTime() {
    return this.time;
  }

  public final long getRemaining() {
    return this.remaining;
  }

  public final long getDrainTime() {
    return this.drainTime;
  }

  public final void setDrainTime(long t) {
    this.drainTime = t;
  }

  public final long getVehicleEndTime() {
    return this.vehicleEndTime;
  }

  public final void setVehicleEndTime(long t) {
    this.vehicleEndTime = t;
  }

  public final long getRedRefillTime() {
    return this.redRefillTime;
  }

  public final void setRedRefillTime(long t) {
    this.redRefillTime = t;
  }

  public final long getWhiteRefillTime() {
    return this.whiteRefillTime;
  }

  public final void setWhiteRefillTime(long t) {
    this.whiteRefillTime = t;
  }

  public final long getYellowRefillTime() {
    return this.yellowRefillTime;
  }

  public final void setYellowRefillTime(long t) {
    this.yellowRefillTime = t;
  }
}

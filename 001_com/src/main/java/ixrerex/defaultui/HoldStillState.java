/*
 * Motion state that carries a time in milliseconds and uses value equality. Two instances are
 * equal exactly when their times match, and hashCode agrees with that.
 */
package ixrerex.defaultui;

public final class HoldStillState extends MotionState {
  public final long timeMillis;

  public HoldStillState(long time) {
    super();
    this.timeMillis = time;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof HoldStillState)) {
      return false;
    }
    HoldStillState other = (HoldStillState) o;
    return timeMillis == other.timeMillis;
  }

  @Override
  public final int hashCode() {
    return Long.hashCode(timeMillis);
  }

  @Override
  public final String toString() {
    return "HoldStill(time=" + timeMillis + ")";
  }

}

/*
 * Stateless motion state with a shared INSTANCE. Any MoveCloserState equals any other, and all of
 * them return one fixed hash code.
 */
package ixrerex.defaultui;

public final class MoveCloserState extends MotionState {
  public static final MoveCloserState INSTANCE = new MoveCloserState();

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof MoveCloserState)) {
      return false;
    }
    return true;
  }

  @Override
  public final String toString() {
    return "MoveCloser";
  }

  @Override
  public final int hashCode() {
    return 1098415835;
  }

}

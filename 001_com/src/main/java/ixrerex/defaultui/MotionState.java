/*
 * Abstract ScanState subtype, extended by HoldStillState and MoveCloserState.
 */
package ixrerex.defaultui;

public abstract class MotionState extends ScanState {

}

/*
 * Abstract base with no members; ActiveScanState and MotionState extend it.
 */
package ixrerex.defaultui;

public abstract class ScanState {

}

/*
 * Abstract ScanState subtype that adds no members of its own.
 */
package ixrerex.defaultui;

public abstract class ActiveScanState extends ScanState {

}

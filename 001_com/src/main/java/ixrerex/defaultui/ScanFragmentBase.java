/*
 * Abstract BaseScanState subtype that exposes a static IDScanState$Companion instance named
 * Companion.
 */
package ixrerex.defaultui;

import com.ixrerex.defaultui.view.scan.scanstates.IDScanState$Companion;

public abstract class ScanFragmentBase extends BaseScanState {

  public static final IDScanState$Companion Companion = new IDScanState$Companion(null);

}

/*
 * Callback for setting the scan state or restoring it from a Bundle.
 */
package ixrerex.defaultui;

import android.os.Bundle;

public interface ScanStateCallback {
    void setState(ScanState state);
    void restoreState(Bundle bundle);
}

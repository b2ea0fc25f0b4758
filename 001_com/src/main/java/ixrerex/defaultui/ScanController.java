/*
 * Start, stop, reset and overlay-visibility controls for a scan; the controller is also
 * Destroyable.
 */
package ixrerex.defaultui;

import android.view.View;

import javax.security.auth.Destroyable;

public interface ScanController extends Destroyable {

  void start();

  void stop();

  void setOverlayVisible(View overlay, boolean visible);

  void reset();
}

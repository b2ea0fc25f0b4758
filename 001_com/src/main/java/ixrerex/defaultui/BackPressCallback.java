/*
 * Passes back presses to the activity's SDK state handler. When that handler returns true, the
 * callback steps aside and re-dispatches, so the next enabled callback or the default back action
 * runs, then it re-enables itself.
 */
package ixrerex.defaultui;

import androidx.activity.OnBackPressedCallback;

import com.ixrerex.defaultui.IxrerexActivity;

public final class BackPressCallback extends OnBackPressedCallback {
    public final IxrerexActivity activity;

    public BackPressCallback(IxrerexActivity activity) {
        // Registered in the enabled state from construction.
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        if (activity.handleBackPressSdkState()) {
            // Temporarily disable this callback so the dispatcher falls through to the default handling
            setEnabled(false);
            try {
                activity.getOnBackPressedDispatcher().onBackPressed();
            } finally {
                // The finally block re-enables the callback even if the re-dispatch throws.
                setEnabled(true);
            }
        }
    }
}

/*
 * Callbacks through which billing screens ask their host to run a profile task tied to a dialog,
 * or show errors.
 */
package com.ixleto.android.utils;

import androidx.appcompat.app.AlertDialog;

public interface OnBillingFragmentInteractionListener {
        void runProfileTask(AlertDialog alertDialog);
        void showErrorDialog(int message);
        void showErrorDialog(String message);
        void showErrorDialogAndNavigateBack(String errorMessageToShow);
}

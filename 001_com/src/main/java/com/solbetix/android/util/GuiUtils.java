/*
 * UI helpers used by check-in screens. They measure a view's offset inside an ancestor, show a
 * yes/no dialog for leaving check-in, and validate required fields, marking errors and focusing
 * the first bad field. A short click lock guards against double taps. The digit and letter sets
 * are built once when the class loads.
 */
package com.solbetix.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixleto.android.R;

import java.util.HashSet;

public class GuiUtils {
	private static final boolean LOCAL_LOGD = false;
	private static final String TAG = GuiUtils.class.getSimpleName();

	private static HashSet<Character> NUMBERS = new HashSet<Character>();
	private static HashSet<Character> LETTERS = new HashSet<Character>();

	static {
		// Only ASCII 0-9, a-z and A-Z are added; accented letters and other scripts are not
		// members.
		for (char c = '0'; c <= '9'; c++) {
			NUMBERS.add(c);
		}
		for (char c = 'a'; c <= 'z'; c++) {
			LETTERS.add(c);
		}
		for (char c = 'A'; c <= 'Z'; c++) {
			LETTERS.add(c);
		}
	}

	public static int getRelativeTop(View view, View parentView) {
		// Adds up getTop of each view on the way up until parentView is reached. A view at top 10
		// inside a layout at top 40 in parentView returns 50.
		if (view.getParent() == parentView) {
			return view.getTop();
		} else {
			// Reaching a view whose parent is the root without meeting parentView means parentView
			// is not an ancestor.
			if (view.getParent() == view.getRootView()) {
				throw new IllegalStateException("view is not a child of parentView");
			}
			return view.getTop() + getRelativeTop((View) view.getParent(), parentView);
		}
	}

	public static void confirmCheckinBackButton(Activity activity, boolean transactionCommitted, DialogInterface.OnClickListener cancelListener) {
		// A committed transaction switches to the standby cancel message. Yes runs cancelListener;
		// No just closes the dialog.
		int messageId = R.string.confirm_cancel_checkin;
		if (transactionCommitted) {
			messageId = R.string.confirm_cancel_standby_checkin;
		}

		new AlertDialog.Builder(activity).setMessage(messageId).setPositiveButton(R.string.yes, cancelListener)
			.setNegativeButton(R.string.no, null).show();
	}
	
	public static boolean validateRequiredTextView(boolean firstTime, Activity activity, int viewId) {
		// Uses the validated view itself as the focus target and no placeholder text.
		return validateRequiredTextView(firstTime, activity, viewId, -1, null);
	}
	
	public static boolean validateRequiredTextView(boolean requestFocus, Activity activity, int viewId, int viewToFocusId, String controlTag) {
		// The incoming flag serves as both the focus switch and the result for a valid field. So
		// chaining ok = validateRequiredTextView(ok, ...) over several fields focuses only the
		// first invalid one and leaves ok false after any failure. Example: if A and B are both
		// empty, the call on A with true focuses A and returns false; the call on B with false
		// marks B but leaves focus alone.
		boolean success = requestFocus;
		TextView view = (TextView) activity.findViewById(viewId);
		TextView viewToFocus = view;
		if (viewToFocusId != -1) {
			viewToFocus = (TextView) activity.findViewById(viewToFocusId);
		}
		// The error and focus go to viewToFocus, which may differ from the view being checked.
		if (view == null) {
			throw new IllegalArgumentException("view cannot be null");
		}
		if (GuiUtils.isValid(activity, view, controlTag)) {
			viewToFocus.setError(null);
		} else {
			viewToFocus.setError(activity.getString(R.string.required));
			if (requestFocus) {
				viewToFocus.requestFocus();

				// Hide soft-keyboard so error message(set above) returned by setError is visible
				if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					// This only happens in landscape; in portrait the keyboard stays up.
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(viewToFocus.getWindowToken(), 0);
				}
			}
			success = false;
		}
		return success;
	}

	private static boolean isValid(Activity activity, View view, String controlTag) {
		boolean valid = true;
		// CheckBox is tested first because it is itself a TextView; it counts as valid only when
		// checked.
		if (view instanceof CheckBox) {
			valid = ((CheckBox) view).isChecked();
		} else if (view instanceof TextView) {
			TextView textView = (TextView) view;
			CharSequence test = textView.getText();
			// Text fails when it is null, empty, only whitespace, or exactly equal to controlTag
			// (case-sensitive), so a placeholder value counts as missing.
			if (test == null || !(test.length() > 0 && test.toString().trim().length() > 0) || (controlTag != null && test.toString().equals(controlTag))) {
				valid = false;
			}
			
		} else {
			throw new RuntimeException("Unsupported view");
		}
		return valid;
	}

	public static void preventMultiClick(final View view) {
		// Clicks stay off for 1000 ms and are turned back on by a runnable posted on the view's
		// own queue.
		view.setClickable(false);

		view.postDelayed(new Runnable() {
			public void run() {
				view.setClickable(true);
			}
		}, 1000);
	}
}

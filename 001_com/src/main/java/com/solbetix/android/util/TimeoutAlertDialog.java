/*
 * A CountDownTimer that, when it runs out, shows a non-cancellable alert with the given message
 * and a single OK button. OK calls onDialogOKClick, an empty hook for subclasses to override.
 * Nothing is shown if no activity was given.
 */
package com.solbetix.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;

/**
 * Alert is displayed when the timer runs out
 */
public class TimeoutAlertDialog extends CountDownTimer {
	/**
	 * Package-visible so subclasses in this package, such as the one in CheckInUtility, can read
	 * the activity directly.
	 */
	Activity mActivity;
	int mAlertMsgId;

	public TimeoutAlertDialog(long millisInFuture, long countDownInterval, Activity activity, int alertMsgId) {
		super(millisInFuture, countDownInterval);
		this.mActivity = activity;
		this.mAlertMsgId = alertMsgId;
	}

	@Override
	public void onFinish() {
		if (mActivity != null) {
			AlertDialog.Builder pmtTimeoutAlertBld = new AlertDialog.Builder(mActivity);
			pmtTimeoutAlertBld.setMessage(mAlertMsgId)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						onDialogOKClick();
					}
				}).setCancelable(false).show();
		}
	}

	/**
	 * Ticks are ignored; only onFinish has any effect.
	 */
	@Override
	public void onTick(long millisUntilFinished) {
	}

	public void onDialogOKClick() {

	}
}

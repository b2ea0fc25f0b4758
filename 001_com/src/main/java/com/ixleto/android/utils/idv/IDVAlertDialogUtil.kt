/*
 * Asks for confirmation before leaving verification; choosing leave returns to the travel
 * documents screen and finishes the calling activity, then runs the optional callback, while the
 * other button only dismisses the dialog.
 */
package com.ixleto.android.utils.idv

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.ixleto.android.R
import com.ixleto.android.activities.idv.InternationalTravelDocsActivity

object IDVAlertDialogUtil {

    fun showCloseDialog(activity: Activity, onDialogClosed: (() -> Unit)? = null): AlertDialog {

        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.youre_almost_done)
            .setMessage(R.string.youre_almost_done_details)
            .setPositiveButton(R.string.alert_leave) { _, _ ->
                closeActivity(activity)
                // Runs after the return intent is started and the activity is finishing.
                onDialogClosed?.invoke()
            }
            .setNegativeButton(R.string.alert_continue_verification) { _, _ ->

            }
            .create()

        dialog.show()
        return dialog

    }

    fun closeActivity(activity: Activity) {
        val closeIntent = Intent(activity, InternationalTravelDocsActivity::class.java)
        // With both flags, an existing instance is reused and the activities above it are cleared.
        closeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        activity.startActivity(closeIntent)
        activity.finish()
    }
}

/*
 * Mirrors a Boolean loading flow onto a dialog: true shows it, false dismisses it. Every emission
 * calls through, so repeated values repeat the call.
 */
package com.ixleto.android.fragments.newhomescreen.myaccount

import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.flow.FlowCollector

class MyAccountFragmentProgressCollector(
    private val progressDialog: AlertDialog
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }
}

/*
 * Collects error messages for MyAccountFragment: each non-null message goes to the fragment's
 * handleError, then the progress dialog is dismissed; null emissions change nothing.
 */
package com.ixleto.android.fragments.newhomescreen.myaccount

import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.flow.FlowCollector

class MyAccountFragmentErrorCollector(
    private val fragment: MyAccountFragment,
    private val progressDialog: AlertDialog
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        if (value != null) {
            fragment.handleError(value)
            progressDialog.dismiss()
        }
    }
}

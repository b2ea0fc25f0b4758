/*
 * Shows a short generic network-error toast for each non-null error value; a null value means no
 * error and is ignored.
 */
package com.ixleto.android.activities

import android.widget.Toast
import com.ixleto.android.R

internal class ErrorCollector(
    private val mainActivity: MainActivity
) {

    suspend operator fun invoke(
        error: String?
    ) {

        if (error == null) return

        Toast.makeText(
            mainActivity,
            R.string.network_error_generic,
            Toast.LENGTH_SHORT
        ).show()
    }
}

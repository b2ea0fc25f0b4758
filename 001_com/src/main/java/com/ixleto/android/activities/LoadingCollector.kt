/*
 * Mirrors the loading flag onto the activity's progress dialog, showing it when true and
 * dismissing it otherwise.
 */
package com.ixleto.android.activities

internal class LoadingCollector(
    private val mainActivity: MainActivity
) {

    suspend operator fun invoke(
        loading: Boolean
    ) {

        if (loading) mainActivity.progressDialog.show()
        else mainActivity.progressDialog.dismiss()
    }
}

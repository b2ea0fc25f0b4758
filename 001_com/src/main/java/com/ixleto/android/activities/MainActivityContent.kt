/*
 * Composes the activity's main screen from its bottom-navigation state and sends item selections
 * back to the activity. It also draws the activity's alert dialog on top whenever
 * shouldShowAlertDialog is true.
 */
package com.ixleto.android.activities

import androidx.compose.runtime.Composable
import com.ixleto.android.views.newhomescreen.MainScreen

internal class MainActivityContent(
    private val mainActivity: MainActivity
) {

    @Composable
    fun Content() {

        MainScreen(
            mainActivity,
            mainActivity.selectedItemIndex.intValue,
            mainActivity.showBottomNav,
            mainActivity.showBottomNavBorder,
            onItemSelected = { mainActivity.updateSelectedItem(it) }
        )

        if (mainActivity.shouldShowAlertDialog) {
            mainActivity.AlertDialogView()
        }
    }
}

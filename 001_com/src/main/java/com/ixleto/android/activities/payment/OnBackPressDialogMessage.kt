/*
 * Holds a back-press dialog's texts and callbacks; button texts default to empty and clicks to
 * no-ops.
 */
package com.ixleto.android.activities.payment

data class OnBackPressDialogMessage(
    val title: String?,
    val description: String,
    val positiveText: String = "",
    val negativeText: String = "",
    val onPositiveClick: () -> Unit = {},
    val onNegativeClick: () -> Unit = {}
)

/*
 * Maps a StayOption to the localized text shown beside its radio button.
 */
package com.ixleto.android.activities.idv.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixleto.android.R

internal object StayOptionLabel {
    @Composable
    fun label(option: StayOption): String = when (option) {
        StayOption.YES -> stringResource(R.string.yes)
        StayOption.NO -> stringResource(R.string.no)
        // NONE has no text and gives an empty label.
        StayOption.NONE -> ""
    }
}

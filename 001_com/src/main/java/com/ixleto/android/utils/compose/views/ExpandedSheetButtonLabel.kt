/*
 * Renders a string resource as a button label that fills the row's width, with its text centred
 * and set in the body style.
 */
package com.ixleto.android.utils.compose.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.ixleto.android.utils.compose.textstyle.body

internal class ExpandedSheetButtonLabel(private val labelId: Int) {

    /**
     * The RowScope argument is accepted but never read. fillMaxWidth is what centres the text
     * across the whole row.
     */
    @Suppress("UNUSED_PARAMETER")
    @Composable
    operator fun invoke(buttonScope: RowScope) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = labelId),
            textAlign = TextAlign.Center,
            style = body,
        )
    }

}

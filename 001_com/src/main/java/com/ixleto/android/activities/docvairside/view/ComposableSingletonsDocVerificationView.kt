/*
 * Holds one composable lambda with a RowScope receiver, so it fits wherever a row content slot is
 * expected, such as a Material Button's content; it draws the airside verify-ID label as centered
 * body-style text.
 */
package com.ixleto.android.activities.docvairside.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.ixleto.android.R
import com.ixleto.android.utils.compose.textstyle.body

/**
 * fillMaxWidth makes the Text span the whole row, which is what lets TextAlign.Center center the
 * label; without it the text is only as wide as its content and stays where the row places it.
 */
@Suppress("ktlint:standard:property-naming")
val `lambda-2047180084`: @Composable() (RowScope.() -> Unit) = {
    Text(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(
            R.string.airside_verify_id_button
        ),
        textAlign = TextAlign.Center,
        style = body
    )
}

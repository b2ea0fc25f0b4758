/*
 * Draws a full-width white row whose plus icon and label both take the link color of the current
 * theme. The label itself is drawn by CheckedBagsButtonContent.
 */
package com.ixleto.android.views.checkedbags

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.ixleto.android.R
import com.ixleto.android.activities.checkedbags.CheckedBagsButtonContent
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.utils.compose.resource.Dimensions
import org.koin.compose.koinInject

/**
 * The "add bags" row under the checked bags list: a plus icon and the label in the link color.
 */
@Composable
fun AddMoreBagsButtonView(
    onClick: () -> Unit,
    service: ThemeService = koinInject()
) {
    // Collecting the theme flow recomposes the row with the new link color whenever the theme
    // changes.
    val tokens by service.currentTheme.collectAsState()
    val linkColor = tokens.basicTokens.color.textAndIcon.linkStandard
    // clickable comes before padding, so the padded area around the icon and label also takes the
    // tap.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .clickable(onClick = onClick)
            .padding(Dimensions.Padding.M),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_add),
            contentDescription = null,
            tint = linkColor
        )
        // Only the text and its color are passed here; the label's layout is decided inside
        // CheckedBagsButtonContent.
        CheckedBagsButtonContent(
            buttonText = stringResource(R.string.add_bags_title),
            textColor = linkColor
        )
    }
}

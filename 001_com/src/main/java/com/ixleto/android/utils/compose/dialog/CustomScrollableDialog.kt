/*
 * Builds a Compose dialog with a title, a vertically scrolling body supplied by the caller and a
 * single right-aligned dismiss button, all driven by one CustomScrollableDialogConfig.
 * CustomScrollableDialog hosts DialogSurface inside a platform Dialog. The same onNegativeAction
 * runs both for the button tap and for an outside dismiss request. Each nullable visual setting in
 * the config falls back to a fixed default.
 */
package com.ixleto.android.utils.compose.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.ixleto.android.R
import com.ixleto.android.utils.compose.resource.Dimensions.CornerRadius
import com.ixleto.android.utils.compose.resource.Dimensions.Elevation
import com.ixleto.android.utils.compose.resource.Dimensions.Padding
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.subhead

@Composable
fun DialogSurface(config: CustomScrollableDialogConfig) {
    // A null colorId falls back to the theme's surface color rather than to a resource.
    val color = config.colorId?.let { colorResource(id = it) } ?: MaterialTheme.colors.surface
    val shape = config.shape ?: RoundedCornerShape(
        CornerRadius.XS
    )
    val elevation = config.elevationDp ?: Elevation.M

    Surface(
        modifier = config.modifier,
        shape = shape,
        color = color,
        elevation = elevation
    ) {
        // The two padding calls stack: the first adds only Padding.M on each side, since its
        // vertical value is 0.dp, and the second adds Padding.L on top and Padding.S below.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = Padding.M,
                    vertical = 0.dp
                )
                .padding(
                    top = Padding.L,
                    bottom = Padding.S
                ),
            verticalArrangement = Arrangement.spacedBy(Padding.M),
            horizontalAlignment = Alignment.Start
        ) {
            // A null titleId yields an empty string, so the Text is still laid out and still
            // receives a spacedBy gap.
            Text(
                text = config.titleId?.let { stringResource(id = it) }.orEmpty(),
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(id = R.color.primary),
                fontWeight = FontWeight.Bold,
                style = subhead
            )
            // weight(1f) gives the body the height left after the title and button row, so only
            // the body scrolls when the caller's content is taller than that space.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                config.content()
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End
            ) {
                TextButton(
                    onClick = { config.onNegativeAction() }
                ) {
                    // A null negativeActionLabelId shows R.string.btn_close instead.
                    Text(
                        text = stringResource(
                            id = config.negativeActionLabelId ?: R.string.btn_close
                        ),
                        color = colorResource(id = R.color.accent),
                        fontWeight = FontWeight.Normal,
                        style = body
                    )
                }
            }
        }
    }
}

@Composable
fun CustomScrollableDialog(
    config: CustomScrollableDialogConfig
) {
    // Supplied dialogProperties replace the default entirely. The default turns off platform
    // width, so the width comes from config.modifier.
    Dialog(
        onDismissRequest = { config.onNegativeAction() },
        properties = config.dialogProperties ?: DialogProperties(usePlatformDefaultWidth = false)
    ) {
        DialogSurface(config = config)
    }
}

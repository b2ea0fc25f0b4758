package com.ixleto.android.utils.compose.views

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import com.ixleto.android.utils.compose.config.ToolbarActionConfig

/**
 * Represents the action icon for the dual brand toolbar.
 *
 * @property toolbarActionConfig The configuration for the toolbar action.
 */
internal class DualBrandToolBarActionIcon(
    private val toolbarActionConfig: ToolbarActionConfig
) {
    /**
     * Composable function that displays an icon in the toolbar.
     */
    @Composable
    operator fun invoke() {
        // Color.Unspecified keeps the drawable's own colors rather than a theme tint. The
        // description is the same fixed text whatever actionIconId shows.
        Icon(
            painter = painterResource(id = toolbarActionConfig.actionIconId),
            contentDescription = "Toolbar Action Icon",
            tint = Color.Unspecified,
        )
    }
}

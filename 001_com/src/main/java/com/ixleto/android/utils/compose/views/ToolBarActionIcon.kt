package com.ixleto.android.utils.compose.views

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import com.ixleto.android.utils.compose.config.ToolbarActionConfig

/**
 * The `ToolBarActionIcon` class is responsible for rendering an action icon in the toolbar.
 *
 * @property toolbarActionConfig The configuration for the toolbar action.
 */
internal class ToolBarActionIcon(
    private val toolbarActionConfig: ToolbarActionConfig
) {
    /**
     * Draws the icon named by actionIconId and handles no clicks itself.
     */
    @Composable
    operator fun invoke() {
        // Unspecified tint keeps the drawable's colors. The content description is fixed.
        Icon(
            painter = painterResource(id = toolbarActionConfig.actionIconId),
            contentDescription = "Toolbar Action Icon",
            tint = Color.Unspecified,
        )
    }
}

package com.ixleto.android.utils.compose.views

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import com.ixleto.android.utils.compose.config.ToolbarActionConfig

// Action icon shown in the large toolbar
internal class ToolBarLargeActionIcon(
    private val toolbarActionConfig: ToolbarActionConfig,
) {
    /**
     * This function is responsible for rendering the action icon for the large toolbar.
     */
    @Composable
    operator fun invoke() {
        // Unspecified tint draws the icon in its own drawable colors. Every action shares one
        // fixed content description, whichever icon is shown.
        Icon(
            painter = painterResource(id = toolbarActionConfig.actionIconId),
            contentDescription = "Toolbar Action Icon",
            tint = Color.Unspecified,
        )
    }
}

package com.ixleto.android.ui.theme

import androidx.compose.runtime.Composable
import com.ixleto.android.theme.ThemeSampleView

/*
Content of the theme viewer: the viewer screen wrapped in the app theme.
*/

internal val appThemeViewerContent: @Composable () -> Unit = {
    AppTheme {
        // The screen is composed inside AppTheme, so it renders with that theme.
        ThemeSampleView()// Load the app content here
    }
}

package com.ixleto.android.ui.theme

import androidx.compose.runtime.Composable

/*
Content of the theme viewer: the viewer screen wrapped in the app theme.
*/

internal val appThemeViewerContent: @Composable () -> Unit = {
    AppTheme {
        // The screen is composed inside AppTheme, so it renders with that theme.
        AppThemeViewerScreen()// Load the app content here
    }
}

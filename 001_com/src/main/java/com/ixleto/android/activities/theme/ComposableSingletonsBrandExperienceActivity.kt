/*
 * Holds one composable lambda that shows the theme selection screen with the onboarding flag off.
 */
package com.ixleto.android.activities.theme

import androidx.compose.runtime.Composable
import com.ixleto.android.views.theme.ThemeSelectionScreen

object ComposableSingletonsBrandExperienceActivity {
    internal val themeSelectionContent: @Composable () -> Unit = {
        ThemeSelectionScreen(false)
    }
}

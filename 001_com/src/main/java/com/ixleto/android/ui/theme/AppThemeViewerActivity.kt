/*
 * Renders ThemeSampleView inside AppTheme as the activity's whole screen.
 */
package com.ixleto.android.ui.theme

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.ixleto.android.theme.ThemeSampleView

class AppThemeViewerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // The sample sits inside AppTheme so that it draws with whatever that theme sets up.
            AppTheme {
                ThemeSampleView()
            }
        }
    }
}

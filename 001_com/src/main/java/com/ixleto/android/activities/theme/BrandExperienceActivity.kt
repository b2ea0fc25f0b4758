/*
 * Shows a brand experience screen: a back-button header above a theme selection screen. onCreate
 * collects the theme service's current theme as Compose state and passes it down only when the
 * dual-brand mobile experience flag is on; otherwise the theme is null. A separate header flag
 * chooses between a token-styled header with an optional divider and a dark-themed header that
 * sets only the back action and title.
 */
package com.ixleto.android.activities.theme

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.ixleto.android.R
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView
import com.ixleto.android.views.theme.ThemeSelectionScreen
import org.koin.android.ext.android.inject

class BrandExperienceActivity : AppCompatActivity() {

    /**
     * Both dependencies are resolved lazily through Koin on first access, so the Koin graph must
     * provide them before onCreate runs.
     */
    private val featureManager : FeatureManager by inject()
    private val themeService : ThemeService by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEdgeToEdge()

        setContent {
            // collectAsState recomposes the content on each new theme emission, so the header
            // restyles while the screen stays open.
            val currentTheme = themeService.currentTheme.collectAsState()

            // The flag is read during composition, so it is checked again on every recomposition,
            // not just once in onCreate.
            BrandExperienceView(
                theme = if (featureManager.isDualBrandMobileExperienceEnabled())
                    currentTheme.value
                else
                    null
            )
        }
    }

    @Composable
    private fun BrandExperienceView(
        theme: AppTheme? = null
    ) {
        Column (
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BrandExperienceHeaderView(theme = theme)
            AppTheme { ThemeSelectionScreen(false) }
        }
    }

    @Composable
    private fun BrandExperienceHeaderView(theme: AppTheme? = null) {

        // All tokens come through safe calls, so a null theme makes every value below null,
        // including the divider color.
        val basic = theme?.basicTokens
        val colorTokens = basic?.color
        val typographyTokens = basic?.typography
        val uiTokens = theme?.uiTokens

        val dividerColor: Color? = colorTokens?.border?.divider

        // This flag is independent of the mobile experience flag; if only this one is on, the
        // branch runs with a null theme, null styling and no divider.
        if (featureManager.isDualBrandHeaderEnabled()) {
            AppTheme { // enable top bar theme

                val headerConfig = HeaderConfig(
                    isRightActionButtonEnabled = false,
                    leftActionButtonImage = R.drawable.ic_back_btn,
                    title = getString(R.string.brand_experience_title),
                    onLeftActionButtonOnClick = { onBackPressedDispatcher.onBackPressed() },
                    actionButtonColor = uiTokens?.buttons?.quaternary?.text,
                    titleTextStyle = typographyTokens?.let { TextStyle().applyTypography(it.headingXs) },
                    titleTextColor = colorTokens?.textAndIcon?.standard,
                    themeBasicTokens = theme?.basicTokens
                )

                SecondaryLevelHeaderView(
                    headerConfig = headerConfig
                )

                // The divider is drawn only when the theme supplies a divider color.
                dividerColor?.let { HorizontalDivider(color = it) }
            }

        } else {
            AppTheme(darkTheme = true) { // apply the original styling

                // No token fields are passed here, so HeaderConfig keeps whatever its own defaults
                // are for them.
                val headerConfig = HeaderConfig(
                    isRightActionButtonEnabled = false,
                    leftActionButtonImage = R.drawable.ic_back_btn,
                    title = getString(R.string.brand_experience_title),
                    onLeftActionButtonOnClick = { onBackPressedDispatcher.onBackPressed() },
                )

                SecondaryLevelHeaderView(
                    headerConfig = headerConfig
                )
            }
        }
    }

}

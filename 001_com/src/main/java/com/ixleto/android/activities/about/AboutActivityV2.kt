/*
 * Builds the About screen in Compose from the view model's state, which is collected only while
 * the lifecycle is active. Once the content is composed, one effect asks the view model to filter
 * links by the localized delete-account text, and another turns error messages into toasts. Link
 * taps open externally, and back goes through the dispatcher.
 */
package com.ixleto.android.activities.about

import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixleto.android.R
import com.ixleto.android.managers.analytics.MobileExperienceAnalytics
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.views.about.AboutScreen
import org.koin.androidx.viewmodel.ext.android.viewModel

class AboutActivityV2 : ComponentActivity() {
    internal val aboutViewModel by viewModel<AboutViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEdgeToEdge()
        setContent {
            val aboutState by aboutViewModel.state.collectAsStateWithLifecycle()

            AppTheme {
                val errorState = remember { mutableStateOf("") }

                // Keyed on Unit, each effect starts once on entering composition and is cancelled
                // on leaving. collectErrors stays suspended for as long as the flow lasts.
                LaunchedEffect(Unit) {
                    collectErrors(errorState)
                }
                LaunchedEffect(Unit) {
                    filterDeleteAccountLinks()
                }

                AboutScreen(aboutState, { ExternalLinkIntents.openLink(this, it) }, { onBackPressedDispatcher.onBackPressed() })
            }
        }
        // Runs on every onCreate, so a recreated activity tracks the screen again.
        MobileExperienceAnalytics.trackAboutScreen()
    }

    private suspend fun filterDeleteAccountLinks() {
        aboutViewModel.onEvent(
            AboutEvent.OnFilterLinks(
                getString(R.string.delete_account)
            )
        )
    }

    /**
     * A null error becomes "", and blank text shows no toast. For example, null or "  " only
     * update errorState.
     */
    private suspend fun collectErrors(errorState: MutableState<String>) {
        aboutViewModel.error.collect {
            errorState.value = it.orEmpty()
            if (errorState.value.isNotBlank()) {
                Toast.makeText(this, errorState.value, Toast.LENGTH_SHORT).show()
            }
        }
    }
}

/*
 * Shows a baggage help menu built with Compose: a header with a back action, then two tappable
 * entries, each followed by a divider. Each entry passes a web address and its own label to
 * openExternalLink, which starts BaggageSupportOption with both as intent extras. The second entry
 * also records an analytics event after starting that launch. The activity keeps no state of its
 * own between taps.
 */
package com.ixleto.android.activities.checkedbags

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixleto.android.R
import com.ixleto.android.managers.analytics.BaggageAnalytics
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.Constants
import com.ixleto.android.utils.compose.config.MenuItemConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.views.MenuItemView
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView

class BaggageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The whole screen is composed here, and savedInstanceState goes only to the superclass,
        // so nothing is restored when the activity is recreated.
        setContent { BaggageView() }
    }

    @Composable
    private fun BaggageView() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    colorResource(id = R.color.white)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The window is switched to edge-to-edge just before the header is composed. Only the
            // header sits inside AppTheme; the menu items below are outside it.
            setupEdgeToEdge()
            AppTheme {
                // The back action goes through onBackPressedDispatcher, so any registered back
                // callbacks run before the activity finishes.
                SecondaryLevelHeaderView(
                    headerConfig = HeaderConfig(
                        isLeftActionButtonEnabled = false,
                        title = getString(R.string.title_baggage),
                        leftActionButtonImage = R.drawable.ic_back_btn,
                        onLeftActionButtonOnClick = {
                            onBackPressedDispatcher.onBackPressed()
                        })
                )
            }
            // This entry uses a fixed web address, while the next one builds its address through
            // Constants; both reuse their menu label as the title of the opened page.
            MenuItemView(
                menuItemConfig = MenuItemConfig(
                    menuItemTitle = stringResource(R.string.baggage_information),
                    textColor = R.color.atlas_blue_400
                ),
                onClick = {
                    openExternalLink(
                        url = "https://www.airline.example/content/travel-info/baggage/overview?lid=mobapp-Baggage:Baggage Information",
                        baggageHandlingLabel = getString(R.string.baggage_information)
                    )
                },
            )

            // Every entry is followed by a divider, including the last one, so the list ends with
            // a line under it.
            Divider(
                color = colorResource(id = R.color.disabled_text),
                thickness = Dimensions.Thickness.S
            )

            MenuItemView(
                menuItemConfig = MenuItemConfig(
                    menuItemTitle = stringResource(R.string.mishandled_baggage),
                    textColor = R.color.atlas_blue_400
                ),
                onClick = {
                    openExternalLink(
                        url = Constants.ExternalLinks.getAppredirectLinkWithEnv("weblink/mishandledbaggage"),
                        baggageHandlingLabel = getString(R.string.mishandled_baggage)
                    )
                    BaggageAnalytics.trackMishandledBaggageMenuClicked()
                },
            )

            Divider(
                color = colorResource(id = R.color.disabled_text),
                thickness = Dimensions.Thickness.S
            )
        }
    }

    /**
     * The extra keys are plain strings with no shared constant, so the receiving screen has to
     * read them under exactly these names; renaming one here alone leaves that page without its
     * address or title.
     */
    private fun openExternalLink(url: String, baggageHandlingLabel: String) {
        val intent = Intent(this@BaggageActivity, BaggageSupportOption::class.java)
        intent.putExtra("BAGGAGE_SUPPORT_URL", url)
        intent.putExtra("BAGGAGE_SUPPORT_PAGE_TITLE", baggageHandlingLabel)
        startActivity(intent)
    }

    @Preview
    @Composable
    fun BaggageViewPreview() {
        // The preview reuses the real screen, so it also runs setupEdgeToEdge and the resource
        // lookups through this activity.
        BaggageView()
    }
}

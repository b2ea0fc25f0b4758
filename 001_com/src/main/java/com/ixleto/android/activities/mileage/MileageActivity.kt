/*
 * Shows the member's rewards details from a profile that arrives as JSON in an intent extra.
 * onCreate parses the profile, picks the theme from the rebranding flag, and composes a back
 * header followed by MileageDetails when a profile exists. MileageDetails formats the counts with
 * the default locale and stacks label-and-value rows. It ends with two link rows. One opens the
 * points activity with the plan number and account guid. The other opens whichever membership card
 * screen the same rebranding flag selects. DetailRow and LinkRow each emit their content followed
 * by a divider.
 */
package com.ixleto.android.activities.mileage

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.google.gson.Gson
import com.ixleto.android.R
import com.ixleto.android.activities.atmosloyaltycard.AtmosLoyaltyCardActivity
import com.ixleto.android.activities.digitalmembershipcard.ModernMileagePlanCardActivity
import com.ixleto.android.activities.modernmpactivity.ModernMileagePlanActivity
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.DigitalMembershipCardActivityHelpers
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView
import com.ixleto.android.views.newhomescreen.accountscreen.tierAtmosLabelRes
import models.loyalty.membership.TierCode
import org.koin.android.ext.android.inject
import java.text.NumberFormat

/**
 * The rewards (mileage programme) card of the account screen: the member's number, available
 * miles, status and the year's qualifying miles and segments, with links to the points activity
 * and to the membership card. The account screen passes the profile as JSON in
 * [EXTRA_ACCOUNT_PROFILE]; without one only the header shows.
 */
class MileageActivity : AppCompatActivity() {

    /**
     * Read both for the theme and for choosing which card screen the rewards card link opens.
     */
    private val featureManager: FeatureManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEdgeToEdge()
        // Gson turns the JSON into a ProfileUIModel. When the extra is missing, profile is null
        // and the screen shows only the header.
        val profile = intent.getStringExtra(EXTRA_ACCOUNT_PROFILE)
            ?.let { Gson().fromJson(it, ProfileUIModel::class.java) }

        setContent {
            // When rebranding is on the ATMOS theme is used, otherwise EXCURSION. The same flag
            // later selects the card activity.
            AppTheme(theme = if (featureManager.isRebrandingEnabled()) AlaskaThemes.ATMOS else AlaskaThemes.EXCURSION) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .windowInsetsPadding(WindowInsets.systemBars)
                ) {
                    // Back goes through onBackPressedDispatcher, so any registered back callbacks
                    // run before the default behaviour.
                    SecondaryLevelHeaderView(
                        headerConfig = HeaderConfig(
                            leftActionButtonImage = R.drawable.ic_back_btn,
                            title = getString(R.string.rewards),
                            onLeftActionButtonOnClick = { onBackPressedDispatcher.onBackPressed() }
                        )
                    )
                    // Without a profile, no detail rows or links are composed.
                    profile?.let { MileageDetails(it) }
                }
            }
        }
    }

    @Composable
    private fun MileageDetails(profile: ProfileUIModel) {
        // The default locale decides grouping. For example, 12345 becomes "12,345" in a US English
        // locale.
        val numberFormat = NumberFormat.getInstance()
        // A missing count shows as 0.
        fun count(value: Int?) = numberFormat.format(value ?: 0)
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            // A missing plan number shows as an empty value rather than a placeholder.
            DetailRow(stringResource(R.string.mileage_plan_number), profile.mileagePlanNumber.orEmpty())
            DetailRow(stringResource(R.string.available_points), count(profile.milesAvailable))
            // The tier's label, as the account tab shows it.
            DetailRow(stringResource(R.string.status), stringResource(TierCode.entries.firstOrNull { it.name == profile.tierCode }.tierAtmosLabelRes()))
            // When ytdFlown is null, both qualifying miles and qualifying segments show 0.
            DetailRow(stringResource(R.string.qualifying_miles), count(profile.ytdFlown?.miles))
            DetailRow(stringResource(R.string.qualifying_segments), count(profile.ytdFlown?.segments))
            DetailRow(stringResource(R.string.lifetime_miles), count(profile.millionMilesFlown))
            // The plan number is passed as given, possibly null, while the guid is replaced by ""
            // when missing.
            LinkRow(stringResource(R.string.points_activity), "mileage_points_activity") {
                startActivity(
                    Intent(this@MileageActivity, ModernMileagePlanActivity::class.java)
                        .putExtra("mileage_plan_number", profile.mileagePlanNumber)
                        .putExtra("guid", profile.accountGuid.orEmpty())
                )
            }
            // The card type extra is the text of MileagePlanCard, whichever card activity is
            // chosen.
            LinkRow(stringResource(R.string.rewards_card), "mileage_rewards_card") {
                // The same card screen as the account screen's card row.
                val cardActivity = if (featureManager.isRebrandingEnabled()) {
                    AtmosLoyaltyCardActivity::class.java
                } else {
                    ModernMileagePlanCardActivity::class.java
                }
                startActivity(
                    Intent(this@MileageActivity, cardActivity).putExtra(
                        "extra_digital_membership_card_type",
                        DigitalMembershipCardActivityHelpers.DigitalMembershipType.MileagePlanCard.toString()
                    )
                )
            }
        }
    }

    @Composable
    private fun DetailRow(label: String, value: String) {
        // Label in the small style above the value, padded, then a divider. Both are emitted into
        // the caller's column.
        Column(modifier = Modifier.padding(dimensionResource(id = R.dimen.padding_med))) {
            Text(text = label, style = bodySmall)
            Text(text = value, style = body)
        }
        HorizontalDivider()
    }

    @Composable
    private fun LinkRow(label: String, tag: String, onClick: () -> Unit) {
        // The test tag and click handler are applied before padding, so the padded area is also
        // tappable.
        Text(
            text = label,
            style = body,
            modifier = Modifier
                .fillMaxWidth()
                .testTag(tag)
                .clickable(onClick = onClick)
                .padding(dimensionResource(id = R.dimen.padding_med))
        )
        HorizontalDivider()
    }

    /**
     * PersonalInfoActivity uses the same key string, so one intent extra value works for either
     * screen.
     */
    companion object {
        /**
         * The profile as JSON (ProfileUIModel), as MyAccountViewModel.getConvertedProfile writes it.
         */
        const val EXTRA_ACCOUNT_PROFILE = "ACCOUNT_PROFILE"
    }
}

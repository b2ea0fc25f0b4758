/*
 * Shows a member's loyalty card as a Compose screen and reacts to add-to-wallet call state from a
 * shared view model. onCreate builds a loading dialog, starts collecting wallet state, then sets
 * content that observes the profile flow and derives a display tier name and a tier code. Which
 * profile fields feed those two values depends on the profile V3 feature flag. Both values go to
 * the card content under the ATMOS theme. The helper methods turn tier code strings such as
 * "TIER_0" to "TIER_4" into medallion drawables, color tokens and gradients, and pick layout
 * fractions and spacer sizes from the screen size.
 */
package com.ixleto.android.activities.atmosloyaltycard

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.models.digitalmembershipcard.OneWorldTier
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.utils.ScreenSizeUtil
import com.ixleto.android.utils.TierUtil
import com.ixleto.android.viewmodel.digitalmembershipcard.DigitalMembershipCardViewModel
import com.ixleto.android.views.AlaskaProgressDialog
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Locale

class AtmosLoyaltyCardActivity : AppCompatActivity() {

    internal val digitalMembershipCardViewModel by viewModel<DigitalMembershipCardViewModel>()
    internal val featureManager: FeatureManager by inject()

    /**
     * Assigned in onCreate before setupObserver runs, so it already exists when the wallet-state
     * collector is created.
     */
    internal var loadingDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEdgeToEdge()
        loadingDialog = AlaskaProgressDialog.createProgressDialog(
            this,
            getString(R.string.loading)
        )
        // Collection runs in lifecycleScope, so it is cancelled when the activity is destroyed; it
        // starts before setContent so no wallet state emission is missed while the UI is composed.
        setupObserver()
        setContent {
            // The profile can be null, so each derived value below has its own fallback; every new
            // emission recomposes and recomputes the tier values.
            val dataProfile: ProfileUIModel? by digitalMembershipCardViewModel
                .getProfile.collectAsStateWithLifecycle()

            // With V3 the name is converted from tierCode, and a missing profile or code is
            // treated as "TIER_0". Without V3 an empty or missing legacy tier string falls back to
            // the member string resource.
            val tierName = if (featureManager.isProfileV3Enabled()) {
                TierUtil.convertTierCodeToAtmosTier(dataProfile?.tierCode ?: "TIER_0")
            } else {
                dataProfile?.tier?.takeIf { it.isNotEmpty() } ?: getString(R.string.member)
            }

            // The legacy branch prefers tierStatus and falls back to tier only when tierStatus is
            // null; an empty tierStatus is passed on as is, unlike the empty check used for the
            // name above.
            val tierCodeToConvert =
                if (featureManager.isProfileV3Enabled()) {
                    dataProfile?.tierCode ?: "TIER_0"
                } else {
                    TierUtil.convertLegacyTierToTierCode(
                        dataProfile?.tierStatus ?: dataProfile?.tier
                    )
                }

            AppTheme(
                AlaskaThemes.ATMOS,
                true,
                true
            ) {
                AtmosLoyaltyContent(
                    ctx = this,
                    tier = tierName,
                    convertedTierCode = tierCodeToConvert,
                    profile = dataProfile
                )
            }
        }
    }

    /**
     * Needs a non-null profile; it passes the two guideline fractions in as guideline18 and
     * guideline19, and the status bar inset padding keeps the card out from under the edge-to-edge
     * status bar.
     */
    @Composable
    fun LoyaltyCardView(tierName: String, convertedTierCode: String, profile: ProfileUIModel) {
        val medallion: Int = getMedallion(convertedTierCode)
        val (guideline1, guideline2) = getGuidelines()
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse)
                )
        ) {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxSize()
                    .windowInsetsPadding(WindowInsets.statusBars)
            ) {
                AtmosLoyaltyCardConstraints(
                    guideline18 = guideline1,
                    guideline19 = guideline2,
                    ctx = this@AtmosLoyaltyCardActivity,
                    convertedTierCode = convertedTierCode,
                    profile = profile,
                    tierName = tierName,
                    medallion = medallion
                )
            }
        }
    }

    // Larger screens that are still narrow get an even split; everything else uses 0.4 / 0.6
    @Composable
    private fun getGuidelines(): Pair<Float, Float> {
        val screenType = ScreenSizeUtil.computeScreenSize(this)
        val screenWidthDp = LocalConfiguration.current.screenWidthDp

        // For example, screenType 6 at 480 dp gives 0.5/0.5, while the same screenType at 600 dp
        // gives 0.4/0.6.
        return if (screenType > 5 && screenWidthDp <= 500) {
            Pair(.5f, .5f)
        } else {
            Pair(.4f, .6f)
        }
    }

    /**
     * TIER_0 gets four gradient stops and every other code gets five, ending in black; each stop
     * is drawn at 20% alpha.
     */
    internal fun getListColor(tierCode: String): List<Color> {
        return if (tierCode == "TIER_0") {
            listOf(
                Color(getColor(R.color.atmos_loyalty_card_linear_gradient_white1)).copy(alpha = .2f),
                Color(getColor(R.color.atmos_loyalty_card_linear_gradient_gray1)).copy(alpha = .2f),
                Color(getColor(R.color.atmos_loyalty_card_linear_gradient_white2)).copy(alpha = .2f),
                Color(getColor(R.color.atmos_loyalty_card_linear_gradient_gray2)).copy(alpha = .2f)
            )
        } else {
            listOf(
                Color(getColor(R.color.atmos_loyalty_card_linear_gradient_white1)).copy(alpha = .2f),
                Color(getColor(R.color.atmos_loyalty_card_linear_gradient_gray3)).copy(alpha = .2f),
                Color(getColor(R.color.atmos_loyalty_card_linear_gradient_white2)).copy(alpha = .2f),
                Color(getColor(R.color.atmos_loyalty_card_linear_gradient_gray4)).copy(alpha = .2f),
                Color(getColor(R.color.atmos_loyalty_card_linear_gradient_black)).copy(alpha = .2f)
            )
        }
    }

    @Composable
    internal fun getTextColor(tierCode: String): Color {
        // Only TIER_4 switches to the utility token; every other code, including unknown ones,
        // uses the inverse primary token.
        return if (tierCode == "TIER_4") {
            LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundUtility)
        } else {
            LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse)
        }
    }

    @Composable
    internal fun getAddToWalletSpacerHeight(oneWorldTier: String): Dp {
        val screenType = ScreenSizeUtil.computeScreenSize(this)
        val screenWidthDp = LocalConfiguration.current.screenWidthDp
        // Because && binds tighter than ||, this reads as (screenType > 5.8 && width <= 500) ||
        // length <= 18. An 18-character tier string always gets the spacer. A 20-character one
        // gets 0.dp on a 600 dp screen.
        return if (screenType > 5.8 && screenWidthDp <= 500 ||
            oneWorldTier.length <= 18
        ) {
            dimensionResource(id = R.dimen.atmos_loyalty_card_add_to_wallet_spacer_height)
        } else {
            0.dp
        }
    }

    internal fun getOneWorldTierBadge(oneWorldTierStatus: String): Int {
        // The input is lowercased with Locale.ROOT, so matching does not depend on the device
        // locale. A status that matches no entry, or matches any entry other than RUBY or
        // SAPPHIRE, yields the EMERALD drawable.
        return when (OneWorldTier.entries.find {
            it.status == oneWorldTierStatus.lowercase(Locale.ROOT)
        }) {
            OneWorldTier.RUBY -> OneWorldTier.RUBY.drawableResId
            OneWorldTier.SAPPHIRE -> OneWorldTier.SAPPHIRE.drawableResId
            else -> OneWorldTier.EMERALD.drawableResId
        }
    }

    /**
     * This mapping, the status mapping and the medallion mapping share the same TIER_1 to TIER_4
     * keys, and each sends null, "TIER_0" or any unknown code to the member variant; change all
     * three together.
     */
    internal fun getGradientBackgroundColor(tierCode: String?): ColorTokenIdentifier {
        return when (tierCode) {
            "TIER_1" -> ColorTokenIdentifier.tierSilverBackground
            "TIER_2" -> ColorTokenIdentifier.tierGoldBackground
            "TIER_3" -> ColorTokenIdentifier.tierPlatinumBackground
            "TIER_4" -> ColorTokenIdentifier.tierTitaniumBackground
            else -> ColorTokenIdentifier.tierMemberBackground
        }
    }

    internal fun getStatusBackgroundColor(tierCode: String?): ColorTokenIdentifier {
        return when (tierCode) {
            "TIER_1" -> ColorTokenIdentifier.tierSilver
            "TIER_2" -> ColorTokenIdentifier.tierGold
            "TIER_3" -> ColorTokenIdentifier.tierPlatinum
            "TIER_4" -> ColorTokenIdentifier.tierTitanium
            else -> ColorTokenIdentifier.tierMember
        }
    }

    /**
     * Called once per composition of LoyaltyCardView with the converted tier code.
     */
    private fun getMedallion(tierCode: String?): Int {
        return when (tierCode) {
            "TIER_1" -> R.drawable.ic_atmos_silver
            "TIER_2" -> R.drawable.ic_atmos_gold
            "TIER_3" -> R.drawable.ic_atmos_platinum
            "TIER_4" -> R.drawable.ic_atmos_titanium
            else -> R.drawable.ic_atmos_member
        }
    }

    private fun setupObserver() {
        lifecycleScope.launch {
            // collect suspends for as long as the scope lives and hands each wallet state emission
            // to an AddToWalletStateCollector that holds a reference to this activity.
            digitalMembershipCardViewModel.addToWalletCallState.collect(
                collector = AddToWalletStateCollector(activity = this@AtmosLoyaltyCardActivity)
            )
        }
    }
}

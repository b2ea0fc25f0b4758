/*
 * Shows a full-screen loyalty card for the profile held by the digital membership card view model.
 * onCreate collects the view model's profile as lifecycle-aware state and renders the card inside
 * the themed content once the profile is non-null. The card view turns the profile's tier label
 * into a lowercase tier key, and that key picks the medallion drawable. The text color and
 * gradient helpers take the same kind of key, while the OneWorldTier badge helper takes a separate
 * status string.
 */
package com.ixleto.android.activities.atmosloyaltycard

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixleto.android.R
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.models.digitalmembershipcard.OneWorldTier
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.utils.extension.capitalizeWords
import com.ixleto.android.viewmodel.digitalmembershipcard.DigitalMembershipCardViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SingleLoyaltyLoyaltyCardActivity : AppCompatActivity() {
    /**
     * Koin resolves the view model lazily, on first access, and scopes it to this activity.
     */
    private val digitalMembershipCardViewModel by viewModel<DigitalMembershipCardViewModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setContent {
            // Reading the state here recomposes the content on each new profile and stops
            // collecting while the activity is below the started state. A null profile draws
            // nothing.
            val profile = digitalMembershipCardViewModel.getProfile.collectAsStateWithLifecycle().value
            AppTheme(theme = AlaskaThemes.ATMOS, true, true, themedContent = {
                profile?.let { LoyaltyCardView(it) }
            })
        }
    }

    @Composable
    fun LoyaltyCardView(profile: ProfileUIModel) {
        // Always one of five keys ("titanium", "gold", "platinum", "silver" or "member"), which
        // getMedallion and the color helpers compare against.
        val tier = profile.convertTier()
        val textResId = "tier" + tier.capitalizeWords()
        val textBackgroundResId = "tier" + tier.capitalizeWords() + "Background"
        // For example, "MVP Gold 100K" becomes "titanium", which maps to
        // status_medallion_titanium.
        val medallionResId = getMedallion(tier)
        val colors = LocalColors.current

        // The background sits on this outer box without insets, so under edge-to-edge it extends
        // behind the system bars. Only the inner layout is padded.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colors.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse)),
            contentAlignment = Alignment.TopStart
        ) {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxSize()
                    .windowInsetsPadding(WindowInsets.systemBars)
            ) {
                // Linking both start and end to the parent centers the medallion horizontally, and
                // the top link pins it under the status bar padding.
                val tierStatusMedallion = createRef()

                Image(
                    painter = painterResource(id = medallionResId),
                    contentDescription = "medallion",
                    modifier = Modifier.constrainAs(tierStatusMedallion) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                )
            }
        }
    }

    @Composable
    private fun getTextColor(tier: String): Color {
        val colors = LocalColors.current
        // Only the "titanium" key gets the utility color. Every other key, including unknown ones,
        // gets the inverse primary color.
        return if (tier == "titanium") {
            colors.toColor(ColorTokenIdentifier.dsBackgroundUtility)
        } else {
            colors.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse)
        }
    }

    @Suppress("MagicNumber")
    internal fun getListColor(tier: String): List<Color> {
        // Determine gradient colors based on tier
        return if (tier == "member") {
            // The "member" key gets four gradient stops and every other key gets five. Each stop
            // is a color resource read through the activity context, with alpha forced to 0.2.
            listOf(
                Color(getColor(R.color.atmos_loyalty_card_linear_gradient_white1)).copy(alpha = 0.2f),
                Color(getColor(R.color.atmos_loyalty_card_linear_gradient_gray1)).copy(alpha = 0.2f),
                Color(getColor(R.color.atmos_loyalty_card_linear_gradient_white2)).copy(alpha = 0.2f),
                Color(getColor(R.color.atmos_loyalty_card_linear_gradient_gray2)).copy(alpha = 0.2f)
            )
        } else {
            listOf(
                Color(getColor(R.color.atmos_loyalty_card_linear_gradient_white1)).copy(alpha = 0.2f),
                Color(getColor(R.color.atmos_loyalty_card_linear_gradient_gray3)).copy(alpha = 0.2f),
                Color(getColor(R.color.atmos_loyalty_card_linear_gradient_white2)).copy(alpha = 0.2f),
                Color(getColor(R.color.atmos_loyalty_card_linear_gradient_gray4)).copy(alpha = 0.2f),
                Color(getColor(R.color.atmos_loyalty_card_linear_gradient_black)).copy(alpha = 0.2f)
            )
        }
    }

    @Suppress("CyclomaticComplexMethod")
    internal fun getOneWorldTierBadge(oneWorldTierStatus: String): Int {
        // The input is lowercased before the exact comparison, so statuses differing only in case
        // match the same entry. No match yields null.
        val oneWorldTier = OneWorldTier.entries.firstOrNull {
            it.status == oneWorldTierStatus.lowercase()
        }

        // RUBY and SAPPHIRE use their own drawables. Any other entry, or no match at all, falls
        // back to the EMERALD drawable.
        val drawableResId = when (oneWorldTier) {
            OneWorldTier.RUBY -> OneWorldTier.RUBY.drawableResId
            OneWorldTier.SAPPHIRE -> OneWorldTier.SAPPHIRE.drawableResId
            else -> OneWorldTier.EMERALD.drawableResId
        }
        return drawableResId
    }


    private fun getMedallion(tier: String): Int {
        // Keys outside the four listed, including "member", get the member medallion.
        return when (tier) {
            "titanium" -> R.drawable.status_medallion_titanium
            "silver" -> R.drawable.status_medallion_silver
            "gold" -> R.drawable.status_medallion_gold
            "platinum" -> R.drawable.status_medallion_platinum
            else -> R.drawable.status_medallion_member
        }
    }

    private fun ProfileUIModel.convertTier(): String {
        // Matching is exact and case-sensitive, so any label not spelled exactly as listed falls
        // through to "member". Note that "MVP Gold 75K" maps to "platinum", while "MVP Gold 100K"
        // maps to "titanium".
        return when (tier) {
            "MVP Gold 100K" -> "titanium"
            "MVP Gold" -> "gold"
            "MVP Gold 75K" -> "platinum"
            "MVP" -> "silver"
            else -> "member"
        }
    }
}

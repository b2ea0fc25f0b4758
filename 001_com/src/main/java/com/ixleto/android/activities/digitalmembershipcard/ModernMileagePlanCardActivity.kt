/*
 * Shows a full-screen membership card for the profile held by the view model, built with Compose,
 * and lets the user ask for an add-to-Google-Wallet link. onCreate creates the loading dialog and
 * starts the wallet call-state collector before setting content, so the dialog exists before any
 * state can reach it. A null profile shows a generic network error and closes the screen.
 * Otherwise the card is drawn, window brightness is raised and a page view is tracked. Tapping the
 * wallet image sends an AddToWalletRequest through the view model, and setupObserver reacts to the
 * resulting call states by driving the dialog and opening the returned share link.
 */
package com.ixleto.android.activities.digitalmembershipcard

import android.os.Bundle
import android.widget.Toast
import android.widget.Toast.LENGTH_SHORT
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.AdaptiveLinkResponse
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.models.digitalmembershipcard.AddToWalletRequest
import com.ixleto.android.models.digitalmembershipcard.OneWorldTier
import com.ixleto.android.models.state.NetworkCallState
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.utils.TierUtil
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.semantics.CustomSemantics.Companion.setDrawableId
import com.ixleto.android.utils.compose.textstyle.bodyLarge
import com.ixleto.android.utils.compose.textstyle.headline
import com.ixleto.android.utils.compose.textstyle.title1
import com.ixleto.android.utils.compose.textstyle.title2
import com.ixleto.android.viewmodel.digitalmembershipcard.DigitalMembershipCardViewModel
import com.ixleto.android.views.AlaskaProgressDialog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Its view model and feature manager come from Koin delegates and are resolved on first access.
 */
class ModernMileagePlanCardActivity : AppCompatActivity() {

    private val digitalMembershipCardViewModel: DigitalMembershipCardViewModel by viewModel()
    private val featureManager: FeatureManager by inject()

    /**
     * Must be assigned before setupObserver starts, because the collector calls show and dismiss
     * on it; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var loadingDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loadingDialog = AlaskaProgressDialog.createProgressDialog(
            this,
            getString(R.string.loading)
        )

        // Runs before setContent, so the call-state collector is already listening when the first
        // wallet tap can happen; it lives in lifecycleScope for the whole activity.
        setupObserver()

        setContent {
            // Recomposes the screen whenever the profile flow emits a new value.
            val profile by digitalMembershipCardViewModel.getProfile.collectAsStateWithLifecycle()

            // A null profile, including a null the flow holds when first collected, makes the
            // screen show the generic error toast and finish instead of drawing the card.
            profile?.apply {
                MileagePlanCardScreen(this)
                // This runs during composition, so it repeats on every recomposition with a
                // non-null profile, as does the trackPage call below.
                setMaxScreenBrightness()

                AnalyticsManager.getInstance().trackPage("My Account: Display Board Room card")
            } ?: also {
                Toast.makeText(
                    this@ModernMileagePlanCardActivity,
                    R.string.network_error_generic,
                    LENGTH_SHORT).show()

                finish()
            }
        }
    }

    /**
     * Sets the brightness override to its maximum of 1f for this window only; the attributes are
     * reassigned to the window so the change takes effect.
     */
    private fun setMaxScreenBrightness() {
        val layout = window.attributes
        layout.screenBrightness = 1f
        window.attributes = layout
    }

    @Composable
    fun MileagePlanCardScreen(profile: ProfileUIModel) {
        val colorText = colorResource(id = R.color.primary)

        Column(
            Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.gray_light)),
            Arrangement.Top,
            Alignment.Start
        ) {
            // The card header stretches the drawable to the full width and a fixed height via
            // ContentScale.FillBounds, so it is not kept to its aspect ratio.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(Dimensions.MileagePlanIfo.BOX_HEIGHT)
                    .paint(
                        painterResource(id = R.drawable.digital_membership),
                        contentScale = ContentScale.FillBounds
                    ),
                Alignment.TopStart
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Back closes the activity directly.
                    IconButton({ finish() }) {
                        Icon(
                            painterResource(id = R.drawable.ic_arrow_back_new),
                            "Back",
                            Modifier.size(Dimensions.IconSize.ML)
                        )
                    }

                    // The weighted spacer pushes the badge to the end of the row.
                    Spacer(modifier = Modifier.weight(1f))

                    // The badge drawable depends on a remote config flag, and the same id is
                    // written into semantics so the drawn image can be identified.
                    Image(
                        painter = painterResource(id = getOneWorldBadge()),
                        contentDescription = stringResource(R.string.oneworld_badge_content_description),
                        modifier = Modifier
                            .padding(top = Dimensions.Padding.XS, end = Dimensions.Padding.XL)
                            .size(Dimensions.MileagePlanIfo.ONE_WORLD_BADGE_SIZE)
                            .semantics { setDrawableId(getOneWorldBadge()) }
                    )
                }
            }

            Text(
                text = profile.fullName.orEmpty(),
                modifier = Modifier.padding(horizontal = Dimensions.Padding.L),
                color = colorText,
                style = headline
            )

            // Wrapping the number in SelectionContainer lets the user select and copy it.
            SelectionContainer {
                Text(
                    text = profile.mileagePlanNumber.orEmpty(),
                    modifier = Modifier.padding(horizontal = Dimensions.Padding.L),
                    color = colorText,
                    style = title1
                )
            }

            // Only the last four characters are shown as the "member since" value; for example
            // "03/15/2012" gives "2012", and a string shorter than four characters is shown whole.
            profile.enrollmentDate
                .takeIf { it.isNullOrEmpty().not() }
                ?.let {
                    Text(
                        text = String.format(
                            stringResource(id = R.string.membership_card_member_since),
                            it.takeLast(4)
                        ),
                        modifier = Modifier
                            .padding(horizontal = Dimensions.Padding.L)
                            .padding(top = Dimensions.Padding.XS),
                        color = colorText,
                        style = bodyLarge,
                    )
                }

            // The expiration date is inserted into the format string unchanged; null or empty
            // dates skip the line.
            profile.tierStatusExpirationDate
                .takeIf { it.isNullOrEmpty().not() }
                ?.let {
                    Text(
                        text = String.format(
                            stringResource(id = R.string.membership_card_member_until),
                            it
                        ),
                        modifier = Modifier.padding(horizontal = Dimensions.Padding.L),
                        color = colorText,
                        style = bodyLarge,
                    )
                }

            // Rendered even when getAdditionalText returns an empty string, so its top padding
            // still takes space.
            Text(
                text = getAdditionalText(profile),
                modifier = Modifier
                    .padding(top = Dimensions.Padding.S)
                    .padding(horizontal = Dimensions.Padding.L),
                color = colorText,
                style = bodyLarge.copy(fontWeight = FontWeight(800))
            )

            Row(
                modifier = Modifier
                    .padding(horizontal = Dimensions.Padding.L)
                    .padding(top = Dimensions.Padding.L),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Column(
                    modifier = Modifier
                        .align(Alignment.CenterVertically),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // getTierStatusText is evaluated twice here; its line is dropped when empty.
                    // For example, with profile V3 off, "Gold75K" gives "MVP" on this line and the
                    // gold 75K display string on the next.
                    if (getTierStatusText(profile).isNotEmpty()) {
                        Text(
                            text = getTierStatusText(profile),
                            color = getTextColorTier(profile),
                            style = title2.copy(fontWeight = FontWeight(1000)),
                        )
                    }
                    Text(
                        text = getTierStatus2Text(profile),
                        color = getTextColorTier(profile),
                        style = title2.copy(fontWeight = FontWeight(1000)),
                    )
                }

                Spacer(modifier = Modifier.weight(1f))

                // The oneworld tier badge appears only when the profile has a non-empty oneworld
                // status.
                profile.oneWorldTierStatus
                    .takeIf { it.isNullOrEmpty().not() }
                    ?.let {
                        Image(
                            painter = painterResource(id = getOneWorldTierBadge(profile)),
                            contentDescription = stringResource(R.string.oneworld_tier_badge),
                            modifier = Modifier
                                .padding(end = Dimensions.Padding.XS)
                                .align(Alignment.CenterVertically)
                                .size(Dimensions.MileagePlanIfo.ONE_WORLD_TIER_BADGE_SIZE)
                                .semantics { setDrawableId(getOneWorldTierBadge(profile)) }
                        )
                    }
            }

            // A quarter-weight spacer takes part of the leftover height, pushing the wallet button
            // down.
            Spacer(modifier = Modifier.weight(0.25f))

            // The wallet image is the only action on the card and acts as the button.
            Image(
                painter = painterResource(id = R.drawable.ic_add_google_wallet),
                contentDescription = stringResource(R.string.add_to_google_wallet_content_description),
                modifier = Modifier
                    .padding(vertical = Dimensions.Padding.XXL)
                    .padding(horizontal = Dimensions.Padding.M)
                    .align(Alignment.CenterHorizontally)
                    .width(Dimensions.MileagePlanIfo.ADD_TO_GOOGLE_WALLET_WIDTH)
                    .semantics {
                        setDrawableId(R.drawable.ic_add_google_wallet)
                    }
                    .clickable {
                        // The request is built from the current profile with a fixed "MILEAGEPLAN"
                        // value and an empty string; the outcome arrives through
                        // addToWalletCallState, which setupObserver handles.
                        digitalMembershipCardViewModel.addToGoogleWallet(
                            profile.userId,
                            AddToWalletRequest(
                                profile.fullName,
                                profile.tierStatus,
                                profile.isClub49,
                                profile.isMillionMiler,
                                profile.oneWorldTierStatus,
                                profile.tierStatusExpirationDate,
                                profile.mileagePlanNumber,
                                profile.isLoungePlusMember,
                                "MILEAGEPLAN",
                                "",
                                profile.boardRoomExpirationDate
                            )
                        )
                    },
            )
        }
    }

    /**
     * Case-insensitive checks: "standard" with Club 49 gives the primary color and "mvp" gives the
     * MVP color. Every other status, including "Standard" without Club 49, the Gold tiers and
     * null, falls to the gold 75K color.
     */
    @Composable
    fun getTextColorTier(profile: ProfileUIModel) =
        when {
            profile.tierStatus.equals("Standard", true) && profile.isClub49 ->
                colorResource(id = R.color.primary)
            profile.tierStatus.equals("MVP", true) ->
                colorResource(id = R.color.tier_mvp)
            else ->
                colorResource(id = R.color.tier_mvp_gold_75k)
        }


    /**
     * With profile V3 on, the label comes from TierUtil using tierCode. Otherwise Standard and MVP
     * give an empty label, any Gold tier gives "MVP", other Club 49 profiles give empty, and
     * anything else, including null, gives "MVP". The result is uppercased, so "gold100k" yields
     * "MVP".
     */
    private fun getTierStatusText(profile: ProfileUIModel): String {
        val tier = if (featureManager.isProfileV3Enabled()) {
            TierUtil.convertTierCodeToAtmosTier(profile.tierCode)
        } else {
            when {
                profile.tierStatus.equals("Standard", true) -> ""
                profile.tierStatus.equals("MVP", true) -> ""
                profile.tierStatus.equals(
                    "Gold",
                    true
                ) || profile.tierStatus.equals(
                    "Gold75K",
                    true
                ) || profile.tierStatus.equals("Gold100K", true) -> "MVP"

                profile.isClub49 -> ""
                else -> "MVP"
            }
        }

        return tier.uppercase()
    }

    /**
     * Matches the lowercased tier against the lowercased names, so "GOLD" and "gold" both pick the
     * gold display string. An unmatched or null tier shows the Club 49 string only for Club 49
     * members, and is empty otherwise. The result is uppercased.
     */
    @Composable
    fun getTierStatus2Text(profile: ProfileUIModel) =
        when (profile.tierStatus?.lowercase()) {
            "Gold".lowercase() -> stringResource(id = R.string.digital_card_gold_tier_display)
            "Gold75K".lowercase() -> stringResource(id = R.string.digital_card_gold75k_tier_display)
            "Gold100K".lowercase() -> stringResource(id = R.string.digital_card_gold100k_tier_display)
            "MVP".lowercase() -> stringResource(id = R.string.tier_status_mvp)

            else -> if (profile.isClub49) stringResource(id = R.string.club49) else ""
        }.uppercase()

    /**
     * Club 49 takes precedence over Million Miler whatever the tier, since both Club 49 branches
     * return the same string; a profile that is neither gets an empty string.
     */
    @Composable
    fun getAdditionalText(profile: ProfileUIModel) =
        when {
            profile.isClub49 && profile.tierStatus != "Standard" -> stringResource(id = R.string.club49)
            profile.isClub49 -> stringResource(id = R.string.club49)
            profile.isMillionMiler -> stringResource(id = R.string.million_miler)

            else -> ""
        }

    /**
     * Reads the remote config flag on every call, so the badge follows whatever value is active
     * when the screen composes; false selects the plain Mileage Plan logo.
     */
    private fun getOneWorldBadge(): Int =
        when (FirebaseRemoteConfig.getInstance().getBoolean("show_oneworld_logos")) {
            true -> R.drawable.alaska_mileage_plan_oneworld_logo
            false -> R.drawable.alaska_mileage_plan_logo
        }

    /**
     * Finds the first enum entry whose status equals the lowercased profile status. Ruby and
     * Sapphire use their own drawables, while Emerald, no match and a null status all fall back to
     * the Emerald drawable.
     */
    private fun getOneWorldTierBadge(profile: ProfileUIModel): Int {
        return when (
            OneWorldTier.values()
                .firstOrNull { tier ->
                    tier.status == profile.oneWorldTierStatus?.lowercase()
                }
        ) {
            OneWorldTier.RUBY -> OneWorldTier.RUBY.drawableResId

            OneWorldTier.SAPPHIRE -> OneWorldTier.SAPPHIRE.drawableResId

            else -> OneWorldTier.EMERALD.drawableResId
        }
    }

    /**
     * Loading shows the dialog, and every other state dismisses it. Success may also open a link,
     * and Error shows the generic toast first.
     */
    private fun setupObserver() {
        lifecycleScope.launch {
            digitalMembershipCardViewModel.addToWalletCallState.collect { networkState ->
                when (networkState) {
                    is NetworkCallState.LoadingState -> loadingDialog.show()
                    is NetworkCallState.SuccessState -> {
                        val response = networkState.data as AdaptiveLinkResponse
                        // Only the first link's shareUrl is opened; a null or empty list opens
                        // nothing, but the dialog is still dismissed below.
                        response.links?.takeIf { it.isNotEmpty() }?.let {
                            ExternalLinkIntents.openLink(
                                this@ModernMileagePlanCardActivity,
                                it[0].shareUrl
                            )
                        }
                        loadingDialog.dismiss()
                    }
                    is NetworkCallState.ErrorState -> {
                        Toast.makeText(
                            this@ModernMileagePlanCardActivity,
                            R.string.network_error_generic,
                            LENGTH_SHORT
                        ).show()

                        loadingDialog.dismiss()
                    }
                    is NetworkCallState.UninvokedState -> {
                        loadingDialog.dismiss()
                    }
                }
            }
        }
    }
}

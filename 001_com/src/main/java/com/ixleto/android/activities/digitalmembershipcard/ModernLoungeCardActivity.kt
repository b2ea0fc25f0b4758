/*
 * Shows a lounge membership card in Compose, driven by two view-model flows: the profile and a
 * rendered barcode bitmap. The content block shows the loading dialog while the profile is null.
 * Once the profile is present, it either draws the card or, when the barcode is null, shows an
 * error toast and closes the activity. Tapping the wallet image sends an add-to-wallet request
 * built from the profile. `setupObserver` turns that call's states into showing or dismissing the
 * same dialog and opening the first returned link. The dialog is created first in `onCreate`
 * because both the observer and the content use it.
 */
package com.ixleto.android.activities.digitalmembershipcard

import android.graphics.Bitmap
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.models.AdaptiveLinkResponse
import com.ixleto.android.models.digitalmembershipcard.AddToWalletRequest
import com.ixleto.android.models.state.NetworkCallState
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.utils.TierUtil
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.semantics.CustomSemantics
import com.ixleto.android.utils.compose.textstyle.bodyLarge
import com.ixleto.android.utils.compose.textstyle.displayEmphasis
import com.ixleto.android.utils.compose.textstyle.headline
import com.ixleto.android.utils.compose.textstyle.title1
import com.ixleto.android.viewmodel.digitalmembershipcard.DigitalMembershipCardViewModel
import com.ixleto.android.views.AlaskaProgressDialog
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ModernLoungeCardActivity : AppCompatActivity() {

    private val digitalMembershipCardViewModel: DigitalMembershipCardViewModel by viewModel()
    private val featureManager: FeatureManager by inject()

    /**
     * Shared by the initial profile load and the wallet call, so either path can show or dismiss
     * it. It must be assigned before `setupObserver` or `setContent` touches it, or the lateinit
     * access throws.
     */
    lateinit var loadingDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loadingDialog = AlaskaProgressDialog.createProgressDialog(this, getString(R.string.loading))

        setupObserver()

        setContent {
            // `collectAsStateWithLifecycle` recomposes this block on each emission and pauses
            // collection while the activity is below STARTED.
            val profile = digitalMembershipCardViewModel.getProfile.collectAsStateWithLifecycle().value
            val barcode = digitalMembershipCardViewModel.getLoungeBarcodeBitmap.collectAsStateWithLifecycle().value

            // Returning early draws nothing, and the dialog stays up until a later profile
            // emission recomposes this block.
            if (profile == null) {
                loadingDialog.show()
                return@setContent
            }

            if (barcode != null) {
                loadingDialog.dismiss()
                LoungeCardScreen(
                    profile, barcode
                )
                // Keyed on Unit, so brightness and page tracking run once when this branch enters
                // composition, not on every recomposition.
                LaunchedEffect(Unit) {
                    setMaxScreenBrightness()
                    AnalyticsManager.getInstance().trackPage("My Account: Display Board Room card")
                }
            } else {
                // This branch is reached whenever the profile is present but the barcode flow
                // holds null.
                loadingDialog.dismiss()
                Toast.makeText(
                    this@ModernLoungeCardActivity, R.string.network_error_generic, Toast.LENGTH_SHORT
                ).show()
                finish()
            }
        }
    }

    /**
     * Brightness is a 0 to 1 window attribute, so 1f means full brightness for this window only.
     * The attributes object must be reassigned to `window.attributes` for the change to take
     * effect.
     */
    private fun setMaxScreenBrightness() {
        val layoutParams = window.attributes
        layoutParams.screenBrightness = 1f
        window.attributes = layoutParams
    }

    @Composable
    fun LoungeCardScreen(profile: ProfileUIModel, barcodeBitmap: Bitmap?) {
        val primaryTextColor =
            if (profile.isLoungePlusMember) colorResource(R.color.brand_midnight_text_color) else Color.White
        val backgroundColor =
            if (profile.isLoungePlusMember) colorResource(R.color.lounge_plus_green) else colorResource(
                R.color.primary
            )
        val modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .padding(Dimensions.Padding.S)
        Column(modifier = modifier) {
            Row {
                // Going through the dispatcher lets any registered back callbacks run before the
                // activity finishes.
                IconButton(onClick = {
                    onBackPressedDispatcher.onBackPressed()
                }) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = stringResource(R.string.back_icon_content_description),
                        tint = primaryTextColor
                    )
                }
                // The weighted spacer takes the free width, pushing the logo to the row's end.
                Spacer(
                    modifier = Modifier.weight(1f)
                )
                val logoResId =
                    if (profile.isLoungePlusMember) R.drawable.alaska_lounge_plus_oneworld_logo else R.drawable.alaska_lounge_oneworld_logo
                Image(
                    painter = painterResource(logoResId),
                    contentDescription = stringResource(R.string.oneworld_badge_content_description),
                    modifier = Modifier
                        .width(Dimensions.LoungeInfo.MILEAGE_LOUNGE_WIDTH)
                        .padding(top = Dimensions.Padding.XXL, end = Dimensions.Padding.XXL)
                        .semantics {
                            CustomSemantics.setDrawableId(this, logoResId)
                        }
                )
            }
            // The style is copied with a fixed 54sp size, and one line caps the greeting. Longer
            // text in another locale is cut off rather than wrapped.
            Text(
                text = stringResource(R.string.welcome),
                modifier = Modifier
                    .padding(horizontal = Dimensions.Padding.L)
                    .padding(top = Dimensions.Padding.XL),
                color = primaryTextColor,
                maxLines = 1,
                style = displayEmphasis.copy(fontSize = 54.sp)
            )
            // A null name renders as empty text, but the row keeps its top padding.
            Text(
                text = profile.fullName ?: "",
                modifier = Modifier
                    .padding(horizontal = Dimensions.Padding.L)
                    .padding(top = Dimensions.Padding.MML),
                color = primaryTextColor,
                style = headline
            )
            // Wrapping the number lets the user long-press to select and copy it.
            SelectionContainer {
                Text(
                    text = profile.mileagePlanNumber ?: "",
                    modifier = Modifier
                        .padding(horizontal = Dimensions.Padding.L),
                    color = primaryTextColor,
                    style = title1
                )
            }
            // The tier line is hidden when `tierStatus` matches "Standard" in any letter case, or
            // when `tierCode` is "TIER_0". A null `tierStatus` is not equal to "Standard", so the
            // line still shows unless the code is "TIER_0".
            if (!profile.tierStatus.equals(
                    "Standard", ignoreCase = true
                ) && profile.tierCode != "TIER_0"
            ) {
                // With profile V3 enabled, the name comes from converting `tierCode`. Otherwise it
                // falls back to `tier`, or to empty text when that is null.
                val tierName =
                    if (featureManager.isProfileV3Enabled()) TierUtil.convertTierCodeToAtmosTier(
                        profile.tierCode
                    )
                    else profile.tier ?: ""
                Text(
                    text = tierName,
                    modifier = Modifier
                        .padding(horizontal = Dimensions.Padding.L)
                        .padding(top = Dimensions.Padding.M),
                    color = primaryTextColor,
                    style = bodyLarge
                )
            }
            // Skipped for null or empty dates. Otherwise the date is inserted into the "member
            // through" resource with `String.format`, which uses the default locale.
            if (!profile.boardRoomExpirationDate.isNullOrEmpty()) {
                Text(
                    text = String.format(
                        stringResource(R.string.membership_card_member_through),
                        profile.boardRoomExpirationDate
                    ),
                    modifier = Modifier
                        .padding(horizontal = Dimensions.Padding.L),
                    color = primaryTextColor,
                    style = bodyLarge,
                )
            }
            // This weighted spacer pushes the barcode and wallet block to the bottom of the
            // screen.
            Spacer(
                modifier = Modifier.weight(1f)
            )
            Column(
                modifier = Modifier
                    .padding(horizontal = Dimensions.Padding.L)
                    .align(alignment = Alignment.CenterHorizontally)
            ) {
                // Both the profile's barcode value and the bitmap must be non-null. A passed
                // bitmap alone does not show the image.
                if (profile.membershipCardBarcode != null && barcodeBitmap != null) {
                    Image(
                        bitmap = barcodeBitmap.asImageBitmap(),
                        contentDescription = stringResource(R.string.access_barcode),
                        modifier = Modifier
                            .height(Dimensions.LoungeInfo.BARCODE_HEIGHT)
                            .fillMaxWidth()
                            .semantics {
                                CustomSemantics.setImageUrl(this, profile.membershipCardBarcode)
                            }
                    )
                }
                // Unlike the displayed tier line, this fallback uses `tierStatus` rather than
                // `tier`. It is computed even when the tier line above is hidden, because the
                // wallet request always carries it.
                val tierName =
                    if (featureManager.isProfileV3Enabled()) TierUtil.convertTierCodeToAtmosTier(
                        profile.tierCode
                    )
                    else profile.tierStatus
                Image(painter = painterResource(R.drawable.ic_add_google_wallet),
                    contentDescription = stringResource(R.string.add_to_google_wallet_content_description),
                    modifier = Modifier
                        .padding(vertical = Dimensions.Padding.XXL)
                        .padding(horizontal = Dimensions.Padding.M)
                        .align(alignment = Alignment.CenterHorizontally)
                        .width(Dimensions.LoungeInfo.ADD_TO_GOOGLE_WALLET_WIDTH)
                        .semantics {
                            CustomSemantics.setDrawableId(this, R.drawable.ic_add_google_wallet)
                        }
                        .clickable {
                            // Each tap starts a new call. Its progress and result arrive through
                            // `addToWalletCallState` in `setupObserver`, not through a return
                            // value. "LOUNGE" is sent as a fixed value alongside the profile
                            // fields.
                            digitalMembershipCardViewModel.addToGoogleWallet(
                                profile.userId, AddToWalletRequest(
                                    profile.fullName,
                                    tierName,
                                    profile.isClub49,
                                    profile.isMillionMiler,
                                    profile.oneWorldTierStatus,
                                    profile.tierStatusExpirationDate,
                                    profile.mileagePlanNumber,
                                    profile.isLoungePlusMember,
                                    "LOUNGE",
                                    profile.membershipCardBarcodeText,
                                    profile.boardRoomExpirationDate
                                )
                            )
                        }
                )

            }

        }
    }

    /**
     * The collector runs in `lifecycleScope`, so it lasts until the activity is destroyed and
     * keeps receiving states while stopped. Each branch ends by showing or dismissing the shared
     * loading dialog.
     */
    private fun setupObserver() {
        lifecycleScope.launch {
            digitalMembershipCardViewModel.addToWalletCallState.collect { state ->
                when (state) {
                    is NetworkCallState.LoadingState -> {
                        loadingDialog.show()
                    }

                    is NetworkCallState.SuccessState -> {
                        // The success payload is cast without a check, so any data other than
                        // `AdaptiveLinkResponse` throws here before the dialog is dismissed.
                        val data = state.data as AdaptiveLinkResponse
                        val links = data.links
                        // Only the first link's `shareUrl` is opened. With null or empty links
                        // nothing opens, and the dialog is simply dismissed.
                        links?.firstOrNull()?.let {
                            ExternalLinkIntents.openLink(
                                this@ModernLoungeCardActivity, it.shareUrl
                            )
                        }
                        loadingDialog.dismiss()
                    }

                    is NetworkCallState.ErrorState -> {
                        // A failed wallet call leaves the card on screen and only shows a toast,
                        // unlike the missing-barcode case in `onCreate`, which finishes the
                        // activity.
                        Toast.makeText(
                            this@ModernLoungeCardActivity,
                            R.string.network_error_generic,
                            Toast.LENGTH_SHORT
                        ).show()
                        loadingDialog.dismiss()
                    }

                    is NetworkCallState.UninvokedState -> {
                        // The uninvoked state has no result to act on, so this branch only clears
                        // the dialog.
                        loadingDialog.dismiss()
                    }
                }
            }
        }
    }
}

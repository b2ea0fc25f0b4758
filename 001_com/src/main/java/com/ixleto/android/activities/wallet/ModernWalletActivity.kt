/*
 * Watches the shared payment and contact info view model and keeps only the card entries of its
 * credit card section. Those cards render in a scrolling column under a back header, followed by
 * an add row. Adding or editing hands off to AddCardActivity with intent extras, and no result is
 * read back. The list updates because onResume sends OnRefresh; onResume also runs after onCreate,
 * so this covers the first load as well as every return from the card screen.
 */
package com.ixleto.android.activities.wallet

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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.ixleto.android.R
import com.ixleto.android.activities.AddCardActivity
import com.ixleto.android.activities.paymentandcontactinfo.PaymentAndContactInfoEvent
import com.ixleto.android.activities.paymentandcontactinfo.PaymentAndContactInfoViewModel
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.CreditCardUIModel
import com.ixleto.android.models.PaymentAndContactInfoData
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.featuretoggle.isNativeAddCardUpdatesEnabled
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The wallet card of the account screen: the member's saved credit cards, the default first. A
 * card opens the card screen to edit it (make it the default, change its billing address), and
 * the add row opens it to add one; the list is loaded again whenever the screen comes back.
 */
class ModernWalletActivity : AppCompatActivity() {

    /**
     * Obtained through Koin. It is the same view model class as the payment and contact info
     * screen, so the card data and refresh event are shared in form.
     */
    private val viewModel: PaymentAndContactInfoViewModel by viewModel()
    /**
     * Read inside the composition only to choose the theme.
     */
    private val featureManager: FeatureManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With edge-to-edge drawing, the column below adds system bar insets itself.
        setupEdgeToEdge()

        setContent {
            // The rebranding flag picks the ATMOS theme; otherwise EXCURSION is used.
            AppTheme(theme = if (featureManager.isRebrandingEnabled()) AlaskaThemes.ATMOS else AlaskaThemes.EXCURSION) {
                val state by viewModel.paymentAndContactInfoState.collectAsState()
                // The section can hold other entry types; filterIsInstance drops them and keeps
                // the order the view model gives.
                val cards = state.creditCardSection
                    .filterIsInstance<PaymentAndContactInfoData.PaymentAndContactInfoCard>()
                    .map { it.card }
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .windowInsetsPadding(WindowInsets.systemBars)
                ) {
                    // The back arrow goes through the dispatcher, so it acts like system back.
                    SecondaryLevelHeaderView(
                        headerConfig = HeaderConfig(
                            leftActionButtonImage = R.drawable.ic_back_btn,
                            title = getString(R.string.wallet),
                            onLeftActionButtonOnClick = { onBackPressedDispatcher.onBackPressed() }
                        )
                    )
                    // The saved-cards label, every card row and the add row all scroll together.
                    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                        Text(
                            text = stringResource(R.string.saved_credit_cards),
                            style = bodySmall,
                            modifier = Modifier.padding(dimensionResource(id = R.dimen.padding_med))
                        )
                        // One row per card, in list order; an empty list leaves only the label and
                        // the add row.
                        cards.forEach { CardRow(it) }
                        // isFirstCard comes from the list of this composition. Example: with no
                        // saved cards, is_first_time is sent as true.
                        Text(
                            text = stringResource(R.string.add_card),
                            style = body,
                            modifier = Modifier
                                .fillMaxWidth()
                                .testTag("wallet_add_card")
                                .clickable { addCard(isFirstCard = cards.isEmpty()) }
                                .padding(dimensionResource(id = R.dimen.padding_med))
                        )
                        // Closes the add row off the same way each card row ends.
                        HorizontalDivider()
                    }
                }
            }
        }
    }

    /**
     * Also runs when AddCardActivity finishes, so an added or changed card shows without any
     * result handling.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onEvent(PaymentAndContactInfoEvent.OnRefresh)
    }

    /**
     * Each row's test tag includes the card id, so tests can pick out one card.
     */
    @Composable
    private fun CardRow(card: CreditCardUIModel) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("wallet_card_${card.id}")
                .clickable { editCard(card) }
                .padding(dimensionResource(id = R.dimen.padding_med))
        ) {
            Text(text = card.displayName, style = body)
            // Joins the two fields with a slash; for example, expiryMonth 4 and shortExpiryYear 27
            // give "4/27".
            Text(text = "${card.expiryMonth}/${card.shortExpiryYear}", style = bodySmall)
            // Only the default card gets the primary label.
            if (card.isDefault) {
                Text(text = stringResource(R.string.primary), style = bodySmall)
            }
        }
        HorizontalDivider()
    }

    /**
     * The same extras as the payment and contact info screen sends for a new card.
     */
    private fun addCard(isFirstCard: Boolean) {
        // is_first_time tells the card screen whether this is the member's first card; the
        // billing-address flag is read at tap time.
        startActivity(
            Intent(this, AddCardActivity::class.java)
                .putExtra("standalone", true)
                .putExtra("is_billing_address_updates_enabled", isNativeAddCardUpdatesEnabled())
                .putExtra("is_first_time", isFirstCard)
        )
    }

    /**
     * The same extras as the payment and contact info screen sends to edit a card.
     */
    private fun editCard(card: CreditCardUIModel) {
        // standalone is the inverse of isDefault. Example: the default card is sent with
        // standalone false, and any other card with true.
        startActivity(
            Intent(this, AddCardActivity::class.java)
                .putExtra("edit_mode", true)
                .putExtra("existing_card", card)
                .putExtra("standalone", card.isDefault.not())
                .putExtra("is_billing_address_updates_enabled", isNativeAddCardUpdatesEnabled())
        )
    }
}

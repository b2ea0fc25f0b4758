/*
 * Collects a new payment card or edits an existing one, then saves it to the signed-in account or
 * exchanges it for a guest token. onCreate turns intent extras into mode flags (standalone, guest,
 * edit, preorder) that steer visibility, validation, button text and the save path. Each
 * billingAddresses emission from the view model runs the section setup in handleBillingAddresses.
 * A save goes validateAndSaveCard, then saveCard, then one request method. Account success asks
 * the view model for the primary-address check that handlePrimaryBillingAddress answers, while
 * guest success fills the shared GuestPaymentDetails; addresses from child screens all pass
 * through setBillingAddress.
 */
package com.ixleto.android.activities

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Parcelable
import android.preference.PreferenceManager
import android.text.Editable
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.activities.addbillingaddress.view.AddBillingAddressActivity
import com.ixleto.android.activities.addbillingaddress.view.BillingAddressSelectorActivity
import com.ixleto.android.activities.paymentmethod.view.PaymentMethodSelectorActivity
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.network.requests.AddCardRequest
import com.ixleto.android.core.network.requests.GuestCardRequest
import com.ixleto.android.databinding.ActivityAddCardBinding
import com.ixleto.android.fragments.FoodSummaryFragment
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.BillingAddressUIModel
import com.ixleto.android.models.CreditCardUIModel
import com.ixleto.android.models.preorder.GuestPaymentDetails
import com.ixleto.android.models.toBillingAddress
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.CardUtils
import com.ixleto.android.utils.CardValidator
import com.ixleto.android.utils.SpannableStringHelper
import com.ixleto.android.utils.extension.setDeviceBottomNavigationBarInset
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.viewmodel.creditcard.CreditCardViewModel
import com.ixleto.android.views.AlaskaProgressDialog
import com.android.volley.VolleyError
import com.google.gson.Gson
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The mode flags below are set from intent extras and are never reset to false, so one instance
 * serves a single flow from start to finish.
 */
class AddCardActivity : AppCompatActivity() {

    private val featureManager: FeatureManager by inject()
    /**
     * Injected shared holder; guest and unsaved cards write the billing address, token response
     * and card into it instead of sending an account request.
     */
    private val guestPaymentDetails: GuestPaymentDetails by inject()
    /**
     * Holds the loaded billing addresses and card list and exposes the flows observed in
     * observeViewModel; checkPrimaryBillingAddress and clearProfile are the calls made on it here.
     */
    private val creditCardViewModel: CreditCardViewModel by viewModel()

    private lateinit var binding: ActivityAddCardBinding
    private lateinit var prefs: SharedPreferences

    /**
     * Filled by validateAndSaveCard, or by setMode when editing, and read by every save method;
     * each save method does nothing while it is null.
     */
    private var card: Card? = null
    /**
     * Set only when editing an account card; its id goes into the update request, and a zero
     * expiry month and year make isCommercialCard treat it as commercial.
     */
    private var existingCard: CreditCardUIModel? = null
    /**
     * Card handed back in for a guest-mode edit; it only seeds card in setMode.
     */
    private var tempCard: CreditCardUIModel? = null
    /**
     * Address chosen for this card, always stored with isTemporary false; null means none is
     * picked yet, which addBillingAddressOnClick uses to choose the next screen.
     */
    private var billingAddress: BillingAddressUIModel? = null
    /**
     * Copy of the address written into guestPaymentDetails for guest or unsaved cards; when it is
     * present, a guest edits that address instead of reselecting one.
     */
    private var tempBillingAddress: BillingAddressUIModel? = null

    private lateinit var savingDialog: androidx.appcompat.app.AlertDialog
    private var standalone = false
    private var guestMode = false
    private var editCard = false
    private var fromChangePaymentPreOrder = false
    private var isPreOrder = false
    private var isBillingAddressUpdatesEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAddCardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.root.setDeviceBottomNavigationBarInset()
        setupEdgeToEdge()

        // These default preferences supply the "jwt" and "guid" sent with account requests and the
        // "temp_billing_address" hand-off used while a guest address is edited.
        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        intent.extras?.also {
            setMode(it)
            isBillingAddressUpdatesEnabled =
                it.getBoolean(IS_BILLING_ADDRESS_UPDATES_ENABLED, false)
        }
        // Only a standalone launch can change the default-card switch; every other entry leaves it
        // locked in its current state.
        binding.primarySwitch.isEnabled = standalone
        // Must exist before any save or result handler runs, since those handlers dismiss it
        // without checking.
        savingDialog =
            AlaskaProgressDialog.createProgressDialog(this, getString(R.string.saving))

        binding.saveAndContinue.setOnClickListener { validateAndSaveCard() }

        setupCardInput()

        AnalyticsManager.getInstance().trackCardOnFileAnalytics("event121")
        // Collection starts only after the views and dialog exist, because every handler writes to
        // binding or savingDialog.
        observeViewModel()

        // The header theme follows the same rebranding flag that setupAtmosRebranding checks, so
        // the header and body styling switch together.
        binding.headerComposeView.setContent {
            AppTheme(
                theme = if (featureManager.isRebrandingEnabled) AlaskaThemes.ATMOS else AlaskaThemes.EXCURSION
                ) {
                AddCardHeaderContent(this)
            }
        }

        setupAtmosRebranding()
    }

    /**
     * Applies one of two complete style sets chosen by featureManager.isRebrandingEnabled; it runs
     * last in onCreate, so its backgrounds and text appearances replace anything set earlier.
     */
    private fun setupAtmosRebranding() {
        if (featureManager.isRebrandingEnabled) {
            with(binding) {
                // Replace typography classes
                textTitle.setTextAppearance(R.style.AtmosAccountTitle)
                primaryText.setTextAppearance(R.style.AtmosBody)
                saveToAccountSwitch.setTextAppearance(R.style.AtmosBody)
                primarySwitch.setTextAppearance(R.style.AtmosBody)

                // Replace input field styles
                cardNumberTextInputLayout.setHintTextAppearance(R.style.AtmosTextInputLayout)
                cardNumber.setBackgroundResource(R.drawable.atmos_edit_text)
                cardNumberExample.setTextAppearance(R.style.AtmosBodySmall)

                expMonthTextInputLayout.setHintTextAppearance(R.style.AtmosTextInputLayout)
                expMonth.setBackgroundResource(R.drawable.atmos_edit_text)

                expYearTextInputLayout.setHintTextAppearance(R.style.AtmosTextInputLayout)
                expYear.setBackgroundResource(R.drawable.atmos_edit_text)

                expirationText.setTextAppearance(R.style.AtmosBody)

                cardHolderNameTextInputLayout.setHintTextAppearance(R.style.AtmosTextInputLayout)
                cardholderName.setBackgroundResource(R.drawable.atmos_edit_text)
                nameOnCardExample.setTextAppearance(R.style.AtmosBodySmall)

                cardDescriptionContainer.setHintTextAppearance(R.style.AtmosTextInputLayout)
                cardDescription.setBackgroundResource(R.drawable.atmos_edit_text)
                cardDescriptionExample.setTextAppearance(R.style.AtmosBodySmall)

                // Billing address section
                labelBillingAddress.setTextAppearance(R.style.AtmosBody)
                // A STANDALONE extra of true swaps the text label for its rebranded counterpart;
                // both views send clicks to addBillingAddressOnClick once the billing section is
                // set up.
                val intentAddBillingAddress = intent.extras?.getBoolean(STANDALONE) ?: false
                if (intentAddBillingAddress){
                    // Hide the textview and show the atmos one
                    addBillingAddress.visibility = View.GONE
                    addBillingAddressAtmos.visibility = View.VISIBLE
                }

                // Button styles
                saveAndContinue.setBackgroundResource(R.drawable.bg_button_primary_atmos)
                saveAndContinue.setTextColor(ContextCompat.getColor(this@AddCardActivity, R.color.atmos_rewards_primary))

                // Footer text
                footerText.setTextAppearance(R.style.AtmosFooter)
            }
        } else {
            with(binding) {
                // Classic branding
                textTitle.setTextAppearance(R.style.orion_h1)
                primaryText.setTextAppearance(R.style.orion_primary_h2)
                saveToAccountSwitch.setTextAppearance(R.style.orion_primary_h2)
                primarySwitch.setTextAppearance(R.style.orion_primary_h2)

                // Classic input styles
                cardNumberTextInputLayout.setHintTextAppearance(R.style.ClassicTextInputLayout)
                cardNumber.setBackgroundResource(R.drawable.classic_edit_text)

                expMonthTextInputLayout.setHintTextAppearance(R.style.ClassicTextInputLayout)
                expMonth.setBackgroundResource(R.drawable.classic_edit_text)

                expYearTextInputLayout.setHintTextAppearance(R.style.ClassicTextInputLayout)
                expYear.setBackgroundResource(R.drawable.classic_edit_text)

                cardHolderNameTextInputLayout.setHintTextAppearance(R.style.ClassicTextInputLayout)
                cardholderName.setBackgroundResource(R.drawable.classic_edit_text)

                cardDescriptionContainer.setHintTextAppearance(R.style.ClassicTextInputLayout)
                cardDescription.setBackgroundResource(R.drawable.classic_edit_text)

                // Billing address section
                labelBillingAddress.setTextAppearance(R.style.orion_secondary_h2)

                // Button styles
                saveAndContinue.setBackgroundResource(R.drawable.auro_button_primary)
                saveAndContinue.setTextColor(ContextCompat.getColor(this@AddCardActivity, R.color.white))

                // Footer text
                footerText.setTextAppearance(R.style.orion_secondary_h2)
            }
        }
    }

    /**
     * Three separate coroutines let each flow be collected on its own; filterNotNull ignores null
     * values, and collectLatest cancels an unfinished handler when a newer value arrives.
     */
    private fun observeViewModel() {
        lifecycleScope.launch {
            // sets up the card and billing address sections from the loaded billing addresses
            creditCardViewModel.billingAddresses.collect {
                handleBillingAddresses(it)
            }
        }

        lifecycleScope.launch {
            // checks the response to see if a primary billing address exists
            creditCardViewModel.hasPrimaryBillingAddress
                .filterNotNull()
                .collectLatest {
                handlePrimaryBillingAddress(it)
                }
        }

        lifecycleScope.launch {
            creditCardViewModel.creditCardUpdateError
                .filterNotNull()
                .collectLatest {
                handleCreditCardUpdateError(it)
                }
        }
    }

    /**
     * Last step of an account save, reached after checkPrimaryBillingAddress answers. With a
     * primary address and no standalone launch, the user moves on to AddBillingAddressActivity and
     * the profile is cleared. Otherwise the temporary address hand-off is deleted and a result is
     * returned: a plain OK when editing, the refreshed card list otherwise. The screen then
     * closes.
     */
    internal fun handlePrimaryBillingAddress(hasPrimaryBillingAddress: Boolean) {
        savingDialog.dismiss()
        if (hasPrimaryBillingAddress && !standalone) {
            continueToBillingAddress()
            creditCardViewModel.clearProfile()
        } else {
            prefs.edit().remove("temp_billing_address").apply()
            if (editCard) {
                setResult(RESULT_OK)
            } else {
                // Passes the view model's current card list, which setActivityResult uses to pick
                // a card in change-payment flows.
                setActivityResult(creditCardViewModel.creditCards.value)
            }
            AnalyticsManager.getInstance().trackCardOnFileAnalytics("event123")
            finish()
        }
    }

    /**
     * Only a true value acts; the retry action reruns saveCard with the Card already built, so the
     * fields need not be submitted again.
     */
    internal fun handleCreditCardUpdateError(hasError: Boolean) {
        if (hasError) {
            savingDialog.dismiss()
            CardUtils.displayTryAgainError(this, R.string.failed_save_card) { saveCard() }
        }
    }

    /**
     * Runs on every emission of the address list and builds the layout from the extras: guest
     * mode, billing-updates mode and preorder each add their section. setCardSection disables the
     * button, and setEditCardWithBillingAddress then re-evaluates it after the prefill, so these
     * two calls must stay last.
     */
    internal fun handleBillingAddresses(billingAddresses: List<BillingAddressUIModel>)  {
        intent.extras?.let {
            if (it.containsKey(GUEST_MODE)) {
                setGuestMode()
                setBillingAddressSection()
            }
            // setBillingAddressSection disables the button; prefilling an address right after it
            // is what replaces the label's placeholder text.
            if (isBillingAddressUpdatesPresentAndEnabled(it)) {
                setPrimarySwitch(it)
                setBillingAddressSection()
                setPrePopulatedBillingAddress(it, billingAddresses)
                setFooterText()
            }
            if (it.containsKey(PREORDER)) {
                isPreOrder = true
                setupPreorder(it)
            }
            setCardSection()
            setEditCardWithBillingAddress(it)
        }
    }

    /**
     * The save-to-account switch appears only here. While it is unchecked, saveCard takes the
     * guest token path and setBillingAddress keeps the address in guestPaymentDetails. Checking it
     * reveals the primary switch and the description fields.
     */
    private fun setupPreorder(bundle: Bundle) {
        binding.saveToAccountSwitch.visibility = View.VISIBLE
        binding.saveAndContinue.setText(R.string.continue_str)
        binding.saveToAccountSwitch.setOnCheckedChangeListener { buttonView, _ ->
            binding.primarySwitch.visibility = if (buttonView.isChecked) View.VISIBLE else View.GONE
            binding.cardDescriptionContainer.visibility =
                if (buttonView.isChecked) View.VISIBLE else View.GONE
            binding.cardDescriptionExample.visibility =
                if (buttonView.isChecked) View.VISIBLE else View.GONE

            // For a first card the explanatory text stands in for the primary switch, as in
            // setPrimarySwitch.
            if (bundle.containsKey(IS_FIRST_TIME) && bundle.getBoolean(IS_FIRST_TIME)) {
                binding.primaryText.visibility = if (buttonView.isChecked) View.VISIBLE else View.GONE
                binding.primarySwitch.visibility = View.GONE
            }
        }
    }

    /**
     * The order of checks matters: a guest-mode edit reads TEMP_CARD, and a later EXISTING_CARD
     * edit overrides card and editCard if both are present. getVisibility(true) yields GONE, so a
     * true flag hides its view.
     */
    private fun setMode(bundle: Bundle) {
        if (bundle.containsKey(STANDALONE)) {
            standalone = bundle.getBoolean(STANDALONE)
            binding.preorderText.visibility = getVisibility(standalone)
        }
        if (bundle.containsKey(GUEST_MODE)) {
            guestMode = bundle.getBoolean(GUEST_MODE)
            binding.cardDescriptionContainer.visibility = getVisibility(guestMode)
            binding.cardDescriptionExample.visibility = getVisibility(guestMode)
            binding.preorderText.visibility = getVisibility(guestMode)
            binding.primarySwitch.visibility = getVisibility(guestMode)

            if (bundle.containsKey(EDIT_MODE) && bundle.containsKey(TEMP_CARD)) { // edit card in guest mode
                editCard = bundle.getBoolean(EDIT_MODE)
                tempCard = bundle.getParcelable(TEMP_CARD)
                tempCard?.let {
                    card = CardUtils.fromActivityCard(it)
                }
            }
        }
        if (bundle.containsKey(EDIT_MODE) && bundle.containsKey(EXISTING_CARD)) { // edit existing card
            editCard = bundle.getBoolean(EDIT_MODE)
            existingCard = bundle.getParcelable(EXISTING_CARD)
            existingCard?.let {
                card = CardUtils.fromActivityCard(it)
            }
            binding.preorderText.visibility = View.GONE
        }
        if (bundle.containsKey(PREORDER_FOOD)) { // from change payment flow
            fromChangePaymentPreOrder = bundle.getBoolean(PREORDER_FOOD)
        }
    }

    /**
     * hasBillingAddressSaved is read once here, so later clicks use the value from when the
     * section was set up, not a fresh one.
     */
    private fun setBillingAddressSection() {
        val hasBillingAddressSaved = creditCardViewModel.hasBillingAddressSaved()

        binding.layoutAddBillingAddress.visibility = View.VISIBLE
        binding.saveAndContinue.isEnabled = false
        // The address label is watched so that replacing its placeholder with a chosen address can
        // re-enable the save button.
        binding.addBillingAddress.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { setupSaveAndContinueButton() }
        })
        binding.addBillingAddress.setOnClickListener {
            addBillingAddressOnClick(hasBillingAddressSaved)
        }

        binding.addBillingAddressAtmos.setOnClickListener {
            addBillingAddressOnClick(hasBillingAddressSaved)
        }
    }

    /**
     * Chooses the child screen. With no address yet, it opens the selector when addresses are
     * stored and the add form otherwise. With an address, only a guest holding a temporary address
     * gets the edit form; everyone else gets the selector.
     */
    private fun addBillingAddressOnClick(hasBillingAddressStored: Boolean) {
        if (billingAddress == null) {
            when (hasBillingAddressStored) {
                true -> launchBillingAddressSelectorScreen()
                false -> launchAddBillingAddressScreen()
            }
        } else {
            when (guestMode && tempBillingAddress != null) {
                true -> launchEditBillingAddressScreen()
                false -> launchBillingAddressSelectorScreen()
            }
        }
    }

    /**
     * Without an IS_FIRST_TIME extra, the visibility set in setMode stays as it was. A returning
     * user sees the switch forced off, so the new card is not made default unless the user turns
     * it on.
     */
    private fun setPrimarySwitch(bundle: Bundle) {
        if (bundle.containsKey(IS_FIRST_TIME)) {
            if (bundle.getBoolean(IS_FIRST_TIME)) {
                binding.primaryText.visibility = View.VISIBLE
                binding.primarySwitch.visibility = View.GONE
            } else {
                binding.primaryText.visibility = View.GONE
                binding.primarySwitch.visibility = View.VISIBLE
                binding.primarySwitch.isChecked = false
            }
        }
    }

    /**
     * Picks a starting address in two passes. The first uses the FIRST_BILLING_ADDRESS JSON from
     * the change-payment flow, or else the head of the loaded list. The second applies any
     * "temp_billing_address" saved by launchEditBillingAddressScreen, which wins because its
     * setBillingAddress call runs last. An empty list with no extras leaves billingAddress null.
     */
    private fun setPrePopulatedBillingAddress(
        bundle: Bundle,
        billingAddresses: List<BillingAddressUIModel>
    ) {
        val fromChangePayment = bundle.getBoolean(PREORDER_FOOD)
        val firstBillingAddress = bundle.getString(FIRST_BILLING_ADDRESS)

        if (fromChangePayment) {
            firstBillingAddress?.let {
                val address = Gson().fromJson(it, BillingAddressUIModel::class.java)
                setBillingAddress(address)
            }
        } else {
            billingAddresses.firstOrNull()?.let { setBillingAddress(it) }
        }

        if (prefs.contains("temp_billing_address")) {
            // An empty stored string counts as no address; after it is applied, the entry is
            // removed through the application's preferences.
            prefs.getString("temp_billing_address", "").takeIf { it?.isNotEmpty() == true }?.let {
                val address = Gson().fromJson(
                    prefs.getString("temp_billing_address", ""),
                    BillingAddressUIModel::class.java
                )
                setBillingAddress(address)
                val prefs = AlaskaApplication.getInstance().prefs
                prefs.edit { remove("temp_billing_address") }
            }
        }
    }

    /**
     * False both when the extra is absent and when it is false; used here and by
     * setEditCardWithBillingAddress.
     */
    fun isBillingAddressUpdatesPresentAndEnabled(bundle: Bundle) =
        bundle.containsKey(IS_BILLING_ADDRESS_UPDATES_ENABLED) &&
                bundle.getBoolean(IS_BILLING_ADDRESS_UPDATES_ENABLED)

    private fun isGuestModeAndEditMode(bundle: Bundle) =
        bundle.getBoolean(GUEST_MODE) && bundle.getBoolean(EDIT_MODE)

    /**
     * Guest edits keep the flow going with the continue label; account edits get the update-card
     * label.
     */
    private fun setButtonVerbiageWhenEditing(bundle: Bundle) =
        if (isGuestModeAndEditMode(bundle)) getString(R.string.continue_str)
        else getString(R.string.update_card)

    /**
     * Prefills an edit from TEMP_CARD, falling back to EXISTING_CARD. Billing-updates mode also
     * preloads the card's own address; otherwise the address section is hidden and the button gets
     * the plain update label.
     */
    private fun setEditCardWithBillingAddress(bundle: Bundle) {
        val editCard = bundle.getBoolean(EDIT_MODE)
        val tempCard = bundle.getParcelable<CreditCardUIModel>(TEMP_CARD)
            ?: bundle.getParcelable<CreditCardUIModel>(EXISTING_CARD)

        if (editCard) {
            if (isBillingAddressUpdatesPresentAndEnabled(bundle)) {
                binding.saveAndContinue.text = setButtonVerbiageWhenEditing(bundle)
                tempCard?.let { setBillingAddress(it.billingAddress) }
            } else {
                binding.saveAndContinue.text = getString(R.string.update)
                binding.layoutAddBillingAddress.visibility = View.GONE
            }
            // This must run before the expiry fields are filled. Setting the card number fires the
            // watcher from setupCardInput, which clears expMonth and expYear when the expiry
            // fields were hidden. Filling the expiry first could wipe it again.
            setExistingCard(bundle)
            binding.cardholderName.setText(tempCard?.nameOnCard)
            binding.expMonth.setText(tempCard?.expiryMonth)
            // The expYear field holds two digits, so a stored year such as "2031" shows as "31";
            // validateAndSaveCard expands it again through toFourDigitYear.
            binding.expYear.setText(tempCard?.expiryYear?.takeLast(2))
            // Recomputed after the fields are filled, because setCardSection disabled the button
            // earlier in handleBillingAddresses.
            setupSaveAndContinueButton()
        }
    }

    /**
     * Shows only the last four digits and locks the number field, so an edit never asks for the
     * full number again; commercial cards also lose their expiry fields here.
     */
    private fun setExistingCard(bundle: Bundle) {
        val card = bundle.getParcelable<CreditCardUIModel>(EXISTING_CARD)
        card?.let {
            binding.primarySwitch.isChecked = it.isDefault
            // With lastFourDigits "1234" the field reads "**** **** **** 1234"; getCardNumber
            // strips the spaces, and editCreditCard keeps only the final "1234".
            binding.cardNumber.setText("**** **** **** " + it.lastFourDigits)
            binding.cardNumber.isEnabled = false
            binding.cardDescription.setText(it.description)

            if (it.isCommercial) {
                binding.expiryContainer.visibility = View.GONE
                binding.expirationText.visibility = View.GONE
            }
        }
    }

    /**
     * Used when no address is stored yet; the new address comes back under
     * "add_card_billing_address" through addBillingAddressResultLauncher.
     */
    private fun launchAddBillingAddressScreen() = with( Intent(this,
        AddBillingAddressActivity::class.java)) {
        this.putExtra(STANDALONE, true)
        this.putExtra("from_add_card", true)
        this.putExtra(GUEST_MODE, true)
        addBillingAddressResultLauncher.launch(this)
    }

    /**
     * The address being edited travels through preferences rather than an extra;
     * setPrePopulatedBillingAddress reads it back and removes it, and handlePrimaryBillingAddress
     * also removes it.
     */
    private fun launchEditBillingAddressScreen() = with( Intent(this,AddBillingAddressActivity::class.java)) {
        this.putExtra(GUEST_MODE, true)
        this.putExtra(EDIT_MODE, editCard)
        prefs.edit { putString("temp_billing_address", Gson().toJson(tempBillingAddress)) }
        selectBillingAddressResultLauncher.launch(this)
    }

    /**
     * Passes the current choice as JSON, or a null extra when nothing is chosen yet.
     */
    private fun launchBillingAddressSelectorScreen() = with(Intent(this,
        BillingAddressSelectorActivity::class.java)) {
        putExtra("selected_billing_address", if (billingAddress != null)
            Gson().toJson(billingAddress) else null)
        selectBillingAddressResultLauncher.launch(this)
    }

    /**
     * Both launchers are property initializers, so they register during construction;
     * registerForActivityResult must be called before the activity reaches STARTED. A cancelled or
     * non-OK result leaves the current address unchanged.
     */
    private val addBillingAddressResultLauncher =
        registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                result.data?.let {
                    it.getParcelableExtra<BillingAddressUIModel>("add_card_billing_address")?.let {
                            address -> setBillingAddress(address)
                    }
                }
            }
        }

    /**
     * One launcher serves both the selector and the edit screen, so the reply is recognized by key
     * in priority order: a newly added address, then an edited temporary one, then a plain
     * selection.
     */
    private val selectBillingAddressResultLauncher =
        registerForActivityResult(StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                result.data?.extras?.also { extras ->
                    when {
                        extras.containsKey("add_card_billing_address") -> {
                            extras.getParcelable<BillingAddressUIModel>("add_card_billing_address")?.let {
                                    address -> setBillingAddress(address)
                            }
                        }
                        extras.containsKey(EDIT_TEMP_BILLING_ADD) -> {
                            extras.getParcelable<BillingAddressUIModel>(EDIT_TEMP_BILLING_ADD)?.let {
                                    tempAddress -> setBillingAddress(tempAddress)
                            }
                        }
                        else -> {
                            result.data?.getParcelableExtra<BillingAddressUIModel>("selected_billing_address")?.let {
                                    address -> setBillingAddress(address)
                            }
                        }
                    }
                }
            }
        }

    /**
     * Adjusts the number field to the card type on every change. A number starting with "27", or
     * an edited card with zero expiry, counts as commercial: it hides the expiry and lowers the
     * length cap.
     */
    private fun setupCardInput() {
        with(binding.cardNumber) {
            CardUtils.setCreditCardImageDynamically(this)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    val isCommercialCard = isCommercialCard()
                    if (isCommercialCard) {
                        binding.expiryContainer.visibility = View.GONE
                        binding.expirationText.visibility = View.GONE
                        // The cap drops from 23 to 13 characters; LengthFilter limits only new
                        // input, so text that is already longer is not cut.
                        filters = arrayOf<InputFilter>(LengthFilter(MAX_CARD_LENGTH_COMMERCIAL), CardInputFilter())
                    } else {
                        // Captured before the expiry views are shown again, because their hidden
                        // state is what marks a switch back from a commercial number rather than
                        // an ordinary keystroke.
                        val expiryWasHidden = binding.expiryContainer.visibility != View.VISIBLE
                        filters = arrayOf<InputFilter>(LengthFilter(MAX_CARD_LENGTH), CardInputFilter())
                        binding.expiryContainer.visibility = View.VISIBLE
                        binding.expirationText.visibility = View.VISIBLE
                        // Switching back from a commercial number empties both expiry fields.
                        if (expiryWasHidden) {
                            binding.expMonth.text?.clear()
                            binding.expYear.text?.clear()
                        }
                    }
                }
            })
        }
    }

    /**
     * The stored copy is always non-temporary and keeps isSelected only when the incoming address
     * was both selected and non-temporary; for example, a temporary address marked selected is
     * stored unselected.
     */
    private fun setBillingAddress(billingAddress: BillingAddressUIModel) {
        val isSelected = !billingAddress.isTemporary && billingAddress.isSelected
        this.billingAddress = billingAddress.copy(
            isSelected = isSelected,
            isTemporary = false
        )

        // An empty formatted address leaves the label untouched, so the placeholder stays and,
        // under billing updates, the save button stays disabled.
        billingAddress.formatBillingAddress().let {
            if (it.isNotEmpty()) {
                binding.addBillingAddress.setTextColor(resources.getColor(R.color.black))
                binding.addBillingAddress.text = SpannableStringHelper.setParagraphSpace(it.toString(), 5)

                if (featureManager.isRebrandingEnabled) {
                    binding.addBillingAddress.visibility = View.VISIBLE
                    binding.addBillingAddressAtmos.visibility = View.GONE
                }
            }
        }

        // Guest and unsaved cards also keep the address on guestPaymentDetails, because the guest
        // token request carries no address.
        if ((guestMode || !binding.saveToAccountSwitch.isChecked)) {
            guestPaymentDetails.billingAddress = billingAddress
            tempBillingAddress = guestPaymentDetails.billingAddress
        }
    }

    /**
     * Removes only the spaces that CardInputFilter inserts, so "1234 5678 9012 3456" becomes
     * "1234567890123456"; any other character passes through.
     */
    private fun getCardNumber(): String {
        val card = binding.cardNumber.text.toString()
        val newCard = StringBuilder()
        for (element in card) {
            if (element != ' ') {
                newCard.append(element)
            }
        }
        return newCard.toString()
    }

    /**
     * Builds Card only when isValid passes, then saves. The error states below are refreshed on
     * every tap, valid or not, so fields corrected since the last tap lose their error.
     */
    private fun validateAndSaveCard() {
        if (isValid()) {
            // Commercial cards get 0 for month and year, the same pair that isCommercialCard later
            // reads on an existing card to recognize it as commercial.
            card = Card(
                binding.cardholderName.text.toString(),
                getCardNumber(),
                if (isCommercialCard()) 0 else binding.expMonth.text.toString().toInt(),
                if (isCommercialCard()) 0 else AlaskaDateUtil.toFourDigitYear(binding.expYear.text.toString()),
                binding.cardDescription.text.toString()
            )

            // Guest saves call saveCard directly, and saveCardAsGuest shows the dialog itself; the
            // account path instead hands the dialog to the token fetch.
            if (guestMode) {
                saveCard()
            } else {
                // first get the JWT, then save the card
                CardUtils.retrieveJWTAndThen(this, savingDialog) { saveCard() }
            }
        }

        // The number check is skipped when editing, where the field holds a masked number, and for
        // commercial cards.
        if (!editCard && !isCommercialCard()) {
            CardUtils.updateErrorState(binding.cardNumberTextInputLayout, getString(R.string.enter_card_number),
                CardValidator.validateCardNumber(getCardNumber())
            )
        }

        CardUtils.updateErrorState(binding.expMonthTextInputLayout, getString(R.string.mm),
            CardValidator.validateExpiryDate(binding.expMonth.text.toString(), binding.expYear.text.toString())
        )

        CardUtils.updateErrorState(binding.expYearTextInputLayout, getString(R.string.yy),
            CardValidator.validateExpiryDate(binding.expMonth.text.toString(), binding.expYear.text.toString())
        )

        // A name passes only when it contains a space, so a single word is flagged.
        CardUtils.updateErrorState(binding.cardHolderNameTextInputLayout,
            getString(R.string.enter_cardholder_name), binding.cardholderName.text.contains(" "))
    }

    /**
     * Branches in order. Commercial cards need only a name with a space and are rejected in both
     * preorder flows. Edits skip the number check because the field is masked. New cards need a
     * valid number, a valid expiry and a name.
     */
    private fun isValid(): Boolean = when {
        isCommercialCard() -> !fromChangePaymentPreOrder && !isPreOrder && binding.cardholderName.text.contains(" ")
        editCard -> {
            val expiryDate = CardValidator.validateExpiryDate(
                binding.expMonth.text.toString(),
                binding.expYear.text.toString()
            )
            expiryDate && binding.cardholderName.text.contains(" ")
        }
        else -> {
            val cardNumber = CardValidator.validateCardNumber(getCardNumber())
            val expiryDate = CardValidator.validateExpiryDate(binding.expMonth.text.toString(), binding.expYear.text.toString())
            cardNumber && expiryDate && binding.cardholderName.text.contains(" ")
        }
    }

    /**
     * The home arrow acts like the system back action; the super call still runs afterwards.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Takes the guest token path in guest mode or whenever the save-to-account switch is off. Only
     * a signed-in user with the switch on reaches editCreditCard or saveCardSignedIn. This is also
     * the retry target of every failure dialog.
     */
    private fun saveCard() {
        if (guestMode || !binding.saveToAccountSwitch.isChecked || guestMode && editCard) {
            saveCardAsGuest()
        } else {
            when (editCard) {
                true -> editCreditCard()
                else -> saveCardSignedIn()
            }
        }
    }

    /**
     * The request carries existingCard's id and a number made of "****" plus the last four digits,
     * never the full number. Success triggers the primary-address check that ends in
     * handlePrimaryBillingAddress.
     */
    private fun editCreditCard() {
        card?.let {
            val editCardRequest = AddCardRequest(
                Id = existingCard?.id,
                CardNumber = "****".plus(it.number?.takeLast(4)),
                ExpirationMonth = it.expMonth,
                ExpirationYear = it.expYear,
                NameOnCard = it.holderName,
                IsDefault = binding.primarySwitch.isChecked,
                Description = it.description,
                MemberId = prefs.getString("guid", ""),
                BillingAddress = billingAddress?.toBillingAddress()
            )

            VolleyServiceManager.getInstance(this).updateCreditCard(
                editCardRequest,
                prefs.getString("jwt", ""),
                prefs.getString("guid", ""),
                { creditCardViewModel.checkPrimaryBillingAddress() },
                { error: VolleyError? ->
                    savingDialog.dismiss()
                    // A 4xx reply shows a validation message with no retry. Anything else,
                    // including a missing response whose null status falls outside the range,
                    // offers a retry that calls saveCard again.
                    if (error?.networkResponse?.statusCode in 400..499) {
                        AlertDialog.Builder(this)
                            .setTitle(getString(R.string.failed_to_save_header))
                            .setMessage(getString(R.string.failed_card_validation))
                            .setPositiveButton(getString(R.string.txtOK), null)
                            .show()
                    } else {
                        CardUtils.displayTryAgainError(this, R.string.failed_save_card) {
                            saveCard()
                        }
                    }
                })
        }
    }

    /**
     * Exchanges the raw number and expiry for a guest token. Only the fields of GuestCardRequest
     * are sent; the description and default flag are not.
     */
    private fun saveCardAsGuest() {
        card?.let { card ->
            savingDialog.show()
            billingAddress?.let { guestPaymentDetails.billingAddress = it }
            val guestCardRequest = GuestCardRequest(
                cardNumber = card.number,
                expiryMonth = card.expMonth,
                expiryYear = card.expYear,
                nameOnCard = card.holderName
            )

            VolleyServiceManager.getInstance(this).getTokenForGuestCard(
                guestCardRequest,
                {
                    // The token response and the Card both go into the shared guestPaymentDetails
                    // before the result is set.
                    guestPaymentDetails.guestCardResponse = it
                    guestPaymentDetails.card = card
                    continueToOrderSummary()
                },
                {
                    savingDialog.dismiss()
                    // Same split as the account paths: a 4xx reply shows a validation message, and
                    // other failures offer a retry.
                    if (it.networkResponse?.statusCode in 400..499) {
                        AlertDialog.Builder(this)
                            .setTitle(getString(R.string.failed_to_save_header))
                            .setMessage(getString(R.string.failed_card_validation))
                            .setPositiveButton(getString(R.string.txtOK), null)
                            .show()
                    } else {
                        it.let {
                            CardUtils.displayTryAgainError(this, R.string.failed_save_card) {
                                saveCard()
                            }
                        }

                    }
                })
        }
    }

    /**
     * Sends the full number with a null Id to create the card; success leads to the same
     * primary-address check as an edit.
     */
    private fun saveCardSignedIn() {
        card?.let {
            val addCardRequest = AddCardRequest(
                CardNumber = it.number,
                ExpirationMonth = it.expMonth,
                ExpirationYear = it.expYear,
                NameOnCard = it.holderName,
                IsDefault = binding.primarySwitch.isChecked,
                Description = it.description,
                MemberId = prefs.getString("guid", ""),
                BillingAddress = billingAddress?.toBillingAddress(),
                Id = null
            )
            VolleyServiceManager.getInstance(this).addCreditCard(
                addCardRequest,
                prefs.getString("jwt", ""),
                prefs.getString("guid", ""),
                { creditCardViewModel.checkPrimaryBillingAddress() },
                { error: VolleyError? ->
                    savingDialog.dismiss()
                    if (error?.networkResponse?.statusCode in 400..499) {
                        AlertDialog.Builder(this)
                            .setTitle(getString(R.string.failed_to_save_header))
                            .setMessage(getString(R.string.failed_card_validation))
                            .setPositiveButton(getString(R.string.txtOK), null)
                            .show()
                    } else {
                        CardUtils.displayTryAgainError(this, R.string.failed_save_card) {
                            saveCard()
                        }
                    }
                })
        }
    }

    /**
     * Finishes this screen before starting the address form, so going back from that form does not
     * return here.
     */
    private fun continueToBillingAddress() {
        savingDialog.dismiss()

        finish()

        val intent = Intent(this, AddBillingAddressActivity::class.java).also {
            it.putExtra(GUEST_MODE, guestMode)
        }

        startActivity(intent)
    }

    /**
     * Both branches return RESULT_OK with "temp_credit_card" set; only the target class of the
     * result intent differs by flow.
     */
    private fun continueToOrderSummary() {
        savingDialog.dismiss()
        AnalyticsManager.getInstance().trackCardOnFileAnalytics("event124")
        if (fromChangePaymentPreOrder) {
            val data = Intent(this, PaymentMethodSelectorActivity::class.java).also {
                it.putExtra("temp_credit_card", true)
            }
            setResult(RESULT_OK, data)
        } else {
            val data = Intent(this, FoodSummaryFragment::class.java).also {
                it.putExtra("temp_credit_card", true)
            }
            setResult(RESULT_OK, data)
        }
        finish()
    }

    /**
     * The button starts disabled, and each watcher re-evaluates it on every change in the four
     * fields.
     */
    private fun setCardSection() {
        binding.saveAndContinue.isEnabled = false

        binding.cardNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                setupSaveAndContinueButton()
            }
        })

        binding.expMonth.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                setupSaveAndContinueButton()
            }
        })

        binding.expYear.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                setupSaveAndContinueButton()
            }
        })

        binding.cardholderName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                setupSaveAndContinueButton()
            }
        })
    }

    /**
     * Makes the "Privacy notice" part of the text clickable; LinkMovementMethod is needed for the
     * clickable span to receive taps.
     */
    private fun setFooterText() {
        val privacyPolicyText = resources.getString(R.string.add_phone_footer_text)
        SpannableStringBuilder(privacyPolicyText).also {
            SpannableStringHelper.setPartOfTextClickable(this, it,
                "Privacy notice", "weblink/legal/privacy-policy"
            )
            with(binding.footerText) {
                text = it
                movementMethod = LinkMovementMethod.getInstance()
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * For a new guest card the label is set to the add_new_billing_address prompt, which
     * setupSaveAndContinueButton treats as no address chosen yet.
     */
    private fun setGuestMode() {
        binding.primaryText.visibility = View.VISIBLE
        binding.primaryText.text = getString(R.string.payment_info_temporary_message)
        binding.saveAndContinue.text = getString(R.string.continue_str)
        if (!editCard) {
            binding.addBillingAddress.text = getString(R.string.add_new_billing_address)

            if (featureManager.isRebrandingEnabled) {
                binding.addBillingAddress.visibility = View.GONE
                binding.addBillingAddressAtmos.visibility = View.VISIBLE
            }
        }
        binding.footerText.visibility = View.GONE
    }

    /**
     * Under billing updates, the button stays disabled while the label still shows either prompt
     * string; otherwise only the card fields decide. The comparison is on exact text, so any other
     * label text counts as a chosen address.
     */
    private fun setupSaveAndContinueButton() {
        val isUserSelectingBillingAddress = binding.addBillingAddress.text == getString(R.string.add_new_billing_address)
        val isUserSelectingSavedBillingAddress = binding.addBillingAddress.text == getString(R.string.add_a_billing_address)

        if (isBillingAddressUpdatesEnabled) {
            if (isUserSelectingBillingAddress || isUserSelectingSavedBillingAddress) {
                binding.saveAndContinue.isEnabled = false
                return
            }
        }
        binding.saveAndContinue.isEnabled = isCardFieldNotEmpty()
    }

    /**
     * Commercial cards need only a name because their expiry is hidden; other cards need all four
     * fields non-empty. This checks presence only, while isValid checks content.
     */
    private fun isCardFieldNotEmpty() = if (isCommercialCard()) {
        binding.cardholderName.text.isNotEmpty()
    } else {
        binding.cardNumber.text.toString().isNotEmpty() &&
                binding.expMonth.text.toString().isNotEmpty() &&
                binding.expYear.text.toString().isNotEmpty() &&
                binding.cardholderName.text.isNotEmpty()
    }

    /**
     * Change-payment flows return a chosen card: the default one when the primary switch is on,
     * otherwise the last card in the list. firstOrNull yields null when no card is default, and
     * last() requires a non-empty list.
     */
    private fun setActivityResult(creditCards: List<CreditCardUIModel>) {
        if (fromChangePaymentPreOrder) {
            val selectedCard = if (binding.primarySwitch.isChecked) creditCards.firstOrNull{ it.isDefault } else creditCards.last()

            val paymentMethodSelectorIntent =
                Intent(this, PaymentMethodSelectorActivity::class.java).also {
                    // The cast selects the Parcelable overload of putExtra, so a null card is
                    // still sent as that type.
                    it.putExtra("selected_credit_card", selectedCard as Parcelable?)
                }
            setResult(RESULT_OK, paymentMethodSelectorIntent)
        } else {
            setResult(RESULT_OK)
        }
    }

    /**
     * Edits decide from existingCard, where a month and year of 0 mark a commercial card, matching
     * what validateAndSaveCard stores. New cards decide by the typed prefix; for example, "2712"
     * is commercial.
     */
    private fun isCommercialCard(): Boolean {
        return if (editCard) {
            existingCard?.let {
                it.expiryMonth?.toIntOrNull() == 0 && existingCard?.expiryYear?.toIntOrNull() == 0
            } ?: false
        } else {
            binding.cardNumber.text.toString().startsWith("27")
        }
    }

    /**
     * The parameter is inverted: true hides the view. For example, guestMode set to true hides the
     * description fields and the primary switch in setMode.
     */
    private fun getVisibility(isGone: Boolean) = if (isGone) View.GONE else View.VISIBLE

    /**
     * The card as captured from the form. The number has its spaces removed, and the month and
     * year are 0 for commercial cards.
     */
    data class Card(
        val holderName: String,
        val number: String?,
        val expMonth: Int,
        val expYear: Int,
        val description: String?
    )

    // Inserts a space before a single typed character at the card number group boundaries
    class CardInputFilter  : InputFilter {
        /**
         * Acts only on a single typed character at offsets 4, 9, 14 or 19, returning it with a
         * leading space; returning null keeps the input as typed. Typing the fifth digit after
         * "1234" gives "1234 5", and 16 digits end up as "1234 5678 9012 3456". Pasted text longer
         * than one character is not spaced.
         */
        override fun filter(source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            return if (source != null && source.length == 1 && when (dstart) {
                    4,
                    9,
                    14,
                    19 -> true
                    else -> false
                }
            ) {
                " $source"
            } else {
                null
            }
        }

    }

    /**
     * Keys for the intent extras read by setMode and handleBillingAddresses, plus the two length
     * caps. MAX_CARD_LENGTH of 23 fits 19 digits with the four spaces CardInputFilter can add.
     */
    companion object {
        const val GUEST_MODE = "guest_mode"
        const val STANDALONE = "standalone"
        const val PREORDER = "preorder"
        const val PREORDER_FOOD = "preorder_food"
        const val IS_FIRST_TIME = "is_first_time"
        const val EDIT_MODE = "edit_mode"
        const val EXISTING_CARD = "existing_card"
        const val TEMP_CARD = "temp_card"
        const val EDIT_TEMP_BILLING_ADD = "edit_temp_billing_add"
        const val HAS_BILLING_ADDRESS_SAVED = "has_billing_address_saved"
        const val FIRST_BILLING_ADDRESS = "first_billing_address"
        const val IS_BILLING_ADDRESS_UPDATES_ENABLED = "is_billing_address_updates_enabled"
        const val MAX_CARD_LENGTH = 23
        /**
         * Evaluates to 13 characters, the cap applied while the number counts as commercial.
         */
        const val MAX_CARD_LENGTH_COMMERCIAL = 9 + 4
    }
}

@Composable
private fun AddCardHeader(activity: AddCardActivity){
}

/*
 * Collects a billing address in a form and then, depending on how the screen was opened, returns
 * it to the caller, stores it for a guest checkout, or sends it to the server for a signed-in
 * user. onCreate reads the mode flags from the intent extras, adds text watchers that gate the
 * save button, and observes the view model's country list, which fills the country spinner;
 * choosing a country swaps in the matching state list. When the screen is opened from add card or
 * in guest mode and "temp_billing_address" is stored, that JSON draft is restored into
 * billingAddress and the fields. On save, validateBillingAddress builds billingAddress from the
 * fields and routes it by mode, and several exit paths remove the draft from the application's
 * prefs.
 */
package com.ixleto.android.activities.addbillingaddress.view

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.activities.AddCardActivity
import com.ixleto.android.activities.addbillingaddress.viewmodel.AddBillingAddressViewModel
import com.ixleto.android.checkin.StatesAndProvinces
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.network.requests.AddBillingAddressRequest
import com.ixleto.android.databinding.ActivityAddBillingAddressBinding
import com.ixleto.android.managers.StatesAndProvincesManager
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.BillingAddressUIModel
import com.ixleto.android.models.Country
import com.ixleto.android.models.preorder.GuestPaymentDetails
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.CardUtils
import com.ixleto.android.utils.VolleyNetworkExceptionUtil
import com.ixleto.android.utils.extension.setDeviceBottomNavigationBarInset
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.views.AlaskaProgressDialog
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddBillingAddressActivity : AppCompatActivity() {
    /**
     * Keys of the boolean extras read by setMode; when a key is absent its flag stays false.
     */
    companion object {
        const val STANDALONE = "standalone"
        const val FROM_ADD_CARD = "from_add_card"
        const val GUEST_MODE = "guest_mode"
        const val EDIT_MODE = "edit_mode"
    }

    internal lateinit var binding: ActivityAddBillingAddressBinding
    /**
     * Default shared preferences of this activity, read for "temp_billing_address", "jwt" and
     * "guid".
     */
    internal lateinit var prefs: SharedPreferences
    /**
     * Created in onCreate; handed to CardUtils.retrieveJWTAndThen and dismissed on the guest save
     * and on both outcomes of the signed-in request.
     */
    private lateinit var savingDialog: AlertDialog

    /**
     * Mode flags set only by setMode; with all of them false, a save goes through the signed-in
     * server path.
     */
    private var standalone = false
    private var fromAddCard = false
    private var guestMode = false
    private var editBilling = false
    /**
     * Filled either by the restored JSON draft or by validateBillingAddress; setInputFieldValues
     * and setStateValue read it to preselect values.
     */
    internal var billingAddress: BillingAddressUIModel? = null

    private val viewModel: AddBillingAddressViewModel by viewModel()
    private val guestPaymentDetails: GuestPaymentDetails by inject()
    internal val featureManager: FeatureManager by inject()

    /**
     * Each array is also the adapter data in setStateSpinner, so a spinner position equals an
     * index here, which setStateValue relies on.
     */
    internal val usStates: Array<StatesAndProvinces> =
        StatesAndProvincesManager.getInstance().usStates.toTypedArray()
    internal val mxStates: Array<StatesAndProvinces> =
        StatesAndProvincesManager.getInstance().mxStates.toTypedArray()
    internal val caStates: Array<StatesAndProvinces> =
        StatesAndProvincesManager.getInstance().caStates.toTypedArray()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button clears the stored draft before going back, then still returns the
        // superclass result.
        if (item.itemId == android.R.id.home) {
            AlaskaApplication.getInstance().prefs.edit()
                    .remove("temp_billing_address")
                    .apply()
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAddBillingAddressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.setDeviceBottomNavigationBarInset()
        setupEdgeToEdge()

        prefs = PreferenceManager.getDefaultSharedPreferences(this)

        // setMode runs only when extras exist; it must run before anything reads the mode flags.
        intent.extras?.let {
            setMode(it)
        }

        savingDialog = AlaskaProgressDialog.createProgressDialog(
                this,
                getString(R.string.loading)
        )

        title = getString(R.string.add_billing_address);


        binding.saveAndContinue.setOnClickListener {
            validateBillingAddress()
        }

        // Starts the save button disabled; the watchers added here enable it once the required
        // fields are filled.
        setBillingAddress()

        viewModel.getCountries(this)
        // The country list drives both spinners and, for the add-card and guest modes, the draft
        // restore.
        observeViewModel()

        AnalyticsManager.getInstance().trackCardOnFileAnalytics("event122")

        // Runs after setMode, so editBilling and guestMode are already read; it changes the title
        // and button text only when both are true.
        if(intent.extras!=null){
            setEditBillingAddress()
        }

        binding.headerComposeView.apply {
            setContent {
                // The theme and the header styling depend on the rebranding flag; the back action
                // here also clears the stored draft, as onOptionsItemSelected does.
                AppTheme(
                        theme = if (featureManager.isRebrandingEnabled())
                            AlaskaThemes.ATMOS
                        else
                            AlaskaThemes.EXCURSION,
                        true,
                        featureManager.isRebrandingEnabled()
                ) {
                    val headerConfig = HeaderConfig(
                            leftActionButtonImage = R.drawable.ic_back_btn,
                            title = getString(R.string.add_billing_address),
                            onLeftActionButtonOnClick = {
                                this@AddBillingAddressActivity.onBackPressedDispatcher.onBackPressed()
                                AlaskaApplication.getInstance().prefs.edit()
                                        .remove("temp_billing_address")
                                        .apply()
                            }
                    )

                    SecondaryLevelHeaderView(
                            headerConfig = headerConfig
                    )
                }
            }
        }

        // Runs last in onCreate, so with rebranding on it replaces the disabled background set by
        // setBillingAddress, while the button stays disabled.
        setupAtmosRebranding()
    }

    private fun setupAtmosRebranding() {
        // Only restyles views; with the flag off, nothing changes.
        if (featureManager.isRebrandingEnabled()) {
            binding.titleH1.setTextAppearance(R.style.AtmosAccountTitle)
            binding.countrySpinner.backgroundTintList =  ContextCompat.getColorStateList(applicationContext,R.color.atmos_rewards_primary)

            binding.billingAddressLine1TextInputLayout.setHintTextAppearance(R.style.AtmosTextInputLayout)
            binding.billingAddressLine1.setBackgroundResource(R.drawable.atmos_edit_text)

            binding.billingAddressLine2TextInputLayout.setHintTextAppearance(R.style.AtmosTextInputLayout)
            binding.billingAddressLine2.setBackgroundResource(R.drawable.atmos_edit_text)

            binding.zipTextInputLayout.setHintTextAppearance(R.style.AtmosTextInputLayout)
            binding.zip.setBackgroundResource(R.drawable.atmos_edit_text)

            binding.cityTextInputLayout.setHintTextAppearance(R.style.AtmosTextInputLayout)
            binding.city.setBackgroundResource(R.drawable.atmos_edit_text)

            binding.stateSpinner.backgroundTintList =  ContextCompat.getColorStateList(applicationContext,R.color.atmos_rewards_primary)

            binding.saveAndContinue.setBackgroundResource(R.drawable.bg_button_primary_atmos)
            binding.saveAndContinue.setTextColor(ContextCompat.getColor(applicationContext,R.color.atmos_rewards_primary))
        }

    }

    private fun setMode(bundle: Bundle) {
        // Each block applies only when its key is present. The guest block runs after the
        // standalone block, so for preorderText the guest value wins: standalone false makes it
        // VISIBLE, then guestMode true sets it to GONE.
        if (bundle.containsKey(STANDALONE)) {
            standalone = bundle.getBoolean(STANDALONE)
            binding.preorderText.visibility = if (standalone) GONE else VISIBLE
            binding.primarySwitch.isEnabled = standalone
        }

        if (bundle.containsKey(FROM_ADD_CARD)) {
            fromAddCard = bundle.getBoolean(FROM_ADD_CARD)
            binding.apply {
                billingAddressDescriptionTextInputLayout.visibility = isFromAddCard(fromAddCard)
                primarySwitch.visibility = isFromAddCard(fromAddCard)
                // The button text becomes "continue" whenever FROM_ADD_CARD is present, even if
                // its value is false.
                saveAndContinue.setText(R.string.continue_str)
            }
        }
        if (bundle.containsKey(GUEST_MODE)) {
            guestMode = bundle.getBoolean(GUEST_MODE)
            binding.apply {
                billingAddressDescriptionTextInputLayout.visibility = isGuestMode(guestMode)
                preorderText.visibility = isGuestMode(guestMode)
                primarySwitch.visibility = isGuestMode(guestMode)
            }
            // EDIT_MODE is read only inside the guest block, so without the GUEST_MODE key it is
            // ignored.
            if (bundle.containsKey(EDIT_MODE))
                editBilling = bundle.getBoolean(EDIT_MODE)
        }

    }

    private fun setBillingAddress() {
        binding.saveAndContinue.isEnabled = false
        binding.saveAndContinue.background = ContextCompat.getDrawable(applicationContext, R.drawable.auro_button_disabled)

        binding.billingAddressLine1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                enableSaveAndContinueButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        binding.zip.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                enableSaveAndContinueButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        binding.city.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                enableSaveAndContinueButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
    }

    private fun enableSaveAndContinueButton() {
        // The valid branch enables the button and sets the primary background; the invalid branch
        // changes only the background, and validateBillingAddress checks isValid again on click.
        if (isValid()) {
            binding.saveAndContinue.isEnabled = isValid()
            if (featureManager.isRebrandingEnabled()) {
                binding.saveAndContinue.background = ContextCompat.getDrawable(this, R.drawable.bg_button_primary_atmos)
                binding.saveAndContinue.setTextColor(ContextCompat.getColor(this,R.color.atmos_rewards_primary))
            }
            else
                binding.saveAndContinue.background = ContextCompat.getDrawable(applicationContext, R.drawable.auro_button_primary)
        } else
            binding.saveAndContinue.background = ContextCompat.getDrawable(applicationContext, R.drawable.auro_button_disabled)
    }

    private fun observeViewModel() {
        viewModel.getCountries(this)
        // Each emission rebuilds the country spinner. The draft is parsed only when the key exists
        // and the screen is in add-card or guest mode.
        viewModel.countries.observe(this, { countries ->
            countries?.let {
                onPopulateCountriesAndStatesResponse(countries.toTypedArray())
                if (prefs.contains("temp_billing_address") && (fromAddCard || guestMode)) {
                    lifecycleScope.launchWhenCreated {
                        withContext(Dispatchers.Main) {
                            billingAddress = Gson().fromJson(
                                    prefs.getString("temp_billing_address", ""),
                                    BillingAddressUIModel::class.java
                            )
                            // Gets the same list, in the same order, as the spinner's array, so a
                            // list index matches a spinner position.
                            setInputFieldValues(it)
                        }
                    }
                }
            }
        })
    }

    private fun onPopulateCountriesAndStatesResponse(response: Array<Country>) {
        // The listener indexes the same array that backs the adapter, so response[position] is the
        // selected country.
        lifecycleScope.launchWhenCreated {
            withContext(Dispatchers.Main) {
                binding.countrySpinner.adapter =
                        ArrayAdapter(this@AddBillingAddressActivity,
                            if(featureManager.isRebrandingEnabled()) R.layout.atmos_spinner else R.layout.auro_spinner,
                            response
                        )

                binding.countrySpinner.onItemSelectedListener =
                        object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(
                                    parent: AdapterView<*>?,
                                    view: View?,
                                    position: Int,
                                    id: Long
                            ) {
                                // For example, "CA" loads caStates and shows the state views. Any
                                // other code clears the adapter and hides them, so the state
                                // spinner's selectedItem is null and validateBillingAddress stores
                                // "" for the state.
                                when (response[position].code) {
                                    "US" -> setStateSpinner(usStates)
                                    "MX" -> setStateSpinner(mxStates)
                                    "CA" -> setStateSpinner(caStates)
                                    else -> {
                                        binding.stateSpinner.isSelected = false
                                        binding.stateSpinner.adapter = null
                                        binding.stateSpinnerLabel.visibility = GONE
                                        binding.stateSpinner.visibility = GONE
                                    }
                                }

                                // After each country change, a restored state is reselected.
                                // setStateValue looks up the list by billingAddress.countryCode,
                                // not by the country just chosen.
                                if (!billingAddress?.stateProvince.isNullOrEmpty())
                                    setStateValue()
                            }

                            override fun onNothingSelected(parent: AdapterView<*>?) = Unit

                        }
            }
        }
    }

    internal fun setStateSpinner(states: Array<StatesAndProvinces>) {
        // A new adapter is set on each call, so any earlier state choice is replaced by the
        // adapter's default selection.
        val adapter = ArrayAdapter(
            this,
            if (featureManager.isRebrandingEnabled()) R.layout.atmos_spinner else R.layout.auro_spinner,
            states
        )
        binding.stateSpinner.adapter = adapter

        binding.stateSpinnerLabel.visibility = VISIBLE
        binding.stateSpinner.visibility = VISIBLE
    }

    private fun isValid(): Boolean {
        // Checks only that the three fields are non-empty; whitespace counts as content.
        return binding.billingAddressLine1.text.isNotEmpty()
                && binding.zip.text.isNotEmpty()
                && binding.city.text.isNotEmpty()
    }

    private fun validateBillingAddress() {
        if (isValid()) {
            // Arguments are passed by position; two of them are empty strings. The state falls
            // back to "" when no state list is shown.
            billingAddress = BillingAddressUIModel(
                    "",
                    binding.city.text.toString(),
                    (binding.countrySpinner.selectedItem as Country).code,
                    "",
                    binding.billingAddressLine1.text.toString(),
                    binding.billingAddressLine2.text.toString(),
                    binding.zip.text.toString(),
                    if (binding.stateSpinner.selectedItem == null) "" else (binding.stateSpinner.selectedItem as StatesAndProvinces).stateCode,
                    binding.billingAddressDescription.text.toString()
            )
            // Add-card mode returns the address under "add_card_billing_address" without saving
            // it. Guest mode saves it locally. Otherwise a JWT is fetched first, and
            // saveBillingAddress runs inside that callback.
            if (fromAddCard) {
                val data = Intent(this, AddCardActivity::class.java)
                data.putExtra("add_card_billing_address", billingAddress)
                setResult(Activity.RESULT_OK, data)
                finish()
            } else if (guestMode)
                saveBillingAddress()
            else
                CardUtils.retrieveJWTAndThen(this, savingDialog) {
                    saveBillingAddress()
                }
        }
        // Runs on every click, whether or not the address was accepted; what each call shows is
        // decided inside CardUtils.
        CardUtils.updateErrorState(
                binding.billingAddressLine1TextInputLayout,
                getString(R.string.enter_billing_address_1)
        )
        CardUtils.updateErrorState(binding.zipTextInputLayout, getString(R.string.enter_zip))
        CardUtils.updateErrorState(binding.cityTextInputLayout, getString(R.string.enter_city))
    }

    private fun saveBillingAddress() {
        // Also the retry target of the signed-in error dialog.
        when {
            guestMode -> saveBillingAddressAsGuest()
            else -> saveBillingAddressSignedIn()
        }
    }

    private fun saveBillingAddressAsGuest() {
        savingDialog.dismiss()
        // Stores the address on the injected guestPaymentDetails, clears the draft and returns the
        // address under "edit_temp_billing_add", a different key from the add-card path.
        guestPaymentDetails.billingAddress = billingAddress
        AnalyticsManager.getInstance().trackCardOnFileAnalytics(
                "event124"
        )
        AlaskaApplication.getInstance().prefs.edit()
                .remove("temp_billing_address")
                .apply()
        val data = Intent(this, AddCardActivity::class.java)
        data.putExtra("edit_temp_billing_add", billingAddress)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun saveBillingAddressSignedIn() {
        // Sends nothing when billingAddress is null. The primary flag comes from the switch, and
        // jwt and guid fall back to "" when missing.
        billingAddress?.let {
            VolleyServiceManager.getInstance(this).addBillingAddress(
                    AddBillingAddressRequest(
                            binding.primarySwitch.isChecked,
                            it.description,
                            it.line1,
                            it.line2,
                            it.city,
                            it.stateProvince,
                            it.postalCode,
                            it.countryCode
                    ),
                    prefs.getString("jwt", ""),
                    prefs.getString("guid", ""),
                    {
                        // On success the result is RESULT_OK with no data; the saved profile is
                        // deleted through the view model before finishing.
                        setResult(Activity.RESULT_OK)
                        savingDialog.dismiss()
                        viewModel.deleteSavedProfile()
                        AnalyticsManager.getInstance().trackCardOnFileAnalytics(
                                "event124"
                        )
                        finish()
                    },
                    {
                        savingDialog.dismiss()
                        CardUtils.displayTryAgainError(
                                this,
                                VolleyNetworkExceptionUtil.getErrorMessage(it,this)
                        ) {
                            // Retry calls saveBillingAddress directly, so it reuses the jwt
                            // already in prefs and does not fetch a new one.
                            saveBillingAddress()
                        }
                    }
            )
        }
    }

    internal fun setInputFieldValues(countries: List<Country>) {
        // Selects the first country whose code matches; if none matches, the spinner keeps its
        // current item. The state is set later, by setStateValue from the country callback, and
        // the description is not restored.
        billingAddress?.let { billingAddress ->
            for (index in countries.indices) {
                if (countries[index].code == billingAddress.countryCode) {
                    // Passing true animates the change; the resulting onItemSelected callback
                    // loads the state list for that country.
                    binding.countrySpinner.setSelection(index, true)
                    break
                }
            }
            binding.billingAddressLine1.setText(billingAddress.line1)
            binding.billingAddressLine2.setText(billingAddress.line2)
            binding.zip.setText(billingAddress.postalCode)
            binding.city.setText(billingAddress.city)
        }
    }

    internal fun setStateValue() {
        val statesMap = mapOf(
            "US" to usStates,
            "MX" to mxStates,
            "CA" to caStates
        )
        // A country code outside US, MX and CA gives null, so nothing is selected.
        val states = statesMap[billingAddress?.countryCode]
        states?.forEachIndexed { index, statesAndProvinces ->
            if (statesAndProvinces.stateCode == billingAddress?.stateProvince) {
                binding.stateSpinner.setSelection(index, true)
                // A non-local return from setStateValue that stops at the first match; for
                // example, when the stored stateProvince equals the third entry's stateCode, index
                // 2 is selected.
                return
            }
        }
    }

    private fun setEditBillingAddress(){
        // Only guest edits get the edit title.
        if(editBilling && guestMode){
            title = getString(R.string.edit_billing_address)
            binding.saveAndContinue.text = getString(R.string.continue_str)
        }
    }

    /**
     * Both helpers map true to GONE and false to VISIBLE, so these views are hidden in the modes
     * they name.
     */
    private fun isFromAddCard(fromAddCard: Boolean): Int = if (fromAddCard) GONE else VISIBLE
    private fun isGuestMode(guestMode: Boolean): Int = if (guestMode) GONE else VISIBLE
}

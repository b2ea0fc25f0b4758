/*
 * Lets the user add a new phone number to their profile, or edit an existing one, and saves it
 * through `AddPhoneViewModel`. The country list requested from the view model comes back as labels
 * for the country-code spinner. Picking a country fills the code field and sets `isUScanada`,
 * which decides the minimum length that enables the save button. When the intent asks for edit
 * mode with a phone id, the loaded profile fills the form and sets `editId`. Saving builds an
 * `AddPhoneNumberRequest`, waits for `CardUtils.retrieveJWTAndThen`, then calls update when
 * `editId` is set and add otherwise, and finishes with `RESULT_OK` on success.
 */
package com.ixleto.android.activities.addphone.view

import android.app.Activity
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.activities.addphone.model.AddPhoneNumberRequest
import com.ixleto.android.activities.addphone.viewmodel.AddPhoneViewModel
import com.ixleto.android.databinding.ActivityAddPhoneBinding
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.CardUtils
import com.ixleto.android.utils.ContactInfoUtils
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.utils.VolleyNetworkExceptionUtil
import com.ixleto.android.utils.extension.setDeviceBottomNavigationBarInset
import com.ixleto.android.views.AlaskaProgressDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddPhoneNumberActivity : AppCompatActivity() {

	internal lateinit var binding: ActivityAddPhoneBinding
	/**
	 * Null means add mode. `setupEditMode` sets it to the matched phone's id, which puts the id on
	 * the request and sends `savePhoneNumber` down the update path.
	 */
	private var editId: String? = null
	private lateinit var prefs: SharedPreferences
	/**
	 * Created in `onCreate` before any save can start, and dismissed in both the success and the
	 * failure callback of either request.
	 */
	private lateinit var savingDialog: AlertDialog

	private val viewModel by viewModel<AddPhoneViewModel>()
	internal val featureManager: FeatureManager by inject()
	/**
	 * Starts as true, so before any country is chosen the stricter US/Canada threshold in
	 * `checkPhoneNumberLength` applies.
	 */
	internal var isUScanada = true

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityAddPhoneBinding.inflate(layoutInflater)
		setContentView(binding.root)
		binding.root.setDeviceBottomNavigationBarInset()
		setupEdgeToEdge()
		savingDialog = AlaskaProgressDialog.createProgressDialog(this, getString(R.string.loading))
		prefs = PreferenceManager.getDefaultSharedPreferences(this)
		val extras = intent.extras
		// Without the `IS_FIRST_TIME` extra, the primary text and switch keep their layout
		// defaults.
		if (extras != null && extras.containsKey(IS_FIRST_TIME)) {
			// the first phone is always primary, so the switch is hidden
			if (extras.getBoolean(IS_FIRST_TIME)) {
				binding.primaryText.visibility = View.VISIBLE
				binding.primarySwitch.visibility = View.GONE
				binding.primarySwitch.isEnabled = false
				binding.primarySwitch.isChecked = true
			} else {
				binding.primaryText.visibility = View.GONE
				binding.primarySwitch.visibility = View.VISIBLE
				binding.primarySwitch.isEnabled = true
				binding.primarySwitch.isChecked = false
			}
		}
		// Besides disabling long click, both callbacks return false from `onCreateActionMode`,
		// which cancels the action mode, so no cut/copy/paste toolbar appears for insertion or
		// selection.
		binding.edtPhoneNumber.isLongClickable = false
		// no copy/paste menus on the phone number field
		binding.edtPhoneNumber.customInsertionActionModeCallback = object : ActionMode.Callback {
			override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false
			override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false
			override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false
			override fun onDestroyActionMode(mode: ActionMode?) {}
		}
		binding.edtPhoneNumber.customSelectionActionModeCallback = object : ActionMode.Callback {
			override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = false
			override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = false
			override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = false
			override fun onDestroyActionMode(mode: ActionMode?) {}
		}
		// The observers are registered right after this request; LiveData hands its current value
		// to a newly active observer, so a value set earlier is still delivered.
		viewModel.getCountries(this)
		observeViewModel()
		setListeners()
		binding.headerComposeView.setContent {
			AppTheme(if (featureManager.isRebrandingEnabled()) {
				AlaskaThemes.ATMOS
			} else {
				AlaskaThemes.EXCURSION
			}, true, featureManager.isRebrandingEnabled()) {
				HeaderContent(this@AddPhoneNumberActivity)
			}
		}
		setupAtmosRebranding()
		// Feeds the profile flow collected in `observeViewModel`; edit-mode prefill waits until a
		// non-null profile is emitted.
		viewModel.loadProfile()
	}

	/**
	 * Both branches restyle the same fields so the form matches whichever theme the header uses;
	 * the classic branch passes 0 to clear the helper text styles.
	 */
	private fun setupAtmosRebranding() {
		val isAtmos = featureManager.isRebrandingEnabled()

		if (isAtmos) {
			binding.textTitle.setTextAppearance(R.style.AtmosAccountTitle)
			binding.countryPhoneExtensionSpinner.setHintTextColor(
				ColorStateList.valueOf(
					ContextCompat.getColor(
						this,
						R.color.atmos_rewards_primary
					)
				)
			)
			binding.phoneNumberHelperText.setTextAppearance(R.style.AtmosBodySmall)
			binding.phoneNumberDescriptionExample.setTextAppearance(R.style.AtmosBodySmall)

			binding.phoneNumber.setHintTextAppearance(R.style.AtmosTextInputLayout)
			binding.phoneNumberDescription.setHintTextAppearance(R.style.AtmosTextInputLayout)

			binding.edtCountryPhoneExtension.setBackgroundResource(R.drawable.atmos_edit_text)
			binding.edtCountryPhoneExtension.setCompoundDrawableTintList(
				ColorStateList.valueOf(
					ContextCompat.getColor(
						this,
						R.color.atmos_rewards_primary
					)
				)
			)
			binding.edtPhoneNumber.setBackgroundResource(R.drawable.atmos_edit_text)
			binding.edtPhoneNumberDescription.setBackgroundResource(R.drawable.atmos_edit_text)
			binding.primarySwitch.setTextAppearance(R.style.AtmosBody)

			binding.saveAndContinue.setBackgroundResource(R.drawable.bg_button_primary_atmos)
			binding.saveAndContinue.setTextColor(
				ContextCompat.getColor(
					this,
					R.color.atmos_rewards_primary
				)
			)
		} else {
			binding.textTitle.setTextAppearance(R.style.orion_h1)

			binding.phoneNumberHelperText.setTextAppearance(0)
			binding.phoneNumberDescriptionExample.setTextAppearance(0)

			binding.phoneNumber.setHintTextAppearance(R.style.ClassicTextInputLayout)
			binding.phoneNumberDescription.setHintTextAppearance(R.style.ClassicTextInputLayout)

			binding.edtCountryPhoneExtension.setBackgroundResource(R.drawable.classic_edit_text)
			binding.edtPhoneNumber.setBackgroundResource(R.drawable.classic_edit_text)
			binding.edtPhoneNumberDescription.setBackgroundResource(R.drawable.classic_edit_text)
			binding.primarySwitch.setTextAppearance(R.style.orion_primary_h2)

			binding.saveAndContinue.setBackgroundResource(R.drawable.auro_button_primary)
			binding.saveAndContinue.setTextColor(ContextCompat.getColor(this, R.color.white))
		}
	}

	/**
	 * Finds the phone by id; if phones is null or no id matches, nothing changes and `editId`
	 * stays null, so saving adds a new phone. Example: phones [a, b] with phoneId "b" fills the
	 * form from b, relabels the button "update", sets the switch to b.isDefault and sets `editId`
	 * to "b". With a single phone the switch is only hidden, because that phone is primary.
	 * Setting the number text also fires the length check.
	 */
	internal fun setupEditMode(phoneId: String, profile: ProfileUIModel) {
		profile.phones?.let { phones ->
			phones.firstOrNull { it.id == phoneId }?.let { thisPhone ->
				binding.edtPhoneNumber.setText(thisPhone.number)
				binding.edtPhoneNumberDescription.setText(thisPhone.displayName)
				binding.edtCountryPhoneExtension.setText(getString(R.string.country_code, thisPhone.countryCode))
				binding.saveAndContinue.setText(R.string.update)
				if (profile.phones?.size == 1) {
					binding.primarySwitch.visibility = View.GONE
				} else {
					binding.primarySwitch.isChecked = thisPhone.isDefault
				}
				editId = thisPhone.id
			}
		}
	}

	override fun onResume() {
		super.onResume()
		// Hides the spinner on every resume; it is shown again only by tapping the country-code
		// field.
		binding.spinnerCountryPhoneCode.visibility = View.GONE
	}

	private fun setListeners() {
		binding.edtCountryPhoneExtension.setOnClickListener {
			// The spinner stays hidden until then; making it visible and calling `performClick`
			// opens its dropdown over the field.
			binding.spinnerCountryPhoneCode.visibility = View.VISIBLE
			binding.spinnerCountryPhoneCode.performClick()
		}

		binding.edtPhoneNumber.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
				// Re-checks the length on every edit, so the save button tracks the typed length.
				checkPhoneNumberLength()
			}

			override fun beforeTextChanged(
				s: CharSequence?,
				start: Int,
				count: Int,
				after: Int
			) {
				//not required
			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				//not required
			}
		})

		binding.saveAndContinue.setOnClickListener {
			validatePhoneNumber()
		}

		binding.spinnerCountryPhoneCode.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
			// The position is mapped back through `getPhoneCodeValue`, so the adapter's labels
			// must be in the same order as `viewModel.countries`. A code of "1" turns on the
			// US/Canada threshold, and the save button is re-checked at once.
			override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
				binding.edtCountryPhoneExtension.setText(getString(R.string.country_code, getPhoneCodeValue(position)))
				isUScanada = getPhoneCodeValue(position) == "1"
				checkPhoneNumberLength()
			}

			override fun onNothingSelected(parent: AdapterView<*>?) {
				//not required
			}
		}
	}

	private fun observeViewModel() {
		// Countries flow through the view model, which turns them into labels in
		// `countriesAndPhoneCode`; that list then becomes the spinner adapter.
		viewModel.countries.observe(this) { countries ->
			countries?.let {
				viewModel.getCountryAndPhoneCodeList(countries)
			}
		}
		viewModel.countriesAndPhoneCode.observe(this) { countryAndPhoneCodeList ->
			countryAndPhoneCodeList?.let {
				populateSpinnerCountriesAndPhoneCode(countryAndPhoneCodeList)
			}
		}

		// Collection only runs while the activity is at least STARTED. Every non-null profile
		// emission re-runs `setupEditMode`, which refills the fields from the profile.
		lifecycleScope.launch {
			viewModel.profile
				.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
				.filterNotNull()
				.collectLatest { profile ->
					val phoneId = intent.getStringExtra(PHONE_ID)
					if (intent.getBooleanExtra(EDIT_MODE, false) && phoneId != null) {
						setupEditMode(phoneId, profile)
					}
				}
		}
	}

	private fun populateSpinnerCountriesAndPhoneCode(countriesAndPhoneCode: List<String>) {
		// Defers setting the adapter until the lifecycle reaches CREATED and sets it on the main
		// thread.
		lifecycleScope.launchWhenCreated {
			withContext(Dispatchers.Main) {
				binding.spinnerCountryPhoneCode.adapter = ArrayAdapter(
					this@AddPhoneNumberActivity,
					android.R.layout.simple_spinner_dropdown_item,
					countriesAndPhoneCode
				)
			}
		}
	}

	private fun isValid(): Boolean {
		// Shows or clears the description error first, as a side effect, so the user sees why
		// saving did nothing.
		ContactInfoUtils.errorState(
			binding.phoneNumberDescription,
			this@AddPhoneNumberActivity.getString(R.string.no_special_char_allowed),
			ContactInfoUtils.isDisplayNameValid(binding.edtPhoneNumberDescription.text.toString())
		)
		// Needs a non-empty code and number and a valid description; the minimum length is
		// enforced separately through the button's enabled state.
		return binding.edtCountryPhoneExtension.text!!.isNotEmpty() && binding.edtPhoneNumber.text!!.isNotEmpty() &&
			ContactInfoUtils.isDisplayNameValid(binding.edtPhoneNumberDescription.text.toString())
	}


	internal fun checkPhoneNumberLength() {
		// The length must exceed min, so US/Canada needs at least 10 characters and other
		// countries at least 8. Example: "555123456" (9) with `isUScanada` gives 9 > 9, false, and
		// the button stays disabled; "5551234567" (10) enables it.
		val min = if (isUScanada) 9 else 7
		val len = binding.edtPhoneNumber.text.toString().length
		binding.saveAndContinue.isEnabled = len > min
	}

	private fun validatePhoneNumber() {
		if (isValid()) {
			// The id starts null and is set only in edit mode. Plus signs are stripped from the
			// code, so "+44" is sent as "44".
			val addPhoneNumberRequest = AddPhoneNumberRequest(
				null,
				binding.primarySwitch.isChecked,
				binding.edtCountryPhoneExtension.text.toString().replace("+", ""),
				binding.edtPhoneNumber.text.toString(),
				binding.edtPhoneNumberDescription.text.toString()
			)
			editId?.let {
				addPhoneNumberRequest.id = it
			}
			// The save is deferred into the callback of `retrieveJWTAndThen`, which also receives
			// the saving dialog.
			CardUtils.retrieveJWTAndThen(this, savingDialog) { savePhoneNumber(addPhoneNumberRequest) }
		}
	}

	private fun savePhoneNumber(addPhoneNumberRequest: AddPhoneNumberRequest) {
		// The let block evaluates to `prefs`, which is not null, so the `?: run` branch runs only
		// when `editId` is null. Both paths read "jwt" and "guid" with "" as the default.
		editId?.let { id ->
			prefs.apply {
				val jwt = getString("jwt", "")
				val guid = getString("guid", "")
				viewModel.updatePhoneNumberRequest(this@AddPhoneNumberActivity, addPhoneNumberRequest, jwt, guid, {
					// On success the result is set, the dialog is closed and the view model's
					// saved profile is cleared before finishing.
					setResult(Activity.RESULT_OK)
					savingDialog.dismiss()
					viewModel.clearSavedProfile()
					finish()
				}, { volleyError ->
					savingDialog.dismiss()
					CardUtils.displayTryAgainError(this@AddPhoneNumberActivity, VolleyNetworkExceptionUtil.getErrorMessage(volleyError, this@AddPhoneNumberActivity), {
					})
				})
			}
		}?: run {
			prefs.apply {
				val jwt = getString("jwt", "")
				val guid = getString("guid", "")
				viewModel.addPhoneNumberRequest(this@AddPhoneNumberActivity, addPhoneNumberRequest, jwt, guid, {
					setResult(Activity.RESULT_OK)
					savingDialog.dismiss()
					viewModel.clearSavedProfile()
					finish()
				}, { volleyError ->
					savingDialog.dismiss()
					CardUtils.displayTryAgainError(this@AddPhoneNumberActivity, VolleyNetworkExceptionUtil.getErrorMessage(volleyError, this@AddPhoneNumberActivity), {
					})
				})
			}
		}
	}

	internal fun getPhoneCodeValue(selectedPosition: Int): String {
		// Indexes the countries list by spinner position. If the list or the phone code is null,
		// Kotlin's `toString` returns the text "null".
		val phoneCode = viewModel.countries.value?.get(selectedPosition)?.phoneCode
		return phoneCode.toString()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			android.R.id.home -> {
				// The home button goes through `onBackPressed`, and `super` still receives the
				// item afterwards.
				onBackPressed()
			}
		}
		return super.onOptionsItemSelected(item)
	}

	companion object {
		/**
		 * Keys for the intent extras read in `onCreate` and `observeViewModel`.
		 */
		const val IS_FIRST_TIME = "is_first_time"
		const val EDIT_MODE = "edit_mode"
		const val STANDALONE = "standalone"
		const val PHONE_ID = "phone_id"
	}
}

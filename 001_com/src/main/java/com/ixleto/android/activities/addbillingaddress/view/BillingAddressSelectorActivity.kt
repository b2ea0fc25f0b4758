/*
 * Lets the user pick a billing address for the add-card flow and returns the choice to the calling
 * screen as an activity result. Addresses arrive from the view model's flow, and each emission is
 * rebuilt into a list. That list marks the address passed in the launching intent as a JSON string
 * and appends any temporary address kept as JSON in shared preferences. Adding an address opens a
 * second screen; its result is saved to those preferences and returned to the caller at once.
 * Leaving through the header back action or the home menu item returns whatever the adapter
 * currently has selected.
 */
package com.ixleto.android.activities.addbillingaddress.view

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.remember
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixleto.android.R
import com.ixleto.android.activities.AddCardActivity
import com.ixleto.android.activities.addbillingaddress.adapter.BillingAddressSelectorAdapter
import com.ixleto.android.activities.addbillingaddress.model.BillingAddress
import com.ixleto.android.activities.addbillingaddress.viewmodel.BillingAddressSelectorViewModel
import com.ixleto.android.databinding.ActivityBillingAddressSelectorBinding
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.BillingAddressUIModel
import com.ixleto.android.models.toBillingAddress
import com.ixleto.android.models.toUIModel
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.Constants
import com.ixleto.android.utils.extension.setDeviceBottomNavigationBarInset
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.utils.v2.ResourceUtils
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView
import com.google.gson.Gson
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class BillingAddressSelectorActivity : AppCompatActivity() {

    private lateinit var binding: ActivityBillingAddressSelectorBinding
    /**
     * Assigned in onCreate. Both the result callback and handleBillingAddress read it, so touching
     * it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences

    private val viewModel: BillingAddressSelectorViewModel by viewModel()

    private val featureManager: FeatureManager by inject()

    private val adapter = BillingAddressSelectorAdapter(
        featureManager = featureManager,
    )

    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. A non-OK result or a missing address extra leaves this
     * screen open and unchanged.
     */
    private val addBillingAddressResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // From API 33 the typed overload is used; older releases fall back to the deprecated
            // untyped call. Both read the same extra key.
            val newBillingAddress = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                result.data?.getParcelableExtra(
                    "add_card_billing_address",
                    com.ixleto.android.models.BillingAddressUIModel::class.java,
                )
            } else {
                @Suppress("DEPRECATION")
                result.data?.getParcelableExtra<BillingAddressUIModel>("add_card_billing_address")
            }

            if (newBillingAddress != null) {
                // Save billing address to SharedPreferences
                prefs.edit {
                    // Stored as JSON under the key that isTemporaryBillingAddressStored and
                    // handleBillingAddress read, so the new address reappears as the temporary
                    // entry the next time this screen builds its list.
                    val gson = Gson()
                    val jsonAddress = gson.toJson(newBillingAddress)
                    putString("temp_billing_address", jsonAddress)
                }

                // Return result to AddCardActivity
                val resultIntent = Intent(this, AddCardActivity::class.java).apply {
                    putExtra("add_card_billing_address", newBillingAddress)
                }
                // The new address is returned straight away under the same extra key, without
                // being selected in the list first.
                setResult(RESULT_OK, resultIntent)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBillingAddressSelectorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.setDeviceBottomNavigationBarInset()
        setupEdgeToEdge()
        // Must be assigned before observeViewModel runs, because collecting the flow can call
        // handleBillingAddress, which reads prefs.
        prefs = getSharedPreferences(
            packageName + "_preferences",
            Context.MODE_PRIVATE
        )
        setListeners()
        setupRecycler()
        observeViewModel()

        // Setup header using Compose
        binding.headerComposeView.setContent {
            // The theme and the last argument both follow the rebranding feature switch.
            AppTheme(
                if (featureManager.isRebrandingEnabled()) {
                    AlaskaThemes.ATMOS
                } else {
                    AlaskaThemes.EXCURSION
                },
                true,
                featureManager.isRebrandingEnabled()
            ) {
                val title = getString(R.string.billing_address)
                // remember keeps one lambda instance across recompositions. A click dispatches a
                // normal back press and then returns the adapter's selection through
                // selectBillingAddressAndFinish.
                val onBackClick = remember {
                    {
                        // Instead of just going back, we need to handle this to return the selected address
                        onBackPressedDispatcher.onBackPressed()
                        selectBillingAddressAndFinish()
                    }
                }
                SecondaryLevelHeaderView(
                    headerConfig = HeaderConfig(
                        leftActionButtonImage = R.drawable.ic_back_btn,
                        title = title,
                        onLeftActionButtonOnClick = onBackClick
                    )
                )
            }
        }

        setupAtmosRebranding()
    }

    private fun setupAtmosRebranding() {
        // With rebranding off, the button keeps its layout styling. With it on, the text style
        // changes and the trailing caret is tinted.
        if (featureManager.isRebrandingEnabled()) {
            // Apply Atmos styling to the Add Billing Address button
            binding.btnAddBillingAddress.setTextAppearance(R.style.AtmosTextInputLayout)

            // Update drawable tint to use Atmos primary color
            val tintedDrawable =
                ContextCompat.getDrawable(this, R.drawable.caret_right)?.apply {
                    setTint(getColor(R.color.atmos_rewards_primary))
                }
            binding.btnAddBillingAddress.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null, tintedDrawable, null
            )
        }
    }

    private fun setListeners() {
        binding.btnAddBillingAddress.setOnClickListener {
            // The extras tell the add screen it runs standalone from the add-card flow. Its result
            // comes back through addBillingAddressResultLauncher.
            addBillingAddressResultLauncher.launch(
                Intent(this, AddBillingAddressActivity::class.java).apply {
                    putExtra("standalone", true)
                    putExtra("from_add_card", true)
                }
            )
        }
    }

    private fun setupRecycler() {
        val linearLayoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        binding.recycler.layoutManager = linearLayoutManager
        binding.recycler.adapter = adapter
    }

    /**
     * The button label and margins depend on whether a temporary address is listed. If it is, the
     * button shows edit text with a 0 top margin directly under the list; if not, it shows add
     * text with a 32 dp top gap. Side and bottom margins are 16 dp in both cases, and the existing
     * params object is changed in place.
     */
    private fun setEditOrAddButtonForTempBillingAddress(isTempAddressPresent: Boolean) {
        if (isTempAddressPresent) {
            binding.btnAddBillingAddress.text = getString(R.string.edit_new_billing_address)
            // Cast the layout params to LinearLayout.LayoutParams
            val params = binding.btnAddBillingAddress.layoutParams as LinearLayout.LayoutParams
            // Update margins
            params.marginStart = ResourceUtils.convertDpToPixel(this, 16f)
            params.topMargin = 0 // No space between recycler view and add button when showing edit address
            params.marginEnd = ResourceUtils.convertDpToPixel(this, 16f)
            params.bottomMargin = ResourceUtils.convertDpToPixel(this, 16f)
        } else {
            binding.btnAddBillingAddress.text = getString(R.string.add_new_billing_address)
            // Cast the layout params to LinearLayout.LayoutParams
            val params = binding.btnAddBillingAddress.layoutParams as LinearLayout.LayoutParams
            // Update margins
            params.marginStart = ResourceUtils.convertDpToPixel(this, 16f)
            params.topMargin = ResourceUtils.convertDpToPixel(this, 32f)
            params.marginEnd = ResourceUtils.convertDpToPixel(this, 16f)
            params.bottomMargin = ResourceUtils.convertDpToPixel(this, 16f)
        }
    }

    /**
     * This function returns true if selected billing address for add card page is present in the bundle.
     * Else returns false
     */
    private fun checkSelectedBillingAddressFromBundle(bundle: Bundle): Boolean {
        // True only when the key exists and maps to a non-null string; a key stored with a null
        // value counts as absent.
        val isBillingAddressVisible =
            bundle.containsKey("selected_billing_address") && bundle.getString(
                "selected_billing_address"
            ) != null
        return isBillingAddressVisible
    }

    private fun observeViewModel() {
        // lifecycleScope cancels this collection when the activity is destroyed. Every emission
        // rebuilds the whole list from scratch.
        lifecycleScope.launch {
            viewModel.billingAddresses.collect { addresses ->
                handleBillingAddress(addresses)
            }
        }
    }

    /**
     * When the intent carries no extras, the mapped list is shown with no selection and no
     * temporary entry.
     */
    private fun handleBillingAddress(billingAddresses: List<BillingAddressUIModel>) {
        // Convert list of BillingAddressUIModel to BillingAddress
        val listBillingAddress = billingAddresses.map { it.toBillingAddress() }.toMutableList()

        this.intent.extras?.let { intentExtras ->
            var selectedBillingAddress: BillingAddress? = null
            var selectedBillingAddressIndex: Int? = null

            // If selectedBillingAddress already exists
            // Check whether selected billing address for add card page present in the bundle
            val isSelectedBillingAddressPresent =
                checkSelectedBillingAddressFromBundle(intentExtras)
            if (isSelectedBillingAddressPresent) {
                // The selected flag is cleared on the parsed address so that it carries no
                // selected state into the comparisons below.
                val billingAddress = Gson().fromJson(
                    intentExtras.getString("selected_billing_address"),
                    BillingAddressUIModel::class.java
                ).toBillingAddress().also { billingAddress ->
                    billingAddress.IsSelected = false
                }
                // getBillingAddressIndex falls back to ARRAY_FIRST_INDEX when the address is not
                // in the list, so the index is non-null whenever an address was passed in.
                selectedBillingAddress = billingAddress
                // Get the index of previously selected or temporary billing address
                selectedBillingAddressIndex =
                    getBillingAddressIndex(listBillingAddress, billingAddress)
            }

            // Check if there is any temporarily stored billing address from SharedPrefs
            val isTemporarilyStoredBillingAddress = isTemporaryBillingAddressStored()
            if (isTemporarilyStoredBillingAddress) {
                // getString defaults to an empty string here, but isTemporaryBillingAddressStored
                // has already ruled out a missing or empty value.
                val addCardBillingAddress = Gson().fromJson(
                    prefs.getString("temp_billing_address", ""),
                    BillingAddressUIModel::class.java
                )
                // The list is mutated in place; the returned list is not used.
                addTemporaryBillingAddress(
                    listBillingAddress,
                    addCardBillingAddress.toBillingAddress(),
                    selectedBillingAddress,
                    selectedBillingAddressIndex
                )
                setEditOrAddButtonForTempBillingAddress(true)
            } else {
                // Select the selected billing address
                if (listBillingAddress.isNotEmpty() && selectedBillingAddressIndex != null) {
                    listBillingAddress[selectedBillingAddressIndex].IsSelected = true
                }
                setEditOrAddButtonForTempBillingAddress(false)
            }
        }
        // Runs for every emission, including when there are no extras, so the adapter always shows
        // the latest addresses.
        adapter.setData(listBillingAddress as ArrayList<BillingAddress>)
    }

    /**
     * This function returns true if there is a temporarily stored billing address
     * in sharedPrefs
     */
    private fun isTemporaryBillingAddressStored(): Boolean {
        // A key that holds an empty or null string is treated as no stored address.
        return if (prefs.contains("temp_billing_address")) {
            val storedBillingAddress =
                prefs.getString("temp_billing_address", "")
            if (storedBillingAddress.isNullOrEmpty()) {
                // No temp address is stored in sharedPrefs
                false
            } else {
                // Temp billing address is stored in sharedPrefs
                true
            }
        } else {
            // No temp address is stored in sharedPrefs
            false
        }
    }

    /**
     * Appends the temporary address to the end of the list and decides which entry is selected. If
     * it equals the passed-in address and is not already listed, it becomes selected, and the
     * entry at selectedIndex is deselected unless that index is its own. Otherwise it is selected
     * only when the list was empty before the append, and the entry at selectedIndex stays
     * selected. Example: with [A, B], B selected at index 1 and T not equal to B, the result is
     * [A, B, T] with B selected and T not.
     */
    private fun addTemporaryBillingAddress(
        listBillingAddress: MutableList<BillingAddress>,
        tempBillingAddress: BillingAddress,
        selectedBillingAddress: BillingAddress?,
        selectedIndex: Int?
    ): MutableList<BillingAddress> {
        if (selectedBillingAddress == tempBillingAddress && !listBillingAddress.contains(
                tempBillingAddress
            )
        ) {
            tempBillingAddress.IsTemporary = true
            tempBillingAddress.IsSelected = true
            listBillingAddress.add(tempBillingAddress)
            // Need to unselect the previously selected billing address
            if (listBillingAddress.isNotEmpty() && selectedIndex != null) {
                // indexOf finds the first equal element, so the temporary address is not
                // deselected when it sits at selectedIndex.
                if (selectedIndex != listBillingAddress.indexOf(tempBillingAddress)) {
                    listBillingAddress[selectedIndex].IsSelected = false
                }
            }
        } else {
            tempBillingAddress.IsTemporary = true
            // Evaluated before the append, so this is true only when the view model supplied no
            // saved addresses.
            tempBillingAddress.IsSelected = listBillingAddress.isEmpty()
            listBillingAddress.add(tempBillingAddress)

            // Keep the previously selected billing address selected
            if (listBillingAddress.isNotEmpty() && selectedIndex != null) {
                listBillingAddress[selectedIndex].IsSelected = true
            }
        }
        return listBillingAddress
    }

    private fun getBillingAddressIndex(
        listBillingAddress: List<BillingAddress>,
        selectedBillingAddress: BillingAddress
    ): Int {
        // indexOf runs twice, once for the comparison with ARRAY_HAS_NO_DATA and once for the
        // result. A miss yields ARRAY_FIRST_INDEX instead of a negative index.
        return if (listBillingAddress.indexOf(selectedBillingAddress) > Constants.ARRAY_HAS_NO_DATA) {
            listBillingAddress.indexOf(selectedBillingAddress)
        } else {
            Constants.ARRAY_FIRST_INDEX
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the home item is handled here; super still runs for every item, and its result is
        // returned.
        when (item.itemId) {
            android.R.id.home -> {
                // Return selected billing address to AddCardActivity when back is pressed
                selectBillingAddressAndFinish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun selectBillingAddressAndFinish() {
        // The adapter's current selection is sent back under selected_billing_address as a UI
        // model, or as a null extra when nothing is selected. The result code is always RESULT_OK.
        val intent = Intent(this, AddCardActivity::class.java)
        val selectedBillingAddress = adapter.selectedBillingAddress
        intent.putExtra(
            "selected_billing_address",
            selectedBillingAddress?.toUIModel()
        )
        setResult(RESULT_OK, intent)
        finish()
    }
}

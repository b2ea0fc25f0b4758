/*
 * Lets the user pick a saved payment card for a food pre-order and hands the choice back to the
 * caller as a result extra. On create, an optional JSON card in the launching intent seeds the
 * view model's selection, and the recycler is fed from the view model's card list. Back, the
 * header's left button and the home item all finish with the view model's current selection. Cards
 * are reloaded from the profile on every resume. Adding a card opens a separate screen, and that
 * screen's result is passed straight back to close this one.
 */
package com.ixleto.android.activities.paymentmethod.view

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixleto.android.activities.AddCardActivity
import com.ixleto.android.activities.BaseActivity
import com.ixleto.android.activities.paymentmethod.adapter.PaymentMethodSelectorAdapter
import com.ixleto.android.activities.paymentmethod.viewmodel.PaymentMethodSelectorViewModel
import com.ixleto.android.databinding.ActivityPaymentMethodSelectorBinding
import com.ixleto.android.fragments.FoodSummaryFragment
import com.ixleto.android.models.CreditCardUIModel
import com.google.gson.Gson
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Activity that handles payment method selection for food pre-ordering.
 */
class PaymentMethodSelectorActivity : BaseActivity() {

    private lateinit var binding: ActivityPaymentMethodSelectorBinding

    private val viewModel: PaymentMethodSelectorViewModel by viewModel()

    /**
     * Tapping a row stores that card in the view model, so it becomes the card that
     * selectCardAndFinish returns.
     */
    private val adapter = PaymentMethodSelectorAdapter {
        viewModel.setSelectedCard(it)
    }

    /**
     * Registered as a field initializer, because result launchers must be registered before the
     * activity reaches the started state.
     */
    private val addPaymentMethodResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // API 33 and later use the typed getParcelableExtra overload; older versions use the
            // untyped form.
            val selectedCard = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                result.data?.getParcelableExtra(SELECTED_CREDIT_CARD, CreditCardUIModel::class.java)
            } else {
                result.data?.getParcelableExtra<CreditCardUIModel>(SELECTED_CREDIT_CARD)
            }
            // finish() only schedules closing, so execution continues into the flag block below
            // after this one.
            selectedCard?.let {
                val intent = Intent(this, FoodSummaryFragment::class.java)
                intent.putExtra(SELECTED_CREDIT_CARD, it)
                setResult(RESULT_OK, intent)
                finish()
            }
            // getBooleanExtra falls back to false when the extra is absent, so this block runs
            // whenever the result carries an intent. Its setResult is the last one made, so it
            // decides what the caller receives.
            result.data?.getBooleanExtra("temp_credit_card", false)?.let {
                val intent = Intent(this, FoodSummaryFragment::class.java)
                intent.putExtra("temp_credit_card", it)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentMethodSelectorBinding.inflate(layoutInflater)
        setChildView(binding.root)

        // The add-card button is wired only when the launching intent has extras, and
        // setAddPaymentClickListener also requires HAS_BILLING_ADDRESS among them.
        intent.extras?.let { setAddPaymentClickListener(it) }
        // The incoming card arrives as a JSON string, while outgoing results put a Parcelable
        // under the same key.
        intent.getStringExtra(SELECTED_CREDIT_CARD)?.let {
            val selectedCard = Gson().fromJson(it, CreditCardUIModel::class.java)
            viewModel.setSelectedCard(selectedCard)
        }

        setRecycler()
        observeViewModel()
        setupHeader()
        setupBackPressHandler()
    }

    private fun setupBackPressHandler() {
        // This enabled callback replaces the default back handling, so back always returns
        // RESULT_OK with the current selection instead of cancelling.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                selectCardAndFinish()
            }
        })
    }

    private fun setupHeader() {
        with(headerConfig) {
            // The button goes through the dispatcher so it follows the same path as a system back
            // press.
            onLeftActionButtonOnClick = { onBackPressedDispatcher.onBackPressed() }
        }
        refreshToolBar()
    }

    /**
     * Sets up the click listener for the 'Add Payment Method' button.
     */
    private fun setAddPaymentClickListener(bundle: Bundle) {
        if (bundle.containsKey(HAS_BILLING_ADDRESS)) {
            val firstBillingAddress: String? = bundle.getString(FIRST_BILLING_ADDRESS)
            val hasBillingAddress: Boolean = bundle.getBoolean(HAS_BILLING_ADDRESS)

            binding.btnAddNewPaymentMethod.setOnClickListener {
                val intent = Intent(this, AddCardActivity::class.java).apply {
                    putExtra("standalone", true)
                    putExtra("is_billing_address_updates_enabled", true)
                    // With no billing address the add flow is marked as first time, and the
                    // existing first address is forwarded only when one exists.
                    putExtra("is_first_time", !hasBillingAddress)
                    if (hasBillingAddress) {
                        putExtra(FIRST_BILLING_ADDRESS, firstBillingAddress)
                    }
                    putExtra("preorder_food", true)
                    putExtra("preorder", true)
                }
                addPaymentMethodResultLauncher.launch(intent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the add-card screen.
        refreshFromProfile()
    }

    /**
     * Sets up the Recycler View
     */
    private fun setRecycler() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        binding.recycler.layoutManager = layoutManager
        binding.recycler.adapter = adapter
    }

    private fun observeViewModel() {
        viewModel.paymentMethodCards.observe(this) {
            adapter.submitList(it)
        }
    }

    /**
     * Listen for the options item selected.
     *
     * @param item is the item.
     * @return a Boolean result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> selectCardAndFinish()
        }

        // The activity is already finishing here, and the super result is still returned.
        return super.onOptionsItemSelected(item)
    }

    override fun getChildLayoutId(): Int {
        // Returns 0 because the view comes from the binding through setChildView in onCreate.
        return 0
    }

    private fun refreshFromProfile() {
        viewModel.refreshCardFromProfile()
    }

    private fun selectCardAndFinish() {
        val intent = Intent(this, FoodSummaryFragment::class.java)
        // Returns whatever the view model currently holds, whether it was seeded from the
        // launching intent or set by a row tap.
        intent.putExtra(SELECTED_CREDIT_CARD, viewModel.selectedCard)
        setResult(RESULT_OK, intent)
        finish()
    }

    companion object {
        const val FIRST_BILLING_ADDRESS = "first_billing_address"
        const val HAS_BILLING_ADDRESS = "has_billing_address"
        const val SELECTED_CREDIT_CARD = "selected_credit_card"
    }
}

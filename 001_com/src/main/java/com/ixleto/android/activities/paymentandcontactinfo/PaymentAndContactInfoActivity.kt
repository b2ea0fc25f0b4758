/*
 * Shows the signed-in user's payment cards, email addresses and phone numbers in one RecyclerView,
 * driven by the view model's state flow. onCreate inflates the layout, builds the Compose header,
 * attaches the adapter, creates the progress dialog and only then starts collecting state. Each
 * state updates the loading dialog, the error handling, the offline dialog, the adapter list and
 * the expiring-card banner, in that order. Adapter callbacks lead to the add and edit methods,
 * which open other activities. Refreshes are requested on every onResume and after an add screen
 * returns RESULT_OK.
 */
package com.ixleto.android.activities.paymentandcontactinfo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixleto.android.R
import com.ixleto.android.activities.AddCardActivity
import com.ixleto.android.activities.addphone.view.AddPhoneNumberActivity
import com.ixleto.android.activities.email.view.EmailActivity
import com.ixleto.android.adapters.PaymentAndContactInfoAdapter
import com.ixleto.android.databinding.ActivityPaymentAndContactInfoBinding
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.CreditCardUIModel
import com.ixleto.android.models.EmailAddressUIModel
import com.ixleto.android.models.PaymentAndContactInfoData
import com.ixleto.android.models.PhoneNumberUIModel
import com.ixleto.android.models.toOldModel
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.utils.showDialog
import com.ixleto.android.utils.extension.setDeviceBottomNavigationBarInset
import com.ixleto.android.utils.featuretoggle.isNativeAddCardUpdatesEnabled
import com.ixleto.android.views.AlaskaProgressDialog
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PaymentAndContactInfoActivity : AppCompatActivity() {

    companion object {
        const val MAX_NUMBER_OF_EMAILS = 2
    }

    private lateinit var binding: ActivityPaymentAndContactInfoBinding
    private val viewModel: PaymentAndContactInfoViewModel by viewModel()
    private val featureManager: FeatureManager by inject()
    private var noInternetDialog: AlertDialog? = null
    private lateinit var progressDialog: AlertDialog

    /**
     * Built while the activity is constructed, so its lambdas capture this activity; each row
     * callback goes to the matching edit or add method, and onRefresh asks the view model to
     * reload.
     */
    val adapter = PaymentAndContactInfoAdapter(
        activity = this,
        onEditCard = { editCard(it) },
        onEditPhoneNumber = { editPhone(it) },
        onEditEmail = { editEmail(it) },
        onAdd = { addInfo(it) },
        onRefresh = { viewModel.onEvent(PaymentAndContactInfoEvent.OnRefresh) },
    )

    /**
     * Registered as a property initializer so registration happens before the activity is started,
     * as the Activity Result API requires. Only RESULT_OK triggers a reload; a cancelled add
     * screen leaves the list as it was, apart from the reload onResume sends anyway.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            viewModel.onEvent(PaymentAndContactInfoEvent.OnRefresh)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentAndContactInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.setDeviceBottomNavigationBarInset()
        this.setupEdgeToEdge()

        binding.headerComposeView.setContent {
            // The theme is picked from the rebranding feature flag each time this content is
            // composed.
            AppTheme(
                theme = if (featureManager.isRebrandingEnabled()) AlaskaThemes.ATMOS else AlaskaThemes.EXCURSION,
            ) {
                SecondaryLevelHeaderView(
                    headerConfig = HeaderConfig(
                        leftActionButtonImage = R.drawable.ic_back_btn,
                        title = title?.toString().orEmpty(),
                        onLeftActionButtonOnClick = { onBackPressedDispatcher.onBackPressed() },
                    ),
                )
            }
        }
        setupRecycler()

        // Must be assigned before observeViewModel, because showErrorMessage dismisses it without
        // the isInitialized check that showLoading does.
        progressDialog = AlaskaProgressDialog.createProgressDialog(this, getString(R.string.loading))
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, including the first start right after onCreate,
        // so edits made in other screens show up here.
        viewModel.onEvent(PaymentAndContactInfoEvent.OnRefresh)
    }

    private fun setupRecycler() {
        val llmOne = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }
        binding.recycler.layoutManager = llmOne
        binding.recycler.adapter = adapter
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home item goes through the back dispatcher, and the call still falls through to
            // super.
            onBackPressedDispatcher.onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    private fun displayPrimaryCreditCard(primaryCreditCard: CreditCardUIModel?) {
        // A null primary card leaves the banner exactly as the previous state left it.
        primaryCreditCard?.let { card ->
            binding.primaryCardExpiringBanner.apply {
                // Example: an expired personal card gives VISIBLE, while an expired commercial
                // card gives GONE, whatever its dates.
                visibility = if ((card.isAlmostExpired || card.isExpired) && !card.isCommercial) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // The text is set even when the banner is hidden; if a card is both expired and
                // almost expired, the expired text wins.
                setText(if (card.isExpired) R.string.primary_card_expired else R.string.primary_card_expiring_soon)
            }
        }
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // flowWithLifecycle stops collecting when the activity drops below STARTED and
            // resubscribes on restart. handleState does not suspend, so collectLatest never cuts
            // one off midway.
            viewModel.paymentAndContactInfoState
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collectLatest { state ->
                    handleState(state)
                }
        }
    }

    private fun handleState(state: PaymentAndContactInfoState) {
        // Fixes the on-screen order as cards first, then emails, then phones.
        val data = state.creditCardSection + state.emailSection + state.phoneSection
        showLoading(state.isLoading)
        showErrorMessage(state.error)
        showNoInternetDialog(state.hasInternet)
        adapter.setData(data)
        displayPrimaryCreditCard(state.primaryCreditCard)
    }

    private fun showLoading(isLoading: Boolean) {
        if (!::progressDialog.isInitialized) return
        if (isLoading) progressDialog.show() else progressDialog.dismiss()
    }

    private fun showNoInternetDialog(hasInternet: Boolean) {
        // Once a no-internet dialog has been created it is not shown again while still offline
        if (noInternetDialog != null && !hasInternet) {
            return
        } else if (!hasInternet && (noInternetDialog?.isShowing != true)) {
            noInternetDialog?.dismiss()
            noInternetDialog = showDialog(
                title = getString(R.string.dialog_data_lost_title),
                body = getString(R.string.dialog_data_lost_msg_check_settings),
                negativeButtonText = getString(R.string.btn_close),
                positiveButtonText = getString(R.string.btn_settings),
                negativeClickListener = { },
                positiveClickListener = { startActivity(Intent(Settings.ACTION_SETTINGS)) },
            )
        } else {
            // Back online clears the reference so the next offline state shows a new dialog; a
            // dialog still on screen is not dismissed here.
            noInternetDialog = null
        }
    }

    private fun showErrorMessage(message: String) {
        // An empty or blank error means no error. Any other text shows a generic network toast
        // rather than the message itself and closes this screen.
        message
            .takeIf { it.isNotBlank() }
            ?.let {
                Toast.makeText(this, R.string.network_error_generic, Toast.LENGTH_SHORT).show()
                finish()
                progressDialog.dismiss()
            }
    }

    private fun addInfo(type: PaymentAndContactInfoData.AddType) {
        // Reads the state value at tap time, so the first-time flags reflect the list currently on
        // screen.
        val state = viewModel.paymentAndContactInfoState.value
        val intent = when (type) {
            PaymentAndContactInfoData.AddType.CREDIT_CARD -> {
                AnalyticsManager.getInstance()
                    .trackProp3("Account Payment and Contact: add card")
                Intent(this, AddCardActivity::class.java).apply {
                    putExtra("standalone", true)
                    putExtra("is_billing_address_updates_enabled", isNativeAddCardUpdatesEnabled())
                    putExtra(
                        "is_first_time",
                        state.creditCardSection.find { it is PaymentAndContactInfoData.PaymentAndContactInfoCard } == null,
                    )
                }
            }

            PaymentAndContactInfoData.AddType.EMAIL_ADDRESS -> {
                AnalyticsManager.getInstance()
                    .trackProp3("Account Payment and Contact info: add email")
                Intent(this, EmailActivity::class.java).apply {
                    putExtra("standalone", true)
                    putExtra(
                        "is_first_time",
                        state.emailSection.find { it is PaymentAndContactInfoData.PaymentAndContactInfoEmailAddress } == null,
                    )
                }
            }

            PaymentAndContactInfoData.AddType.PHONE_NUMBER -> {
                AnalyticsManager.getInstance()
                    .trackProp3("Account Payment and Contact info: add phone")
                Intent(this, AddPhoneNumberActivity::class.java).apply {
                    putExtra("standalone", true)
                    putExtra(
                        "is_first_time",
                        state.phoneSection.find { it is PaymentAndContactInfoData.PaymentAndContactInfoPhoneNumber } == null,
                    )
                }
            }
        }

        // Add screens go through resultLauncher so a RESULT_OK reloads the list. The edit methods
        // below use startActivity and depend on the onResume refresh instead.
        resultLauncher.launch(intent)
    }

    private fun editCard(card: CreditCardUIModel) {
        AnalyticsManager.getInstance()
            .trackProp3("Account Payment and Contact: edit card")
        val intent = Intent(this, AddCardActivity::class.java)
        intent.putExtra("edit_mode", true)
        intent.putExtra("existing_card", card)
        // Marked standalone only when the card is not the default one.
        intent.putExtra("standalone", card.isDefault.not())
        intent.putExtra("is_billing_address_updates_enabled", isNativeAddCardUpdatesEnabled())
        startActivity(intent)
    }

    private fun editEmail(email: EmailAddressUIModel) {
        AnalyticsManager.getInstance()
            .trackProp3("Account Payment and Contact info: edit email")
        val intent = Intent(this, EmailActivity::class.java)
        intent.putExtra("edit_mode", true)
        // The UI model is converted with toOldModel before it goes into the extras.
        intent.putExtra("existing_email", email.toOldModel())
        startActivity(intent)
    }

    private fun editPhone(phone: PhoneNumberUIModel) {
        AnalyticsManager.getInstance()
            .trackProp3("Account Payment and Contact info: edit phone")
        val intent = Intent(this, AddPhoneNumberActivity::class.java)
        intent.putExtra("edit_mode", true)
        // Only the phone id is passed, not the whole model as with cards and emails.
        intent.putExtra("phone_id", phone.id)
        startActivity(intent)
    }
}

/*
 * Hosts the firmware update flow in a navigation host and seeds a shared view model with the
 * access token and the optional NFC explanation URL from the launching intent. Pressing back on
 * the firmware destination asks for confirmation unless NFC instructions are showing. Confirming
 * reports analytics, hands the library's updated EBT info list to the framework's close listener,
 * and finishes the activity. Launch it through the companion's startActivity so the extra keys
 * match.
 */
package com.bridavia.ebtframework.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.bridavia.ebtframework.BridaviaEbtFramework
import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.databinding.BridaviaActivityFirmwareBinding
import com.bridavia.ebtframework.di.injection
import com.bridavia.ebtframework.model.Closable
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtlibrary.BridaviaEbtLibrary

/**
 * Intent extra keys shared by startActivity and onCreate, so both sides must use these same
 * constants.
 */
private const val EXTRA_ACCESS_TOKEN = "extra_access_token"
private const val EXTRA_NFC_EXPLANATION_URL = "extra_nfc_explanation_url"

class BridaviaFirmwareEbtActivity : BaseActivity(), Closable {

    private lateinit var binding: BridaviaActivityFirmwareBinding
    private lateinit var viewModel: BridaviaEbtViewModel
    /**
     * Resolved lazily on first use, which in this class is closeFramework.
     */
    private val bridaviaEbtLibrary: BridaviaEbtLibrary by lazy { injection().bridaviaEbtLibrary }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.bridavia_activity_firmware)
        binding.lifecycleOwner = this
        val viewModelFactory = injection().viewModelFactory
        viewModel = ViewModelProvider(this, viewModelFactory).get(BridaviaEbtViewModel::class.java)
        // A missing extra is skipped, so the view model keeps its current value; a recreated
        // activity gets the same view model instance from the provider.
        intent.extras?.getString(EXTRA_ACCESS_TOKEN)?.let { viewModel.provideAccessToken(it) }
        intent.extras?.getString(EXTRA_NFC_EXPLANATION_URL)?.let { viewModel.setNfcExplanationUrl(it) }
    }

    override fun onBackPressed() {
        val currentDestinationId = findNavController(R.id.nav_host_fragment).currentDestination?.id
        // Only the firmware destination intercepts back; on any other destination, or while NFC
        // instructions are showing, normal back navigation runs.
        if (currentDestinationId == R.id.destination_firmware_ebt) {
            if (viewModel.areNfcInstructionsShowing.not()) {
                showCloseBridaviaFrameworkDialog()
                return
            }
        }
        super.onBackPressed()
    }

    override fun onSupportNavigateUp(): Boolean {
        return binding.navHostFragment.findNavController().navigateUp()
    }

    override fun showCloseBridaviaFrameworkDialog() {
        // The listeners are nullable, so analytics and close callbacks are silently skipped when
        // they are not set.
        BridaviaEbtFramework.instance.analyticsListener?.onAction(ActionEvent.CLOSE_FRAMEWORK_DIALOG_OPEN)
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.bridavia_close_title))
            .setMessage(getString(R.string.bridavia_close_text))
            .setPositiveButton(getString(R.string.bridavia_close_button)) { dialogInterface, _ ->
                dialogInterface.dismiss()
                BridaviaEbtFramework.instance.analyticsListener?.onAction(ActionEvent.CLOSE_FRAMEWORK_DIALOG_PROCEED)
                closeFramework()
            }.setNegativeButton(getString(R.string.bridavia_close_cancel)) { dialogInterface, _ ->
                BridaviaEbtFramework.instance.analyticsListener?.onAction(ActionEvent.CLOSE_FRAMEWORK_DIALOG_CANCEL)
                dialogInterface.dismiss()
            }.create().show()
    }

    override fun closeFramework() {
        // The listener receives the list before finish(), so it sees the library's state at close
        // time.
        BridaviaEbtFramework.instance.frameworkCloseListener?.onFrameworkClosed(bridaviaEbtLibrary.getUpdatedEbtInfoList())
        finish()
    }

    companion object {

        fun startActivity(context: Context, accessToken: String, nfcExplanationUrl: String?) {
            val intent = Intent(context, BridaviaFirmwareEbtActivity::class.java)
            intent.putExtra(EXTRA_ACCESS_TOKEN, accessToken)
            // A null URL is still stored as an extra; getString then returns null and onCreate
            // skips setNfcExplanationUrl.
            intent.putExtra(EXTRA_NFC_EXPLANATION_URL, nfcExplanationUrl)
            context.startActivity(intent)
        }
    }
}

/*
 * Hosts the navigation graph for the registration flow. An access token and an optional NFC
 * explanation URL arrive as intent extras and are passed to BridaviaEbtViewModel in onCreate. Back
 * on the register destination opens a close dialog, unless NFC instructions are showing.
 * Confirming that dialog sends the updated EBT info list to the framework close listener and
 * finishes.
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
import com.bridavia.ebtframework.databinding.BridaviaActivityRegisterBinding
import com.bridavia.ebtframework.di.injection
import com.bridavia.ebtframework.model.Closable
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtlibrary.BridaviaEbtLibrary

/**
 * onCreate reads the token back with this same key. The NFC URL extra instead uses a literal key
 * repeated in startActivity and onCreate.
 */
private const val EXTRA_ACCESS_TOKEN = "extra_access_token"

class BridaviaRegisterEbtActivity : BaseActivity(), Closable {

    companion object {
        /**
         * Unlike the image flow, no base64 extra is passed here, so the view model only receives
         * the token and the optional URL.
         */
        fun startActivity(context: Context, accessToken: String, nfcExplanationUrl: String?) {
            val intent = Intent(context, BridaviaRegisterEbtActivity::class.java)
            intent.putExtra(EXTRA_ACCESS_TOKEN, accessToken)
            intent.putExtra("extra_nfc_explanation_url", nfcExplanationUrl)
            context.startActivity(intent)
        }
    }

    /**
     * This is only evaluated when closeFramework runs with a non-null close listener.
     */
    private val bridaviaEbtLibrary: BridaviaEbtLibrary by lazy {
        injection().bridaviaEbtLibrary
    }

    private lateinit var viewModel: BridaviaEbtViewModel
    private lateinit var binding: BridaviaActivityRegisterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.bridavia_activity_register)
        binding.lifecycleOwner = this
        viewModel = ViewModelProvider(this, injection().viewModelFactory)[BridaviaEbtViewModel::class.java]

        // Absent extras mean the matching view model call is skipped. Both extras are forwarded
        // again whenever the activity is recreated.
        intent.extras?.getString(EXTRA_ACCESS_TOKEN)?.let {
            viewModel.provideAccessToken(it)
        }
        intent.extras?.getString("extra_nfc_explanation_url")?.let {
            viewModel.setNfcExplanationUrl(it)
        }
    }

    override fun onBackPressed() {

        // If the nav controller has no current destination, the condition fails and normal back
        // handling applies.
        val currentDestination = findNavController(R.id.nav_host_fragment).currentDestination
        // The confirmation is limited to the register destination. Deeper destinations, or visible
        // NFC instructions, use the default back behaviour instead.
        if (currentDestination != null && currentDestination.id == R.id.destination_register_ebt
            && !viewModel.areNfcInstructionsShowing) {
            showCloseBridaviaFrameworkDialog()
        } else {
            super.onBackPressed()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        return binding.navHostFragment.findNavController().navigateUp()
    }

    override fun showCloseBridaviaFrameworkDialog() {
        // The open event is sent before the dialog is built, so it fires even if the user then
        // cancels.
        BridaviaEbtFramework.instance.analyticsListener?.onAction(ActionEvent.CLOSE_FRAMEWORK_DIALOG_OPEN)
        AlertDialog.Builder(this)
                .setTitle(getString(R.string.bridavia_close_title))
                .setMessage(getString(R.string.bridavia_close_text))
                .setPositiveButton(getString(R.string.bridavia_close_button)) { dialog, _ ->
                    dialog.dismiss()
                    BridaviaEbtFramework.instance.analyticsListener?.onAction(ActionEvent.CLOSE_FRAMEWORK_DIALOG_PROCEED)
                    // This runs after the dialog is dismissed and the proceed event is reported,
                    // so closing is the last step.
                    closeFramework()
                }
                .setNegativeButton(getString(R.string.bridavia_close_cancel)) { dialog, _ ->
                    BridaviaEbtFramework.instance.analyticsListener?.onAction(ActionEvent.CLOSE_FRAMEWORK_DIALOG_CANCEL)
                    // Cancel only records the event and dismisses, and the registration flow stays
                    // where it was.
                    dialog.dismiss()
                }
                .create()
                .show()
    }

    override fun closeFramework() {
        // With a null close listener, the safe call skips both the list lookup and the callback,
        // but the activity still finishes.
        BridaviaEbtFramework.instance.frameworkCloseListener?.onFrameworkClosed(bridaviaEbtLibrary.getUpdatedEbtInfoList())
        finish()
    }
}

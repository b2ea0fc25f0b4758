/*
 * Hosts a navigation-graph screen flow that starts from an image destination. Extras are read once
 * in onCreate and passed to a shared BridaviaEbtViewModel: an access token, a base64 string and an
 * optional NFC explanation URL. Back presses on the image destination are held back by a close
 * confirmation dialog. Confirming reports analytics, then closeFramework hands the library's
 * updated EBT info list to the framework close listener and finishes.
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
import com.bridavia.ebtframework.databinding.BridaviaActivityImageBinding
import com.bridavia.ebtframework.di.injection
import com.bridavia.ebtframework.model.Closable
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtlibrary.BridaviaEbtLibrary

/**
 * startActivity and onCreate share this key. The NFC URL key is written as a literal in both
 * places, so those two spellings must stay identical.
 */
private const val EXTRA_ACCESS_TOKEN = "extra_access_token"

private const val EXTRA_BASE64_IMAGE = "extra_base_64_image"

class BridaviaImageEbtActivity : BaseActivity(), Closable {

    companion object {
        /**
         * A null nfcExplanationUrl is still put into the intent, but getString then returns null,
         * so onCreate skips setNfcExplanationUrl.
         */
        fun startActivity(context: Context, accessToken: String, base64: String, nfcExplanationUrl: String?) {
            val intent = Intent(context, BridaviaImageEbtActivity::class.java)
            intent.putExtra(EXTRA_ACCESS_TOKEN, accessToken)
            intent.putExtra(EXTRA_BASE64_IMAGE, base64)
            intent.putExtra("extra_nfc_explanation_url", nfcExplanationUrl)
            context.startActivity(intent)
        }
    }

    /**
     * This is resolved on first use. In this class that happens only inside closeFramework, and
     * only when a close listener is set.
     */
    private val bridaviaEbtLibrary: BridaviaEbtLibrary by lazy {
        injection().bridaviaEbtLibrary
    }

    private lateinit var viewModel: BridaviaEbtViewModel
    private lateinit var binding: BridaviaActivityImageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.bridavia_activity_image)
        binding.lifecycleOwner = this
        // The factory comes from injection(). ViewModelProvider keeps one instance per activity
        // across configuration changes, and onCreate then supplies the extras to it again.
        viewModel = ViewModelProvider(this, injection().viewModelFactory)[BridaviaEbtViewModel::class.java]

        // Each extra is forwarded only if it is present. For a missing key, the matching view
        // model call is simply not made.
        intent.extras?.getString(EXTRA_ACCESS_TOKEN)?.let {
            viewModel.provideAccessToken(it)
        }
        intent.extras?.getString(EXTRA_BASE64_IMAGE)?.let {
            viewModel.provideBase64Image(it)
        }
        intent.extras?.getString("extra_nfc_explanation_url")?.let {
            viewModel.setNfcExplanationUrl(it)
        }
    }

    override fun onBackPressed() {

        // currentDestination can be null, for example before the graph has a destination. In that
        // case the default back handling runs.
        val currentDestination = findNavController(R.id.nav_host_fragment).currentDestination
        // The dialog appears only on the image destination while NFC instructions are hidden. Any
        // other destination, or visible instructions, fall through to super.onBackPressed().
        if (currentDestination != null && currentDestination.id == R.id.destination_image_ebt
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
        // Every analytics call uses a safe call, so no event is sent when no listener is
        // registered.
        BridaviaEbtFramework.instance.analyticsListener?.onAction(ActionEvent.CLOSE_FRAMEWORK_DIALOG_OPEN)
        AlertDialog.Builder(this)
                .setTitle(getString(R.string.bridavia_close_title))
                .setMessage(getString(R.string.bridavia_close_text))
                .setPositiveButton(getString(R.string.bridavia_close_button)) { dialog, _ ->
                    dialog.dismiss()
                    // Proceed is reported after dismissal and before closing. The cancel path just
                    // reports and dismisses, leaving the activity open.
                    BridaviaEbtFramework.instance.analyticsListener?.onAction(ActionEvent.CLOSE_FRAMEWORK_DIALOG_PROCEED)
                    closeFramework()
                }
                .setNegativeButton(getString(R.string.bridavia_close_cancel)) { dialog, _ ->
                    BridaviaEbtFramework.instance.analyticsListener?.onAction(ActionEvent.CLOSE_FRAMEWORK_DIALOG_CANCEL)
                    dialog.dismiss()
                }
                .create()
                .show()
    }

    override fun closeFramework() {
        // The safe call skips evaluating getUpdatedEbtInfoList when there is no listener. finish
        // still runs either way.
        BridaviaEbtFramework.instance.frameworkCloseListener?.onFrameworkClosed(bridaviaEbtLibrary.getUpdatedEbtInfoList())
        finish()
    }
}

/*
 * Activity hosting the EBT update or clear navigation flow. The companion starter builds an intent
 * with the access token, clear flag and NFC explanation URL. onCreate gets a BridaviaViewModel
 * from the injected factory, copies each present extra into it and inflates the binding. It then
 * picks the navigation graph in a posted task. Pressing back on the start destination, and
 * closing, go through a confirmation dialog that reports analytics events and hands the library's
 * updated info list to the close listener before finishing.
 */
package com.bridavia.ebtframework.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.bridavia.ebtframework.BridaviaEbtFramework
import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.databinding.BridaviaActivityUpdateBinding
import com.bridavia.ebtframework.di.injection
import com.bridavia.ebtframework.model.ActivationPreference
import com.bridavia.ebtframework.model.Closable
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtframework.util.ext.toIsClearingBundle
import com.bridavia.ebtlibrary.BridaviaEbtLibrary

internal class BridaviaUpdateEbtActivity : BaseActivity(), Closable {

    companion object {

        const val EXTRA_EMAIL_ADDRESS = "extra_email_address"

        const val EXTRA_ACCESS_TOKEN = "extra_access_token"

        const val EXTRA_DANGEROUS_GOODS_URL = "extra_show_dangerous_goods"

        const val EXTRA_CAN_CHECK_IN_ONLY_ONE_BAG = "extra_can_check_in_only_one_bag"

        const val EXTRA_ACTIVATION_PREFERENCE = "extra_activation_preference"

        const val EXTRA_CLEAR_TAG = "extra_clear_tag"

        /**
         * Because clearTag has a default and comes before nfcExplanationUrl, callers that skip it
         * must name nfcExplanationUrl. Email, dangerous goods URL, one-bag flag and activation
         * preference are not put by this starter, so onCreate finds them absent.
         */
        fun startActivity(
            context: Context,
            accessToken: String?,
            clearTag: Boolean = false,
            nfcExplanationUrl: String?
        ) {
            context.startActivity(
                Intent(context, BridaviaUpdateEbtActivity::class.java).apply {
                    putExtra(EXTRA_ACCESS_TOKEN, accessToken)
                    putExtra(EXTRA_CLEAR_TAG, clearTag)
                    // This key is a literal rather than a constant, and onCreate reads the same
                    // literal, so both must change together.
                    putExtra("extra_nfc_explanation_url", nfcExplanationUrl)
                }
            )
        }
    }

    /**
     * Resolved on first use; in this class that is only closeFramework.
     */
    private val bridaviaEbtLibrary: BridaviaEbtLibrary by lazy {
        injection().bridaviaEbtLibrary
    }

    private lateinit var binding: BridaviaActivityUpdateBinding

    private lateinit var viewModel: BridaviaViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to this activity, so the instance survives configuration changes and the extras
        // below are applied to it again on recreation.
        viewModel = ViewModelProvider(
            this,
            injection().viewModelFactory
        )[BridaviaViewModel::class.java]

        intent.extras?.getString(EXTRA_EMAIL_ADDRESS)
            ?.let { viewModel.provideEmailAddress(it) }

        binding = DataBindingUtil.setContentView(this, R.layout.bridavia_activity_update)
        binding.lifecycleOwner = this

        intent.extras?.getString(EXTRA_ACCESS_TOKEN)?.let { viewModel.provideAccessToken(it) }

        intent.extras?.getString(EXTRA_DANGEROUS_GOODS_URL)
            ?.let { viewModel.setDangerousGoodsUrl(it) }

        // getBoolean returns false for a missing key. So whenever extras exist, the setter runs,
        // with false by default; only a null bundle skips it.
        intent.extras?.getBoolean(EXTRA_CAN_CHECK_IN_ONLY_ONE_BAG)
            ?.let { viewModel.setCanCheckInOnlyOneBag(it) }

        // The cast throws if the stored serializable is of any other type.
        intent.extras?.getSerializable(EXTRA_ACTIVATION_PREFERENCE)?.let {
            viewModel.provideActivationPreference(it as ActivationPreference)
        }

        intent.extras?.getString("extra_nfc_explanation_url")
            ?.let { viewModel.setNfcExplanationUrl(it) }

        // The graph is chosen once the nav host fragment is attached.
        binding.navHostFragment.post {
            // A missing bundle or key yields false, which selects the update graph.
            val clearTag = intent.extras?.getBoolean(EXTRA_CLEAR_TAG) ?: false
            (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
                .apply {
                    // The flag also becomes the start destination's arguments through
                    // toIsClearingBundle. For example, true loads the clear graph and passes that
                    // bundle.
                    navController.setGraph(
                        if (clearTag) R.navigation.bridavia_clear_ebt_nav_graph
                        else R.navigation.bridavia_update_ebt_nav_graph,
                        clearTag.toIsClearingBundle()
                    )
                }
        }
    }

    override fun onBackPressed() {
        val currentDestination = findNavController(R.id.nav_host_fragment)
            .currentDestination

        if (currentDestination != null) {
            // Only the start destination intercepts back to ask before closing. A null or any
            // other destination falls through to the default handling.
            when (currentDestination.id) {
                R.id.destination_start -> {
                    showCloseBridaviaFrameworkDialog()
                    return
                }
            }
        }
        super.onBackPressed()
    }

    override fun onSupportNavigateUp(): Boolean {
        return binding.navHostFragment.findNavController().navigateUp()
    }

    /**
     * Opening the dialog is reported first. Proceed dismisses, reports and closes the framework;
     * cancel reports and just dismisses.
     */
    override fun showCloseBridaviaFrameworkDialog() {
        BridaviaEbtFramework.instance.analyticsListener?.onAction(ActionEvent.CLOSE_FRAMEWORK_DIALOG_OPEN)
        AlertDialog.Builder(this).apply {
            setTitle(getString(R.string.bridavia_close_title))
            setMessage(getString(R.string.bridavia_close_text))
            setPositiveButton(getString(R.string.bridavia_close_button)) { dialog, _ ->
                dialog.dismiss()
                BridaviaEbtFramework.instance.analyticsListener?.onAction(ActionEvent.CLOSE_FRAMEWORK_DIALOG_PROCEED)
                closeFramework()
            }
            setNegativeButton(getString(R.string.bridavia_close_cancel)) { dialog, _ ->
                BridaviaEbtFramework.instance.analyticsListener?.onAction(ActionEvent.CLOSE_FRAMEWORK_DIALOG_CANCEL)
                dialog.dismiss()
            }
        }.create().show()
    }

    /**
     * With no close listener set, the library list is never fetched, but the activity still
     * finishes.
     */
    override fun closeFramework() {
        BridaviaEbtFramework.instance.frameworkCloseListener?.onFrameworkClosed(
            bridaviaEbtLibrary.getUpdatedEbtInfoList()
        )
        finish()
    }
}

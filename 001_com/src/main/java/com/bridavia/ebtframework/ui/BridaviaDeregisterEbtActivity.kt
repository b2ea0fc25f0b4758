/*
 * Hosts the deregister flow in a navigation host with a BridaviaEbtViewModel scoped to this
 * activity, seeded from the start intent's access token and optional NFC explanation URL. Pressing
 * back on the deregister screen while NFC instructions are hidden opens a confirmation dialog.
 * Each dialog step is reported to the analytics listener. Confirming hands the library's updated
 * EBT list to the close listener, then finishes.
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
import com.bridavia.ebtframework.databinding.BridaviaActivityDeregisterBinding
import com.bridavia.ebtframework.di.injection
import com.bridavia.ebtframework.model.Closable
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtframework.util.EXTRA_NFC_EXPLANATION_URL

class BridaviaDeregisterEbtActivity : BaseActivity(), Closable {
  private lateinit var binding: BridaviaActivityDeregisterBinding
  private lateinit var viewModel: BridaviaEbtViewModel

  /**
   * Resolved on first use, so the injected library is only fetched when closeFramework needs it.
   */
  private val bridaviaEbtLibrary by lazy {
    injection().bridaviaEbtLibrary
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = DataBindingUtil.setContentView(this, R.layout.bridavia_activity_deregister)
    binding.lifecycleOwner = this

    val viewModelFactory = injection().viewModelFactory
    viewModel = ViewModelProvider(this, viewModelFactory).get(BridaviaEbtViewModel::class.java)

    // A missing token extra leaves the view model's empty default in place, and a null URL extra
    // skips setNfcExplanationUrl entirely.
    intent.extras?.getString(EXTRA_ACCESS_TOKEN)?.let { viewModel.provideAccessToken(it) }
    intent.extras?.getString(EXTRA_NFC_EXPLANATION_URL)?.let { viewModel.setNfcExplanationUrl(it) }
  }

  override fun onSupportNavigateUp(): Boolean {
    return binding.navHostFragment.findNavController().navigateUp()
  }

  override fun onBackPressed() {
    // The dialog appears only on the deregister destination with instructions hidden; for example,
    // with instructions showing, back falls through to the default navigation.
    val shouldShowDialog =
        findNavController(R.id.nav_host_fragment).currentDestination?.id ==
            R.id.destination_deregister_ebt && !viewModel.areNfcInstructionsShowing

    if (shouldShowDialog) {
      showCloseBridaviaFrameworkDialog()
    } else {
      super.onBackPressed()
    }
  }

  override fun showCloseBridaviaFrameworkDialog() {
    BridaviaEbtFramework.instance.analyticsListener?.onAction(
        ActionEvent.CLOSE_FRAMEWORK_DIALOG_OPEN)

    AlertDialog.Builder(this)
        .setTitle(getString(R.string.bridavia_close_title))
        .setMessage(getString(R.string.bridavia_close_text))
        .setPositiveButton(getString(R.string.bridavia_close_button)) { dialogInterface, _ ->
          dialogInterface.dismiss()
          // Dismiss runs first, then the proceed event, then closeFramework, so the event is sent
          // before the activity finishes.
          BridaviaEbtFramework.instance.analyticsListener?.onAction(
              ActionEvent.CLOSE_FRAMEWORK_DIALOG_PROCEED)
          closeFramework()
        }
        .setNegativeButton(getString(R.string.bridavia_close_cancel)) { dialogInterface, _ ->
          BridaviaEbtFramework.instance.analyticsListener?.onAction(
              ActionEvent.CLOSE_FRAMEWORK_DIALOG_CANCEL)
          dialogInterface.dismiss()
        }
        .create()
        .show()
  }

  /**
   * The library list is read only when a close listener is set, because Kotlin skips a safe call's
   * arguments on a null receiver; finish runs either way.
   */
  override fun closeFramework() {
    BridaviaEbtFramework.instance.frameworkCloseListener?.onFrameworkClosed(
        bridaviaEbtLibrary.getUpdatedEbtInfoList())

    finish()
  }

  companion object {

    /**
     * Passing null for nfcExplanationUrl stores a null extra, which onCreate reads back as absent,
     * so the view model's URL stays unset.
     */
    fun startActivity(context: Context, accessToken: String, nfcExplanationUrl: String?) {
      Intent(context, BridaviaDeregisterEbtActivity::class.java).apply {
        putExtra(EXTRA_ACCESS_TOKEN, accessToken)
        putExtra(EXTRA_NFC_EXPLANATION_URL, nfcExplanationUrl)
        context.startActivity(this)
      }
    }
  }
}

/**
 * File-private key used both to write and to read the token extra, so the two always match.
 */
private const val EXTRA_ACCESS_TOKEN = "extra_access_token"

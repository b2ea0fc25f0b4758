/*
 * Hosts a screen for editing emergency contact information for a confirmation code's passengers.
 * Callers build the launch intent with newIntent, which stores the confirmation code and the
 * passenger list as a JSON string. The view model is built from those extras on first access.
 * onCreate routes back presses to the view model, collects its state while started, and then asks
 * it to initialize. Each state drives the loading dialog, may finish the activity, and re-renders
 * the Compose screen, whose events go back to the view model.
 */
package com.ixleto.android.emergencycontactinfo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixleto.android.R
import com.ixleto.android.models.Passenger
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.views.AlaskaProgressDialog
import com.google.gson.Gson
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class EmergencyContactInfoActivity : AppCompatActivity() {

    private var loadingDialog: AlertDialog? = null
    /**
     * These keys must match the literal strings in newIntent, because the companion cannot read
     * these instance properties.
     */
    private val CONFIRMATION_CODE_EXTRA = "CONFIRMATION_CODE_EXTRA"
    private val PASSENGER_EXTRA = "PASSENGER_EXTRA"

    companion object {
        fun newIntent(context: Context, confirmationCode: String, passengers: List<Passenger>): Intent {
            // Passengers travel as one JSON string, and the view model factory below parses it
            // back into an array and then a list.
            val passengerListString = Gson().toJson(passengers).toString()

            return Intent(context, EmergencyContactInfoActivity::class.java).apply {
                putExtra("CONFIRMATION_CODE_EXTRA", confirmationCode)
                putExtra("PASSENGER_EXTRA", passengerListString)
            }
        }
    }

    /**
     * Koin resolves this lazily, so the intent extras are read on first access and passed to the
     * factory in order: code, then passengers.
     */
    private val emergencyContactInfoViewModel: EmergencyContactInfoViewModel by viewModel {
        parametersOf(
            intent.getStringExtra(CONFIRMATION_CODE_EXTRA),
            Gson().fromJson(intent.getStringExtra(PASSENGER_EXTRA), Array<Passenger>::class.java).toList()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back is sent to the view model as an up-button event instead of finishing here, so
        // leaving depends on the view model setting exitEmergencyContactInfoScreen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                emergencyContactInfoViewModel.onEvent(EmergencyContactInfoEvent.OnUpButtonClicked)
            }
        })

        lifecycleScope.launch {
            // Collection stops below STARTED and restarts on the next start, and null states are
            // skipped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                emergencyContactInfoViewModel.emergencyContactStateFlow.collect { viewState ->
                    viewState?.let {
                        // These side effects run on every emission in this order, so a state that
                        // keeps a flag true repeats its effect.
                        showLoadingDialog(viewState.showLoadingDialog)
                        exitEmergencyContactInfoScreen(viewState.exitEmergencyContactInfoScreen)
                        saveEmergencyContactInformationSuccess(viewState.saveEmergencyContactInformationSuccess)

                        // Each state calls setContent again, binding the screen to the newest
                        // state.
                        setContent {
                            AppTheme(AlaskaThemes.CLASSIC, true, true) {
                                EmergencyContactInfoScreen(
                                    emergencyContactInfoState = it,
                                    onEvent = { event ->
                                        emergencyContactInfoViewModel.onEvent(event)
                                    }
                                )
                            }
                        }
                    }
                }
            }

        }
        // This runs after the collector is launched, but collection itself only begins once the
        // lifecycle reaches STARTED.
        emergencyContactInfoViewModel.initializeEmergencyContactInfoState()
    }

    private fun saveEmergencyContactInformationSuccess(saveEmergencyContactInformationSuccess: Boolean) {
        if (saveEmergencyContactInformationSuccess) {
            // RESULT_OK is set only on a successful save, while the plain exit path finishes
            // without setting a result.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun exitEmergencyContactInfoScreen(exitEmergencyContactInfoScreen: Boolean) {
        if (exitEmergencyContactInfoScreen) {
            finish()
        }
    }

    private fun showLoadingDialog(shouldShow: Boolean) {
        if (shouldShow) {
            // The null check stops repeated true states from stacking dialogs, and clearing the
            // field lets a later true state create a new one.
            if (loadingDialog == null) {
                loadingDialog = AlaskaProgressDialog.createProgressDialog(this, getString(R.string.loading))
                loadingDialog?.show()
            }
        } else {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

}

/*
 * Collects first name, last name, birth date and email, then asks the view model either to reset a
 * password or to recover a user ID. An intent extra picks the mode, and ForgotCredentialsHelper,
 * built from it, supplies the title, info text, validation and success text. Tapping continue
 * validates the input, shows a progress dialog and calls the matching view model method. The
 * observed response then dismisses the progress dialog and shows either a success dialog that
 * closes the screen or an error dialog. birthDate is shared state: onCreate seeds it and the date
 * picker replaces it.
 */
package com.ixleto.android.activities.forgotcredentials

import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.ixleto.android.R
import com.ixleto.android.databinding.ActivityForgotCredentialsBinding
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.ForgotCredentialsHelper
import com.ixleto.android.utils.GuiUtils
import com.ixleto.android.views.AlaskaProgressDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class ForgotCredentialsActivity: AppCompatActivity() {

    private val viewModel: ForgotCredentialsViewModel by viewModel()
    private lateinit var binding: ActivityForgotCredentialsBinding
    private var isForgotPassword: Boolean = true
    /**
     * Holds the most recent error or message dialog, so a new one is skipped while it is still
     * showing.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Created lazily on the first submit, so until then the observer's show and dismiss calls do
     * nothing.
     */
    private var progressDialog: AlertDialog? = null
    private lateinit var helper: ForgotCredentialsHelper
    /**
     * Must be set before any listener reads it; onCreate does this through set13YearsEarlierDate
     * before a click can happen.
     */
    private lateinit var birthDate: Date

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForgotCredentialsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val toolbar = binding.forgotCredentialsToolbar.toolbarMain
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // When the extra is absent the value is true, so the screen falls back to the
        // forgot-password mode.
        isForgotPassword = intent.getBooleanExtra("extra_forgot_credentials_is_password", true)
        helper = ForgotCredentialsHelper(isForgotPassword)
        title = helper.getPageTitle()

        // Must run after binding is inflated, because it also writes the date label.
        set13YearsEarlierDate()
        binding.forgotCredsInfo.text = helper.getInfoMessage()

        GuiUtils.toggleDatePickerHelpMessage(binding.api24hint.yearSelectHelpMsg)

        val pageTitle = if (isForgotPassword) "My Account: Forgot Password" else "My Account: Forgot User ID"
        AnalyticsManager.getInstance().trackPage(pageTitle, "My Account")

        // birthDate is read when the button is tapped, so the latest picker choice is sent.
        binding.forgotCredsContinueBtn.setOnClickListener { _ ->
            resetCredentials(binding.forgotCredsFirstname.text.toString(),
                                binding.forgotCredsLastname.text.toString(),
                                birthDate.time,
                                binding.forgotCredsEmail.text.toString())
        }

        binding.activityForgotCredsDate.setOnClickListener {
            val calendar = Calendar.getInstance()
            // The picker opens on the current birthDate, which at first is thirteen years before
            // today.
            calendar.time = birthDate

            val listener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
                birthDate = GregorianCalendar(year, month, day).time
                binding.activityForgotCredsDate.text = AlaskaDateUtil.convertTimeFromMilliSeconds(birthDate.time, "MMM d, yyyy")
            }

            val datePicker = DatePickerDialog(this, GuiUtils.getDatePickerDialogStyle(), listener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
            // Blocks future dates only; any past date can still be picked.
            datePicker.datePicker.maxDate = System.currentTimeMillis()
            datePicker.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            datePicker.show()
        }

        // Observe response
        viewModel.response.observe(this) { response ->
            when {
                // The branches are checked in order, so a response reporting loading never reaches
                // the complete or error branch.
                response.isLoading() -> {
                    progressDialog?.show()
                }
                response.isComplete() -> {
                    progressDialog?.dismiss()
                    if (isForgotPassword) {
                        handlePasswordSuccess()
                    } else {
                        handleUserIdSuccess()
                    }
                }
                response.hasError() -> {
                    progressDialog?.dismiss()
                    if (isForgotPassword) {
                        handlePasswordError(response.error)
                    } else {
                        handleUserIdError(response.error)
                    }
                }
            }
        }
    }

    /**
     * Calendar.add moves the current moment back thirteen years and keeps the time of day,
     * clamping the day when needed, as with February 29.
     */
    private fun set13YearsEarlierDate() {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, -13)
        birthDate = Date(calendar.timeInMillis)
        binding.activityForgotCredsDate.text = AlaskaDateUtil.convertTimeFromMilliSeconds(birthDate.time, "MMM d, yyyy")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Makes the toolbar up arrow act like the system back action.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun resetCredentials(firstName: String, lastName: String, birthDate: Long, email: String) {
        // On failure, isInputValid has already shown the error, and no progress dialog or request
        // follows.
        if (!isInputValid()) return
        showProgressDialog()
        if (isForgotPassword) {
            viewModel.forgotPassword(firstName, lastName, birthDate, email)
        } else {
            viewModel.forgotUserId(firstName, lastName, birthDate, email)
        }
    }

    private fun isInputValid(): Boolean {
        val firstName = binding.forgotCredsFirstname.text.toString()
        val lastName = binding.forgotCredsLastname.text.toString()
        val email = binding.forgotCredsEmail.text.toString()
        val dateOfBirth = binding.activityForgotCredsDate.text.toString()
        // Both the shown date text and the Date value go to the helper; it returns null when every
        // field passes.
        val errorMessage = helper.validateAllFields(firstName, lastName, email, dateOfBirth, birthDate)

        return if (errorMessage != null) {
            showErrorDialog(errorMessage)
            false
        } else {
            true
        }
    }

    private fun showProgressDialog() {
        // One progress dialog is kept and reused for every later submission.
        if (progressDialog == null) {
            progressDialog = AlaskaProgressDialog.createProgressDialog(this, getString(R.string.loading))
        }
        progressDialog?.show()
    }

    private fun showErrorDialog(errorMsg: String) {
        // The error is tracked even when the dialog itself is skipped because another alert is
        // showing.
        AnalyticsManager.getInstance().trackErrorMessageEvent(errorMsg)
        if (alertDialog?.isShowing == true) return

        alertDialog = AlertDialog.Builder(this)
                        .setMessage(errorMsg)
                        .setPositiveButton(android.R.string.ok, null)
                        .create()
        alertDialog?.show()
    }

    private fun showMessageDialog(message: String?, title: String?) {
        // The dialog cannot be cancelled, so OK is the only way out; it also finishes the
        // activity.
        if (alertDialog?.isShowing == true) return

        alertDialog = AlertDialog.Builder(this)
                        .setMessage(message)
                        .setTitle(title)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok) { dialog, _ ->
                            dialog.dismiss()
                            finish()
                        }
                        .create()
        alertDialog?.show()
    }

    private fun handlePasswordSuccess() {
        // The password message gets null, while the user ID path passes the entered email.
        val dialogMessage = helper.getSuccessMessage(null)
        val dialogTitle = getString(R.string.forgot_password_email_sent_title)
        showMessageDialog(dialogMessage, dialogTitle)
        AnalyticsManager.getInstance().trackEvent("event58")
    }

    private fun handlePasswordError(error: String?) {
        // Falls back to the generic error string when the response carries no message.
        showErrorDialog(error ?: getString(R.string.forgot_creds_error))
    }

    private fun handleUserIdSuccess() {
        // The email is read again from the field at response time, not taken from the request.
        val dialogMessage = helper.getSuccessMessage(binding.forgotCredsEmail.text.toString())
        showMessageDialog(dialogMessage, null)
        AnalyticsManager.getInstance().trackEventNewFormat("event60")
    }

    private fun handleUserIdError(error: String?) {
        showErrorDialog(error ?: getString(R.string.forgot_creds_error))
    }
}

/*
 * Drives the screen that registers an EBT. It observes update statuses and library errors from an
 * activity-scoped view model and turns each into progress-bar, text and button changes through
 * renderUpdateStatus. The handled statuses cover connecting or NFC detection, sending, a final
 * countdown, verifying, and success or error. The bar's ten indicators are filled by main-looper
 * handler posts and lifecycleScope coroutines, timed from shared top-level command-time counters.
 * isShowingError, lastFilledIndicator and progressBarRepeaterJob carry state between statuses. The
 * screen also shows or hides an NFC instructions panel, and while that panel is visible the back
 * press closes it.
 */
package com.bridavia.ebtframework.ui.ebt.register

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.bridavia.ebtframework.AnalyticsListener
import com.bridavia.ebtframework.BridaviaEbtFramework
import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.databinding.BridaviaFragmentRegisterEbtBinding
import com.bridavia.ebtframework.di.injection
import com.bridavia.ebtframework.model.ActivationPreference
import com.bridavia.ebtframework.model.BagCheckInState
import com.bridavia.ebtframework.model.UpdateStatus
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtframework.model.analytics.StateEvent
import com.bridavia.ebtframework.model.analytics.ViewAppearEvent
import com.bridavia.ebtframework.ui.BridaviaEbtViewModel
import com.bridavia.ebtframework.ui.BridaviaFragment
import com.bridavia.ebtframework.ui.BridaviaRegisterEbtActivity
import com.bridavia.ebtframework.ui.ebt.AnalyticsStates
import com.bridavia.ebtframework.ui.ebt.TextStates
import com.bridavia.ebtframework.util.countOfReadCommands
import com.bridavia.ebtframework.util.countOfWriteCommands
import com.bridavia.ebtframework.util.delaysExceptFinalDelayInMs
import com.bridavia.ebtframework.util.finalDelayInMs
import com.bridavia.ebtframework.util.timeForCommandsInMs
import com.bridavia.ebtframework.util.ext.safeLaunch
import com.bridavia.ebtframework.util.ext.setUnderLineText
import com.bridavia.ebtframework.util.ext.fadeIn
import com.bridavia.ebtframework.util.mvvm.EventObserver
import com.bridavia.ebtlibrary.BridaviaEbtLibrary

import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt
import kotlin.math.roundToLong

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

import timber.log.Timber

private const val SHOW_BLUETOOTH_CONNECTION_ERROR_AFTER_MILLISECONDS = 3000L

class RegisterEbtFragment : BridaviaFragment() {

    companion object {
        /**
         * Time allowed after indicator 1 fills on NFC detection for another status to arrive
         * before the no-connection error is shown.
         */
        private const val THREE_SECONDS_IN_MS = 3000L
        /**
         * Wait before indicator 1 fills in CONNECTING and NFC_DETECTED, so the bar first appears
         * empty.
         */
        private const val PROGRESS_BAR_FIRST_INDICATOR_DELAY_IN_MS = 780L
    }

    /**
     * Read once when the fragment is built. It may be null, and then every analytics call below
     * does nothing.
     */
    private val analyticsListener: AnalyticsListener? = BridaviaEbtFramework.instance.analyticsListener

    private lateinit var bridaviaEbtLibrary: BridaviaEbtLibrary

    /**
     * Posts the delayed fill of indicator 1. It is cleared before each new post and in onDestroy,
     * so at most one such fill is pending.
     */
    private val initAndConnectHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Holds the NFC no-connection timeout. Every renderUpdateStatus call clears it, so any new
     * status inside the window cancels the error.
     */
    private val noConnectAfterNfcDetectionHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Entries are run with ?.invoke(), so a state without an entry is skipped without error.
     */
    private val analyticsValues = mapOf<AnalyticsStates, () -> Unit?>(
        AnalyticsStates.ON_APPEAR to { analyticsListener?.onViewAppear(ViewAppearEvent.REGISTER_EBT) },
        AnalyticsStates.EBT_CLOSE to { analyticsListener?.onAction(ActionEvent.REGISTER_EBT_CLOSE) },
        AnalyticsStates.TRY_AGAIN to { analyticsListener?.onAction(ActionEvent.REGISTER_EBT_BRIDAVIA_ERROR_TRY_AGAIN) },
        AnalyticsStates.ACTIVATE_NFC to { analyticsListener?.onAction(ActionEvent.REGISTER_EBT_ACTIVATE_NFC) },
        AnalyticsStates.CONNECTING to { analyticsListener?.onStateChange(StateEvent.EBT_REGISTER_CONNECTING) },
        AnalyticsStates.DEVICE_FOUND to { analyticsListener?.onStateChange(StateEvent.EBT_REGISTER_DEVICE_FOUND) },
        AnalyticsStates.SENDING to { analyticsListener?.onStateChange(StateEvent.EBT_REGISTER_SENDING) },
        AnalyticsStates.VERIFYING to { analyticsListener?.onStateChange(StateEvent.EBT_REGISTER_VERIFYING) },
        AnalyticsStates.SUCCESS to { analyticsListener?.onStateChange(StateEvent.EBT_REGISTER_SUCCESS) },
        AnalyticsStates.ERROR to { analyticsListener?.onStateChange(StateEvent.EBT_REGISTER_ERROR) },
    )

    private lateinit var viewModel: BridaviaEbtViewModel
    /**
     * Internal so the progress extension in this package can reach the indicator views.
     */
    internal lateinit var binding: BridaviaFragmentRegisterEbtBinding
    /**
     * Set only on NFC_DETECTED. While true, reaching indicator 7 switches the subtitle to the
     * keep-steady text.
     */
    internal var isUpdatingViaNfc: Boolean = false
    /**
     * Platform short animation time in milliseconds, used for the NFC instructions fade in and
     * out.
     */
    private var animationDuration: Int = 0
    private var finalDelayTimer: CountDownTimer? = null
    /**
     * Number of indicators counted as filled, from 0 to 10. The SENDING coroutine does not advance
     * it, so FINAL_DELAY adds amountOfIndicatorsForSending to catch up.
     */
    internal var lastFilledIndicator: Int = 0
    /**
     * renderUpdateResult sets it for success as well as failure. While it is set, NFC loss and the
     * no-connection timeout show nothing. The next renderUpdateStatus call clears it.
     */
    private var isShowingError: Boolean = false
    /**
     * Coroutine that fills indicators in SENDING or FINAL_DELAY. It is cancelled when the next
     * phase or a result takes over.
     */
    private var progressBarRepeaterJob: Job? = null
    /**
     * How many of the seven indicators after the second are filled while commands are sent. Set in
     * SENDING and reused in FINAL_DELAY.
     */
    private var amountOfIndicatorsForSending: Int = 0

    /**
     * getValue falls back to the default title resource for a state missing from this map instead
     * of throwing.
     */
    private val textValues: Map<TextStates, Int> = mapOf(
        TextStates.DEVICE_FOUND to R.string.bridavia_register_device_found,
        TextStates.CONNECTING to R.string.bridavia_register_connecting,
        TextStates.UPDATING to R.string.bridavia_register_registering,
        TextStates.VERIFYING to R.string.bridavia_register_verify,
        TextStates.SUCCESS to R.string.bridavia_register_success_title,
        TextStates.ERROR to R.string.bridavia_register_error_title,
    ).withDefault { com.ixleto.android.R.string.bridavia_register_top_screen_title }

    /**
     * While the NFC instructions are shown, back closes them and resets the activation preference
     * to BUTTON instead of leaving the screen.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (viewModel.areNfcInstructionsShowing) {
                hideNfcInstructions()
                viewModel.setUserActivationPreference(ActivationPreference.BUTTON)
            } else {
                onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = injection().viewModelFactory
        // Scoped to the activity's store, so the view model and its state outlive this fragment
        // and can be shared with the activity's other fragments.
        viewModel = ViewModelProvider(requireActivity().viewModelStore, factory)[BridaviaEbtViewModel::class.java]
        bridaviaEbtLibrary = injection().bridaviaEbtLibrary
        animationDuration = resources.getInteger(android.R.integer.config_shortAnimTime)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Setting the lifecycle owner lets the layout's binding expressions follow LiveData
        // values.
        binding = BridaviaFragmentRegisterEbtBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = this@RegisterEbtFragment
        }
        setupClickListeners()
        setOnBackListener()
        setupToolbar(binding.toolbar, true, false)

        binding.layoutEbtInstructions.labelLink.setUnderLineText()

        viewModel.getActivationPreference()
        analyticsValues[AnalyticsStates.ON_APPEAR]?.invoke()
        viewModel.setAppUuidAndFrameworkVersion(BridaviaEbtFramework.instance.appUuid, "1.27.0")

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLiveData()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start. onStop stops scanning and NFC detection, so both follow the visible
        // lifecycle.
        viewModel.preflight()
    }

    override fun onStop() {
        super.onStop()
        viewModel.stopScanning()
        viewModel.stopNfcDetection()
    }

    private fun setupClickListeners() {
        binding.apply {
            // Sends the close analytics event, then asks the host to close the framework. Nothing
            // closes if the host is a different activity.
            btnCloseFramework.setOnClickListener {
                analyticsValues[AnalyticsStates.EBT_CLOSE]?.invoke()
                (activity as? BridaviaRegisterEbtActivity)?.closeFramework()
            }
            btnTryAgain.setOnClickListener { tryAgain() }
            layoutRegisterEbtInfo.btnActivateWithNfc.setOnClickListener {
                if (bridaviaEbtLibrary.isNfcAvailable()) {
                    // User can activate the tag using NFC
                    showNfcInstructions()
                } else {
                    // NFC is not available on the phone
                    showNfcDisabled()
                }
            }
            layoutEbtInstructions.labelLink.setOnClickListener { openInstructionWebsite() }
        }
    }

    private fun tryAgain() {
        // The lambda restores the idle layout and empties the bar when the view model calls it.
        // The TRY_AGAIN event below fires once the request is made, whatever happens to the
        // callback.
        viewModel.startScanningRegister(requireActivity() as AppCompatActivity) {
            binding.apply {
                ivRegisterResult.visibility = View.GONE
                layoutEbtText.root.visibility = View.VISIBLE
                layoutRegisterEbtInfo.root.visibility = View.VISIBLE
                updateProgressGroup.visibility = View.GONE
                toolbar.btnBack.visibility = View.GONE
                toolbar.btnClose.visibility = View.VISIBLE
            }
            showProgress(0)
        }
        analyticsValues[AnalyticsStates.TRY_AGAIN]?.invoke()
    }

    private fun setupLiveData() {
        viewModel.apply {
            // A Success check-in state starts register scanning only if the Bluetooth
            // prerequisites pass. Every other state is ignored.
            bagEbtState.observe(viewLifecycleOwner, EventObserver { state ->
                when (state) {
                    BagCheckInState.Success -> if (checkBluetoothPrerequisites()) {
                        viewModel.startScanningRegister(requireActivity() as AppCompatActivity)
                    }
                    else -> Unit
                }
            })
            deviceImage.observe(viewLifecycleOwner) { image ->
                binding.ivDeviceType.setImageResource(image)
            }
            // Statuses and library errors both go through renderUpdateStatus. An error carries its
            // message through to the error screen.
            updateStatus.observe(viewLifecycleOwner, EventObserver { status -> renderUpdateStatus(status) })
            libraryError.observe(viewLifecycleOwner, EventObserver { error -> renderUpdateStatus(UpdateStatus.ERROR, error) })
            // EBT NFC support is read from the library each time phone support changes, so both
            // layout flags update together.
            nfcSupported.observe(viewLifecycleOwner) { isNfcSupported ->
                binding.layoutRegisterEbtInfo.nfcSupportedByPhone = isNfcSupported
                binding.layoutRegisterEbtInfo.nfcSupportedByEbt = bridaviaEbtLibrary.doesEbtSupportNfc()
            }
            // Ignored while a result is shown, so a lost NFC link cannot replace a success or
            // error already on screen.
            nfcLost.observe(viewLifecycleOwner) { isNfcLost ->
                if (isNfcLost && !isShowingError) {
                    renderUpdateResult(false, getString(R.string.bridavia_nfc_update_error_title))
                }
            }
            showNfcInstructions.observe(viewLifecycleOwner) { shouldShowInstructions ->
                if (shouldShowInstructions) {
                    // Shown one second later through a new main-looper handler.
                    // showNfcInstructions itself returns if the panel is already visible or the
                    // EBT lacks NFC.
                    val displayInstructionsHandler: Handler = Handler(Looper.getMainLooper())
                    val delayMs = 1000L
                    displayInstructionsHandler.postDelayed({ showNfcInstructions() }, delayMs)
                }
            }
        }
    }

    /**
     * First resets the shared screen state, then applies the status. NFC_DETECTED and CONNECTING
     * start an empty bar and fill indicator 1 after 780 ms. SENDING and FINAL_DELAY fill the rest
     * over time, VERIFYING fills all ten, and SUCCESS and ERROR show the result. Statuses not
     * listed still get the common reset and nothing else.
     */
    private fun renderUpdateStatus(updateStatus: UpdateStatus, errorMessageParam: String? = null) {
        // Any status, an error included, cancels the pending NFC no-connection error.
        noConnectAfterNfcDetectionHandler.removeCallbacksAndMessages(null)
        isShowingError = false
        hideNfcInstructions()
        binding.apply {
            ivRegisterResult.visibility = View.GONE
            layoutRegisterEbtInfo.root.visibility = View.GONE
            layoutEbtText.root.visibility = View.GONE
            btnTryAgain.visibility = View.GONE
            toolbar.btnBack.visibility = View.GONE
            toolbar.btnClose.visibility = View.GONE
            updateProgressGroup.visibility = View.VISIBLE
        }

        when (updateStatus) {
            UpdateStatus.NFC_DETECTED -> {
                Timber.d("Progress bar (NFC): 0 filled indicators - Connecting (${PROGRESS_BAR_FIRST_INDICATOR_DELAY_IN_MS}ms until next filled indicator)")
                showProgress(0) // don't fill in the first indicator immediately
                // Clears the shared timing counters and empties all ten indicators. It also clears
                // isUpdatingViaNfc, so the flag must be set after this call.
                resetProgressBarVariables()
                isUpdatingViaNfc = true
                binding.showNfcInstructionAnimation = true
                analyticsValues[AnalyticsStates.DEVICE_FOUND]?.invoke()
                binding.tvRegisterProgress.startAnimatingLoadingDots(getString(textValues.getValue(TextStates.DEVICE_FOUND)))

                if (isUpdatingViaNfc) {
                    binding.tvRegisterSubtitle.setText(R.string.bridavia_nfc_phone_steady)
                }

                // Replaces any pending first-indicator fill left from an earlier status.
                initAndConnectHandler.removeCallbacksAndMessages(null)
                initAndConnectHandler.postDelayed({
                    Timber.d("Progress bar (NFC): 1 filled indicator")
                    binding.ivProgress1.setImageResource(R.drawable.ic_progress_indicator_filled)
                    lastFilledIndicator = 1

                    // After NFC detection, a connection is established to then update the tag, we show an error if there is no connection established after 3 seconds:
                    noConnectAfterNfcDetectionHandler.removeCallbacksAndMessages(null)
                    // Counting the 780 ms first wait, the error appears 3780 ms after NFC
                    // detection unless another status arrives first. The isShowingError check
                    // keeps it from replacing a result already on screen.
                    noConnectAfterNfcDetectionHandler.postDelayed({
                        Timber.d("Progress bar (NFC): there was no connection established after NFC detection, so showing error")
                        if (!isShowingError) {
                            renderUpdateStatus(UpdateStatus.ERROR, getString(R.string.bridavia_error_bluetooth_no_connection))
                        }
                    }, THREE_SECONDS_IN_MS)
                }, PROGRESS_BAR_FIRST_INDICATOR_DELAY_IN_MS)
            }
            UpdateStatus.CONNECTING -> {
                Timber.d("Progress bar (non-NFC): 0 filled indicators - Connecting (${PROGRESS_BAR_FIRST_INDICATOR_DELAY_IN_MS}ms until next filled indicator)")
                showProgress(0) // don't fill in the first indicator immediately
                analyticsValues[AnalyticsStates.CONNECTING]?.invoke()
                binding.tvRegisterProgress.startAnimatingLoadingDots(getString(textValues.getValue(TextStates.CONNECTING)))

                // Unlike NFC_DETECTED, this path neither empties the indicators nor starts a
                // no-connection timeout.
                initAndConnectHandler.removeCallbacksAndMessages(null)
                initAndConnectHandler.postDelayed({
                    Timber.d("Progress bar (non-NFC): 1 filled indicator")
                    binding.ivProgress1.setImageResource(R.drawable.ic_progress_indicator_filled)
                    lastFilledIndicator = 1
                }, PROGRESS_BAR_FIRST_INDICATOR_DELAY_IN_MS)
            }
            UpdateStatus.SENDING -> {
                Timber.d("Progress bar: 2 filled indicators, text: Registering...")
                // Indicators 1 and 2 are set here directly, whether or not the delayed fill of
                // indicator 1 has run.
                binding.ivProgress1.setImageResource(R.drawable.ic_progress_indicator_filled)
                binding.ivProgress2.setImageResource(R.drawable.ic_progress_indicator_filled)
                lastFilledIndicator = 2

                analyticsValues[AnalyticsStates.SENDING]?.invoke()
                binding.tvRegisterProgress.startAnimatingLoadingDots(getString(textValues.getValue(TextStates.UPDATING)))
                // Example: timeForCommandsInMs of 5000 and finalDelayInMs of 9000 give 14000 ms in
                // total, so one indicator fills every 2000 ms.
                val totalDelayTime = timeForCommandsInMs + finalDelayInMs
                val delayMs: Long = (totalDelayTime.toFloat() / 7f).roundToLong()
                // Share of the 7 remaining indicators that is filled while the commands are sent
                val indicatorsFilledDuringSending: Float = (timeForCommandsInMs.toFloat() / totalDelayTime.toFloat()) * 100 * .07f
                // Continuing the example, 5000 / 14000 * 100 * 0.07 = 2.5, and toInt truncates
                // this to 2 indicators, namely 3 and 4. When both times are zero the ratio is NaN,
                // toInt gives 0, and nothing fills.
                amountOfIndicatorsForSending = indicatorsFilledDuringSending.toInt()
                Timber.d("Progress bar, total duration (timeForCommandsInMs + finalDelayInMs): ${totalDelayTime}ms, which means filling one indicator per every ${delayMs}ms and timeForCommandsInMs is $indicatorsFilledDuringSending/7.0, so filling $amountOfIndicatorsForSending indicator(s) in total for sending")
                // Each step fills one indicator and then waits. lastFilledIndicator stays 2
                // throughout, so the target is circle + 1 + 2, and only targets 3 to 7 change a
                // view.
                progressBarRepeaterJob = lifecycleScope.safeLaunch {
                    for (circle in 0 until amountOfIndicatorsForSending) {
                        Timber.d("Progress bar: ${lastFilledIndicator + (circle + 1)} filled indicators in UpdateStatus.SENDING")
                        when (circle + 1 + lastFilledIndicator) {
                            3 -> binding.ivProgress3.setImageResource(R.drawable.ic_progress_indicator_filled)
                            4 -> binding.ivProgress4.setImageResource(R.drawable.ic_progress_indicator_filled)
                            5 -> binding.ivProgress5.setImageResource(R.drawable.ic_progress_indicator_filled)
                            6 -> binding.ivProgress6.setImageResource(R.drawable.ic_progress_indicator_filled)
                            7 -> {
                                binding.ivProgress7.setImageResource(R.drawable.ic_progress_indicator_filled)
                                if (isUpdatingViaNfc) {
                                    binding.tvRegisterSubtitle.setText(R.string.bridavia_nfc_almost_there_keep_steady)
                                }
                            }
                        }
                        delay(delayMs)
                    }
                }
            }
            UpdateStatus.FINAL_DELAY -> {
                Timber.d("Progress bar, arrived in UpdateStatus.FINAL_DELAY with lastFilledIndicator: $lastFilledIndicator and amountOfIndicatorsForSending: $amountOfIndicatorsForSending, so now filling ${7 - amountOfIndicatorsForSending} indicator(s) in total while counting down")

                // Stops the sending coroutine and counts its indicators as filled even if it
                // stopped early. Any indicators it skipped stay empty until VERIFYING fills 2 to
                // 10.
                progressBarRepeaterJob?.cancel()
                // Example continued: 2 + 2 = 4.
                lastFilledIndicator += amountOfIndicatorsForSending
                startFinalDelayTimer()
                // The guard avoids dividing by zero when sending already claimed all seven.
                // Example: 9000 ms / (7 - 2) = 1800 ms per indicator.
                val delayMs: Long = if (amountOfIndicatorsForSending >= 7) 0L else (finalDelayInMs.toFloat() / (7 - amountOfIndicatorsForSending)).roundToLong()
                Timber.d("Progress bar, total duration (finalDelayInMs): ${finalDelayInMs}ms, so filling one indicator per every ${delayMs}ms")
                progressBarRepeaterJob = lifecycleScope.safeLaunch {
                    // Example: five steps fill indicators 5 to 9. Coming from SENDING this always
                    // ends on 9, leaving indicator 10 to VERIFYING.
                    for (circle in 0 until 7 - amountOfIndicatorsForSending) {
                        Timber.d("Progress bar: ${lastFilledIndicator + (circle + 1)} filled indicators in UpdateStatus.FINAL_DELAY")
                        when (circle + 1 + lastFilledIndicator) {
                            3 -> binding.ivProgress3.setImageResource(R.drawable.ic_progress_indicator_filled)
                            4 -> binding.ivProgress4.setImageResource(R.drawable.ic_progress_indicator_filled)
                            5 -> binding.ivProgress5.setImageResource(R.drawable.ic_progress_indicator_filled)
                            6 -> binding.ivProgress6.setImageResource(R.drawable.ic_progress_indicator_filled)
                            7 -> {
                                binding.ivProgress7.setImageResource(R.drawable.ic_progress_indicator_filled)
                                if (isUpdatingViaNfc) {
                                    binding.tvRegisterSubtitle.setText(R.string.bridavia_nfc_almost_there_keep_steady)
                                }
                            }
                            8 -> binding.ivProgress8.setImageResource(R.drawable.ic_progress_indicator_filled)
                            9 -> binding.ivProgress9.setImageResource(R.drawable.ic_progress_indicator_filled)
                        }
                        delay(delayMs)
                    }
                }
            }
            UpdateStatus.VERIFYING -> showVerifying()
            UpdateStatus.SUCCESS -> {
                Timber.d("Progress bar: success, so now hiding progress bar")
                analyticsValues[AnalyticsStates.SUCCESS]?.invoke()
                renderUpdateResult(true)
                // NFC detection is stopped only on success. The error path below leaves it
                // running.
                viewModel.stopNfcDetection()
            }
            UpdateStatus.ERROR -> {
                Timber.e("Progress bar: error, so now hiding progress bar")
                analyticsValues[AnalyticsStates.ERROR]?.invoke()
                // A null message falls back to the generic error title inside renderUpdateResult.
                renderUpdateResult(false, errorMessageParam)
            }
            else -> Unit
        }
    }

    /**
     * Cancels the filling coroutine and the countdown, marks indicators 2 to 10 filled at once and
     * leaves indicator 1 as it is. It then sets lastFilledIndicator to 10 and clears the subtitle.
     */
    private fun showVerifying() {
        Timber.d("Progress bar: 10 filled indicators, so now cancelling progressBarRepeaterJob and finalDelayTimer - text: verifying...")
        progressBarRepeaterJob?.cancel()
        finalDelayTimer?.cancel()

        analyticsValues[AnalyticsStates.VERIFYING]?.invoke()
        binding.tvRegisterProgress.startAnimatingLoadingDots(getString(textValues.getValue(TextStates.VERIFYING)))
        binding.ivProgress2.setImageResource(R.drawable.ic_progress_indicator_filled)
        binding.ivProgress3.setImageResource(R.drawable.ic_progress_indicator_filled)
        binding.ivProgress4.setImageResource(R.drawable.ic_progress_indicator_filled)
        binding.ivProgress5.setImageResource(R.drawable.ic_progress_indicator_filled)
        binding.ivProgress6.setImageResource(R.drawable.ic_progress_indicator_filled)
        binding.ivProgress7.setImageResource(R.drawable.ic_progress_indicator_filled)
        binding.ivProgress8.setImageResource(R.drawable.ic_progress_indicator_filled)
        binding.ivProgress9.setImageResource(R.drawable.ic_progress_indicator_filled)
        binding.ivProgress10.setImageResource(R.drawable.ic_progress_indicator_filled)
        lastFilledIndicator = 10
        binding.tvRegisterProgress.startAnimatingLoadingDots(getString(textValues.getValue(TextStates.VERIFYING)))
        binding.tvRegisterSubtitle.setText("")
    }

    /**
     * Zeroes the shared top-level counters that SENDING and FINAL_DELAY read their timing from,
     * and empties all ten indicators, so a new NFC session starts from zero.
     */
    private fun resetProgressBarVariables() {
        countOfReadCommands = 0L
        countOfWriteCommands = 0L
        delaysExceptFinalDelayInMs = 0L
        finalDelayInMs = 0L
        timeForCommandsInMs = 0L
        lastFilledIndicator = 0
        isUpdatingViaNfc = false
        binding.ivProgress1.setImageResource(R.drawable.ic_progress_indicator_empty)
        binding.ivProgress2.setImageResource(R.drawable.ic_progress_indicator_empty)
        binding.ivProgress3.setImageResource(R.drawable.ic_progress_indicator_empty)
        binding.ivProgress4.setImageResource(R.drawable.ic_progress_indicator_empty)
        binding.ivProgress5.setImageResource(R.drawable.ic_progress_indicator_empty)
        binding.ivProgress6.setImageResource(R.drawable.ic_progress_indicator_empty)
        binding.ivProgress7.setImageResource(R.drawable.ic_progress_indicator_empty)
        binding.ivProgress8.setImageResource(R.drawable.ic_progress_indicator_empty)
        binding.ivProgress9.setImageResource(R.drawable.ic_progress_indicator_empty)
        binding.ivProgress10.setImageResource(R.drawable.ic_progress_indicator_empty)
    }

    /**
     * Counts finalDelayInMs down in one-second ticks and replaces the progress text with the
     * seconds left. Example: 8993 ms left rounds to 9 and uses the plural string. Exactly 1 second
     * uses the singular string.
     */
    private fun startFinalDelayTimer() {
        finalDelayTimer = object : CountDownTimer(finalDelayInMs, TimeUnit.SECONDS.toMillis(1)) {
            override fun onTick(millisUntilFinished: Long) {
                val secondsLeft = (millisUntilFinished.toDouble() / TimeUnit.SECONDS.toMillis(1)).roundToInt()
                Timber.d("Progress bar, text: Updating, $secondsLeft seconds left...")
                stopAnimatingLoadingDots() // ensure there is no loading dots animation running
                binding.tvRegisterProgress.text = getString(
                    if (secondsLeft == 1) R.string.bridavia_count_down_singular
                    else R.string.bridavia_count_down_plural, secondsLeft
                )
            }

            override fun onFinish() {
                Timber.d("Progress bar, text: Updating, 0 seconds left...")
                // Zero uses the plural string.
                binding.tvRegisterProgress.text = getString(R.string.bridavia_count_down_plural, 0)
            }
        }.apply { start() }
    }

    /**
     * Drops pending handler posts and the countdown so none of them touch the binding after
     * destruction. The coroutine job ends with lifecycleScope, which is cancelled on destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        initAndConnectHandler.removeCallbacksAndMessages(null)
        noConnectAfterNfcDetectionHandler.removeCallbacksAndMessages(null)
        finalDelayTimer?.cancel()
    }

    /**
     * Shows either outcome. It stops the filling coroutine and the countdown, hides the progress
     * holder and subtitle, and sets the bar to 100. It then shows a check with the close button,
     * or a cross with the try-again button.
     */
    private fun renderUpdateResult(updateSuccess: Boolean, errorMessageParam: String? = null) {
        Timber.d("Progress bar: renderUpdateResult, so now cancelling progressBarRepeaterJob and finalDelayTimer")
        // Set for success too, so late NFC-loss or timeout callbacks leave the result alone until
        // the next status arrives.
        isShowingError = true
        progressBarRepeaterJob?.cancel()
        finalDelayTimer?.cancel()

        binding.apply {
            holderProgress.visibility = View.GONE
            tvRegisterSubtitle.visibility = View.GONE
            // Compared with true because the binding variable is nullable.
            if (showNfcInstructionAnimation == true) showNfcInstructionAnimation = false
            ivRegisterResult.visibility = View.VISIBLE
            stopAnimatingLoadingDots()
        }
        showProgress(100)
        if (updateSuccess) {
            binding.apply {
                btnCloseFramework.visibility = View.VISIBLE
                btnCloseFramework.fadeIn()
                btnTryAgain.visibility = View.GONE
                ivRegisterResult.setImageResource(R.drawable.bridavia_ic_check)
                tvRegisterProgress.text = getString(textValues.getValue(TextStates.SUCCESS))
            }
        } else {
            binding.apply {
                btnTryAgain.visibility = View.VISIBLE
                btnTryAgain.fadeIn()
                ivRegisterResult.setImageResource(R.drawable.bridavia_bt_cross)
                tvRegisterProgress.text = errorMessageParam ?: getString(textValues.getValue(TextStates.ERROR))
            }
        }
    }

    private fun showProgress(progress: Int) {
        // The second argument animates the change instead of jumping straight to the value.
        binding.pbUpdatingTag.setProgress(progress, true)
    }

    private fun openInstructionWebsite() {
        // Uses the view model's URL when it is present, otherwise a fixed default.
        val activationUrl = viewModel.nfcExplanationUrl.value ?: "https://tag-vendor.example/nfc-instructions/"
        Uri.parse(activationUrl).let { webpage ->
            val intent = Intent(Intent.ACTION_VIEW, webpage)
            startActivity(intent)
        }
    }

    /**
     * Returns early when the EBT lacks NFC or the panel is already visible, so repeated calls send
     * no extra analytics event. Otherwise it fades the panel in and records NFC as the user's
     * preference. When the phone's NFC is unavailable it shows the NFC-disabled screen instead.
     */
    private fun showNfcInstructions() {
        if (!bridaviaEbtLibrary.doesEbtSupportNfc()) return
        if (binding.layoutEbtInstructions.root.visibility == View.VISIBLE) return

        if (bridaviaEbtLibrary.isNfcAvailable()) {
            analyticsListener?.onAction(ActionEvent.REGISTER_EBT_ACTIVATE_NFC)
            // Rewinds the instruction animation so it plays from the start each time the panel
            // appears.
            binding.layoutEbtInstructions.lottieInstructions.progress = 0f
            binding.layoutEbtInstructions.root.apply {
                alpha = 0f
                visibility = View.VISIBLE
                // setListener(null) removes the listener that hideNfcInstructions leaves on this
                // view's animator. Without it, that listener would set the panel to GONE when the
                // fade-in ends.
                animate().alpha(1f).setDuration(animationDuration.toLong()).setListener(null)
            }
            viewModel.areNfcInstructionsShowing = true
            viewModel.setUserActivationPreference(ActivationPreference.NFC)
        } else {
            // NFC is not available on the phone
            showNfcDisabled()
        }
    }

    /**
     * Fades the panel out and sets it to GONE only when the fade ends. The view model flag is
     * cleared at once, so back handling changes before the animation finishes.
     */
    private fun hideNfcInstructions() {
        if (binding.layoutEbtInstructions.root.visibility == View.GONE) return

        binding.layoutEbtInstructions.root.apply {
            animate()
                .alpha(0f)
                .setDuration(animationDuration.toLong())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        visibility = View.GONE
                    }
                })
        }
        viewModel.areNfcInstructionsShowing = false
    }

    private fun setOnBackListener() {
        // Tied to the view lifecycle, so the callback is removed when the view is destroyed and
        // added again with the next view.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }
}

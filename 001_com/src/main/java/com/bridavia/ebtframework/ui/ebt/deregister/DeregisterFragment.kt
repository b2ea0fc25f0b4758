/*
 * Drives the EBT deregistration screen by observing the shared view model and turning each
 * UpdateStatus into layout changes, a ten-indicator progress bar, animated texts and analytics
 * callbacks. Connecting or NFC detection fills indicator 1 after a delay. SENDING fills indicator
 * 2 and starts a coroutine over part of the seven middle indicators, FINAL_DELAY cancels it and
 * fills the rest during a countdown, and VERIFYING fills everything left. Both timed steps read
 * top-level timing values from the util package, which NFC detection zeroes. The repeater job,
 * countdown timer and two main-thread handlers are shared state that results, new statuses and
 * onDestroy cancel.
 */
package com.bridavia.ebtframework.ui.ebt.deregister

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
import com.bridavia.ebtframework.BridaviaEbtFramework
import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.databinding.BridaviaFragmentDeregisterEbtBinding
import com.bridavia.ebtframework.di.injection
import com.bridavia.ebtframework.model.ActivationPreference
import com.bridavia.ebtframework.model.BagCheckInState
import com.bridavia.ebtframework.model.UpdateStatus
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtframework.model.analytics.StateEvent
import com.bridavia.ebtframework.model.analytics.ViewAppearEvent
import com.bridavia.ebtframework.ui.BridaviaDeregisterEbtActivity
import com.bridavia.ebtframework.ui.BridaviaEbtViewModel
import com.bridavia.ebtframework.ui.BridaviaFragment
import com.bridavia.ebtframework.ui.ebt.AnalyticsStates
import com.bridavia.ebtframework.ui.ebt.TextStates
import com.bridavia.ebtframework.util.countOfReadCommands
import com.bridavia.ebtframework.util.countOfWriteCommands
import com.bridavia.ebtframework.util.delaysExceptFinalDelayInMs
import com.bridavia.ebtframework.util.finalDelayInMs
import com.bridavia.ebtframework.util.timeForCommandsInMs
import com.bridavia.ebtframework.util.ext.fadeIn
import com.bridavia.ebtframework.util.ext.safeLaunch
import com.bridavia.ebtframework.util.ext.setUnderLineText
import com.bridavia.ebtframework.util.mvvm.EventObserver
import com.bridavia.ebtlibrary.BridaviaEbtLibrary
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import timber.log.Timber

private const val SHOW_BLUETOOTH_CONNECTION_ERROR_AFTER_MILLISECONDS = 3000L

/**
 * Fragment of the Bridavia framework used to deregister an EBT.
 * Shown via the BridaviaDeregisterEbtActivity.
 */
internal class DeregisterFragment : BridaviaFragment() {
    /**
     * Internal so animateSendingIndicators can reach the indicator views. It is set in
     * onCreateView, and any use before that throws.
     */
    internal lateinit var binding: BridaviaFragmentDeregisterEbtBinding
    /**
     * Taken from the activity's ViewModelStore in onCreate, so every owner of that store gets this
     * same instance and its flags.
     */
    private lateinit var viewModel: BridaviaEbtViewModel
    private lateinit var bridaviaEbtLibrary: BridaviaEbtLibrary
    /**
     * Read once when the fragment is constructed. If it is null, every analytics lambda below does
     * nothing through the safe call.
     */
    private val analyticsListener = BridaviaEbtFramework.instance.analyticsListener
    /**
     * Set after an ERROR is rendered and cleared at the start of every renderUpdateStatus. The
     * nfcLost observer and the NFC watchdog check it so that they don't redraw an error already on
     * screen.
     */
    private var isShowingError: Boolean = false
    /**
     * Highest indicator filled so far, from 0 to 10. The SENDING and FINAL_DELAY loops offset
     * their indicator numbers from it, and animateSendingIndicators writes it as well.
     */
    internal var lastFilledIndicator: Int = 0
    /**
     * Coroutine that fills indicators during SENDING and then FINAL_DELAY. It is replaced at each
     * of those steps and cancelled by FINAL_DELAY, by verifying and by any result.
     */
    private var progressBarRepeaterJob: Job? = null
    /**
     * System short animation time in ms, used for the NFC instructions fade in and fade out.
     */
    private var animationDuration: Int = 0
    /**
     * Countdown shown during FINAL_DELAY. It is cancelled on verifying, on any result and in
     * onDestroy.
     */
    private var finalDelayTimer: CountDownTimer? = null
    /**
     * Posts the delayed fill of indicator 1 after CONNECTING or NFC_DETECTED. It is cleared before
     * each post, so only one fill is pending at a time.
     */
    private val initAndConnectHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the 3000 ms watchdog armed after NFC detection. Every renderUpdateStatus call clears
     * it first, so any later status disarms it.
     */
    private val noConnectAfterNfcDetectionHandler = Handler(Looper.getMainLooper())
    /**
     * How many of the seven middle indicators SENDING fills, taken from the command share of the
     * total time. FINAL_DELAY fills the remaining 7 minus this.
     */
    internal var amountOfIndicatorsForSending: Int = 0
    /**
     * Set only on NFC_DETECTED and cleared by resetProgressBarVariables. When true, reaching
     * indicator 7 switches the subtitle to the keep-steady hint.
     */
    internal var isUpdatingViaNfc: Boolean = false

    /**
     * Each analytics state maps to a lambda. Callers use ?.invoke(), so a missing key and a null
     * listener both do nothing.
     */
    private val analyticsValues = mapOf(AnalyticsStates.ON_APPEAR to { analyticsListener?.onViewAppear(ViewAppearEvent.DEREGISTER_EBT) },
            AnalyticsStates.EBT_CLOSE to { analyticsListener?.onAction(ActionEvent.DEREGISTER_EBT_CLOSE) },
            AnalyticsStates.TRY_AGAIN to { analyticsListener?.onAction(ActionEvent.DEREGISTER_EBT_BRIDAVIA_ERROR_TRY_AGAIN) },
            AnalyticsStates.ACTIVATE_NFC to { analyticsListener?.onAction(ActionEvent.DEREGISTER_EBT_ACTIVATE_NFC) },
            AnalyticsStates.CONNECTING to { analyticsListener?.onStateChange(StateEvent.EBT_DEREGISTER_CONNECTING) },
            AnalyticsStates.DEVICE_FOUND to { analyticsListener?.onStateChange(StateEvent.EBT_DEREGISTER_DEVICE_FOUND) },
            AnalyticsStates.SENDING to { analyticsListener?.onStateChange(StateEvent.EBT_DEREGISTER_SENDING) },
            AnalyticsStates.VERIFYING to { analyticsListener?.onStateChange(StateEvent.EBT_DEREGISTER_VERIFYING) },
            AnalyticsStates.SUCCESS to { analyticsListener?.onStateChange(StateEvent.EBT_DEREGISTER_SUCCESS) },
            AnalyticsStates.ERROR to { analyticsListener?.onStateChange(StateEvent.EBT_DEREGISTER_ERROR) }
    )

    /**
     * withDefault affects getValue only: a state with no entry yields bridavia_verify instead of
     * throwing.
     */
    private val textValues = mapOf(TextStates.DEVICE_FOUND to R.string.bridavia_deregister_device_found, TextStates.CONNECTING to R.string.bridavia_deregister_connecting,
            TextStates.UPDATING to R.string.bridavia_deregister_deregistering, TextStates.VERIFYING to R.string.bridavia_deregister_verify, TextStates.SUCCESS to R.string.bridavia_deregister_success_title,
            TextStates.ERROR to R.string.bridavia_deregister_error_title).withDefault { com.ixleto.android.R.string.bridavia_verify }

    /**
     * Enabled from the start. While the NFC instructions overlay is up, back closes the overlay
     * and resets the preference to button activation instead of leaving the screen.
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
        // The factory comes from the injection helper. Scoping to the activity's store makes this
        // fragment share the view model with the activity.
        val viewModelFactory = injection().viewModelFactory
        val activity = requireActivity()
        viewModel = ViewModelProvider(activity.viewModelStore, viewModelFactory).get(com.bridavia.ebtframework.ui.BridaviaEbtViewModel::class.java)
        bridaviaEbtLibrary = injection().bridaviaEbtLibrary
        // Read here so the fade duration is known before any view exists.
        animationDuration = resources.getInteger(android.R.integer.config_shortAnimTime)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // binding must exist before the listeners, back callback and toolbar setup below, since
        // they all use it.
        binding = BridaviaFragmentDeregisterEbtBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        setupClickListeners()
        setOnBackListener()
        setupToolbar(binding.toolbar, true, false)
        binding.layoutEbtInstructions.labelLink.setUnderLineText()
        viewModel.getActivationPreference()
        // Fires once per view creation, so it repeats whenever the view is rebuilt.
        analyticsValues[AnalyticsStates.ON_APPEAR]?.invoke()
        viewModel.setAppUuidAndFrameworkVersion(BridaviaEbtFramework.instance.appUuid, "1.27.0")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to viewLifecycleOwner after the view exists, so they stop when the
        // view is destroyed.
        setupLiveData()
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, which stops scanning and NFC detection each time the fragment leaves
        // the started state.
        viewModel.preflight()
    }

    override fun onStop() {
        super.onStop()
        viewModel.stopScanning()
        viewModel.stopNfcDetection()
    }

    private fun setupClickListeners() {
        with(binding) {
            // Reports the close action and then asks the activity to close. Under any other
            // activity type, the safe cast turns the call into a no-op.
            btnCloseFramework.setOnClickListener {
                analyticsValues[AnalyticsStates.EBT_CLOSE]?.invoke()
                (activity as? BridaviaDeregisterEbtActivity)?.closeFramework()
            }
            btnTryAgain.setOnClickListener {
                tryAgain()
            }
            // Checks phone NFC first. If it is available, the overlay opens, and
            // showNfcInstructions checks again. Otherwise the disabled screen is shown.
            layoutDeregisterEbtInfo.btnActivateWithNfc.setOnClickListener {
                if (bridaviaEbtLibrary.isNfcAvailable()) {
                    analyticsValues[AnalyticsStates.ACTIVATE_NFC]?.invoke()
                    showNfcInstructions()
                } else {
                    showNfcDisabled()
                }
            }
            layoutEbtInstructions.labelLink.setOnClickListener {
                openInstructionWebsite()
            }
        }
    }

    /**
     * Restarts deregistration scanning. The block handed to the view model shows the info and text
     * layouts again, hides the result icon and progress group, shows close instead of back, and
     * zeroes the bar. The retry analytics fire right away, apart from that block.
     */
    private fun tryAgain() {
        viewModel.startScanningDeregister(requireActivity() as AppCompatActivity) {
            with(binding) {
                ivDeregisterResult.visibility = View.GONE
                layoutEbtText.root.visibility = View.VISIBLE
                layoutDeregisterEbtInfo.root.visibility = View.VISIBLE
                updateProgressGroup.visibility = View.GONE
                with(toolbar) {
                    binding.toolbar.btnBack.visibility = View.GONE
                    binding.toolbar.btnClose.visibility = View.VISIBLE
                }
                showProgress(0)
            }
        }

        analyticsValues[AnalyticsStates.TRY_AGAIN]?.invoke()
    }

    private fun setupLiveData() {
        // Scanning starts only on the Success state and only when the Bluetooth checks pass. Every
        // other bag state is ignored.
        viewModel.bagEbtState.observe(viewLifecycleOwner, EventObserver {
            when (it) {
                BagCheckInState.Success -> {
                    if (checkBluetoothPrerequisites()) {
                        viewModel.startScanningDeregister(requireActivity() as AppCompatActivity)
                    }
                }
                else -> {
                }
            }
        })

        viewModel.deviceImage.observe(viewLifecycleOwner, { binding.ivDeviceType.setImageResource(it) })

        viewModel.updateStatus.observe(viewLifecycleOwner, EventObserver { renderUpdateStatus(it) })

        // Library errors reuse the ERROR rendering, with the library's message as the shown text.
        viewModel.libraryError.observe(viewLifecycleOwner, EventObserver { renderUpdateStatus(UpdateStatus.ERROR, it) })

        viewModel.nfcSupported.observe(viewLifecycleOwner, {
            // Both NFC flags refresh together when phone support changes. EBT support is read from
            // the library at that moment.
            binding.layoutDeregisterEbtInfo.setNfcSupportedByPhone(it)
            binding.layoutDeregisterEbtInfo.setNfcSupportedByEbt(bridaviaEbtLibrary.doesEbtSupportNfc())
        })

        viewModel.nfcLost.observe(viewLifecycleOwner, {
            // Only a true value counts, and it is ignored while an error is already on screen.
            if (it && !isShowingError) {
                renderUpdateResult(false, getString(R.string.bridavia_nfc_update_error_title))
            }
        })

        viewModel.showNfcInstructions.observe(viewLifecycleOwner, {
            if (it) {
                // The one-second wait runs in the view lifecycle scope, so the delayed overlay is
                // dropped if the view goes away first.
                viewLifecycleOwner.lifecycleScope.safeLaunch {
                    delay(1000)
                    showNfcInstructions()
                }
            }
        })
    }

    /**
     * Every call first disarms the NFC watchdog, clears the error flag, hides the NFC overlay and
     * all non-progress views, and shows the progress group before branching. Statuses with no
     * branch still get this reset. The error text is used only by ERROR.
     */
    private fun renderUpdateStatus(updateStatus: UpdateStatus, error: String? = null) {
        noConnectAfterNfcDetectionHandler.removeCallbacksAndMessages(null)
        isShowingError = false
        hideNfcInstructions()
        with(binding) {
            ivDeregisterResult.visibility = View.GONE
            layoutDeregisterEbtInfo.root.visibility = View.GONE
            layoutEbtText.root.visibility = View.GONE
            btnTryAgain.visibility = View.GONE
            with(toolbar) {
                btnBack.visibility = View.GONE
                btnClose.visibility = View.GONE
            }
            updateProgressGroup.visibility = View.VISIBLE
        }
        when (updateStatus) {
            // The NFC path starts a fresh run. The reset must come before isUpdatingViaNfc is set,
            // because resetProgressBarVariables clears that flag.
            UpdateStatus.NFC_DETECTED -> {
                Timber.d("Progress bar (NFC): 0 filled indicators - Connecting (780ms until next filled indicator)")
                showProgress(0)
                resetProgressBarVariables()
                isUpdatingViaNfc = true
                binding.showNfcInstructionAnimation = true
                analyticsValues[AnalyticsStates.DEVICE_FOUND]?.invoke()
                val deviceFound = getString(textValues.getValue(TextStates.DEVICE_FOUND))
                startAnimatingLoadingDots(binding.tvDeregisterProgress, deviceFound)
                if (isUpdatingViaNfc) {
                    binding.tvDeregisterSubtitle.setText(R.string.bridavia_nfc_phone_steady)
                }
                // After 780 ms, indicator 1 fills and a 3000 ms watchdog is armed. If no other
                // status arrives by then, about 3.8 s after detection, a no-connection error is
                // shown.
                initAndConnectHandler.removeCallbacksAndMessages(null)
                initAndConnectHandler.postDelayed({
                    Timber.d("Progress bar (NFC): 1 filled indicator")
                    binding.ivProgress1.setImageResource(R.drawable.ic_progress_indicator_filled)
                    lastFilledIndicator = 1
                    noConnectAfterNfcDetectionHandler.removeCallbacksAndMessages(null)
                    noConnectAfterNfcDetectionHandler.postDelayed({
                        Timber.d("Progress bar (NFC): there was no connection established after NFC detection, so showing error")
                        if (!isShowingError) {
                            renderUpdateStatus(UpdateStatus.ERROR, getString(R.string.bridavia_error_bluetooth_no_connection))
                        }
                    }, 3000L)
                }, 780L)
            }
            // Bluetooth path. Unlike NFC, it keeps the timing values and indicators as they are
            // and arms no watchdog.
            UpdateStatus.CONNECTING -> {
                Timber.d("Progress bar (non-NFC): 0 filled indicators - Connecting (780ms until next filled indicator)")
                showProgress(0)
                analyticsValues[AnalyticsStates.CONNECTING]?.invoke()
                val deregisterConnecting = getString(textValues.getValue(TextStates.CONNECTING))
                startAnimatingLoadingDots(binding.tvDeregisterProgress, deregisterConnecting)
                initAndConnectHandler.removeCallbacksAndMessages(null)
                initAndConnectHandler.postDelayed({
                    Timber.d("Progress bar (non-NFC): 1 filled indicator")
                    binding.ivProgress1.setImageResource(R.drawable.ic_progress_indicator_filled)
                    lastFilledIndicator = 1
                }, 780L)
            }
            // Marks indicators 1 and 2 directly, so it doesn't rely on the delayed fill from the
            // connect step having run.
            UpdateStatus.SENDING -> {
                Timber.d("Progress bar: 2 filled indicators, text: De-registering...")

                binding.ivProgress1.setImageResource(R.drawable.ic_progress_indicator_filled)
                binding.ivProgress2.setImageResource(R.drawable.ic_progress_indicator_filled)
                lastFilledIndicator = 2
                analyticsValues[AnalyticsStates.SENDING]?.invoke()
                val deregistering = getString(textValues.getValue(TextStates.UPDATING))
                startAnimatingLoadingDots(binding.tvDeregisterProgress, deregistering)
                // Example: 5000 ms of commands and a 9000 ms final delay give 14000 ms in total,
                // so one indicator every 2000 ms.
                val totalDuration = timeForCommandsInMs + finalDelayInMs
                // Seven indicators are spread over the total duration of commands and final delay
                val timeForSendingInMs = (totalDuration.toFloat() / 7.0f).roundToLong()
                // Equals the command share of the total times 7, truncated by toInt. With the
                // example above, 5000/14000 × 7 = 2.5 becomes 2. If both times are 0, the division
                // is NaN, toInt gives 0, and no indicator is filled here.
                val indicatorsForCommands = timeForCommandsInMs / totalDuration.toFloat() * 100 * 0.07f
                amountOfIndicatorsForSending = indicatorsForCommands.toInt()
                Timber.d("Progress bar, total duration (timeForCommandsInMs + finalDelayInMs): ${totalDuration}ms, which means filling one indicator per every ${timeForSendingInMs}ms and timeForCommandsInMs is $indicatorsForCommands/7.0, so filling $amountOfIndicatorsForSending indicator(s) in total for sending")
                // Runs in the fragment's lifecycleScope, not the view's. The first indicator fills
                // without waiting, and each later one follows after timeForSendingInMs.
                progressBarRepeaterJob = lifecycleScope.safeLaunch {
                    // lastFilledIndicator stays 2 throughout this loop, so with 3 indicators for
                    // sending it fills indicators 3, 4 and 5.
                    for (i in 0 until amountOfIndicatorsForSending) {
                        Timber.d("Progress bar: ${(i + 1) + lastFilledIndicator} filled indicators")
                        when ((i + 1) + lastFilledIndicator) {
                            2 -> binding.ivProgress2.setImageResource(R.drawable.ic_progress_indicator_filled)
                            3 -> binding.ivProgress3.setImageResource(R.drawable.ic_progress_indicator_filled)
                            4 -> binding.ivProgress4.setImageResource(R.drawable.ic_progress_indicator_filled)
                            5 -> binding.ivProgress5.setImageResource(R.drawable.ic_progress_indicator_filled)
                            6 -> binding.ivProgress6.setImageResource(R.drawable.ic_progress_indicator_filled)
                            7 -> binding.ivProgress7.setImageResource(R.drawable.ic_progress_indicator_filled)
                            8 -> binding.ivProgress8.setImageResource(R.drawable.ic_progress_indicator_filled)
                            9 -> binding.ivProgress9.setImageResource(R.drawable.ic_progress_indicator_filled)
                        }

                        if ((i + 1) + lastFilledIndicator == 7 && isUpdatingViaNfc) {
                            binding.tvDeregisterSubtitle.setText(R.string.bridavia_nfc_almost_there_keep_steady)
                        }

                        delay(timeForSendingInMs)
                    }
                }
            }
            UpdateStatus.FINAL_DELAY -> {
                Timber.d("Progress bar, arrived in UpdateStatus.FINAL_DELAY with lastFilledIndicator: $lastFilledIndicator and amountOfIndicatorsForSending: $amountOfIndicatorsForSending, so now filling ${7 - amountOfIndicatorsForSending} indicator(s) in total while counting down")
                // Replaces the sending loop before starting the countdown, so the two loops never
                // fill at the same time.
                progressBarRepeaterJob?.cancel()
                startFinalDelayTimer()
                // Example: 2 indicators for sending and a 9000 ms final delay leave 5 indicators
                // at 1800 ms each. With 7 or more for sending, the step is 0 and the loop below
                // never runs.
                val timeForSendingFinalDelayInMs = if (amountOfIndicatorsForSending >= 7) 0L else (finalDelayInMs.toFloat() / (7 - amountOfIndicatorsForSending)).roundToLong()
                Timber.d("Progress bar, total duration (finalDelayInMs): ${finalDelayInMs}ms, so filling one indicator per every ${timeForSendingFinalDelayInMs}ms")
                progressBarRepeaterJob = lifecycleScope.safeLaunch {
                    // Indicator numbers start at lastFilledIndicator + amountOfIndicatorsForSending
                    // + 1. With 3 used while sending and 4 remaining, this fills indicators 6 to 9.
                    for (i in 0 until (7 - amountOfIndicatorsForSending)) {
                        Timber.d("Progress bar: ${(i + 1) + lastFilledIndicator + amountOfIndicatorsForSending} filled indicators in UpdateStatus.FINAL_DELAY")
                        // Numbering assumes the sending loop covered its whole range. With
                        // lastFilledIndicator at 2 the numbers run up to 9, and values outside 3
                        // to 9 match no branch.
                        when ((i + 1) + lastFilledIndicator + amountOfIndicatorsForSending) {
                            3 -> binding.ivProgress3.setImageResource(R.drawable.ic_progress_indicator_filled)
                            4 -> binding.ivProgress4.setImageResource(R.drawable.ic_progress_indicator_filled)
                            5 -> binding.ivProgress5.setImageResource(R.drawable.ic_progress_indicator_filled)
                            6 -> binding.ivProgress6.setImageResource(R.drawable.ic_progress_indicator_filled)
                            7 -> {
                                binding.ivProgress7.setImageResource(R.drawable.ic_progress_indicator_filled)
                                if (isUpdatingViaNfc) {
                                    binding.tvDeregisterSubtitle.setText(R.string.bridavia_nfc_almost_there_keep_steady)
                                }
                            }
                            8 -> binding.ivProgress8.setImageResource(R.drawable.ic_progress_indicator_filled)
                            9 -> binding.ivProgress9.setImageResource(R.drawable.ic_progress_indicator_filled)
                        }

                        delay(timeForSendingFinalDelayInMs)
                    }
                }
            }
            UpdateStatus.VERIFYING -> {
                showVerifying()
            }
            UpdateStatus.SUCCESS -> {
                Timber.d("Progress bar: success, so now hiding progress bar")
                analyticsValues[AnalyticsStates.SUCCESS]?.invoke()
                renderUpdateResult(true)
                // Stops NFC detection only after the success screen is drawn.
                viewModel.stopNfcDetection()
            }
            UpdateStatus.ERROR -> {
                Timber.e("Progress bar: error, so now hiding progress bar")
                analyticsValues[AnalyticsStates.ERROR]?.invoke()
                renderUpdateResult(false, error)
                // Set after rendering because this call began by clearing it. It keeps nfcLost and
                // the watchdog from replacing this error.
                isShowingError = true
            }
            else -> {
            }
        }
    }
    /**
     * Stops the timed filling and marks indicators 2 to 10 in one step, leaving indicator 1 as the
     * connect step set it. It records 10 as the last filled indicator and clears the subtitle.
     */
    private fun showVerifying() {
        Timber.d("Progress bar: 10 filled indicators, so now cancelling progressBarRepeaterJob and finalDelayTimer - text: verifying...")
        progressBarRepeaterJob?.cancel()
        finalDelayTimer?.cancel()
        analyticsValues[AnalyticsStates.VERIFYING]?.invoke()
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
        val verifying = getString(textValues.getValue(TextStates.VERIFYING))
        startAnimatingLoadingDots(binding.tvDeregisterProgress, verifying)
        binding.tvDeregisterSubtitle.setText("")
    }

    /**
     * Zeroes the shared top-level command counters and timings in the util package, which SENDING
     * and FINAL_DELAY read later. It also clears the NFC flag and empties all ten indicators, and
     * runs only on NFC detection.
     */
    private fun resetProgressBarVariables() {
        countOfReadCommands = 0L
        countOfWriteCommands = 0L
        timeForCommandsInMs = 0
        finalDelayInMs = 0
        delaysExceptFinalDelayInMs = 0L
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
     * Counts down finalDelayInMs in 1 s ticks. Each tick stops the loading dots and shows the
     * seconds left, rounded, so 2600 ms shows 3; exactly 1 uses the singular string. onFinish
     * shows 0.
     */
    private fun startFinalDelayTimer() {
        val millisInFuture = finalDelayInMs
        val countDownInterval = TimeUnit.SECONDS.toMillis(1L)

        finalDelayTimer = object : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = (millisUntilFinished.toDouble() / TimeUnit.SECONDS.toMillis(1L)).roundToInt()
                Timber.d("Progress bar, text: Updating, $seconds seconds left...")
                stopAnimatingLoadingDots()
                binding.tvDeregisterProgress.text = getString(if (seconds == 1) R.string.bridavia_count_down_singular else R.string.bridavia_count_down_plural, seconds)
            }

            override fun onFinish() {
                Timber.d("Progress bar, text: Updating, 0 seconds left...")
                binding.tvDeregisterProgress.text = getString(R.string.bridavia_count_down_plural, 0)
            }
        }
        finalDelayTimer?.start()
    }

    /**
     * Drops pending handler posts and the countdown so none of them run against the binding after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        initAndConnectHandler.removeCallbacksAndMessages(null)
        noConnectAfterNfcDetectionHandler.removeCallbacksAndMessages(null)
        finalDelayTimer?.cancel()
    }

    /**
     * Shared end screen for success, errors and lost NFC. It cancels the repeater and countdown,
     * hides the progress holder and subtitle, turns off the NFC animation, shows the result icon
     * and fills the bar to 100.
     */
    private fun renderUpdateResult(updateSuccess: Boolean, error: String? = null) {
        Timber.d("Progress bar: renderUpdateResult, so now cancelling progressBarRepeaterJob and finalDelayTimer")
        progressBarRepeaterJob?.cancel()
        finalDelayTimer?.cancel()
        binding.holderProgress.visibility = View.GONE
        binding.tvDeregisterSubtitle.visibility = View.GONE
        if (binding.showNfcInstructionAnimation == true) {
            binding.showNfcInstructionAnimation = false
        }
        binding.ivDeregisterResult.visibility = View.VISIBLE
        stopAnimatingLoadingDots()
        showProgress(100)
        // Success offers only the close button. Failure offers try again and shows the given
        // error, or the default error title when none is given.
        if (updateSuccess) {
            binding.btnCloseFramework.visibility = View.VISIBLE
            binding.btnCloseFramework.fadeIn()
            binding.btnTryAgain.visibility = View.GONE
            binding.ivDeregisterResult.setImageResource(R.drawable.bridavia_ic_check)
            binding.tvDeregisterProgress.text = getString(textValues.getValue(TextStates.SUCCESS))
        } else {
            binding.btnTryAgain.visibility = View.VISIBLE
            binding.btnTryAgain.fadeIn()
            binding.ivDeregisterResult.setImageResource(R.drawable.bridavia_bt_cross)
            binding.tvDeregisterProgress.text = error ?: getString(textValues.getValue(TextStates.ERROR))
        }
    }

    private fun showProgress(progress: Int) {
        // Animated update of the bar: 0 on connect and retry, 100 on any result.
        binding.pbUpdatingTag.setProgress(progress, true)
    }

    private fun openInstructionWebsite() {
        // Uses a fixed instructions address when the view model holds no URL.
        val uri = Uri.parse(viewModel.nfcExplanationUrl.value ?: "https://vendor.example/nfc-instructions/")
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    private fun showNfcInstructions() {
        // Acts only when the EBT supports NFC and the overlay isn't already visible. If phone NFC
        // is off, the disabled screen is shown instead.
        if (bridaviaEbtLibrary.doesEbtSupportNfc() && binding.layoutEbtInstructions.root.visibility != View.VISIBLE) {
            if (bridaviaEbtLibrary.isNfcAvailable()) {
                // Rewinds the instruction animation so it plays from the first frame.
                binding.layoutEbtInstructions.lottieInstructions.progress = 0f

                with(binding.layoutEbtInstructions.root) {
                    alpha = 0f
                    visibility = View.VISIBLE
                    // setListener(null) clears the GONE listener a previous hide left on the
                    // view's animator, so the fade-in doesn't hide the overlay when it ends.
                    animate().alpha(1f).setDuration(animationDuration.toLong()).setListener(null)
                }

                // The back callback checks this flag to decide whether back closes the overlay.
                viewModel.areNfcInstructionsShowing = true
                viewModel.setUserActivationPreference(ActivationPreference.NFC)
            } else {
                showNfcDisabled()
            }
        }
    }

    private fun hideNfcInstructions() {
        // Returns early when the overlay is already gone, since renderUpdateStatus calls this on
        // every status.
        if (binding.layoutEbtInstructions.root.visibility == View.GONE) {
            return
        }

        with(binding.layoutEbtInstructions.root) {
            // Visibility becomes GONE only when the fade ends, but the flag below is cleared right
            // away.
            animate().alpha(0f).setDuration(animationDuration.toLong()).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    visibility = View.GONE
                }
            })
        }
        viewModel.areNfcInstructionsShowing = false
    }

    /**
     * Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and added
     * again with the next view.
     */
    private fun setOnBackListener() = activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, onBackPressedCallback)
}

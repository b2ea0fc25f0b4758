/*
 * Drives the firmware-update screen by turning the shared view model's LiveData events into a
 * ten-indicator progress bar, a status text and, at the end, a success or error result with a
 * close or try-again button. Indicator 1 is filled by a 780 ms main-thread Handler post after
 * connecting or NFC detection, and indicator 2 is filled on SENDING. Later indicators are filled
 * by coroutine loops paced from timeForCommandsInMs and finalDelayInMs, top-level values that
 * resetProgressBarVariables zeroes. FINAL_DELAY also starts a one-second CountDownTimer that shows
 * the seconds left, and VERIFYING fills everything up to 10. An NFC instruction overlay fades in
 * and out, and viewModel.areNfcInstructionsShowing mirrors its state so that a back press closes
 * the overlay first. onStart runs preflight, onStop stops scanning and NFC detection, and a
 * successful check-in state starts the firmware scan.
 */
package com.bridavia.ebtframework.ui.ebt.firmware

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
import com.bridavia.ebtframework.databinding.BridaviaFragmentFirmwareEbtBinding
import com.bridavia.ebtframework.di.injection
import com.bridavia.ebtframework.model.ActivationPreference
import com.bridavia.ebtframework.model.BagCheckInState
import com.bridavia.ebtframework.model.UpdateStatus
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtframework.model.analytics.StateEvent
import com.bridavia.ebtframework.model.analytics.ViewAppearEvent
import com.bridavia.ebtframework.ui.BridaviaEbtViewModel
import com.bridavia.ebtframework.ui.BridaviaFirmwareEbtActivity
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

internal class UpdateFirmwareFragment : BridaviaFragment() {

    private lateinit var binding: BridaviaFragmentFirmwareEbtBinding
    private lateinit var bridaviaEbtLibrary: BridaviaEbtLibrary
    private lateinit var viewModel: BridaviaEbtViewModel

    /**
     * Read once when the fragment is built and may be null. Every use goes through ?., so no
     * analytics are sent when no listener is set.
     */
    private val analyticsListener = BridaviaEbtFramework.getInstance().analyticsListener
    private var animationDuration: Int = 0
    /**
     * Set on NFC_DETECTED and cleared only by resetProgressBarVariables. While it is true, the
     * subtitle shows the NFC "keep steady" texts.
     */
    private var isUpdatingViaNfc = false
    /**
     * True only while a failure result is displayed, and renderUpdateStatus clears it on every
     * status. It stops the nfcLost observer and the NFC no-connection timeout from drawing a
     * second error over the first.
     */
    private var isShowingError = false
    /**
     * Carries the delayed fill of indicator 1. It is cleared before each new post, so a repeated
     * CONNECTING or NFC_DETECTED never queues two fills.
     */
    private val initAndConnectHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the 3000 ms no-connection timeout. The first step of every renderUpdateStatus call
     * clears it, so any later status cancels a pending timeout.
     */
    private val noConnectAfterNfcDetectionHandler = Handler(Looper.getMainLooper())
    private var finalDelayTimer: CountDownTimer? = null
    /**
     * The base that the fill loops add to when they pick an indicator: 1 after the delayed post, 2
     * on SENDING and 10 on verifying.
     */
    private var lastFilledIndicator = 0
    /**
     * Computed on SENDING and read again on FINAL_DELAY. It splits the seven indicators that
     * follow indicator 2 between the sending phase and the final-delay phase.
     */
    private var amountOfIndicatorsForSending = 0
    /**
     * Holds whichever fill loop is running. FINAL_DELAY, showVerifying and renderUpdateResult
     * cancel it before doing their own work.
     */
    private var progressBarRepeaterJob: Job? = null
    /**
     * Maps each analytics state to a lambda. Map lookups return a nullable value, so every caller
     * uses ?.invoke().
     */
    private val analyticsValues = mapOf(
        AnalyticsStates.ON_APPEAR to { analyticsListener?.onViewAppear(ViewAppearEvent.UPDATE_FIRMWARE_EBT) },
        AnalyticsStates.EBT_CLOSE to { analyticsListener?.onAction(ActionEvent.UPDATE_FIRMWARE_EBT_CLOSE) },
        AnalyticsStates.TRY_AGAIN to { analyticsListener?.onAction(ActionEvent.UPDATE_FIRMWARE_EBT_BRIDAVIA_ERROR_TRY_AGAIN) },
        AnalyticsStates.ACTIVATE_NFC to { analyticsListener?.onAction(ActionEvent.UPDATE_FIRMWARE_EBT_ACTIVATE_NFC) },
        AnalyticsStates.CONNECTING to { analyticsListener?.onStateChange(StateEvent.EBT_UPDATE_FIRMWARE_CONNECTING) },
        AnalyticsStates.DEVICE_FOUND to { analyticsListener?.onStateChange(StateEvent.EBT_UPDATE_FIRMWARE_DEVICE_FOUND) },
        AnalyticsStates.SENDING to { analyticsListener?.onStateChange(StateEvent.EBT_UPDATE_FIRMWARE_SENDING) },
        AnalyticsStates.VERIFYING to { analyticsListener?.onStateChange(StateEvent.EBT_UPDATE_FIRMWARE_VERIFYING) },
        AnalyticsStates.SUCCESS to { analyticsListener?.onStateChange(StateEvent.EBT_UPDATE_FIRMWARE_SUCCESS) },
        AnalyticsStates.ERROR to { analyticsListener?.onStateChange(StateEvent.EBT_UPDATE_FIRMWARE_ERROR) }
    )

    /**
     * withDefault makes getValue return the fallback string for any state that is not a key,
     * instead of throwing NoSuchElementException. A plain get or [] lookup ignores the default.
     */
    private val textValues = mapOf(
        TextStates.DEVICE_FOUND to R.string.bridavia_update_firmware_device_found,
        TextStates.CONNECTING to R.string.bridavia_update_firmware_connecting,
        TextStates.UPDATING to R.string.bridavia_update_firmware_updating,
        TextStates.VERIFYING to R.string.bridavia_update_firmware_verify,
        TextStates.SUCCESS to R.string.bridavia_update_firmware_success_title,
        TextStates.ERROR to R.string.bridavia_update_firmware_error_title
    ).withDefault {
        com.ixleto.android.R.string.bridavia_connecting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity's viewModelStore, so this fragment and everything else in the
        // same activity share one instance, and it outlives a recreated fragment.
        viewModel = injection().viewModelFactory.let { ViewModelProvider(requireActivity().viewModelStore, it).get(BridaviaEbtViewModel::class.java) }
        bridaviaEbtLibrary = injection().bridaviaEbtLibrary
        // The duration used by both the fade-in and the fade-out of the NFC instruction overlay.
        animationDuration = resources.getInteger(android.R.integer.config_shortAnimTime)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BridaviaFragmentFirmwareEbtBinding.inflate(inflater, container, false)
        // Lets LiveData expressions bound in the layout update while this fragment is active.
        binding.lifecycleOwner = this

        setupClickListeners()
        setOnBackListener()
        setupToolbar(
            binding.toolbar,
            true,
            false
        )

        binding.layoutEbtInstructions.labelLink.setUnderLineText()
        viewModel.getActivationPreference()

        // Fires on every onCreateView, so the appear event is sent again each time the view is
        // recreated.
        analyticsValues[AnalyticsStates.ON_APPEAR]?.invoke()
        viewModel.setAppUuidAndFrameworkVersion(
            BridaviaEbtFramework.getInstance().appUuid,
            "1.27.0"
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are tied to viewLifecycleOwner. They are removed when the view is destroyed
        // and added again when it is recreated.
        setupLiveData()
    }

    override fun onStart() {
        super.onStart()
        // Pairs with onStop, which stops scanning and NFC detection each time the fragment leaves
        // the screen.
        viewModel.preflight()
    }

    override fun onStop() {
        super.onStop()
        viewModel.stopScanning()
        viewModel.stopNfcDetection()
    }

    private fun setupClickListeners() = with(binding) {
        btnCloseFramework.setOnClickListener {
            analyticsValues[AnalyticsStates.EBT_CLOSE]?.invoke()
            (activity as? BridaviaFirmwareEbtActivity)?.closeFramework()
        }
        btnTryAgain.setOnClickListener { tryAgain() }
        // Opens the instructions when the library reports NFC as available and shows the disabled
        // screen otherwise. showNfcInstructions checks NFC availability a second time itself.
        layoutRegisterEbtInfo.btnActivateWithNfc.setOnClickListener {
            if (bridaviaEbtLibrary.isNfcAvailable()) {
                showNfcInstructions()
            } else {
                showNfcDisabled()
            }
        }
        layoutEbtInstructions.labelLink.setOnClickListener { openInstructionWebsite() }
    }

    private fun tryAgain() {
        // The lambda given to the view model puts the screen back into its pre-scan layout with an
        // empty progress bar. startScanningFirmware decides when the lambda runs.
        viewModel.startScanningFirmware(requireActivity() as AppCompatActivity) {
            binding.ivRegisterResult.visibility = View.GONE
            binding.layoutEbtText.root.visibility = View.VISIBLE
            binding.layoutRegisterEbtInfo.root.visibility = View.VISIBLE
            binding.updateProgressGroup.visibility = View.GONE
            binding.toolbar.btnBack.visibility = View.GONE
            binding.toolbar.btnClose.visibility = View.VISIBLE
            showProgress(0)
        }
        // The try-again analytics event is sent after startScanningFirmware returns, whatever that
        // call did.
        analyticsValues[AnalyticsStates.TRY_AGAIN]?.invoke()
    }

    private fun setupLiveData() {
        // Only the Success state acts here, and the scan starts only if
        // checkBluetoothPrerequisites returns true. All other states are ignored.
        viewModel.bagEbtState.observe(viewLifecycleOwner, EventObserver {
            when (it) {
                BagCheckInState.Success -> {
                    if (checkBluetoothPrerequisites())
                        viewModel.startScanningFirmware(requireActivity() as AppCompatActivity)
                }
                else -> {}
            }
        })
        viewModel.deviceImage.observe(viewLifecycleOwner) {
            binding.ivDeviceType.setImageResource(it)
        }
        viewModel.updateStatus.observe(viewLifecycleOwner, EventObserver { renderUpdateStatus(it) })
        viewModel.libraryError.observe(viewLifecycleOwner, EventObserver {
            // Library errors take the same path as an ERROR status, and the error text replaces
            // the generic error title.
            renderUpdateStatus(UpdateStatus.ERROR, it)
        })
        viewModel.nfcSupported.observe(viewLifecycleOwner) {
            binding.layoutRegisterEbtInfo.setNfcSupportedByPhone(it)
            // The EBT's NFC support is read from the library again each time the phone's NFC
            // support is published.
            binding.layoutRegisterEbtInfo.setNfcSupportedByEbt(bridaviaEbtLibrary.doesEbtSupportNfc())
        }
        // Goes straight to renderUpdateResult, so the ERROR analytics event is not sent and the
        // reset at the top of renderUpdateStatus does not happen.
        viewModel.nfcLost.observe(viewLifecycleOwner) { nfcLost ->
            if (nfcLost && !isShowingError)
                renderUpdateResult(false, getString(R.string.bridavia_nfc_update_error_title))
        }
        viewModel.showNfcInstructions.observe(viewLifecycleOwner) { shouldShowNfcInstructions ->
            if (shouldShowNfcInstructions) {
                // Waits one second before showing the overlay. showNfcInstructions itself does
                // nothing if the overlay is already visible.
                Handler(Looper.getMainLooper()).postDelayed({
                    showNfcInstructions()
                }, 1000)
            }
        }
    }

    /**
     * Every status first hides the result, info, text, try-again and toolbar buttons and shows the
     * progress group, and each case then turns on only what it needs. Clearing the timeout handler
     * and isShowingError here means that any status, ERROR included, cancels a pending NFC
     * no-connection error.
     */
    private fun renderUpdateStatus(updateStatus: UpdateStatus, error: String? = null): Unit = with(binding) {
        noConnectAfterNfcDetectionHandler.removeCallbacksAndMessages(null)
        isShowingError = false
        hideNfcInstructions()
        ivRegisterResult.visibility = View.GONE
        layoutRegisterEbtInfo.root.visibility = View.GONE
        layoutEbtText.root.visibility = View.GONE
        btnTryAgain.visibility = View.GONE
        toolbar.btnBack.visibility = View.GONE
        toolbar.btnClose.visibility = View.GONE
        updateProgressGroup.visibility = View.VISIBLE

        when (updateStatus) {

            // Timeline: at 0 ms the found text appears, and at 780 ms indicator 1 fills and the
            // 3000 ms timeout starts. Unless another status arrives first, the error is shown 3780
            // ms after detection.
            UpdateStatus.NFC_DETECTED -> {
                Timber.d("Progress bar (NFC): 0 filled indicators - Connecting (780ms until next filled indicator)")
                showProgress(0)
                // Runs before isUpdatingViaNfc is set, because the reset sets that flag to false.
                // It also zeroes the command counters and delays that SENDING will read.
                resetProgressBarVariables()
                isUpdatingViaNfc = true
                // A layout binding variable, which renderUpdateResult sets back to false.
                showNfcInstructionAnimation = true
                analyticsValues[AnalyticsStates.DEVICE_FOUND]?.invoke()
                tvFirmwareUpdateProgress.startAnimatingLoadingDots(getString(textValues.getValue(TextStates.DEVICE_FOUND)))
                if (isUpdatingViaNfc) {
                    tvFirmwareUpdateSubtitle.setText(R.string.bridavia_nfc_phone_steady)
                }
                initAndConnectHandler.removeCallbacksAndMessages(null)
                initAndConnectHandler.postDelayed({
                    Timber.d("Progress bar (NFC): 1 filled indicator")
                    ivProgress1.setImageResource(R.drawable.ic_progress_indicator_filled)
                    lastFilledIndicator = 1
                    noConnectAfterNfcDetectionHandler.removeCallbacksAndMessages(null)
                    noConnectAfterNfcDetectionHandler.postDelayed({
                        Timber.d("Progress bar (NFC): there was no connection established after NFC detection, so showing error")
                        // Does not replace an error that is already on screen.
                        if (!isShowingError)
                            renderUpdateStatus(UpdateStatus.ERROR, getString(R.string.bridavia_error_bluetooth_no_connection))
                    }, 3000)
                }, 780)
            }

            // Unlike NFC_DETECTED, this case resets neither the indicators nor the counters.
            // Clearing the handler drops any pending 780 ms fill from an earlier detection before
            // queuing its own.
            UpdateStatus.CONNECTING -> {
                Timber.d("Progress bar (non-NFC): 0 filled indicators - Connecting (780ms until next filled indicator)")
                showProgress(0)
                analyticsValues[AnalyticsStates.CONNECTING]?.invoke()
                tvFirmwareUpdateProgress.startAnimatingLoadingDots(getString(textValues.getValue(TextStates.CONNECTING)))
                initAndConnectHandler.removeCallbacksAndMessages(null)
                initAndConnectHandler.postDelayed({
                    Timber.d("Progress bar (non-NFC): 1 filled indicator")
                    ivProgress1.setImageResource(R.drawable.ic_progress_indicator_filled)
                    lastFilledIndicator = 1
                }, 780)
            }

            // Fills indicators 1 and 2 directly, whether or not the delayed fill of indicator 1
            // has run.
            UpdateStatus.SENDING -> {
                Timber.d("Progress bar: 2 filled indicators, text: Updating...")
                ivProgress1.setImageResource(R.drawable.ic_progress_indicator_filled)
                ivProgress2.setImageResource(R.drawable.ic_progress_indicator_filled)
                lastFilledIndicator = 2
                analyticsValues[AnalyticsStates.SENDING]?.invoke()
                tvFirmwareUpdateProgress.startAnimatingLoadingDots(getString(textValues.getValue(TextStates.UPDATING)))

                // Example: timeForCommandsInMs 6000 and finalDelayInMs 4000 give a total of 10000,
                // a step of 10000 / 7 = 1428.57, which rounds to 1429 ms, and 0.6 * 100 * 0.07 =
                // 4.2, which truncates to 4 indicators for sending.
                val totalDuration = timeForCommandsInMs + finalDelayInMs
                val progressBarDurationPer7thOfTotalDuration =
                    (totalDuration.toFloat() / 7F).roundToLong()
                // The sending share of the total time multiplied by 7, so it lies between 0 and 7
                // and is truncated. When both durations are zero the ratio is 0/0 = NaN,
                // NaN.toInt() is 0, and no indicators are filled.
                amountOfIndicatorsForSending =
                    ((timeForCommandsInMs.toFloat() / totalDuration.toFloat()) * 100 * (0.07F)).toInt()
                Timber.d("Progress bar, total duration (timeForCommandsInMs + finalDelayInMs): ${totalDuration}ms, which means filling one indicator per every ${progressBarDurationPer7thOfTotalDuration}ms and timeForCommandsInMs is ${((timeForCommandsInMs.toFloat() / totalDuration.toFloat()) * 100) * (0.07F)}/7.0, so filling $amountOfIndicatorsForSending indicator(s) in total for sending")
                progressBarRepeaterJob =
                    lifecycleScope.safeLaunch {
                        // Each pass fills an indicator and then waits, so the first fill is
                        // immediate. With a base of 2 and an amount of 4, indicators 3, 4, 5 and 6
                        // fill at 0, 1429, 2858 and 4287 ms. Targets outside 3..9 match no branch.
                        for (i in 0 until (amountOfIndicatorsForSending)) {
                            Timber.d("Progress bar: ${lastFilledIndicator + (i + 1)} filled indicators")
                            when (lastFilledIndicator + (i + 1)) {
                                3 -> ivProgress3.setImageResource(R.drawable.ic_progress_indicator_filled)
                                4 -> ivProgress4.setImageResource(R.drawable.ic_progress_indicator_filled)
                                5 -> ivProgress5.setImageResource(R.drawable.ic_progress_indicator_filled)
                                6 -> ivProgress6.setImageResource(R.drawable.ic_progress_indicator_filled)
                                // Reaching indicator 7 also switches the NFC subtitle to the
                                // "almost there" text.
                                7 -> {
                                    ivProgress7.setImageResource(R.drawable.ic_progress_indicator_filled)
                                    if (isUpdatingViaNfc) {
                                        tvFirmwareUpdateSubtitle.setText(R.string.bridavia_nfc_almost_there_keep_steady)
                                    }
                                }
                                8 -> ivProgress8.setImageResource(R.drawable.ic_progress_indicator_filled)
                                9 -> ivProgress9.setImageResource(R.drawable.ic_progress_indicator_filled)
                            }
                            delay(progressBarDurationPer7thOfTotalDuration)
                        }
                    }
            }

            UpdateStatus.FINAL_DELAY -> {
                Timber.d("Progress bar, arrived in UpdateStatus.FINAL_DELAY with lastFilledIndicator: $lastFilledIndicator and amountOfIndicatorsForSending: $amountOfIndicatorsForSending, so now filling ${7 - amountOfIndicatorsForSending} indicator(s) in total while counting down")
                // Cancels the sending loop first, so two loops never write indicators at the same
                // time.
                progressBarRepeaterJob?.cancel()
                startFinalDelayTimer()

                // Spreads the remaining 7 - amount indicators across finalDelayInMs, for example
                // 4000 / 3 = 1333 ms each. An amount of 7 or more gives a step of 0 and an empty
                // loop.
                val progressBarDurationPer7thOfTotalDuration =
                    if (amountOfIndicatorsForSending >= 7) 0L else (finalDelayInMs.toFloat() / (7 - amountOfIndicatorsForSending).toFloat()).roundToLong()
                Timber.d("Progress bar, total duration (finalDelayInMs): ${finalDelayInMs}ms, so filling one indicator per every ${progressBarDurationPer7thOfTotalDuration}ms")
                progressBarRepeaterJob = lifecycleScope.safeLaunch {
                    // The sending loop does not change lastFilledIndicator. With a base of 2 and 3
                    // passes, this loop targets indicators 3, 4 and 5.
                    for (i in 0 until (7 - amountOfIndicatorsForSending)) {
                        Timber.d("Progress bar: ${lastFilledIndicator + (i + 1)} filled indicators in UpdateStatus.FINAL_DELAY")
                        when (lastFilledIndicator + (i + 1)) {
                            3 -> ivProgress3.setImageResource(R.drawable.ic_progress_indicator_filled)
                            4 -> ivProgress4.setImageResource(R.drawable.ic_progress_indicator_filled)
                            5 -> ivProgress5.setImageResource(R.drawable.ic_progress_indicator_filled)
                            6 -> ivProgress6.setImageResource(R.drawable.ic_progress_indicator_filled)
                            7 -> {
                                ivProgress7.setImageResource(R.drawable.ic_progress_indicator_filled)
                                if (isUpdatingViaNfc) {
                                    tvFirmwareUpdateSubtitle.setText(R.string.bridavia_nfc_almost_there_keep_steady)
                                }
                            }
                            8 -> ivProgress8.setImageResource(R.drawable.ic_progress_indicator_filled)
                            9 -> ivProgress9.setImageResource(R.drawable.ic_progress_indicator_filled)
                        }
                        delay(progressBarDurationPer7thOfTotalDuration)
                    }
                }
            }

            UpdateStatus.VERIFYING -> showVerifying()

            UpdateStatus.SUCCESS -> {
                Timber.d("Progress bar: success, so now hiding progress bar")
                analyticsValues[AnalyticsStates.SUCCESS]?.invoke()
                renderUpdateResult(true)
                // NFC detection is stopped only on success. An error leaves it running.
                viewModel.stopNfcDetection()
            }

            UpdateStatus.ERROR -> {
                Timber.e("Progress bar: error, so now hiding progress bar")
                analyticsValues[AnalyticsStates.ERROR]?.invoke()
                renderUpdateResult(false, error)
            }

            else -> {}
        }
    }

    /**
     * Cancels the fill loop and the countdown first, so neither can change an indicator or the
     * text afterwards. It then fills 2 through 10 whatever the loops had reached and clears the
     * subtitle.
     */
    private fun showVerifying() {
        Timber.d("Progress bar: 10 filled indicators, so now cancelling progressBarRepeaterJob and finalDelayTimer - text: verifying...")
        progressBarRepeaterJob?.cancel()
        finalDelayTimer?.cancel()
        analyticsValues[AnalyticsStates.VERIFYING]?.invoke()
        binding.tvFirmwareUpdateProgress.startAnimatingLoadingDots(getString(textValues.getValue(TextStates.VERIFYING)))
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
        binding.tvFirmwareUpdateProgress.startAnimatingLoadingDots(getString(textValues.getValue(TextStates.VERIFYING)))
        binding.tvFirmwareUpdateSubtitle.text = ""
    }

    /**
     * Writes top-level properties that are shared outside this class, so the next SENDING pacing
     * starts from zero. It also empties all ten indicators.
     */
    private fun resetProgressBarVariables() {
        countOfReadCommands = 0
        countOfWriteCommands = 0
        delaysExceptFinalDelayInMs = 0
        finalDelayInMs = 0
        timeForCommandsInMs = 0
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
     * Counts down over finalDelayInMs with one-second ticks. With 4000 ms, the ticks show roughly
     * 4, 3, 2 and 1 seconds, because 3990 / 1000 rounds to 4, and onFinish shows 0.
     */
    private fun startFinalDelayTimer() {
        val millis = TimeUnit.SECONDS.toMillis(1)
        finalDelayTimer = object : CountDownTimer(finalDelayInMs, millis) {
            override fun onTick(millisUntilFinished: Long) {
                val secondsLeft =
                    (millisUntilFinished.toDouble() / TimeUnit.SECONDS.toMillis(1)).roundToInt()
                Timber.d("Progress bar, text: Updating, $secondsLeft seconds left...")
                // Stops the animated dots on each tick, so the dots animation does not overwrite
                // the countdown text.
                stopAnimatingLoadingDots()
                binding.tvFirmwareUpdateProgress.text =
                    getString(
                        if (secondsLeft == 1) R.string.bridavia_count_down_singular else R.string.bridavia_count_down_plural,
                        secondsLeft
                    )
            }

            override fun onFinish() {
                Timber.d("Progress bar, text: Updating, 0 seconds left...")
                binding.tvFirmwareUpdateProgress.text =
                    getString(R.string.bridavia_count_down_plural, 0)
            }
        }.start()
    }

    /**
     * The pending posts and the timer touch binding. Clearing them here stops any of them from
     * firing after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        initAndConnectHandler.removeCallbacksAndMessages(null)
        noConnectAfterNfcDetectionHandler.removeCallbacksAndMessages(null)
        finalDelayTimer?.cancel()
    }

    /**
     * Shared by SUCCESS, ERROR and nfcLost. It cancels the fill loop and the countdown first, so
     * neither can change the result text, and it sets the progress bar to 100 for both outcomes.
     */
    private fun renderUpdateResult(updateSuccess: Boolean, error: String? = null) = with(binding) {
        Timber.d("Progress bar: renderUpdateResult, so now cancelling progressBarRepeaterJob and finalDelayTimer")
        progressBarRepeaterJob?.cancel()
        finalDelayTimer?.cancel()
        holderProgress.visibility = View.GONE
        tvFirmwareUpdateSubtitle.visibility = View.GONE
        if (binding.showNfcInstructionAnimation == true) {
            binding.showNfcInstructionAnimation = false
        }

        ivRegisterResult.visibility = View.VISIBLE
        stopAnimatingLoadingDots()
        showProgress(100)

        if (updateSuccess) {
            btnCloseFramework.visibility = View.VISIBLE
            btnCloseFramework.fadeIn()
            btnTryAgain.visibility = View.GONE
            ivRegisterResult.setImageResource(R.drawable.bridavia_ic_check)
            tvFirmwareUpdateProgress.text = getString(textValues.getValue(TextStates.SUCCESS))
        } else {
            // Set only for a failure. It blocks nfcLost and the NFC timeout until the next status
            // clears it.
            isShowingError = true
            btnTryAgain.visibility = View.VISIBLE
            btnTryAgain.fadeIn()
            ivRegisterResult.setImageResource(R.drawable.bridavia_bt_cross)
            // A null error falls back to the generic error title.
            tvFirmwareUpdateProgress.text = error ?: getString(textValues.getValue(TextStates.ERROR))
        }
    }

    private fun showProgress(progress: Int) {
        // The two-argument setProgress animates the change, so resets to 0 and jumps to 100 are
        // animated as well.
        binding.pbUpdatingTag.setProgress(progress, true)
    }

    private fun openInstructionWebsite() {
        // Falls back to a fixed address when the view model holds no URL.
        val url = viewModel.nfcExplanationUrl.value ?: "https://vendor.example/nfc-instructions/"
        val instructionsWebsiteIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(instructionsWebsiteIntent)
    }

    private fun showNfcInstructions() = with(binding.layoutEbtInstructions) {
        // Acts only when the EBT supports NFC and the overlay is not already visible. Otherwise
        // nothing happens, and the disabled screen is not shown either.
        if (bridaviaEbtLibrary.doesEbtSupportNfc() && root.visibility != View.VISIBLE) {
            if (bridaviaEbtLibrary.isNfcAvailable()) {
                analyticsListener?.onAction(ActionEvent.UPDATE_FIRMWARE_EBT_ACTIVATE_NFC)
                // Rewinds the animation and starts the fade from alpha 0. setListener(null)
                // removes the listener left by hideNfcInstructions, so its end callback cannot set
                // GONE after this fade-in.
                lottieInstructions.progress = 0f
                root.apply {
                    alpha = 0f
                    visibility = View.VISIBLE
                    animate()
                        .alpha(1f)
                        .setDuration(animationDuration.toLong())
                        .setListener(null)
                }
                // Sets the flag the back handler reads and records NFC as the user's preference.
                viewModel.areNfcInstructionsShowing = true
                viewModel.setUserActivationPreference(ActivationPreference.NFC)
            } else {
                showNfcDisabled()
            }
        }
    }

    private fun hideNfcInstructions() {
        // Returns early for an already hidden layout. The layout only becomes GONE when the
        // fade-out ends, so a second call during the fade runs again.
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
        // Cleared at once, before the fade-out ends, so a back press during the fade goes to
        // onBackPressed.
        viewModel.areNfcInstructionsShowing = false
    }

    /**
     * Always enabled. While the overlay is showing, a back press closes it and records BUTTON as
     * the preference. Otherwise it calls the inherited onBackPressed.
     */
    private var onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (viewModel.areNfcInstructionsShowing) {
                hideNfcInstructions()
                viewModel.setUserActivationPreference(ActivationPreference.BUTTON)
            } else {
                onBackPressed.invoke()
            }
        }
    }

    private fun setOnBackListener() {
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // registered again on each onCreateView.
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            onBackPressedCallback
        )
    }
}

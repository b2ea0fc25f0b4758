/*
 * Drives the screen for an EBT image update, showing progress as ten dots, a progress bar and
 * status text. LiveData from the activity-scoped view model feeds renderUpdateStatus, which resets
 * the layout and then fills dots per status: 1 after connecting or NFC detection, 2 when sending
 * starts, more from a coroutine job while commands run, the rest with a countdown in the final
 * delay, all ten at verifying. SUCCESS and ERROR show a result with a close or try-again button.
 * Dot count, flags, job, timer and handlers carry state from one status to the next.
 */
package com.bridavia.ebtframework.ui.ebt.image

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
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bridavia.ebtframework.BridaviaEbtFramework
import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.databinding.BridaviaFragmentImageEbtBinding
import com.bridavia.ebtframework.di.injection
import com.bridavia.ebtframework.model.ActivationPreference
import com.bridavia.ebtframework.model.BagCheckInState
import com.bridavia.ebtframework.model.UpdateStatus
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtframework.model.analytics.StateEvent
import com.bridavia.ebtframework.model.analytics.ViewAppearEvent
import com.bridavia.ebtframework.ui.BridaviaEbtViewModel
import com.bridavia.ebtframework.ui.BridaviaFragment
import com.bridavia.ebtframework.ui.BridaviaImageEbtActivity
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

/**
 * Amount of time before showing error text if bluetooth connection is still not made
 */
private const val SHOW_BLUETOOTH_CONNECTION_ERROR_AFTER_MILLISECONDS = 3000L

/**
 * Expects this order: onCreate fetches the view model and library, onCreateView inflates and wires
 * clicks and back handling, onViewCreated attaches observers, onStart runs the view model's
 * preflight and onStop stops scanning and NFC detection.
 */
internal class ImageFragment : BridaviaFragment() {

    /**
     * May be null; each analytics lambda below calls it with ?., so nothing is reported without a
     * listener.
     */
    private val analyticsListener = BridaviaEbtFramework.instance.analyticsListener

    /**
     * Taken from the activity's ViewModelStore, so it is the same instance that other fragments of
     * that activity see.
     */
    private lateinit var viewModel: BridaviaEbtViewModel
    private lateinit var binding: BridaviaFragmentImageEbtBinding
    /**
     * withDefault only affects getValue: a state not listed yields the generic updating string
     * instead of throwing.
     */
    private val textValues = mapOf(
        TextStates.DEVICE_FOUND to R.string.bridavia_update_image_device_found,
        TextStates.CONNECTING to R.string.bridavia_update_image_connecting,
        TextStates.UPDATING to R.string.bridavia_update_image_updating,
        TextStates.VERIFYING to R.string.bridavia_update_image_verify,
        TextStates.SUCCESS to R.string.bridavia_update_image_success_title,
        TextStates.ERROR to R.string.bridavia_update_image_error_title
    ).withDefault { R.string.bridavia_update_image_updating }
    /**
     * Each entry is fired by lookup and ?.invoke(), so a key left out of the map is silently
     * skipped.
     */
    private val analyticsValues = mapOf<AnalyticsStates, (() -> Unit?)>(
        AnalyticsStates.ON_APPEAR to { analyticsListener?.onViewAppear(ViewAppearEvent.UPDATE_IMAGE_EBT) },
        AnalyticsStates.EBT_CLOSE to { analyticsListener?.onAction(ActionEvent.UPDATE_IMAGE_EBT_CLOSE) },
        AnalyticsStates.TRY_AGAIN to { analyticsListener?.onAction(ActionEvent.UPDATE_IMAGE_EBT_BRIDAVIA_ERROR_TRY_AGAIN) },
        AnalyticsStates.ACTIVATE_NFC to { analyticsListener?.onAction(ActionEvent.UPDATE_IMAGE_EBT_ACTIVATE_NFC) },
        AnalyticsStates.CONNECTING to { analyticsListener?.onStateChange(StateEvent.EBT_UPDATE_IMAGE_CONNECTING) },
        AnalyticsStates.DEVICE_FOUND to { analyticsListener?.onStateChange(StateEvent.EBT_UPDATE_IMAGE_DEVICE_FOUND) },
        AnalyticsStates.SENDING to { analyticsListener?.onStateChange(StateEvent.EBT_UPDATE_IMAGE_SENDING) },
        AnalyticsStates.VERIFYING to { analyticsListener?.onStateChange(StateEvent.EBT_UPDATE_IMAGE_VERIFYING) },
        AnalyticsStates.SUCCESS to { analyticsListener?.onStateChange(StateEvent.EBT_UPDATE_IMAGE_SUCCESS) },
        AnalyticsStates.ERROR to { analyticsListener?.onStateChange(StateEvent.EBT_UPDATE_IMAGE_ERROR) }
    )

    /**
     * Carries the 780 ms first-dot post for CONNECTING and NFC_DETECTED; it is cleared before each
     * new post so repeated statuses do not stack fills.
     */
    private val initAndConnectHandler = Handler(Looper.getMainLooper())
    /**
     * Carries the 3000 ms no-connection error after NFC detection. Every renderUpdateStatus call
     * clears it first, so any later status cancels that pending error.
     */
    private val noConnectAfterNfcDetectionHandler = Handler(Looper.getMainLooper())
    /**
     * Counts down the final delay; cancelled by verifying, by any result and in onDestroy.
     */
    private var finalDelayTimer: CountDownTimer? = null
    /**
     * True only after NFC_DETECTED; it changes the subtitle texts and is cleared by
     * resetProgressBarVariables.
     */
    private var isUpdatingViaNfc = false
    /**
     * Number of dots filled so far; the sending and final-delay loops count on from it, so it must
     * match the dot images.
     */
    private var lastFilledIndicator = 0
    /**
     * Set at SENDING to how many of the seven dots after dot 2 the command time covers;
     * FINAL_DELAY fills 7 minus this many.
     */
    private var amountOfIndicatorsForSending = 0

    /**
     * Set only after an ERROR is rendered and cleared at the start of every status; the NFC-lost
     * and no-connection paths check it to avoid rendering a second error.
     */
    private var isShowingError = false
    /**
     * Holds the current sending or final-delay loop; FINAL_DELAY, verifying and results cancel it
     * before the next step draws dots.
     */
    private var progressBarRepeaterJob: Job? = null
    /**
     * Fade time for the NFC instructions, read from the platform's short animation setting in
     * onCreate.
     */
    private var animationDuration: Int = 0
    private lateinit var bridaviaEbtLibrary: BridaviaEbtLibrary

    /**
     * Enabled from creation. While NFC instructions show, back closes them and records the button
     * preference instead of leaving the screen.
     */
    private var onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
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
        viewModel = ViewModelProvider(requireActivity().viewModelStore, injection().viewModelFactory)
            .get(BridaviaEbtViewModel::class.java)
        bridaviaEbtLibrary = injection().bridaviaEbtLibrary
        animationDuration = resources.getInteger(android.R.integer.config_shortAnimTime)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BridaviaFragmentImageEbtBinding.inflate(inflater, container, false)
        // Needed so LiveData used in the layout's binding expressions updates with this fragment's
        // lifecycle.
        binding.lifecycleOwner = this
        setupClickListeners()
        setOnBackListener()
        setupToolbar(binding.toolbar, true,false)
        binding.layoutEbtInstructions.labelLink.setUnderLineText()

        viewModel.getActivationPreference()

        // Reported each time the view is created, not once per fragment.
        analyticsValues[AnalyticsStates.ON_APPEAR]?.invoke()
        viewModel.setAppUuidAndFrameworkVersion(BridaviaEbtFramework.instance.appUuid, "1.27.0")

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers bind to viewLifecycleOwner, so they detach when the view is destroyed and
        // attach again with a new view.
        setupLiveData()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start; onStop pairs it by stopping scanning and NFC detection.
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
            (activity as? BridaviaImageEbtActivity)?.closeFramework()
        }

        btnTryAgain.setOnClickListener {
            tryAgain()
        }

        layoutImageEbtInfo.btnActivateWithNfc.setOnClickListener {
            // Without NFC the disabled notice is shown; showNfcInstructions checks availability
            // again and also needs the EBT to support NFC.
            if (bridaviaEbtLibrary.isNfcAvailable()) {
                showNfcInstructions()
            } else {
                showNfcDisabled()
            }
        }

        binding.layoutEbtInstructions.labelLink.setOnClickListener {
            openInstructionWebsite()
        }
    }

    /**
     * Restarts scanning and passes a callback that restores the pre-update layout: result icon and
     * progress group hidden, text and info shown, close instead of back, bar at 0. The try-again
     * event is reported right after the call returns, whatever the scan does.
     */
    private fun tryAgain() {
        viewModel.startScanningUpdateImage(requireActivity() as AppCompatActivity) {
            binding.ivRegisterResult.isVisible = false
            binding.layoutEbtText.root.isVisible = true
            binding.layoutImageEbtInfo.root.isVisible = true
            binding.updateProgressGroup.isVisible = false
            binding.toolbar.btnBack.isVisible = false
            binding.toolbar.btnClose.isVisible = true
            showProgress(0)
        }
        analyticsValues[AnalyticsStates.TRY_AGAIN]?.invoke()
    }

    private fun setupLiveData() = with(viewModel) {
        // Start scanning
        bagEbtState.observe(viewLifecycleOwner, EventObserver { state ->
            when (state) {
                // Only a Success check-in state starts the image scan, and only once
                // checkBluetoothPrerequisites returns true.
                BagCheckInState.Success -> {
                    if (checkBluetoothPrerequisites()) {
                        viewModel.startScanningUpdateImage(requireActivity() as AppCompatActivity)
                    }
                }
                else -> { /* Not relevant for this state*/
                }
            }
        })
        // Show updating device type
        deviceImage.observe(viewLifecycleOwner, Observer { deviceImage ->
            binding.ivDeviceType.setImageResource(deviceImage)
        })
        // Update progress
        updateStatus.observe(viewLifecycleOwner, EventObserver { updateStatus -> renderUpdateStatus(updateStatus) })
        // Library errors take the ERROR path with the library's message as the result text.
        libraryError.observe(viewLifecycleOwner, EventObserver { error -> renderUpdateStatus(UpdateStatus.ERROR, error) })
        // Phone support comes from LiveData; EBT support is queried from the library each time the
        // value changes.
        nfcSupported.observe(viewLifecycleOwner, Observer { isSupported: Boolean? ->
            binding.layoutImageEbtInfo.setNfcSupportedByPhone(isSupported)
            binding.layoutImageEbtInfo.setNfcSupportedByEbt(bridaviaEbtLibrary.doesEbtSupportNfc())
        })
        // Shows the NFC error result unless an error is already on screen.
        nfcLost.observe(viewLifecycleOwner, Observer { nfcLost ->
            if (nfcLost && !isShowingError) {
                renderUpdateResult(
                    updateSuccess = false,
                    error = getString(R.string.bridavia_nfc_update_error_title)
                )
            }
        })
        showNfcInstructions.observe(viewLifecycleOwner, Observer { showNfcInstructions ->
            if (showNfcInstructions) {
                // Instructions appear 1000 ms after the request, posted on a new main-looper
                // Handler.
                Handler(Looper.getMainLooper()).postDelayed({
                    showNfcInstructions()
                }, 1000)
            }
        })
    }

    /**
     * Every status starts from the same reset: the pending no-connection error is dropped, the
     * error flag cleared, NFC instructions hidden and all views but the progress group hidden.
     * Statuses without a branch leave just that reset layout.
     */
    private fun renderUpdateStatus(updateStatus: UpdateStatus, error: String? = null) {
        noConnectAfterNfcDetectionHandler.removeCallbacksAndMessages(null)
        isShowingError = false
        hideNfcInstructions()
        with(binding) {
            ivRegisterResult.isVisible = false
            layoutImageEbtInfo.root.isVisible = false
            layoutEbtText.root.isVisible = false
            btnTryAgain.isVisible = false
            toolbar.btnBack.isVisible = false
            toolbar.btnClose.isVisible = false
            updateProgressGroup.isVisible = true

            when (updateStatus) {
                UpdateStatus.NFC_DETECTED -> {
                    Timber.d("Progress bar (NFC): 0 filled indicators - Connecting (780ms until next filled indicator)")
                    showProgress(0)
                    // resetProgressBarVariables sets isUpdatingViaNfc to false, so it has to run
                    // before the flag is set on the next line.
                    resetProgressBarVariables()
                    isUpdatingViaNfc = true
                    analyticsValues[AnalyticsStates.DEVICE_FOUND]?.invoke()

                    tvImageProgress.startAnimatingLoadingDots(getString(textValues.getValue(TextStates.DEVICE_FOUND)))
                    if (isUpdatingViaNfc) {
                        binding.tvImageSubtitle.setText(R.string.bridavia_nfc_phone_steady)
                    }
                    // Binding variable for the NFC animation; renderUpdateResult sets it back to
                    // false.
                    binding.showNfcInstructionAnimation = true

                    initAndConnectHandler.removeCallbacksAndMessages(null)
                    // After 780 ms dot 1 fills and a 3000 ms error timer starts. Unless another
                    // status arrives first, which clears that handler, the no-connection error
                    // appears about 3780 ms after detection.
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
                        }, 3000)
                    }, 780)
                }
                UpdateStatus.CONNECTING -> {
                    Timber.d("Progress bar (non-NFC): 0 filled indicators - Connecting (780ms until next filled indicator)")
                    // Unlike NFC_DETECTED this path does not reset counters or dot images, so dots
                    // filled earlier stay filled.
                    showProgress(0)
                    analyticsValues[AnalyticsStates.CONNECTING]?.invoke()

                    tvImageProgress.startAnimatingLoadingDots(getString(textValues.getValue(TextStates.CONNECTING)))
                    initAndConnectHandler.removeCallbacksAndMessages(null)
                    initAndConnectHandler.postDelayed({
                        Timber.d("Progress bar (non-NFC): 1 filled indicator")
                        binding.ivProgress1.setImageResource(R.drawable.ic_progress_indicator_filled)
                        lastFilledIndicator = 1
                    }, 780)
                }
                UpdateStatus.SENDING -> {
                    Timber.d("Progress bar: 2 filled indicators, text: Starting transfer...")
                    // Dots 1 and 2 fill at once and the count jumps to 2, the base the sending
                    // loop counts up from.
                    ivProgress1.setImageResource(R.drawable.ic_progress_indicator_filled)
                    ivProgress2.setImageResource(R.drawable.ic_progress_indicator_filled)
                    lastFilledIndicator = 2

                    analyticsValues[AnalyticsStates.SENDING]?.invoke()
                    tvImageProgress.startAnimatingLoadingDots(getString(R.string.bridavia_starting_transfer))

                    // Spread the total duration over 7 indicators
                    val totalDuration = timeForCommandsInMs + finalDelayInMs
                    // Example: 4500 ms of commands and a 2500 ms final delay give 7000 ms in
                    // total, so 1000 ms per dot.
                    val durationPerIndicator = (totalDuration / 7f).roundToLong()
                    // Share of the 7 indicators that timeForCommandsInMs takes up of the total duration, so that we know how many
                    // indicators to fill in the meantime
                    val percentageThatTheCommandsTakeUp = timeForCommandsInMs / totalDuration.toFloat() * 100 * 0.07f
                    // The formula reduces to commands / total × 7, truncated: 4500 / 7000 × 7 =
                    // 4.5 gives 4. With non-negative times the result is 0 to 7; when both times
                    // are 0 the division gives NaN, which converts to 0.
                    amountOfIndicatorsForSending = percentageThatTheCommandsTakeUp.toInt()
                    Timber.d("Progress bar, total duration (timeForCommandsInMs + finalDelayInMs): ${totalDuration}ms, which means filling one indicator per every ${durationPerIndicator}ms and timeForCommandsInMs is $percentageThatTheCommandsTakeUp/7.0, so filling $amountOfIndicatorsForSending indicator(s) in total for sending")

                    progressBarRepeaterJob = lifecycleScope.safeLaunch {
                        // Each pass waits first, then fills the next dot: with 4 dots and 1000 ms,
                        // dots 3 to 6 fill at 1000, 2000, 3000 and 4000 ms.
                        for (i in 0 until amountOfIndicatorsForSending) {
                            delay(durationPerIndicator)
                            lastFilledIndicator++
                            Timber.d("Progress bar: $lastFilledIndicator filled indicators in UpdateStatus.SENDING")
                            when (lastFilledIndicator) {
                                3 -> binding.ivProgress3.setImageResource(R.drawable.ic_progress_indicator_filled)
                                4 -> binding.ivProgress4.setImageResource(R.drawable.ic_progress_indicator_filled)
                                5 -> binding.ivProgress5.setImageResource(R.drawable.ic_progress_indicator_filled)
                                6 -> binding.ivProgress6.setImageResource(R.drawable.ic_progress_indicator_filled)
                                7 -> {
                                    binding.ivProgress7.setImageResource(R.drawable.ic_progress_indicator_filled)
                                    if (isUpdatingViaNfc) {
                                        binding.tvImageSubtitle.setText(R.string.bridavia_nfc_almost_there_keep_steady)
                                    }
                                }
                                8 -> binding.ivProgress8.setImageResource(R.drawable.ic_progress_indicator_filled)
                                9 -> binding.ivProgress9.setImageResource(R.drawable.ic_progress_indicator_filled)
                                else -> { /* Ignore */ }
                            }
                        }
                    }
                }
                UpdateStatus.FINAL_DELAY -> {
                    Timber.d("Progress bar, arrived in UpdateStatus.FINAL_DELAY with lastFilledIndicator: $lastFilledIndicator and amountOfIndicatorsForSending: $amountOfIndicatorsForSending, so now filling ${7 - amountOfIndicatorsForSending} indicator(s) in total while counting down")
                    // The sending loop may be stopped before it finishes, so lastFilledIndicator
                    // can be below 2 plus amountOfIndicatorsForSending.
                    progressBarRepeaterJob?.cancel()
                    startFinalDelayTimer()

                    // The remaining indicators split the final delay. Example: 4 filled while
                    // sending and a final delay of 3000 ms give 3000 / 3 = 1000 ms each. If
                    // sending took all 7, no division is made and the loop below runs zero
                    // times, so the value is never used.
                    val durationPerIndicator = if (amountOfIndicatorsForSending >= 7) 0L else (finalDelayInMs.toFloat() / (7 - amountOfIndicatorsForSending)).roundToLong()
                    Timber.d("Progress bar, total duration (finalDelayInMs): ${finalDelayInMs}ms, which means filling one indicator per every ${durationPerIndicator}ms")

                    progressBarRepeaterJob = lifecycleScope.safeLaunch {
                        // Fills 7 − amountOfIndicatorsForSending dots after lastFilledIndicator,
                        // filling before each wait; this loop reads lastFilledIndicator without
                        // changing it. Example: 4 sent, loop done at dot 6 and a 2500 ms delay
                        // give dots 7, 8, 9 at 0, 833 and 1666 ms; if sending stopped at dot 4,
                        // dots 5 to 7 fill and 8 and 9 wait for verifying.
                        for (i in 0 until 7 - amountOfIndicatorsForSending) {
                            Timber.d("Progress bar: ${lastFilledIndicator + i + 1} filled indicators in UpdateStatus.FINAL_DELAY")
                            when (i + 1 + lastFilledIndicator) {
                                3 -> binding.ivProgress3.setImageResource(R.drawable.ic_progress_indicator_filled)
                                4 -> binding.ivProgress4.setImageResource(R.drawable.ic_progress_indicator_filled)
                                5 -> binding.ivProgress5.setImageResource(R.drawable.ic_progress_indicator_filled)
                                6 -> binding.ivProgress6.setImageResource(R.drawable.ic_progress_indicator_filled)
                                7 -> {
                                    binding.ivProgress7.setImageResource(R.drawable.ic_progress_indicator_filled)
                                    if (isUpdatingViaNfc) {
                                        binding.tvImageSubtitle.setText(R.string.bridavia_nfc_almost_there_keep_steady)
                                    }
                                }
                                8 -> binding.ivProgress8.setImageResource(R.drawable.ic_progress_indicator_filled)
                                9 -> binding.ivProgress9.setImageResource(R.drawable.ic_progress_indicator_filled)
                                else -> { /* Ignore */ }
                            }
                            delay(durationPerIndicator)
                        }
                    }
                }
                UpdateStatus.VERIFYING -> {
                    showVerifying()
                }
                UpdateStatus.SUCCESS -> {
                    Timber.d("Progress bar: success, so now hiding progress bar")
                    analyticsValues[AnalyticsStates.SUCCESS]?.invoke()
                    renderUpdateResult(updateSuccess = true)
                    // NFC detection stops only after the success result is drawn.
                    viewModel.stopNfcDetection()
                }
                UpdateStatus.ERROR -> {
                    Timber.e("Progress bar: error, so now hiding progress bar")
                    renderUpdateResult(updateSuccess = false, error = error)
                    // Set after rendering, because renderUpdateStatus cleared the flag on entry.
                    isShowingError = true
                }
                else -> { /* Ignore */ }
            }
        }
    }

    /**
     * Cancels the pending fill loop and countdown, then fills dots 2 to 10 and sets the count to
     * 10; dot 1 keeps whatever image earlier steps gave it.
     */
    private fun showVerifying() {
        Timber.d("Progress bar: 10 filled indicators, so now cancelling progressBarRepeaterJob and finalDelayTimer - text: verifying...")
        progressBarRepeaterJob?.cancel()
        finalDelayTimer?.cancel()

        analyticsValues[AnalyticsStates.VERIFYING]?.invoke()

        with(binding) {
            ivProgress2.setImageResource(R.drawable.ic_progress_indicator_filled)
            ivProgress3.setImageResource(R.drawable.ic_progress_indicator_filled)
            ivProgress4.setImageResource(R.drawable.ic_progress_indicator_filled)
            ivProgress5.setImageResource(R.drawable.ic_progress_indicator_filled)
            ivProgress6.setImageResource(R.drawable.ic_progress_indicator_filled)
            ivProgress7.setImageResource(R.drawable.ic_progress_indicator_filled)
            ivProgress8.setImageResource(R.drawable.ic_progress_indicator_filled)
            ivProgress9.setImageResource(R.drawable.ic_progress_indicator_filled)
            ivProgress10.setImageResource(R.drawable.ic_progress_indicator_filled)
            lastFilledIndicator = 10

            tvImageProgress.startAnimatingLoadingDots(getString(R.string.bridavia_update_verify))
            tvImageSubtitle.setText("")
        }
    }

    /**
     * Zeroes the shared timing counters imported from the util package, the dot count and the NFC
     * flag, and empties all ten dots. amountOfIndicatorsForSending is left as it is; SENDING
     * recomputes it.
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
     * Counts finalDelayInMs down in 1 s ticks. Remaining time is rounded to whole seconds: 2600 ms
     * shows 3, and 1400 ms shows 1 with the singular string. Each tick stops the loading-dot
     * animation before writing the text.
     */
    private fun startFinalDelayTimer() {
        finalDelayTimer = object : CountDownTimer(finalDelayInMs, TimeUnit.SECONDS.toMillis(1)) {
            override fun onTick(millisUntilFinished: Long) {
                val secondsLeft = (millisUntilFinished / TimeUnit.SECONDS.toMillis(1).toDouble()).roundToInt()
                Timber.d("Progress bar, text: Updating, $secondsLeft seconds left...")
                stopAnimatingLoadingDots()
                binding.tvImageProgress.text = getString(if (secondsLeft == 1) {
                    R.string.bridavia_count_down_singular
                } else {
                    R.string.bridavia_count_down_plural
                }, secondsLeft)
            }

            override fun onFinish() {
                Timber.d("Progress bar, text: Updating, 0 seconds left...")
                binding.tvImageProgress.text = "${getString(R.string.bridavia_count_down_plural, 0)}"
            }
        }
        finalDelayTimer?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending posts on the two handler fields and the countdown.
        initAndConnectHandler.removeCallbacksAndMessages(null)
        noConnectAfterNfcDetectionHandler.removeCallbacksAndMessages(null)
        finalDelayTimer?.cancel()
    }

    /**
     * Ends any running fill loop and countdown, hides the progress holder and subtitle, sets the
     * bar to 100 and resets counters and dots, then shows a check with the close button or a cross
     * with try-again. A null error falls back to the generic error title.
     */
    private fun renderUpdateResult(updateSuccess: Boolean, error: String? = null) {
        with(binding) {
            Timber.d("Progress bar: renderUpdateResult, so now cancelling progressBarRepeaterJob and finalDelayTimer")
            progressBarRepeaterJob?.cancel()
            finalDelayTimer?.cancel()

            holderProgress.isVisible = false
            tvImageSubtitle.isVisible = false
            // Written only when currently true, so a null value stays null.
            if (showNfcInstructionAnimation == true) binding.showNfcInstructionAnimation = false
            ivRegisterResult.isVisible = true
            stopAnimatingLoadingDots()
            showProgress(100)
            resetProgressBarVariables()
            if (updateSuccess) {
                btnCloseFramework.isVisible = true
                btnCloseFramework.fadeIn()
                btnTryAgain.isVisible = false
                ivRegisterResult.setImageResource(R.drawable.bridavia_ic_check)
                tvImageProgress.text = getString(textValues.getValue(TextStates.SUCCESS))
            } else {
                btnTryAgain.isVisible = true
                btnTryAgain.fadeIn()
                ivRegisterResult.setImageResource(R.drawable.bridavia_bt_cross)
                tvImageProgress.text = error ?: getString(textValues.getValue(TextStates.ERROR))
            }
        }
    }

    private fun showProgress(progress: Int) {
        // The second argument animates the change.
        binding.pbUpdatingTag.setProgress(progress, true)

    }

    private fun openInstructionWebsite() {
        val url = viewModel.nfcExplanationUrl.value
        // Uses the view model's URL, falling back to a fixed address when none is set.
        val uri = Uri.parse(url ?: "https://www.tags.example/nfc-instructions/")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
    }

    /**
     * Does nothing if the EBT lacks NFC or the instructions are already visible; without phone NFC
     * it shows the disabled notice. Otherwise it restarts the Lottie animation, fades the layout
     * in from transparent and records the NFC preference.
     */
    private fun showNfcInstructions() {
        if (bridaviaEbtLibrary.doesEbtSupportNfc()) { // If the EBT doesn't support nfc, do not show the instructions
            if (binding.layoutEbtInstructions.root.isVisible) {
                return
            }
            if (bridaviaEbtLibrary.isNfcAvailable()) {
                analyticsListener?.onAction(ActionEvent.UPDATE_IMAGE_EBT_ACTIVATE_NFC)
                binding.layoutEbtInstructions.lottieInstructions.progress = 0f
                val animatedView: View = binding.layoutEbtInstructions.root
                animatedView.alpha = 0f
                animatedView.isVisible = true

                animatedView.animate().alpha(1f).setDuration(animationDuration.toLong())
                    .setListener(null)
                viewModel.areNfcInstructionsShowing = true
                viewModel.setUserActivationPreference(ActivationPreference.NFC)
            } else {
                showNfcDisabled()
            }
        }
    }

    /**
     * Returns early when already gone; otherwise fades out and sets the view gone at the end. The
     * view model flag clears at once, before the fade completes.
     */
    private fun hideNfcInstructions() {
        if (binding.layoutEbtInstructions.root.visibility == View.GONE) {
            return
        }

        val animatedView: View = binding.layoutEbtInstructions.root

        animatedView.animate().alpha(0f).setDuration(animationDuration.toLong())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animatedView.isVisible = false
                }
            })

        viewModel.areNfcInstructionsShowing = false
    }

    private fun setOnBackListener() {
        // Tied to the view lifecycle, so the callback is removed when the view is destroyed and
        // added again with the next view.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }

}

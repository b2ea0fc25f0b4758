/*
 * Runs the EBT update or clear screen. In the normal flow it starts a Bluetooth scan in onStart.
 * When args.isClearingTag is set it starts a one-bag check-in with label scanning, and a
 * successful check-in restarts scanning. The user can also swap the barcode card for NFC
 * instructions. Update statuses and library errors from the activity-scoped BridaviaViewModel all
 * pass through renderUpdateStatus, which drives a ten-indicator progress bar: indicator 1 at
 * connect, 2 at SENDING, 3 to 9 timed from the shared timeForCommandsInMs and finalDelayInMs
 * values, and 10 at VERIFYING. SENDING must come before FINAL_DELAY, because it sets
 * amountOfIndicatorsForSending and lastFilledIndicator, which FINAL_DELAY reads.
 * renderUpdateResult ends each run by cancelling the fill coroutine and countdown, clearing
 * progress state and showing a success view or a retry button.
 */
package com.bridavia.ebtframework.ui.ebt.update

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
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.core.content.ContextCompat
import com.bridavia.ebtframework.AnalyticsListener
import com.bridavia.ebtframework.BridaviaEbtFramework
import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.databinding.BridaviaFragmentUpdateEbtBinding
import com.bridavia.ebtframework.di.Injection
import com.bridavia.ebtframework.di.injection
import com.bridavia.ebtframework.model.ActivationPreference
import com.bridavia.ebtframework.model.BagCheckInState
import com.bridavia.ebtframework.model.UpdateStatus
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtframework.model.analytics.StateEvent
import com.bridavia.ebtframework.model.analytics.ViewAppearEvent
import com.bridavia.ebtframework.ui.BridaviaFragment
import com.bridavia.ebtframework.ui.BridaviaUpdateEbtActivity
import com.bridavia.ebtframework.ui.BridaviaViewModel
import com.bridavia.ebtframework.ui.ebt.AnalyticsStates
import com.bridavia.ebtframework.util.countOfReadCommands
import com.bridavia.ebtframework.util.countOfWriteCommands
import com.bridavia.ebtframework.util.delaysExceptFinalDelayInMs
import com.bridavia.ebtframework.util.finalDelayInMs
import com.bridavia.ebtframework.util.timeForCommandsInMs
import com.bridavia.ebtframework.util.ext.dayInYearToDateString
import com.bridavia.ebtframework.util.ext.fadeIn
import com.bridavia.ebtframework.util.ext.safeLaunch
import com.bridavia.ebtframework.util.ext.setUnderLineText
import com.bridavia.ebtframework.util.ext.toIsClearingBundle
import com.bridavia.ebtframework.util.mvvm.EventObserver
import com.bridavia.ebtlibrary.BridaviaEbtLibrary
import com.bridavia.ebtlibrary.model.DecodedLabelData
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlin.math.roundToLong

@Suppress("MaxLineLength")

class UpdateTagFragment : BridaviaFragment() {

	lateinit var binding: BridaviaFragmentUpdateEbtBinding
	private val args: UpdateTagFragmentArgs by navArgs()
	/**
	 * Fetched from the activity's ViewModelStore in onCreate, so this instance and its LiveData
	 * are shared with other fragments of that activity.
	 */
	private lateinit var viewModel: BridaviaViewModel
	private lateinit var bridaviaEbtLibrary: BridaviaEbtLibrary

	/**
	 * Holds whichever coroutine is filling indicators, first the SENDING one, then the FINAL_DELAY
	 * one; FINAL_DELAY, showVerifying and renderUpdateResult cancel it before moving on.
	 */
	private var progressBarRepeaterJob: Job? = null
	/**
	 * Countdown started in FINAL_DELAY; cancelled by showVerifying, renderUpdateResult and
	 * onDestroy.
	 */
	private var finalDelayTimer: CountDownTimer? = null
	/**
	 * System short animation time in milliseconds, read in onCreate and used for the NFC
	 * instruction and barcode card fades.
	 */
	private var animationDuration = 0
	private var areNfcInstructionsShowing = false
	/**
	 * True while the error result is on screen. The NFC-lost observer and the no-connection
	 * timeout check it so they do not render a second error over the first. renderUpdateStatus
	 * clears it at the start of every status.
	 */
	private var isShowingError = false
	/**
	 * Mirrors viewModel.canCheckInOnlyOneBag; when true the success view leaves out the
	 * check-in-more-bags button.
	 */
	private var canCheckInOnlyOneBag = false
	/**
	 * Set in NFC_DETECTED and cleared by resetProgressBarVariables; while true the subtitle shows
	 * the keep-steady hints.
	 */
	var isUpdatingViaNfc = false
	/**
	 * How many of the seven timed indicators (3 to 9) are spread over the sending phase; computed
	 * in SENDING, and FINAL_DELAY fills 7 minus this many.
	 */
	var amountOfIndicatorsForSending = 0
	/**
	 * Highest indicator already filled, from 0 to 10; SENDING continues from 2 and FINAL_DELAY
	 * counts on from whatever value it finds.
	 */
	var lastFilledIndicator: Int = 0

	private val analyticsListener = BridaviaEbtFramework.instance.analyticsListener
	/**
	 * Runs the 780 ms step that fills indicator 1 after a connect or NFC detection; each new
	 * connect or detection clears it before posting again.
	 */
	private val initAndConnectHandler = Handler(Looper.getMainLooper())
	/**
	 * Holds the 3000 ms no-connection timeout armed after NFC detection; every renderUpdateStatus
	 * call clears it first, so any following status disarms the timeout.
	 */
	private val noConnectAfterNfcDetectionHandler = Handler(Looper.getMainLooper())

	/**
	 * The getter builds a fresh lambda on each read. With NFC instructions open, back only closes
	 * them and switches to the button preference. Otherwise it resets the three colour indicators
	 * and falls through to the base behaviour.
	 */
	override val onBackPressed: () -> Unit
		get() = {
			if (areNfcInstructionsShowing) {
				hideNfcInstructions()
				// hideNfcInstructions leaves the preference alone, so it is set here.
				viewModel.setUserActivationPreference(ActivationPreference.BUTTON)
			} else {
				resetColorIndicators()
				super.onBackPressed()
			}
		}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val viewModelFactory: Injection.ViewModelFactory = injection().viewModelFactory
		viewModel = ViewModelProvider(this.requireActivity().viewModelStore, viewModelFactory)[BridaviaViewModel::class.java]
		bridaviaEbtLibrary = injection().bridaviaEbtLibrary
		animationDuration = resources.getInteger(android.R.integer.config_shortAnimTime)
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		binding = BridaviaFragmentUpdateEbtBinding.inflate(inflater, container, false)
		// Lets data binding expressions in the layout observe LiveData with this fragment's
		// lifecycle.
		binding.lifecycleOwner = this
		binding.showStateIndicators = false

		setupClickListeners()

		// showBack and showClose are always opposites. Back shows only when clearing outside
		// another flow (isClearingTag true, isClearingTagWithinOtherFlow false); close shows in
		// every other combination.
		setupToolbar(
			binding = binding.toolbar,
			showBack = args.isClearingTag && !args.isClearingTagWithinOtherFlow,
			showClose = !args.isClearingTag || args.isClearingTagWithinOtherFlow,
			onBackPressed = {
				if (areNfcInstructionsShowing) {
					hideNfcInstructions()
					viewModel.setUserActivationPreference(ActivationPreference.BUTTON)
				} else {
					// The toolbar back button pops this destination directly and, unlike the
					// onBackPressed property, leaves the colour indicators as they are.
					findNavController().popBackStack()
				}
			}
		)

		binding.layoutEbtInstructions.labelLink.setUnderLineText()

		// Checked with the clearing flag. Scanning for the normal flow waits until onStart, while
		// the clearing flow starts here with a one-bag check-in that also scans for labels.
		val connectionReady = checkBluetoothPrerequisites(args.isClearingTag)
		if (connectionReady && args.isClearingTag) {
			viewModel.setCanCheckInOnlyOneBag(true)
			viewModel.checkIn(mAlsoScanForLabels = true)
			// INVISIBLE rather than GONE keeps the barcode card's space in the layout.
			binding.layoutBarcode.root.visibility = View.INVISIBLE
		}

		viewModel.getActivationPreference()
		analyticsListener?.onViewAppear(ViewAppearEvent.UPDATE_EBT)

		if (args.isClearingTag) {
			// Only the clearing flow passes the app UUID and framework version to the view model.
			viewModel.setAppUuidAndFrameworkVersion(
					BridaviaEbtFramework.instance.appUuid,
					"1.27.0"
			)
		}

		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Observers need viewLifecycleOwner, which exists only once the view has been created, so
		// they are registered here rather than in onCreate.
		setupLiveData()
	}

	override fun onStart() {
		super.onStart()
		// Restarts scanning each time the fragment becomes visible in the normal flow; the
		// clearing flow instead scans after a successful check-in, see setupLiveData.
		if (!args.isClearingTag && checkBluetoothPrerequisites()) {
			viewModel.startScanning(requireActivity() as AppCompatActivity)
		}
	}

	override fun onStop() {
		super.onStop()
		// Stops both Bluetooth scanning and NFC detection whenever the fragment leaves the screen,
		// in either flow.
		viewModel.stopScanning()
		viewModel.stopNfcDetection()
	}

	private fun setupClickListeners() {
		binding.btnCheckInMoreBags.setOnClickListener {
			resetColorIndicators()

			// The destination depends on the framework's current flow state, and the clearing flag
			// is carried over as a bundle argument.
			val action = getActionIdForFlow(BridaviaEbtFramework.instance.flowState)
			findNavController().navigate(action, args.isClearingTag.toIsClearingBundle())
			analyticsListener?.onAction(ActionEvent.UPDATE_EBT_CHECK_IN_MORE)
		}
		binding.btnCloseFramework.setOnClickListener {
			analyticsListener?.onAction(ActionEvent.UPDATE_EBT_CLOSE)
			(activity as? BridaviaUpdateEbtActivity)?.closeFramework()
		}
		binding.btnTryAgain.setOnClickListener {
			resetColorIndicators()
			tryAgain()
		}

		// This path only checks NFC on the phone; showNfcInstructions repeats that check and also
		// requires NFC support on the EBT.
		binding.layoutUpdateEbtInfo.btnActivateWithNfc.setOnClickListener {
			// Show NFC instructions when NFC is available
			if (bridaviaEbtLibrary.isNfcAvailable()) {
				showNfcInstructions()
			} else {
				// Otherwise, indicate that NFC is disabled
				showNfcDisabled()
			}
		}

		binding.layoutEbtInstructions.labelLink.setOnClickListener {
			openInstructionWebsite()
		}
	}

	private fun tryAgain() {
		// Restarts scanning. The callback restores the info card, hides the result icon and
		// progress group and zeroes the progress bar.
		viewModel.startScanning(
			requireActivity() as AppCompatActivity,
			tryAgainCallback = {
				binding.ivUpdateResult.visibility = View.GONE
				binding.layoutUpdateEbtInfo.root.visibility = View.VISIBLE
				binding.updateProgressGroup.visibility = View.GONE
				showProgress(0)
			}
		)
		analyticsListener?.onAction(ActionEvent.UPDATE_EBT_BRIDAVIA_ERROR_TRY_AGAIN)
	}

	private fun showNfcInstructions() {
		// Returns without change when the EBT lacks NFC or the instructions are already visible.
		// Repeated calls, such as the delayed one from the showNfcInstructions observer, therefore
		// do not restart the fade or resend analytics.
		if (!bridaviaEbtLibrary.doesEbtSupportNfc()
				|| binding.layoutEbtInstructions.root.visibility == View.VISIBLE) {
			return
		} else if (!bridaviaEbtLibrary.isNfcAvailable()) {
			showNfcDisabled()
			return
		}

		analyticsListener?.onAction(ActionEvent.UPDATE_EBT_ACTIVATE_NFC)

		// Show NFC instructions
		binding.layoutEbtInstructions.root.apply {
			// Setting alpha to 0 before VISIBLE keeps the card from flashing at full opacity
			// before the fade starts.
			alpha = 0f
			visibility = View.VISIBLE

			animate()
				.alpha(1f)
				.setDuration(animationDuration.toLong())
				.setListener(null)
		}
		// The barcode card turns INVISIBLE only when its fade ends, so it keeps its space in the
		// layout.
		binding.layoutBarcode.root.animate()
			.alpha(0f)
			.setDuration(animationDuration.toLong())
			.setListener(object : AnimatorListenerAdapter() {
				override fun onAnimationEnd(animation: Animator) {
					binding.layoutBarcode.root.visibility = View.INVISIBLE
				}
			})

		// The back handlers check this flag rather than the view's visibility.
		areNfcInstructionsShowing = true
		viewModel.setUserActivationPreference(ActivationPreference.NFC)
	}

	private fun hideNfcInstructions() {
		// Already hidden: skip the fade.
		if (binding.layoutEbtInstructions.root.visibility == View.GONE) return

		// The clearing flow keeps the barcode card out of view, so here it is set to GONE instead
		// of faded back in.
		if (args.isClearingTag) {
			binding.layoutBarcode.root.visibility = View.GONE
		} else {
			binding.layoutBarcode.root.apply {
				visibility = View.VISIBLE

				alpha = 0f
				visibility = View.VISIBLE

				animate()
					.alpha(1f)
					.setDuration(animationDuration.toLong())
					.setListener(null)
			}
		}

		// Hide NFC instructions
		binding.layoutEbtInstructions.root.apply {
			// The card turns GONE only after the fade ends; renderUpdateStatus sets GONE straight
			// after calling this method, so there it disappears at once.
			animate()
				.alpha(0f)
				.setDuration(animationDuration.toLong())
				.setListener(object : AnimatorListenerAdapter() {
					override fun onAnimationEnd(animation: Animator) {
						visibility = View.GONE
					}
				})
		}

		// Cleared at once, before the fade finishes, so a back press during the fade takes the
		// normal back path.
		areNfcInstructionsShowing = false
	}

	private fun setupLiveData() {
		viewModel.canCheckInOnlyOneBag.observe(viewLifecycleOwner) {
			canCheckInOnlyOneBag = it
		}

		// Only in the clearing flow does a successful check-in start scanning, with resetProgress,
		// for the tag to clear.
		if (args.isClearingTag) {
			viewModel.bagCheckInState.observe(viewLifecycleOwner, EventObserver { state ->
				if (state == BagCheckInState.Success) {
					viewModel.startScanning(requireActivity() as AppCompatActivity, resetProgress = true)
				}
			})
		}

		viewModel.decodedLabelData.observe(viewLifecycleOwner, ::renderLabelDataBarcode)

		viewModel.updateStatus.observe(viewLifecycleOwner, EventObserver { status ->
			renderUpdateStatus(status)
		})

		// A library error takes the same path as an ERROR status, with its message shown as the
		// result text.
		viewModel.libraryError.observe(viewLifecycleOwner, EventObserver { error ->
			renderUpdateStatus(UpdateStatus.ERROR, error)
		})

		viewModel.noDevicesFound.observe(viewLifecycleOwner, EventObserver {
			findNavController().navigate(
				R.id.action_destination_update_ebt_to_destination_no_devices_found
			)
		})

		// Both NFC flags are set together: the phone flag from this LiveData, and the EBT flag
		// read from the library each time the value changes.
		viewModel.nfcSupported.observe(viewLifecycleOwner) { phoneSupportsNfc ->
			binding.layoutUpdateEbtInfo.setNfcSupportedByPhone(phoneSupportsNfc)
			binding.layoutUpdateEbtInfo.setNfcSupportedByEbt(bridaviaEbtLibrary.doesEbtSupportNfc())
		}

		// Ignored while an error is already showing, so losing NFC after a failure does not
		// replace that error's text.
		viewModel.nfcLost.observe(viewLifecycleOwner) { lost ->
			if (lost && !isShowingError) {
				renderUpdateResult(false, getString(R.string.bridavia_nfc_update_error_title))
			}
		}

		viewModel.showNfcInstructions.observe(viewLifecycleOwner) { show ->
			if (show) {
				// Delay showing NFC instructions a bit
				Handler(Looper.getMainLooper()).postDelayed({ showNfcInstructions() }, 1000)
			}
		}

		viewModel.bluetoothIndicatorColor.observe(viewLifecycleOwner) { bluetoothIndicatorColor ->
			binding.colorIndicatorBluetooth.setBackgroundColor(
				ContextCompat.getColor(requireContext(), bluetoothIndicatorColor)
			)

			// The combined indicator changes only when both indicators share a colour and that
			// colour is detected or lost. For example, Bluetooth turning detected while NFC is
			// inactive leaves it unchanged. When NFC later turns detected, the NFC observer below
			// sets it to detected.
			if ((viewModel.nfcIndicatorColor.value == bluetoothIndicatorColor)
				&&
					(bluetoothIndicatorColor == R.color.backgroundIndicatorDetected ||
							bluetoothIndicatorColor == R.color.backgroundIndicatorLost)
			) {
				binding.colorIndicatorNfcAndBluetooth.setBackgroundColor(
					ContextCompat.getColor(requireContext(), bluetoothIndicatorColor)
				)
			}
		}

		viewModel.nfcIndicatorColor.observe(viewLifecycleOwner) { nfcIndicatorColor ->
			binding.colorIndicatorNfc.setBackgroundColor(
				ContextCompat.getColor(requireContext(), nfcIndicatorColor)
			)

			// Mirror of the Bluetooth check, so whichever indicator changes second updates the
			// combined one.
			if ((viewModel.bluetoothIndicatorColor.value == nfcIndicatorColor)
				&&
					(nfcIndicatorColor == R.color.backgroundIndicatorDetected ||
							nfcIndicatorColor == R.color.backgroundIndicatorLost)
			) {
				binding.colorIndicatorNfcAndBluetooth.setBackgroundColor(
					ContextCompat.getColor(requireContext(), nfcIndicatorColor)
				)
			}
		}
	}

	/**
	 * Fills the barcode card from the decoded label. flightData holds comma-separated segments. In
	 * each segment, characters 0 to 5 give the flight code, 6 to 8 a day of the year that
	 * dayInYearToDateString turns into a date, and 13 to 15 the destination. A segment shorter
	 * than 16 characters makes substring throw.
	 */
	private fun renderLabelDataBarcode(decodedLabelData: DecodedLabelData) {
		binding.layoutBarcode.tvName.text = decodedLabelData.passengerNameData
		binding.layoutBarcode.tvBookingProvider.text = decodedLabelData.pnr
		val flightData = decodedLabelData.flightData.split(",")
		// One segment: the route runs from the issuing station to that destination. Two segments:
		// the first is the destination and the second the via stop. Three: the issuing station is
		// dropped and the segments fill all three rows. Any other count leaves the card as it was.
		when (flightData.size) {
			1 -> {
				binding.layoutBarcode.apply {
					labelFirst.text = getString(R.string.bridavia_destination_from)
					tvFirstDestination.text = decodedLabelData.issuingStation

					labelSecond.text = getString(R.string.bridavia_destination_to)
					tvSecondFlightCode.text = flightData[0].substring(0, 6)
					tvSecondDestination.text = flightData[0].substring(13, 16)
					tvSecondFlightDate.text = flightData[0]
						.substring(6, 9)
						.dayInYearToDateString(decodedLabelData.flightDate, decodedLabelData.flightDateYear)
					layoutThird.visibility = View.GONE
				}
			}
			2 -> {
				binding.layoutBarcode.apply {
					labelFirst.text = getString(R.string.bridavia_destination_from)
					// Hidden because this row shows only the issuing station; the three-segment
					// case makes it visible again.
					tvFirstFlightCode.visibility = View.GONE
					tvFirstDestination.text = decodedLabelData.issuingStation

					labelSecond.text = getString(R.string.bridavia_destination_to)
					tvSecondFlightCode.text = flightData[0].substring(0, 6)
					tvSecondDestination.text = flightData[0].substring(13, 16)
					tvSecondFlightDate.text = flightData[0]
						.substring(6, 9)
						.dayInYearToDateString(decodedLabelData.flightDate, decodedLabelData.flightDateYear)

					labelThird.text = getString(R.string.bridavia_destination_via)
					tvThirdFlightCode.text = flightData[1].substring(0, 6)
					tvThirdDestination.text = flightData[1].substring(13, 16)
					tvThirdFlightDate.text = flightData[1]
						.substring(6, 9)
						.dayInYearToDateString(decodedLabelData.flightDate, decodedLabelData.flightDateYear)
					layoutThird.visibility = View.VISIBLE
				}
			}
			3 -> {
				binding.layoutBarcode.apply {
					labelFirst.text = getString(R.string.bridavia_destination_to)
					tvFirstFlightCode.visibility = View.VISIBLE
					tvFirstFlightCode.text = flightData[0].substring(0, 6)
					tvFirstDestination.text = flightData[0].substring(13, 16)
					tvFirstFlightDate.text = flightData[0]
						.substring(6, 9)
						.dayInYearToDateString(decodedLabelData.flightDate, decodedLabelData.flightDateYear)

					labelSecond.text = getString(R.string.bridavia_destination_via)
					tvSecondFlightCode.text = flightData[1].substring(0, 6)
					tvSecondDestination.text = flightData[1].substring(13, 16)
					tvSecondFlightDate.text = flightData[1]
						.substring(6, 9)
						.dayInYearToDateString(decodedLabelData.flightDate, decodedLabelData.flightDateYear)

					labelThird.text = getString(R.string.bridavia_destination_via)
					tvThirdFlightCode.text = flightData[2].substring(0, 6)
					tvThirdDestination.text = flightData[2].substring(13, 16)
					tvThirdFlightDate.text = flightData[2]
						.substring(6, 9)
						.dayInYearToDateString(decodedLabelData.flightDate, decodedLabelData.flightDateYear)
					layoutThird.visibility = View.VISIBLE
				}
			}
		}
	}

	private fun renderUpdateStatus(updateStatus: UpdateStatus, error: String? = null) {
		// Any new status disarms the pending NFC no-connection timeout; the ERROR that the timeout
		// itself renders also passes through here.
		noConnectAfterNfcDetectionHandler.removeCallbacksAndMessages(null)
		isShowingError = false

		// hideNfcInstructions starts a fade, but the next line hides the card at once so it does
		// not overlap the progress group.
		hideNfcInstructions()
		binding.layoutEbtInstructions.root.visibility = View.GONE
		binding.apply {
			ivUpdateResult.visibility = View.GONE
			layoutUpdateEbtInfo.root.visibility = View.GONE
			btnTryAgain.visibility = View.GONE
			updateProgressGroup.visibility = View.VISIBLE
		}

		when (updateStatus) {
			UpdateStatus.NFC_DETECTED -> {
				Timber.d("Progress bar (NFC): 0 filled indicators - Connecting (780ms until next filled indicator)")
				showProgress(0)
				// The reset clears isUpdatingViaNfc and the shared timing values, so it has to run
				// before the flag is set to true below.
				resetProgressBarVariables()

				isUpdatingViaNfc = true

				analyticsListener?.onStateChange(StateEvent.EBT_UPDATE_DEVICE_FOUND)
				binding.tvUpdateProgress.startAnimatingLoadingDots(
					getString(R.string.bridavia_update_nfc_detected)
				)

				if (isUpdatingViaNfc) {
					binding.tvUpdateSubtitle.setText(R.string.bridavia_nfc_phone_steady)
				}

				initAndConnectHandler.removeCallbacksAndMessages(null)
				// Timeline: indicator 1 fills 780 ms after detection, then the 3000 ms timeout is
				// armed. If no other status arrives by about 3780 ms, an ERROR with the
				// no-connection message is shown.
				initAndConnectHandler.postDelayed({
					Timber.d("Progress bar (NFC): 1 filled indicator")
					binding.ivProgress1.setImageResource(R.drawable.ic_progress_indicator_filled)
					lastFilledIndicator = 1

					noConnectAfterNfcDetectionHandler.removeCallbacksAndMessages(null)
					noConnectAfterNfcDetectionHandler.postDelayed({
						Timber.d("Progress bar (NFC): there was no connection established after NFC detection, so showing error")
						if (!isShowingError) {
							renderUpdateStatus(
									updateStatus = UpdateStatus.ERROR,
									error = getString(R.string.bridavia_error_bluetooth_no_connection)
							)
						}
					}, 3000)
				}, 780)
			}
			UpdateStatus.CONNECTING -> {
				Timber.d("Progress bar (non-NFC): 0 filled indicators - Connecting (780ms until next filled indicator)")
				showProgress(0)
				// Unlike NFC_DETECTED, this branch neither resets the progress variables nor arms
				// a timeout.
				val text = if (args.isClearingTag) {
					getString(R.string.bridavia_ebt_clear_connecting)
				} else {
					getString(R.string.bridavia_update_connecting)
				}

				analyticsListener?.onStateChange(StateEvent.EBT_UPDATE_CONNECTING)
				binding.tvUpdateProgress.startAnimatingLoadingDots(text)
				initAndConnectHandler.removeCallbacksAndMessages(null)
				initAndConnectHandler.postDelayed({
					Timber.d("Progress bar (non-NFC): 1 filled indicator")
					binding.ivProgress1.setImageResource(R.drawable.ic_progress_indicator_filled)
					lastFilledIndicator = 1
				}, 780)
			}
			UpdateStatus.SENDING -> {
				// Indicator 1 is filled here too, in case the 780 ms step has not fired yet, and
				// lastFilledIndicator becomes 2 so the loop below starts at 3.
				binding.ivProgress1.setImageResource(R.drawable.ic_progress_indicator_filled)
				binding.ivProgress2.setImageResource(R.drawable.ic_progress_indicator_filled)
				lastFilledIndicator = 2

				analyticsListener?.onStateChange(StateEvent.EBT_UPDATE_SENDING)
				val text = if (args.isClearingTag) {
					Timber.d("Progress bar, text: Clearing display...")
					getString(R.string.bridavia_ebt_clear_updating)
				} else {
					Timber.d("Progress bar, text: Starting transfer...")
					getString(R.string.bridavia_starting_transfer)
				}
				binding.tvUpdateProgress.startAnimatingLoadingDots(text)

				// Splits the seven timed indicators by the share of time spent on commands.
				// Example: timeForCommandsInMs 7500 and finalDelayInMs 2500 give a total of 10000
				// ms and 1429 ms per indicator. 75 % times 0.07 is 5.25, truncated to 5 indicators
				// for sending, so FINAL_DELAY fills the other 2.
				val totalDuration = timeForCommandsInMs + finalDelayInMs
				val amountOfTimePerIndicator = (totalDuration / 7f).roundToLong()
				val cappedPercentageForAppearance = (timeForCommandsInMs.toFloat() / totalDuration * 100) * 0.07f
				// toInt truncates toward zero, so sending gets at most 7 indicators while both
				// times are non-negative. If both times are 0 the division gives NaN, which toInt
				// turns into 0, so no indicator is filled during sending.
				val convertedPercentageToIndicatorAmount = cappedPercentageForAppearance.toInt()

				amountOfIndicatorsForSending = convertedPercentageToIndicatorAmount
				Timber.d("Progress bar, total duration (timeForCommandsInMs + finalDelayInMs): ${totalDuration}ms, " +
					"which means filling one indicator per every ${amountOfTimePerIndicator}ms and timeForCommandsInMs is $cappedPercentageForAppearance/7.0, " +
					"so filling $amountOfIndicatorsForSending indicator(s) in total for sending")

				// Fill the indicators reserved for sending, one per interval
				progressBarRepeaterJob = lifecycleScope.safeLaunch {
					// Each pass fills the next indicator before waiting, so the first fills at
					// once; starting from 2, seven passes reach indicator 9.
					repeat(amountOfIndicatorsForSending) {
						lastFilledIndicator++
						when (lastFilledIndicator) {
							3 -> binding.ivProgress3.setImageResource(R.drawable.ic_progress_indicator_filled)
							4 -> binding.ivProgress4.setImageResource(R.drawable.ic_progress_indicator_filled)
							5 -> binding.ivProgress5.setImageResource(R.drawable.ic_progress_indicator_filled)
							6 -> binding.ivProgress6.setImageResource(R.drawable.ic_progress_indicator_filled)
							7 -> binding.ivProgress7.setImageResource(R.drawable.ic_progress_indicator_filled)
							8 -> binding.ivProgress8.setImageResource(R.drawable.ic_progress_indicator_filled)
							9 -> binding.ivProgress9.setImageResource(R.drawable.ic_progress_indicator_filled)
						}

						delay(amountOfTimePerIndicator)
					}
				}
			}
			UpdateStatus.FINAL_DELAY -> {
				Timber.d("Progress bar, arrived in UpdateStatus.FINAL_DELAY with lastFilledIndicator: " +
					"$lastFilledIndicator and amountOfIndicatorsForSending: $amountOfIndicatorsForSending, so now filling " +
					"${(7 - amountOfIndicatorsForSending)} indicator(s) in total while counting down"
				)
				// Stops the sending loop even if it has not filled all its indicators; the loop
				// below then counts on from the lastFilledIndicator it left.
				progressBarRepeaterJob?.cancel()
				startFinalDelayTimer()

				// The rest of the 7 is spread over finalDelayInMs. With 4 sending indicators and
				// 2500 ms, that is 3 indicators at about 833 ms each. When
				// amountOfIndicatorsForSending is 7 the loop below runs zero times, so no delay
				// is computed.
				val indicatorIncrementSpeed = if (amountOfIndicatorsForSending < 7) (finalDelayInMs / (7 - amountOfIndicatorsForSending).toFloat()).roundToLong() else 0L
				Timber.d("Progress bar, total duration (finalDelayInMs): ${finalDelayInMs}ms, " +
					"so filling one indicator per every ${indicatorIncrementSpeed}ms")
				progressBarRepeaterJob = lifecycleScope.safeLaunch {
					for (i in 0 until (7 - amountOfIndicatorsForSending)) {
						// Positions are relative to lastFilledIndicator rather than fixed.
						// Example: if all 5 sending indicators filled, it is at 7 and this loop
						// fills 8 and 9. If sending stopped after 3, it is at 5 and the loop fills
						// 6 and 7, leaving 8 and 9 for showVerifying.
						val amountOfFilledIndicators = (i + 1) + lastFilledIndicator
						Timber.d("Progress bar: $amountOfFilledIndicators filled indicators in UpdateStatus.FINAL_DELAY")
						when (amountOfFilledIndicators) {
							3 -> binding.ivProgress3.setImageResource(R.drawable.ic_progress_indicator_filled)
							4 -> binding.ivProgress4.setImageResource(R.drawable.ic_progress_indicator_filled)
							5 -> binding.ivProgress5.setImageResource(R.drawable.ic_progress_indicator_filled)
							6 -> binding.ivProgress6.setImageResource(R.drawable.ic_progress_indicator_filled)
							// The almost-there hint appears when indicator 7 fills, and only for
							// NFC updates.
							7 -> {
								binding.ivProgress7.setImageResource(R.drawable.ic_progress_indicator_filled)
								if (isUpdatingViaNfc) {
									binding.tvUpdateSubtitle.setText(R.string.bridavia_nfc_almost_there_keep_steady)
								}
							}
							8 -> binding.ivProgress8.setImageResource(R.drawable.ic_progress_indicator_filled)
							9 -> binding.ivProgress9.setImageResource(R.drawable.ic_progress_indicator_filled)
						}

						delay(indicatorIncrementSpeed)
					}
				}
			}
			UpdateStatus.VERIFYING -> {
				showVerifying()
			}
			UpdateStatus.SUCCESS -> {
				Timber.d("Progress bar: success, so now hiding progress bar")
				analyticsListener?.onStateChange(StateEvent.EBT_UPDATE_SUCCESS)
				// Success also clears the colour indicators and stops NFC detection; the error
				// path keeps both.
				resetColorIndicators()
				renderUpdateResult(true)
				viewModel.stopNfcDetection()
			}
			UpdateStatus.ERROR -> {
				Timber.e("Progress bar: error, so now hiding progress bar")
				renderUpdateResult(false, error)
			}
		}
	}

	/**
	 * Stops the fill loop and countdown first so neither can overwrite what follows. It then fills
	 * indicators 2 to 10, leaving indicator 1 as the connect step set it, and switches the text to
	 * the verify message with an empty subtitle.
	 */
	private fun showVerifying() {
		Timber.d("Progress bar: 10 filled indicators, so now cancelling progressBarRepeaterJob and finalDelayTimer - text: verifying...")
		progressBarRepeaterJob?.cancel()
		finalDelayTimer?.cancel()

		analyticsListener?.onStateChange(StateEvent.EBT_UPDATE_VERIFYING)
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

		binding.tvUpdateProgress.startAnimatingLoadingDots(
			if (args.isClearingTag) {
				getString(R.string.bridavia_ebt_clear_verify)
			} else {
				getString(R.string.bridavia_update_verify)
			}
		)
		binding.tvUpdateSubtitle.text = ""
	}

	/**
	 * Clears the shared command counters and timing values and empties all ten indicators. SENDING
	 * and FINAL_DELAY read timeForCommandsInMs and finalDelayInMs, so those stay 0 until something
	 * assigns them again. It also resets lastFilledIndicator and isUpdatingViaNfc.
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
	 * Counts down finalDelayInMs in one-second ticks and writes the seconds left into the progress
	 * text. The started timer is kept in finalDelayTimer so later states can cancel it.
	 */
	private fun startFinalDelayTimer() {
		finalDelayTimer = object : CountDownTimer(finalDelayInMs, TimeUnit.SECONDS.toMillis(1)) {
			override fun onTick(millisUntilFinished: Long) {
				// Rounds to the nearest second. With 2500 ms the ticks read about 2500, 1500 and
				// 500 ms, giving 3, 2 and 1, and the last uses the singular string.
				val seconds: Int = (millisUntilFinished.toDouble() / TimeUnit.SECONDS.toMillis(1)).roundToInt()

				Timber.d("Progress bar, text: Updating, $seconds seconds left...")

				// The countdown text replaces the animated dots, so the animation is stopped
				// first.
				stopAnimatingLoadingDots()
				binding.tvUpdateProgress.text = getString(
					if (seconds == 1) R.string.bridavia_count_down_singular else R.string.bridavia_count_down_plural,
					seconds
				)
			}

			override fun onFinish() {
				Timber.d("Progress bar, text: Updating, 0 seconds left...")
				// onFinish always shows 0 with the plural string.
				binding.tvUpdateProgress.text = getString(
					R.string.bridavia_count_down_plural,
					0
				)
			}
		}.start()
	}

	/**
	 * progressBarRepeaterJob runs in lifecycleScope, which is cancelled when the lifecycle is
	 * destroyed, so only the handlers and the timer need clearing here.
	 */
	override fun onDestroy() {
		super.onDestroy()

		// Remove pending callbacks and stop the timer
		initAndConnectHandler.removeCallbacksAndMessages(null)
		noConnectAfterNfcDetectionHandler.removeCallbacksAndMessages(null)
		finalDelayTimer?.cancel()
	}

	/**
	 * Ends a run: cancels the fill loop and countdown, hides the progress holder and subtitle, and
	 * shows the result icon. It also fills the progress bar to 100 and resets the progress state,
	 * which clears isUpdatingViaNfc. On success it shows the close button and, unless only one bag
	 * may be checked in, the check-in-more button. On failure it shows try again and sets
	 * isShowingError.
	 */
	private fun renderUpdateResult(
			updateSuccess: Boolean,
		error: String? = null
	) {
		Timber.d("Progress bar: renderUpdateResult, so now cancelling progressBarRepeaterJob and finalDelayTimer")
		progressBarRepeaterJob?.cancel()
		finalDelayTimer?.cancel()

		binding.holderProgress.visibility = View.GONE
		binding.tvUpdateSubtitle.visibility = View.GONE
		binding.ivUpdateResult.visibility = View.VISIBLE

		stopAnimatingLoadingDots()
		showProgress(100)
		resetProgressBarVariables()

		if (updateSuccess) {
			if (!canCheckInOnlyOneBag) {
				binding.btnCheckInMoreBags.visibility = View.VISIBLE
				binding.btnCheckInMoreBags.fadeIn()
			}
			binding.btnCloseFramework.visibility = View.VISIBLE
			binding.btnCloseFramework.fadeIn()
			binding.btnTryAgain.visibility = View.GONE

			binding.ivUpdateResult.setImageResource(R.drawable.bridavia_ic_check)
			binding.tvUpdateProgress.text = if (args.isClearingTag) {
					getString(R.string.bridavia_ebt_clear_success_title)
			} else {
					getString(R.string.bridavia_update_success_title)
			}
		} else {
			isShowingError = true

			binding.btnCheckInMoreBags.visibility = View.GONE
			binding.btnTryAgain.visibility = View.VISIBLE
			binding.btnTryAgain.fadeIn()

			binding.ivUpdateResult.setImageResource(R.drawable.bridavia_bt_cross)
			// A passed error message wins; otherwise the title depends on the clearing flag.
			binding.tvUpdateProgress.text = error ?: if (args.isClearingTag) {
					getString(R.string.bridavia_ebt_clear_error_title)
			} else {
					getString(R.string.bridavia_update_error_title)
			}
		}
	}

	private fun showProgress(progress: Int) {
		// The second argument animates the bar to the new value.
		binding.pbUpdatingTag.setProgress(progress, true)
	}

	/**
	 * Sets the Bluetooth, NFC and combined indicators back to the inactive colour; called on back,
	 * retry, check-in-more and success.
	 */
	private fun resetColorIndicators() {
		binding.colorIndicatorNfc.setBackgroundColor(
			ContextCompat.getColor(requireContext(), R.color.backgroundIndicatorInactive)
		)
		binding.colorIndicatorBluetooth.setBackgroundColor(
			ContextCompat.getColor(requireContext(), R.color.backgroundIndicatorInactive)
		)
		binding.colorIndicatorNfcAndBluetooth.setBackgroundColor(
			ContextCompat.getColor(requireContext(), R.color.backgroundIndicatorInactive)
		)
	}

	private fun openInstructionWebsite() {
		// Reads the view model's current value without observing it; a null value selects the
		// fallback below.
		val getUrl = viewModel.nfcExplanationUrl.value
		val url = Uri.parse(getUrl ?: "https://ebt-vendor.example/nfc-instructions/") // fall back to the default NFC instructions page
		val websiteIntent = Intent(Intent.ACTION_VIEW, url)
		startActivity(websiteIntent)
	}

	// region Analytics

	private val analyticsValues: Map<AnalyticsStates, () -> Unit?> = mapOf(
		AnalyticsStates.ON_APPEAR to { analyticsListener?.onViewAppear(ViewAppearEvent.REGISTER_EBT) },
		AnalyticsStates.EBT_CLOSE to { analyticsListener?.onAction(ActionEvent.REGISTER_EBT_CLOSE) },
		AnalyticsStates.TRY_AGAIN to { analyticsListener?.onAction(ActionEvent.REGISTER_EBT_BRIDAVIA_ERROR_TRY_AGAIN) },
		AnalyticsStates.ACTIVATE_NFC to { analyticsListener?.onAction(ActionEvent.REGISTER_EBT_ACTIVATE_NFC) },
		AnalyticsStates.CONNECTING to { analyticsListener?.onStateChange(StateEvent.EBT_REGISTER_CONNECTING) },
		AnalyticsStates.DEVICE_FOUND to { analyticsListener?.onStateChange(StateEvent.EBT_REGISTER_DEVICE_FOUND) },
		AnalyticsStates.SENDING to { analyticsListener?.onStateChange(StateEvent.EBT_REGISTER_SENDING) },
		AnalyticsStates.VERIFYING to { analyticsListener?.onStateChange(StateEvent.EBT_REGISTER_VERIFYING) },
		AnalyticsStates.SUCCESS to { analyticsListener?.onStateChange(StateEvent.EBT_REGISTER_SUCCESS) },
		AnalyticsStates.ERROR to { analyticsListener?.onStateChange(StateEvent.EBT_REGISTER_ERROR) }
		)

	// endregion Analytics
}

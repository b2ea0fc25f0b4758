/*
 * Base fragment for the framework's screens. In onCreate it takes its helpers from injection, and
 * in onStart it registers a back-press callback that closes the profile popup before passing the
 * press on. The two setupToolbar overloads wire the toolbar buttons and rebuild that popup, so a
 * subclass must call one of them before back is pressed, because popupWindow is only assigned
 * there. It also gates Bluetooth work on permissions and settings by navigating to the screen that
 * matches the first check that fails. It drives a loading-dots animation through one shared
 * Handler.
 */
package com.bridavia.ebtframework.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bridavia.ebtframework.BridaviaEbtFramework
import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.databinding.BridaviaPopupProfileBinding
import com.bridavia.ebtframework.databinding.BridaviaToolbarBinding
import com.bridavia.ebtframework.databinding.BridaviaToolbarEbtBinding
import com.bridavia.ebtframework.di.injection
import com.bridavia.ebtframework.model.Closable
import com.bridavia.ebtframework.model.FrameWorkFlowState
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtframework.ui.ready_to_check_in_bag.ReadyToCheckInBagFragment
import com.bridavia.ebtframework.ui.ready_to_check_in_bag.ReadyToCheckInBagFragmentDirections
import com.bridavia.ebtframework.ui.ready_to_check_in_boarding_passes.ReadyToCheckInBoardingPassesFragment
import com.bridavia.ebtframework.ui.ready_to_check_in_boarding_passes.ReadyToCheckInBoardingPassesFragmentDirections
import com.bridavia.ebtframework.ui.start.StartFragment
import com.bridavia.ebtframework.util.ext.toIsClearingBundle
import com.bridavia.ebtframework.util.helper.BluetoothHelper
import com.bridavia.ebtframework.util.helper.LocationHelper
import com.bridavia.ebtframework.util.helper.PermissionHelper

private const val POPUP_WINDOW_ELEVATION = 8f
private const val DOTS_ANIMATION_DELAY_MILLIS = 800L
/**
 * Serves both as the largest number of dots and as the padding width, so the animated text always
 * has the same length.
 */
private const val DOTS_COUNT = 3

const val PROGRESS_FINISHED = 100

abstract class BridaviaFragment : Fragment() {

    private lateinit var bluetoothHelper: BluetoothHelper
    protected lateinit var locationHelper: LocationHelper
    protected lateinit var permissionHelper: PermissionHelper
    private lateinit var toolbarBinding: BridaviaToolbarBinding
    private lateinit var toolbarEbtBinding: BridaviaToolbarEbtBinding
    private lateinit var popupWindow: PopupWindow // Popup menu
    /**
     * The only Handler here; stopAnimatingLoadingDots clears everything queued on it, including
     * anything other code posts through it.
     */
    private val handler = Handler()

    // Define a callback property for onBackPressed
    open val onBackPressed: () -> Unit = {
        activity?.onBackPressed()
    }

    // Dismisses the profile popup first; otherwise passes the back press on
    private val closePopupOnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            // Reads popupWindow, which is lateinit and only assigned in setupToolbar, so a back
            // press before any toolbar setup finds it unset.
            override fun handleOnBackPressed() {
                if(popupWindow.isShowing) popupWindow.dismiss() // Close the popup first
                else {
                    // The callback disables itself before passing the press on. Otherwise the
                    // activity's back handling would reach the dispatcher again, land back in this
                    // callback and loop. It is enabled again once the press has been passed on.
                    isEnabled = false // Temporarily disable this callback
                    // This is the fragment's overridable onBackPressed property, not
                    // setupToolbar's parameter. Subclasses change system-back behaviour by
                    // overriding it.
                    onBackPressed() // Pass along back request
                    isEnabled = true
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The helpers are set here, so subclasses can use locationHelper and permissionHelper only
        // after super.onCreate has run.
        bluetoothHelper = injection().bluetoothHelper
        locationHelper= injection().locationHelper
        permissionHelper=injection().permissionHelper
    }

    override fun onStart() {
        super.onStart()
        // The fragment is passed as LifecycleOwner, so the dispatcher only lets the callback
        // handle presses while the fragment is started.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            closePopupOnBackPressedCallback
        )
    }

    /**
     * The onBackPressed parameter shadows the property. The toolbar back button uses this
     * parameter, which pops the back stack by default, while system back still goes through the
     * property.
     */
    protected fun setupToolbar(
        binding: BridaviaToolbarBinding,
        showProfile: Boolean = false,
        showClose: Boolean = true,
        showBack: Boolean = false,
        titleResource: Int? = null,
        onBackPressed: () -> Unit = { findNavController().popBackStack() },
    ) {
        toolbarBinding = binding // Store the binding reference

        binding.btnBack.setOnClickListener { onBackPressed() }
        toolbarBinding.btnClose.setOnClickListener {
            (activity as? Closable)?.showCloseBridaviaFrameworkDialog()
        }
        // The analytics listener is nullable, so the event is only sent when a listener has been
        // set on the framework instance.
        toolbarBinding.btnProfile.setOnClickListener {
            showProfilePopupMenu()
            val listener = BridaviaEbtFramework.instance.analyticsListener
            listener?.let { it.onAction(ActionEvent.PROFILE_OPEN) }
        }

        // Tint the close button on the start screen
        if(this is StartFragment) {
            // Without an attached context the tint is skipped and the close button keeps its
            // layout colour.
            context?.let {
                toolbarBinding.btnClose.setColorFilter(
                    ContextCompat.getColor(
                        it,
                        R.color.bridaviaLoginHeaderIcon
                    )
                )
            }
        }
        toolbarBinding.btnBack.visibility = if (showBack) View.VISIBLE else View.GONE
        toolbarBinding.btnClose.visibility = if (showClose) View.VISIBLE else View.GONE
        toolbarBinding.btnProfile.visibility = if (showProfile) View.VISIBLE else View.GONE

        // A null titleResource leaves whatever title the layout already shows.
        titleResource?.let { resourceId ->
            toolbarBinding.labelTitle.setText(resourceId)
        }

        // Each call inflates a new popup and replaces popupWindow, so the email shown is the one
        // read at this moment.
        setupProfilePopupMenu()
    }

    // Overload setupToolbar for BridaviaToolbarEbtBinding
    protected fun setupToolbar(
        binding: BridaviaToolbarEbtBinding,
        showClose: Boolean = true,
        showBack: Boolean = false
    ) {
        // This variant has no profile button, yet it still builds the popup so that the back
        // callback has a popupWindow to check.
        toolbarEbtBinding = binding

        // No parameter here, so the button uses the fragment's onBackPressed property, the same
        // action as system back.
        binding.btnBack.setOnClickListener {  onBackPressed() }
        toolbarEbtBinding.btnClose.setOnClickListener {
            (activity as? Closable)?.showCloseBridaviaFrameworkDialog()
        }

        toolbarEbtBinding.btnBack.visibility = if (showBack) View.VISIBLE else View.GONE
        toolbarEbtBinding.btnClose.visibility = if (showClose) View.VISIBLE else View.GONE

        // Back takes precedence: with showClose=true and showBack=true, only the back button ends
        // up visible.
        if (showClose && showBack) {
            toolbarEbtBinding.btnClose.visibility = View.GONE
        }

        setupProfilePopupMenu()
    }

    private fun setupProfilePopupMenu() {
        // Inflate the popup menu layout
        val popupBinding = BridaviaPopupProfileBinding.inflate(LayoutInflater.from(requireContext()))
        // The email is read once per setup; a later change appears only after setupToolbar runs
        // again.
        popupBinding.emailAddress = injection().bridaviaEbtLibrary.getEmailAddress()

        // Create the PopupWindow
        popupWindow = PopupWindow(
            popupBinding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT, // Width
            ViewGroup.LayoutParams.WRAP_CONTENT  // Height
        ).apply {
            isOutsideTouchable = true // Dismiss when tapping outside the popup
            elevation =
                POPUP_WINDOW_ELEVATION // Optional: Add shadow for better visibility (Lollipop+)
        }

        // Set click listeners for menu options
        popupBinding.holderChangeEmail.setOnClickListener {
            // Inside this lambda, this is the fragment, so the branch depends on the concrete
            // subclass. Only the boarding-passes screen passes isChangingMail=true; other screens
            // use the global action, which takes no arguments.
            when (this) {
                is ReadyToCheckInBoardingPassesFragment -> {
                    val startAction =
                        ReadyToCheckInBoardingPassesFragmentDirections
                            .actionDestinationReadyToCheckInBoardingPassesToDestinationStart(isChangingMail = true)
                    findNavController().navigate(startAction)
                }
                else -> {
                    findNavController().navigate(R.id.global_action_to_destination_start)
                }
            }
            val listener = BridaviaEbtFramework.instance.analyticsListener
            listener?.let { it.onAction(ActionEvent.PROFILE_CHANGE_EMAIL) }
            popupWindow.dismiss()
        }

        // Set click listeners for menu options
        popupBinding.holderClearTag.setOnClickListener {
            // Only these two screens navigate; on any other screen a tap only closes the popup.
            when (this) {
                is ReadyToCheckInBoardingPassesFragment -> {
                    val action = ReadyToCheckInBoardingPassesFragmentDirections.actionDestinationReadyToCheckInBoardingPassesToDestinationUpdateEbt(
                        isClearingTag = true,
                        isClearingTagWithinOtherFlow = true
                    )
                    findNavController().navigate(action)
                }
                is ReadyToCheckInBagFragment ->  {
                    val action = ReadyToCheckInBagFragmentDirections.actionDestinationReadyToCheckInBagToDestinationUpdateEbt(
                        isClearingTag = true,
                        isClearingTagWithinOtherFlow = true
                    )
                    findNavController().navigate(action)
                }
            }
            popupWindow.dismiss()
        }
    }

    private fun showProfilePopupMenu() {
        // Anchors to toolbarBinding, which only the first setupToolbar overload assigns.
        popupWindow.showAsDropDown(toolbarBinding.btnProfile)
    }

    /**
     * The checks run in order: permissions, then location enabled, then Bluetooth enabled. The
     * first failure navigates to its screen and returns false; true means every check passed.
     * Below Android 12 (S) the Bluetooth runtime permission is not checked, so on API 30, with
     * location granted but location off, this leads to the location-disabled screen.
     */
    protected fun checkBluetoothPrerequisites(isClearingTag: Boolean = false): Boolean {
        // The same bundle goes to whichever destination is chosen, so that screen knows whether a
        // tag is being cleared.
        val isClearingBundle = isClearingTag.toIsClearingBundle()
        if (permissionHelper.isLocationPermissionGranted() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || permissionHelper.isBluetoothPermissionGranted())) {
            if (!locationHelper.isLocationEnabled()) {
                findNavController().navigate(
                    R.id.global_action_to_destination_location_disabled,
                    isClearingBundle
                )
                return false
            }

            if (!bluetoothHelper.isBluetoothEnabled(context)) {
                findNavController().navigate(
                    R.id.global_action_to_destination_bluetooth_disabled,
                    isClearingBundle
                )
                return false
            }
        } else {
                findNavController().navigate(
                    R.id.global_action_to_destination_enable_permissions,
                    isClearingBundle
                )
            return false
        }
        return true
    }

    // Show dialog when NFC is disabled
    fun showNfcDisabled() {
        // Offers the wireless settings screen. The fragment stays where it is, so the caller must
        // check NFC again when the user returns.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.bridavia_enable_nfc_title)
            .setMessage(R.string.bridavia_enable_nfc_description)
            .setPositiveButton(R.string.bridavia_enable_nfc_open_settings_button) { dialog, _ ->
                startActivity(Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS)) // Open wireless settings
                dialog.dismiss()
            }
            .setNegativeButton(R.string.bridavia_enable_nfc_cancel_button) { dialog, _ ->
                dialog.dismiss() // Just dismiss the dialog, stay on the current screen
            }
            .create()
            .show()
    }

    protected fun getActionIdForFlow(flowState: FrameWorkFlowState): Int {
        // Used as an expression over the enum, this when must cover every value, so adding a
        // FrameWorkFlowState fails to compile until it is mapped here.
        return when (flowState) {
            FrameWorkFlowState.BOARDING_PASSES_FLOW -> R.id.global_action_to_destination_ready_to_check_in_boarding_passes
            FrameWorkFlowState.CHECK_IN_FLOW -> R.id.global_action_to_destination_ready_to_check_in
            FrameWorkFlowState.REGISTER_EBT_FLOW -> R.id.global_action_to_destination_start
            FrameWorkFlowState.CLEAR_EBT_FLOW -> R.id.global_action_to_destination_update_ebt
        }
    }

    // Loading dots animation
    fun startAnimatingLoadingDots(textView: TextView, text: String) {
        // Clears the shared handler first, so a second call restarts the animation instead of
        // running two loops on the same view.
        stopAnimatingLoadingDots() // Stop any existing animation to avoid duplicates

        // Starts at 1 because the first tick shows one dot, replacing the padded text written just
        // below.
        var dotsCount = 1
        textView.text = text + " ".repeat(DOTS_COUNT) // Start text with no dots

        val dotAnimationRunnable = object : Runnable {
            override fun run() {
                // With text "Loading" and DOTS_COUNT 3 the ticks show "Loading.  ", then
                // "Loading.. ", then "Loading...", and then one dot again. The trailing spaces
                // keep the length at text length plus 3.
                textView.text = text + ".".repeat(dotsCount) + " ".repeat(DOTS_COUNT - dotsCount)
                dotsCount = if (dotsCount < DOTS_COUNT) dotsCount + 1 else 1
                // Reposts itself every 800 ms until stopAnimatingLoadingDots removes it from the
                // handler.
                handler.postDelayed(this, DOTS_ANIMATION_DELAY_MILLIS) // Repeat every DOTS_ANIMATION_DELAY_MILLIS milliseconds
            }
        }
        handler.post(dotAnimationRunnable) // Start the animation
    }

    /**
     * The extension compiles to the same JVM signature (TextView, String) as the member above, so
     * it needs a distinct JVM name.
     */
    @JvmName("startAnimatingLoadingDotsOnReceiver")
    fun TextView.startAnimatingLoadingDots(text: String) = startAnimatingLoadingDots(this, text)

    fun stopAnimatingLoadingDots() {
        // A null token removes every pending callback and message on this handler, not only the
        // dot runnable.
        handler.removeCallbacksAndMessages(null) // Stop any ongoing animations
    }
}

/*
 * Shows the screen for a denied Bluetooth permission and sends the user to the app's system
 * settings to grant it. onCreateView inflates the binding, puts the app's launcher label into the
 * description and wires the settings button, which also reports an analytics action. Returning
 * from settings triggers onResume, which rechecks the permissions. When everything is in place on
 * Android 12 or later, onResume moves on to the ready-to-check-in screen. On every resume it also
 * reports whether Bluetooth permission is granted. The isClearingTag navigation argument decides
 * which prerequisites apply.
 */
package com.bridavia.ebtframework.ui.bluetooth_permission_disabled

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bridavia.ebtframework.BridaviaEbtFramework
import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.databinding.BridaviaFragmentBluetoothPermissionDisabledBinding
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtframework.model.analytics.StateEvent
import com.bridavia.ebtframework.model.analytics.ViewAppearEvent
import com.bridavia.ebtframework.ui.BridaviaFragment
import com.bridavia.ebtframework.util.ext.openAppSettings

/**
 * Fragment that's shown to the user when they have disabled Bluetooth permissions.
 * In this fragment, the user can be redirected to settings in order to turn Bluetooth permissions back on and continue
 * with either tag clearing or tag checking within the app.
 */
class BluetoothPermissionDisabledFragment : BridaviaFragment() {

    /**
     * Assigned only in onCreateView, so reading it before the view is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: BridaviaFragmentBluetoothPermissionDisabledBinding

    /**
     * Read lazily from the fragment's arguments bundle the first time it is used; isClearingTag
     * defaults to false when the caller passed nothing.
     */
    private val args: BluetoothPermissionDisabledFragmentArgs by navArgs()

    @SuppressLint("MissingPermission")
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding =
                BridaviaFragmentBluetoothPermissionDisabledBinding.inflate(inflater, container, false)
        // Ties data-bound LiveData in the layout to this fragment's lifecycle so it stops updating
        // once the fragment is gone.
        binding.lifecycleOwner = this

        // Set up toolbar.
        val toolbar = binding.toolbar
        setupToolbar(toolbar, false)
        // The string resource takes the app name as its format argument, resolved through the
        // appName getter below.
        binding.labelBluetoothPermissionDisabledDescription.text =
                getString(R.string.bridavia_bluetooth_permission_off_text, appName)
        // Leaving for settings and coming back fires onResume, which is where the permission
        // recheck happens.
        binding.actionOpenSettings.setOnClickListener {
            activity?.openAppSettings()
            BridaviaEbtFramework.instance.analyticsListener?.onAction(
                ActionEvent.BLUETOOTH_DISABLED_OPEN_SETTINGS
            )
        }
        BridaviaEbtFramework.instance.analyticsListener?.onViewAppear(ViewAppearEvent.BLUETOOTH_DISABLED)
        return binding.root
    }

    @SuppressLint("MissingPermission")
    override fun onResume() {
        super.onResume()
        // Android 12+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // All three checks must pass before navigating. Below Android 12 (API 31) this block
            // is skipped, so no automatic navigation happens from here on older versions.
            if (permissionHelper.isBluetoothPermissionGranted() && permissionHelper.isLocationPermissionGranted() && checkBluetoothPrerequisites(
                    args.isClearingTag
                )
            ) {
                findNavController().navigate(R.id.global_action_to_destination_ready_to_check_in)
            }
        }

        // Runs on every resume, so one visit can report the granted or denied state several times.
        if (permissionHelper.isBluetoothPermissionGranted())
            BridaviaEbtFramework.instance.analyticsListener?.onStateChange(StateEvent.REQUEST_PERMISSIONS_BLUETOOTH_ACCEPTED)
        else
            BridaviaEbtFramework.instance.analyticsListener?.onStateChange(StateEvent.REQUEST_PERMISSIONS_BLUETOOTH_DENIED)
    }

    /**
     * Reads the app's label resource id from its ApplicationInfo. It needs an attached fragment
     * because requireContext throws otherwise.
     */
    private val appName: String
        get() {
            val applicationInfo = requireContext().applicationInfo
            val stringId = applicationInfo.labelRes
            return requireContext().getString(stringId)
        }
}

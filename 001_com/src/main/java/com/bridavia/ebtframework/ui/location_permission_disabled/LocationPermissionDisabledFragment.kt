/*
 * Shows the screen for when the location permission is off, and leaves it once the needed
 * permissions come back. onCreateView inflates the layout, puts the app's label into the
 * description and wires the button that opens the app's system settings. onResume checks the
 * permissions again each time the screen comes to the front, including on return from settings.
 * When they pass and checkBluetoothPrerequisites agrees, it navigates to the ready-to-check-in
 * destination. Analytics events go to the optional analyticsListener on open, on the button tap
 * and on every resume.
 */
package com.bridavia.ebtframework.ui.location_permission_disabled

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bridavia.ebtframework.AnalyticsListener
import com.bridavia.ebtframework.BridaviaEbtFramework
import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.databinding.BridaviaFragmentLocationPermissionDisabledBinding
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtframework.model.analytics.StateEvent
import com.bridavia.ebtframework.model.analytics.ViewAppearEvent
import com.bridavia.ebtframework.ui.BridaviaFragment
import com.bridavia.ebtframework.util.ext.openAppSettings

class LocationPermissionDisabledFragment : BridaviaFragment() {

    private lateinit var binding: BridaviaFragmentLocationPermissionDisabledBinding
    /**
     * Read lazily from the fragment's arguments; isClearingTag is only passed on to
     * checkBluetoothPrerequisites.
     */
    private val args: LocationPermissionDisabledFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BridaviaFragmentLocationPermissionDisabledBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        setupToolbar(binding.toolbar, false)
        // The format string gets the host app's label, so the text names whichever app embeds this
        // screen.
        binding.tvLocationPermissionDisabledDescription.text =
            getString(R.string.bridavia_location_permission_off_text, getAppName())
        binding.actionOpenSettings.setOnClickListener {
            // If the fragment is detached, activity is null and settings are not opened, but the
            // action event below is still reported.
            activity?.let { mActivity ->
                mActivity.openAppSettings()
            }
            BridaviaEbtFramework.instance.analyticsListener?.onAction(
                ActionEvent.LOCATION_DISABLED_OPEN_SETTINGS
            )
        }
        BridaviaEbtFramework.instance.analyticsListener?.onViewAppear(ViewAppearEvent.LOCATION_DISABLED)
        return binding.root
    }

    /**
     * Because this runs on every resume, a user who grants the permission in system settings and
     * comes back is moved on without tapping anything.
     */
    override fun onResume() {
        super.onResume()

        // On Android 12 (API 31, S) and later, the readiness check needs Bluetooth and location
        // permission. On older versions, only location permission is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The nested check means checkBluetoothPrerequisites is reached only once both
            // permissions are granted; otherwise the user stays on this screen.
            if (permissionHelper.isBluetoothPermissionGranted && permissionHelper.isLocationPermissionGranted) {
                if (checkBluetoothPrerequisites(args.isClearingTag)) {
                    findNavController().navigate(R.id.global_action_to_destination_ready_to_check_in)
                }
            }
        } else if (permissionHelper.isLocationPermissionGranted && checkBluetoothPrerequisites(args.isClearingTag)) {
            findNavController().navigate(R.id.global_action_to_destination_ready_to_check_in)
        }

        // Reported on every resume, whether or not navigation happened, so the accepted or denied
        // state can be sent several times in one visit.
        if (permissionHelper.isLocationPermissionGranted) {
            BridaviaEbtFramework.instance.analyticsListener?.onStateChange(
                StateEvent.REQUEST_PERMISSIONS_LOCATION_ACCEPTED
            )
        } else {
            BridaviaEbtFramework.instance.analyticsListener?.onStateChange(
                StateEvent.REQUEST_PERMISSIONS_LOCATION_DENIED
            )
        }
    }

    private fun getAppName(): String {
        // Resolves the label through the labelRes resource id in applicationInfo.
        return requireContext().getString(requireContext().applicationInfo.labelRes)
    }
}

/*
 * Shows a screen that asks the user for location permission and, on Android 12 (API 31, `S`) and
 * later, for Bluetooth scan and connect permission. `onCreateView` first reports which permissions
 * are still missing. The button then starts the location request, or the Bluetooth request if
 * location is already granted. Each launcher callback checks `permissionHelper` again. On API 31+
 * a location grant leads straight into the Bluetooth request. Once the needed permissions are
 * granted and `checkBluetoothPrerequisites` passes, it navigates to the action chosen from the
 * current `flowState`. A denial routes to the matching permission-disabled screen, and every
 * navigation forwards `isClearingTag`.
 */
package com.bridavia.ebtframework.ui.enable_permissions

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bridavia.ebtframework.AnalyticsListener
import com.bridavia.ebtframework.BridaviaEbtFramework
import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.databinding.BridaviaFragmentEnablePermissionsBinding
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtframework.model.analytics.StateEvent
import com.bridavia.ebtframework.model.analytics.ViewAppearEvent
import com.bridavia.ebtframework.ui.BridaviaFragment
import com.bridavia.ebtframework.util.ext.toIsClearingBundle

class EnablePermissionsFragment : BridaviaFragment() {

    private lateinit var binding: BridaviaFragmentEnablePermissionsBinding
    /**
     * Read once when the fragment instance is built and may be null, so each report uses a safe
     * call and is skipped when no listener is set.
     */
    private val analyticsListener: AnalyticsListener? = BridaviaEbtFramework.getInstance().analyticsListener
    /**
     * Supplies `isClearingTag`, which is turned into a bundle and passed to every destination this
     * screen navigates to.
     */
    private val args: EnablePermissionsFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.binding = BridaviaFragmentEnablePermissionsBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        setupToolbar(binding.toolbar, false)

        // These denied events fire each time the view is created, before any request is made, so a
        // recreated view reports them again.
        if (!permissionHelper.isLocationPermissionGranted()) {
            analyticsListener?.onStateChange(StateEvent.REQUEST_PERMISSIONS_LOCATION_DENIED)
        }
        // `BLUETOOTH_SCAN` and `BLUETOOTH_CONNECT` are runtime permissions only from API 31, so
        // below that only location is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !permissionHelper.isBluetoothPermissionGranted()) {
            analyticsListener?.onStateChange(StateEvent.REQUEST_PERMISSIONS_BLUETOOTH_DENIED)
        }

        // Each tap requests at most one permission group, and location goes first. For example, on
        // API 30 with location already granted, neither branch runs and the tap only reports the
        // action event.
        binding.actionTurnOn.setOnClickListener {
            if (!permissionHelper.isLocationPermissionGranted()) {
                requestLocationPermission()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !permissionHelper.isBluetoothPermissionGranted()) {
                requestBluetoothPermission()
            }

            BridaviaEbtFramework.getInstance().analyticsListener?.onAction(ActionEvent.REQUEST_PERMISSIONS_TURN_ON)
        }

        analyticsListener?.onViewAppear(ViewAppearEvent.REQUEST_PERMISSIONS)
        return binding.root
    }

    private fun requestLocationPermission() {
        // Coarse and fine location are requested in one system dialog, and the callback does not
        // look at which of them was granted.
        locationPermissionResultLauncher.launch(
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        )
    }

    private fun requestBluetoothPermission() {
        bluetoothPermissionResultLauncher.launch(
            arrayOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        )
    }

    /**
     * Registered as a property initializer, so registration happens when the fragment is
     * constructed, as the Activity Result API requires before the fragment starts. The callback
     * ignores the returned grant map and decides from `permissionHelper` instead.
     */
    private val locationPermissionResultLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            if (permissionHelper.isLocationPermissionGranted()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !permissionHelper.isBluetoothPermissionGranted()) {
                    // On Android 12+ the Bluetooth permissions are requested next
                    requestBluetoothPermission()
                    return@registerForActivityResult
                }
                // Navigation and the accepted event happen only when `checkBluetoothPrerequisites`
                // returns true. Otherwise the screen stays and nothing is reported from here.
                if (checkBluetoothPrerequisites(args.isClearingTag)) {
                    val flowState = BridaviaEbtFramework.getInstance().flowState
                    // The destination is chosen from the framework-wide `flowState` as it is when
                    // the callback runs.
                    val actionIdForFlow = getActionIdForFlow(flowState)
                    findNavController().navigate(actionIdForFlow, args.isClearingTag.toIsClearingBundle())
                    analyticsListener?.onStateChange(StateEvent.REQUEST_PERMISSIONS_LOCATION_ACCEPTED)
                }
            } else {
                analyticsListener?.onStateChange(StateEvent.REQUEST_PERMISSIONS_LOCATION_DENIED)
                findNavController().navigate(R.id.global_action_to_destination_location_permission_disabled, args.isClearingTag.toIsClearingBundle())
            }
        }

    /**
     * Launched only on API 31+, either from the button once location is granted or chained from
     * the location callback, so location is already granted when this result arrives.
     */
    private val bluetoothPermissionResultLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            if (permissionHelper.isBluetoothPermissionGranted()) {
                if (checkBluetoothPrerequisites(args.isClearingTag)) {
                    val flowState = BridaviaEbtFramework.getInstance().flowState
                    val actionIdForFlow = getActionIdForFlow(flowState)
                    findNavController().navigate(actionIdForFlow, args.isClearingTag.toIsClearingBundle())
                    // The Bluetooth accepted event is reported only after the navigation call, and
                    // only when the prerequisites passed.
                    analyticsListener?.onStateChange(StateEvent.REQUEST_PERMISSIONS_BLUETOOTH_ACCEPTED)
                }
            } else {
                analyticsListener?.onStateChange(StateEvent.REQUEST_PERMISSIONS_BLUETOOTH_DENIED)
                findNavController().navigate(R.id.global_action_to_destination_bluetooth_permission_disabled, args.isClearingTag.toIsClearingBundle())
            }
        }
}

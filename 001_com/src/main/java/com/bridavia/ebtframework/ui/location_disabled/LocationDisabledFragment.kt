/*
 * Shows a screen telling the user that device location is off and offers a button that opens the
 * system location settings. Leaving for settings and coming back triggers onResume, which checks
 * again. If location is now on and the Bluetooth prerequisites pass for the incoming isClearingTag
 * flag, it moves to the ready-to-check-in destination. Screen appearance, the button tap and the
 * location state on each resume are reported to the framework's optional analytics listener.
 */
package com.bridavia.ebtframework.ui.location_disabled

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bridavia.ebtframework.BridaviaEbtFramework
import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.databinding.BridaviaFragmentLocationDisabledBinding
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtframework.model.analytics.StateEvent
import com.bridavia.ebtframework.model.analytics.ViewAppearEvent
import com.bridavia.ebtframework.ui.BridaviaFragment

internal class LocationDisabledFragment : BridaviaFragment() {

    /**
     * Filled from the navigation arguments; isClearingTag is false when the caller passed none.
     */
    private val args: LocationDisabledFragmentArgs by navArgs()
    private lateinit var binding: BridaviaFragmentLocationDisabledBinding


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            BridaviaFragmentLocationDisabledBinding.inflate(inflater, container, false).apply {
                // Gives data-bound views in the layout this fragment as their lifecycle owner, so
                // LiveData bindings follow the fragment's lifecycle.
                lifecycleOwner = this@LocationDisabledFragment
            }

        setupToolbar(binding.toolbar, false)

        // The tap does not navigate by itself; the re-check happens in onResume after the user
        // returns from settings.
        binding.btnEnableLocation.setOnClickListener {
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            startActivity(intent)
            // The analytics listener is nullable, so no event is sent when none is registered.
            BridaviaEbtFramework.instance.analyticsListener?.onAction(ActionEvent.LOCATION_DISABLED_TURN_ON)
        }

        BridaviaEbtFramework.instance.analyticsListener?.onViewAppear(ViewAppearEvent.LOCATION_DISABLED)

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // The && short-circuits, so checkBluetoothPrerequisites is only called when location is
        // already on.
        if (locationHelper.isLocationEnabled() && checkBluetoothPrerequisites(args.isClearingTag)) {
            findNavController().navigate(R.id.global_action_to_destination_ready_to_check_in)
        }
        // Runs on every resume, even right after the navigate call above, so the state event still
        // fires when the screen is being left.
        if (locationHelper.isLocationEnabled()) {
            BridaviaEbtFramework.instance.analyticsListener?.onStateChange(StateEvent.REQUEST_PERMISSIONS_LOCATION_ON)
        } else{
            BridaviaEbtFramework.instance.analyticsListener?.onStateChange(StateEvent.REQUEST_PERMISSIONS_LOCATION_OFF)
        }
    }

}

/*
 * Shows a screen while Bluetooth is off, with a button that asks the default adapter to switch on,
 * and leaves the screen by itself once the system reports that the adapter is on. The receiver is
 * registered in onStart and unregistered in onStop, so state changes are only followed while the
 * fragment is started. The next destination comes from the framework's current flow state, and the
 * isClearingTag argument is carried forward. Analytics events go out when the view is created and
 * when the button is tapped, but only if a listener is set.
 */
package com.bridavia.ebtframework.ui.bluetooth_disabled

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.bridavia.ebtframework.BridaviaEbtFramework
import com.bridavia.ebtframework.databinding.BridaviaFragmentBluetoothDisabledBinding
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtframework.model.analytics.ViewAppearEvent
import com.bridavia.ebtframework.ui.BridaviaFragment
import com.bridavia.ebtframework.util.ext.toIsClearingBundle

/**
 * The only argument is isClearingTag, read lazily from the navigation arguments on first use.
 */
internal class BluetoothDisabledFragment : BridaviaFragment() {
    private val args by navArgs<BluetoothDisabledFragmentArgs>()

    private lateinit var binding: BridaviaFragmentBluetoothDisabledBinding

    // Continues the current flow as soon as Bluetooth has been switched on
    private val bluetoothBroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                    // The fallback value ERROR can never equal STATE_ON, so a broadcast without
                    // the extra does nothing.
                    val newState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                    // Navigation needs both the on state and a passing inherited prerequisite
                    // check for the current isClearingTag; otherwise the screen stays as it is.
                    if (newState == BluetoothAdapter.STATE_ON &&
                        checkBluetoothPrerequisites(args.isClearingTag)
                    ) {
                        val actionId = getActionIdForFlow(BridaviaEbtFramework.instance.flowState)
                        // Passes isClearingTag on so the next destination keeps the same
                        // tag-clearing mode.
                        findNavController().navigate(
                            actionId,
                            args.isClearingTag.toIsClearingBundle()
                        )
                    }
                }
            }
        }

    override fun onStart() {
        super.onStart()
        // This must stay paired with the unregister call in onStop, because unregistering a
        // receiver that was never registered throws.
        requireActivity().registerReceiver(
            bluetoothBroadcastReceiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BridaviaFragmentBluetoothDisabledBinding.inflate(inflater, container, false)
        // Lets data-bound views follow this fragment's lifecycle.
        binding.lifecycleOwner = this
        setupToolbar(binding.toolbar,false)

        binding.btnEnableBluetooth.setOnClickListener {
            // The result of enable() is not checked; leaving this screen happens only through the
            // receiver when the STATE_ON broadcast arrives.
            @Suppress("DEPRECATION") BluetoothAdapter.getDefaultAdapter().enable()
            BridaviaEbtFramework.instance.analyticsListener?.onAction(
                ActionEvent.BLUETOOTH_DISABLED_TURN_ON
            )
        }

        BridaviaEbtFramework.instance.analyticsListener?.onViewAppear(
            ViewAppearEvent.BLUETOOTH_DISABLED
        )
        return binding.root
    }

    override fun onStop() {
        super.onStop()
        // Mirrors onStart, so no broadcast reaches the fragment after it stops.
        requireActivity().unregisterReceiver(bluetoothBroadcastReceiver)
    }
}

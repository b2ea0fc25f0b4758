/*
 * Shows the screen for when no devices are found, and its "try again" button sends the user to the
 * update screen. The button navigates by the bare action id, so no arguments bundle is passed with
 * it.
 */
package com.bridavia.ebtframework.ui.no_devices_found

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.databinding.BridaviaFragmentNoDevicesFoundBinding
import com.bridavia.ebtframework.ui.BridaviaFragment

class NoDevicesFoundFragment: BridaviaFragment() {

    private lateinit var binding: BridaviaFragmentNoDevicesFoundBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BridaviaFragmentNoDevicesFoundBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        setupToolbar(binding.toolbar, false)
        binding.btnTryAgain.setOnClickListener {
            findNavController().navigate(R.id.action_destination_no_devices_found_to_destination_update_ebt)
        }
        return binding.root
    }
}

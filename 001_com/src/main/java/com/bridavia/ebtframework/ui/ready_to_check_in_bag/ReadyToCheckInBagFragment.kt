/*
 * Shows the ready-to-check-in-bag screen, with a check-in button that leads either to a
 * dangerous-goods step or straight to checking the bag in. onCreate gets a view model tied to the
 * activity. onCreateView inflates the binding and wires the button. onViewCreated then starts
 * watching the dangerous-goods URL, which sets the flag that picks the button's route and preloads
 * that URL into a web view.
 */
package com.bridavia.ebtframework.ui.ready_to_check_in_bag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.bridavia.ebtframework.BridaviaEbtFramework
import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.databinding.BridaviaFragmentReadyToCheckInBagBinding
import com.bridavia.ebtframework.di.injection
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtframework.ui.BridaviaFragment
import com.bridavia.ebtframework.ui.BridaviaViewModel

class ReadyToCheckInBagFragment: BridaviaFragment() {

    /**
     * Stays false until the observer delivers a non-empty URL. A tap before that goes straight to
     * checking the bag in.
     */
    private var showDangerousGoods: Boolean = false
    private lateinit var binding: BridaviaFragmentReadyToCheckInBagBinding
    private lateinit var viewModel: BridaviaViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModelFactory = injection().viewModelFactory
        // Scoped to the activity's ViewModelStore, so this is the same instance other fragments in
        // that activity get with this factory.
        viewModel = ViewModelProvider(requireActivity().viewModelStore, viewModelFactory).get(BridaviaViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setObserver()
    }

    private fun setObserver() {
        // Tied to the view's lifecycle, so updates stop once the view is destroyed. The binding
        // here is the one set in onCreateView, which runs before onViewCreated.
        viewModel.dangerousGoodsUrl.observe(this.viewLifecycleOwner) {
            // An empty URL turns the dangerous-goods step off. loadUrl is still called with it.
            showDangerousGoods = it.isNotEmpty()
            binding.webViewPreLoad.loadUrl(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BridaviaFragmentReadyToCheckInBagBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        setupToolbar(binding.toolbar, true)
        binding.btnCheckIn.setOnClickListener {
            if (showDangerousGoods) {
                findNavController().navigate(R.id.action_destination_ready_to_check_in_bag_to_destination_dangerous_goods)
            } else {
                findNavController().navigate(R.id.action_destination_ready_to_check_in_bag_to_destination_checking_bag_in)
                // The analytics event is sent only on this direct route, and only if a listener is
                // set.
                BridaviaEbtFramework.getInstance().analyticsListener?.onAction(ActionEvent.CHECK_IN_BAG)
            }
        }
        return binding.root
    }
}

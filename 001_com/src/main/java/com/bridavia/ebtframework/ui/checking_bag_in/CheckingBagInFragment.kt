/*
 * Drives the bag check-in loading screen. On creation it fetches the activity-scoped view model
 * and starts a check-in, then renders each state event from bagCheckInState into the binding. A
 * Success state schedules navigation to the update screen after a short delay through a handler.
 * The pending flag lets onStop drop the posted callback and onStart post it again, so navigation
 * does not run while the fragment is stopped. The try-again button restarts the check-in and
 * reports an analytics action.
 */
package com.bridavia.ebtframework.ui.checking_bag_in

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.bridavia.ebtframework.BridaviaEbtFramework
import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.databinding.BridaviaFragmentCheckingBagInBinding
import com.bridavia.ebtframework.di.injection
import com.bridavia.ebtframework.model.BagCheckInState
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtframework.model.analytics.ViewAppearEvent
import com.bridavia.ebtframework.ui.BridaviaFragment
import com.bridavia.ebtframework.ui.BridaviaViewModel
import com.bridavia.ebtframework.util.mvvm.EventObserver

class CheckingBagInFragment : BridaviaFragment() {

    /**
     * Handler() with no Looper binds to the creating thread's Looper. Delayed navigation posted
     * here is cleared in onStop and posted again in onStart while still pending.
     */
    private val handler = Handler()

    /**
     * Set on Success and cleared only when the delayed navigation runs; onStart reads it to repost
     * navigation that onStop cancelled.
     */
    private var pendingSuccessNavigation = false

    private lateinit var viewModel: BridaviaViewModel
    private lateinit var binding: BridaviaFragmentCheckingBagInBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity's ViewModelStore, so this BridaviaViewModel instance is shared
        // with other fragments of the same activity.
        viewModel = ViewModelProvider(requireActivity().viewModelStore, injection().viewModelFactory)
            .get(BridaviaViewModel::class.java)
        // Called in onCreate rather than onCreateView, so building a new view for the same
        // fragment instance does not start another check-in.
        viewModel.checkIn()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BridaviaFragmentCheckingBagInBinding.inflate(layoutInflater, container, false)
        binding.lifecycleOwner = this

        setupToolbar(binding.toolbar, false, false)
        setupClickListeners()
        BridaviaEbtFramework.instance.analyticsListener?.onViewAppear(ViewAppearEvent.CHECK_IN_LOADING)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupLiveData()
    }

    override fun onStart() {
        super.onStart()
        if (pendingSuccessNavigation) {
            postSuccessNavigation()
        }
    }

    override fun onStop() {
        super.onStop()
        // A null token removes every pending callback on this handler, including the success
        // navigation; the flag stays true so onStart can post it again.
        handler.removeCallbacksAndMessages(null)
    }

    private fun setupClickListeners() {
        binding.layoutBagCheckInError.btnTryAgain.setOnClickListener {
            viewModel.checkIn()
            BridaviaEbtFramework.instance.analyticsListener?.onAction(ActionEvent.CHECK_IN_LOADING_TRY_AGAIN)
        }
    }

    private fun setupLiveData() {
        // Observed against the view lifecycle, so the observer goes away with the view rather than
        // with the fragment.
        viewModel.bagCheckInState.observe(viewLifecycleOwner, EventObserver { renderBagCheckInState(it) })
    }

    private fun renderBagCheckInState(state: BagCheckInState) {
        binding.bagCheckInState = state

        // Example: Success sets the flag and posts navigation 500 ms later; if onStop comes at 300
        // ms, the callback is removed and onStart posts a fresh, full 500 ms delay.
        if (state == BagCheckInState.Success) {
            pendingSuccessNavigation = true
            postSuccessNavigation()
        }

        // INVISIBLE hides the close button during loading but keeps its space in the toolbar
        // layout.
        binding.toolbar.btnClose.visibility = if (state == BagCheckInState.Loading) View.INVISIBLE else View.VISIBLE
    }

    private fun postSuccessNavigation() {
        handler.postDelayed({
            // Cleared before navigating so a later onStart does not post the navigation a second
            // time.
            pendingSuccessNavigation = false
            findNavController().navigate(R.id.action_destination_checking_bag_in_to_destination_update_ebt)
        }, SHOW_BAGGAGE_CHECK_IN_SUCCESS_DELAY_MILLIS)
    }
}

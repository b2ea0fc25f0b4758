/*
 * Shows the bags a traveller can check in, using a view model taken from the activity's store so
 * that other screens can read what is picked here. When the view is created it asks the view model
 * for eligibility and observes two values. The eligibility state rebuilds the row container each
 * time it arrives. The dangerous-goods URL is preloaded into a web view and decides where a bag
 * tap leads. On success, each passenger gets a name header, then a row per bag or a no-bags row,
 * then a spacer; tapping a bag stores it in the view model before navigating.
 */
package com.bridavia.ebtframework.ui.ready_to_check_in_boarding_passes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.bridavia.ebtframework.BridaviaEbtFramework
import com.bridavia.ebtframework.R
import com.bridavia.ebtframework.databinding.BridaviaFragmentReadyToCheckInBoardingPassesBinding
import com.bridavia.ebtframework.databinding.BridaviaLayoutPassengerBagBinding
import com.bridavia.ebtframework.databinding.BridaviaLayoutPassengerBagLoadingBinding
import com.bridavia.ebtframework.databinding.BridaviaLayoutPassengerNameBinding
import com.bridavia.ebtframework.databinding.BridaviaLayoutPassengerNoBagsBinding
import com.bridavia.ebtframework.databinding.BridaviaLayoutPassengerUnableToGetFlightsBinding
import com.bridavia.ebtframework.di.injection
import com.bridavia.ebtframework.model.Bag
import com.bridavia.ebtframework.model.EligibleResponse
import com.bridavia.ebtframework.model.EligibleState
import com.bridavia.ebtframework.model.analytics.ActionEvent
import com.bridavia.ebtframework.model.analytics.ViewAppearEvent
import com.bridavia.ebtframework.ui.BridaviaFragment
import com.bridavia.ebtframework.ui.BridaviaViewModel
import com.bridavia.ebtframework.util.ext.capitalizeWords

class ReadyToCheckInBoardingPassesFragment : BridaviaFragment() {

    /**
     * Set by the dangerous-goods URL observer and read only when a bag is tapped, so the latest
     * URL decides the destination, not the value held when the rows were built.
     */
    private var showDangerousGoods = false

    private lateinit var binding: BridaviaFragmentReadyToCheckInBoardingPassesBinding
    private lateinit var viewModel: BridaviaViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity's ViewModelStore, so any fragment of the same activity that asks
        // the same factory gets this instance, including the screens this one navigates to.
        viewModel =
            ViewModelProvider(requireActivity().viewModelStore, injection().viewModelFactory).get(
                BridaviaViewModel::class.java
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BridaviaFragmentReadyToCheckInBoardingPassesBinding.inflate(
            inflater, container, false
        ).apply {
            lifecycleOwner = this@ReadyToCheckInBoardingPassesFragment
        }
        setupToolbar(binding.toolbar, showClose = true)
        // Sent each time the view is created; nothing is reported while no analytics listener is
        // set.
        BridaviaEbtFramework.instance.analyticsListener?.onViewAppear(ViewAppearEvent.CHECK_IN)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The request starts before the observers attach; the observers still get the latest
        // value, because LiveData delivers its current value to a new observer.
        viewModel.eligible()
        setObservers()
    }

    private fun setObservers() {
        viewModel.eligibleState.observe(
            viewLifecycleOwner, ::renderEligibleState
        )

        viewModel.dangerousGoodsUrl.run {
            observe(viewLifecycleOwner) {
                // An empty URL means bag taps go straight to the check-in screen.
                showDangerousGoods = it.isNotEmpty()
                binding.webViewPreLoad.loadUrl(it)
            }
        }
    }

    private fun renderEligibleState(eligibleState: EligibleState) {
        // Cleared on every state so repeated emissions replace the rows instead of stacking them.
        binding.layoutBoardingPasses.removeAllViews()
        when (eligibleState) {
            is EligibleState.Loading -> {
                BridaviaLayoutPassengerBagLoadingBinding
                    .inflate(layoutInflater, binding.layoutBoardingPasses, true)
            }
            is EligibleState.Error -> {
                BridaviaLayoutPassengerUnableToGetFlightsBinding
                    .inflate(layoutInflater, binding.layoutBoardingPasses, true)
            }
            is EligibleState.Success -> renderBagsList(eligibleState.eligibleResponses)
        }

    }

    private fun renderBagsList(eligibleResponses: List<EligibleResponse>) {
        // Only consecutive responses are compared, so names A, A, B give two headers but A, B, A
        // give three. A null name on the first response equals the initial null and gets no
        // header.
        var lastPassengerName: String? = null
        eligibleResponses.forEach { response ->
            if (lastPassengerName != response.passengerName) {
                BridaviaLayoutPassengerNameBinding
                    .inflate(layoutInflater, binding.layoutBoardingPasses, true)
                    .apply { response.passengerName?.let { tvPassengerName.text = it.lowercase().capitalizeWords() } }
            }
            lastPassengerName = response.passengerName

            // The check spans all responses. If none has a bag, every passenger gets a no-bags
            // row, and return@forEach also skips that passenger's spacer.
            if (getAllGroupedBags(eligibleResponses).isEmpty()) {
                BridaviaLayoutPassengerNoBagsBinding
                    .inflate(layoutInflater, binding.layoutBoardingPasses, true)
                return@forEach
            } else {
                // Otherwise a passenger without bags gets a no-bags row while the others list
                // their bags.
                if (!response.bags.isNullOrEmpty()) {
                    val bags = response.bags
                    bags.forEachIndexed { index, bag ->
                        BridaviaLayoutPassengerBagBinding
                            .inflate(layoutInflater, binding.layoutBoardingPasses, true)
                            .also { bagBinding ->
                                bagBinding.root.let {
                                    it.setOnClickListener {
                                        // Stored before navigating so the next screen can read the
                                        // selection from the shared view model.
                                        viewModel.selectBag(bag)

                                        // The dangerous-goods step takes precedence, and on that
                                        // path the check-in analytics event is not sent.
                                        if (showDangerousGoods) {
                                            findNavController().navigate(R.id.action_destination_ready_to_check_in_boarding_passes_to_destination_dangerous_goods)
                                            return@setOnClickListener
                                        }

                                        findNavController().navigate(R.id.action_destination_ready_to_check_in_boarding_passes_to_destination_checking_bag_in)
                                        BridaviaEbtFramework.instance.analyticsListener?.onAction(
                                            ActionEvent.CHECK_IN_BAG
                                        )
                                    }

                                    // For three bags, index 0 gets the top-rounded background, 1
                                    // the plain one and 2 the bottom-rounded one. A single bag is
                                    // rounded all round.
                                    it.background =
                                        ResourcesCompat.getDrawable(
                                            it.resources,
                                            getBackgroundDrawableId(bags.size, index),
                                            null
                                        )
                                }
                                bagBinding.bag = bag

                                // For three bags, dividers follow indexes 0 and 1, so none follows
                                // the last bag. A single bag gets none.
                                if (needToAddBagDivider(bags.size, index)) {
                                    layoutInflater
                                        .inflate(
                                            R.layout.bridavia_layout_passenger_bag_divider,
                                            binding.layoutBoardingPasses,
                                            true
                                        )
                                }
                            }
                    }
                } else {
                    BridaviaLayoutPassengerNoBagsBinding
                        .inflate(layoutInflater, binding.layoutBoardingPasses, true)
                }
            }
            // Ends each passenger's group, after the bag rows or the no-bags row.
            layoutInflater
                .inflate(
                    R.layout.bridavia_layout_passenger_bag_space,
                    binding.layoutBoardingPasses,
                    true
                )
        }
    }

    /**
     * Collects the bags of all responses and groups them by their line1.
     */
    private fun getAllGroupedBags(eligibleResponses: List<EligibleResponse>): Map<String, List<Bag>> {
        val allWithDupCheck = arrayListOf<Bag>()
        eligibleResponses.forEach { response ->
            response.bags?.let {
                allWithDupCheck.addAll(it)
            }
        }

        // The map is empty exactly when no response has any bag. Bags that share a line1 go into
        // one group and none are dropped.
        return allWithDupCheck.groupBy { it.line1 }
    }

    /**
     * Picks a background from the bag's place in its passenger's list, so that the bag rows look
     * like one card with rounded outer corners.
     */
    @DrawableRes
    private fun getBackgroundDrawableId(size: Int, index: Int) = when {
        size == 1 -> R.drawable.bridavia_bg_bag_rounded
        size > 1 && index == 0 -> R.drawable.bridavia_bg_bag_rounded_top
        size > 1 && index == size - 1 -> R.drawable.bridavia_bg_bag_rounded_bottom
        else -> R.drawable.bridavia_bg_bag
    }

    /**
     * The first clause adds nothing to the second: when size > 1, index 0 already satisfies index
     * < size - 1. So this is true for every bag but the last in a list of two or more.
     */
    private fun needToAddBagDivider(size: Int, index: Int) =
        (size > 1 && index == 0) ||
                (size > 1 && index < size - 1)
}

/*
 * Shows one cabin's seat map for a list of passengers, reading all of its inputs from the
 * arguments Bundle built by getSeatMapBundle. Once the view exists, a coroutine builds three
 * helpers: SeatMapHelper draws the seats, SeatMapPaxsSelectionHelper draws the passenger buttons
 * and shares the seat helper, and SeatmapStickyHeaderHelper draws the class legends and prices.
 * The fragment then acts as the callback target for both seat helpers and passes seat lookups and
 * the Done button state to the shared ChooseSeatViewModel. For first-class-eligible flights,
 * scrolling down hides the host activity's upgrade banner and scrolling up shows it again.
 */
package com.ixleto.android.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ixleto.android.R
import com.ixleto.android.databinding.FragmentSeatmapBinding
import com.ixleto.android.fragments.interfaces.SeatsChangedInterface
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.models.CabinSeatMap
import com.ixleto.android.models.Seat
import com.ixleto.android.models.SeatMapPassenger
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.utils.PremiumClassDialogHelper
import com.ixleto.android.utils.SeatMapHelper
import com.ixleto.android.utils.SeatMapPaxsSelectionHelper
import com.ixleto.android.utils.SeatmapStickyHeaderHelper
import com.ixleto.android.utils.SeatsUtil
import com.ixleto.android.utils.SpannableStringHelper
import com.ixleto.android.utils.seatmap.PaxSelectionButtonProperties
import com.ixleto.android.utils.seatmap.ScrollDirection
import com.ixleto.android.utils.seatmap.SeatTypes
import com.ixleto.android.utils.seatmap.SeatTypesEnum
import com.ixleto.android.viewmodel.seatmap.ChooseSeatViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class SeatmapFragment :
    Fragment(),
    SeatMapHelper.SeatMapHelperInterface,
    SeatMapPaxsSelectionHelper.SeatMapPaxSelectionInterface {

    private lateinit var binding: FragmentSeatmapBinding
    var mCabinSeatMap: CabinSeatMap? = null
    var currentSeatMapPassengers: List<SeatMapPassenger> = emptyList()
    private var userFlow: PremiumClassDialogHelper.Companion.UserFlow? = null
    private var shouldUseSeatMapV2 = false
    var seatsChangedInterface: SeatsChangedInterface? = null
    private val chooseSeatViewModel: ChooseSeatViewModel by activityViewModel()

    lateinit var seatMapPaxsSelectionHelper: SeatMapPaxsSelectionHelper
    var mIsPremiumEligible = false
    private var mIsFirstClassEligible = false
    var isAsQxOoFlight = false
    var forceFirstClass = false
    var isSaverFare = false
    var isStandby = false
    var isInUpgradeToFirstClassCheckInFlow = false
    private var upgradeToFCPricePerPax: Float? = null
    var mAdvisoryMessage: String? = null
    internal var mAdvisoryHeader: String? = null

    var mCanSelectPremiumAccessibleSeats = false

    lateinit var seatMapHelper: SeatMapHelper

    internal lateinit var stickyHeaderHelper: SeatmapStickyHeaderHelper

    /**
     * The host is used as the seat-change callback only if it implements SeatsChangedInterface;
     * otherwise the field stays null and every call through it is skipped by the safe calls below.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachInterface(context)
    }

    fun attachInterface(context: Context) {
        if (context is SeatsChangedInterface) {
            this.seatsChangedInterface = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach so neither the fragment nor the helper keeps a reference to the old
        // activity; the helper is cleared only once it has been initialized.
        this.seatsChangedInterface = null
        if (::seatMapHelper.isInitialized) {
            seatMapHelper.setSeatChangedInterface(null)
        }
    }

    /**
     * Arguments are read before the view exists, so every flag is set by the time
     * initializeSeatMapViewHelpers passes them to the helpers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readDataFromArguments(arguments)
        retainInstance = true
    }

    /**
     * With a null Bundle, every field keeps its declared default. Missing boolean keys read as
     * false, a missing passenger list becomes an empty list, and a missing user flow reads as
     * null.
     */
    fun readDataFromArguments(arguments: Bundle?) {
        val args = arguments
        if (args != null) {
            mCabinSeatMap = args.getParcelable<CabinSeatMap>(ARG_CABINSEATMAP)

            val passengers = args.getParcelableArrayList<SeatMapPassenger>(ARG_PAXS)
            currentSeatMapPassengers = passengers ?: emptyList()

            userFlow = args.getSerializable(ARG_USER_FLOW) as PremiumClassDialogHelper.Companion.UserFlow?

            mCanSelectPremiumAccessibleSeats = args.getBoolean(ARG_PREMIUMACCESS)

            mAdvisoryMessage = args.getString(ARG_ADVISORY)

            mAdvisoryHeader = args.getString(ARG_ADVISORY_HEADER)

            mIsPremiumEligible = args.getBoolean(ARG_IS_PREMIUM)

            mIsFirstClassEligible = args.getBoolean(ARG_IS_FIRST_CLASS)

            isAsQxOoFlight = args.getBoolean(ARG_IS_AS_QX_OO)

            forceFirstClass = args.getBoolean(ARG_FORCE_FIRST_CLASS_SEATMAP)

            isSaverFare = args.getBoolean(ARG_IS_SAVER_FARE)

            isStandby = args.getBoolean(ARG_IS_STANDBY)

            // Bundle.getFloat returns 0f for a missing key. getSeatMapBundle writes this key only
            // when a price exists, so an absent price arrives here as 0f, not null.
            upgradeToFCPricePerPax = args.getFloat(ARG_FC_UPGRADE_PRICE_PER_PAX)

            shouldUseSeatMapV2 = args.getBoolean(ARG_SHOULD_USE_SEATMAP_V2)
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        binding = FragmentSeatmapBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The scroll listener is set only for first-class-eligible flights. It is attached
     * SCROLLVIEW_LISTENER_DELAY ms (one second) after the view is created, so scroll changes in
     * that first second never move the banner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeSeatMapViewHelpers()

        val scrollView = binding.fragmentSeatmapScrollviewContainer
        if (mIsFirstClassEligible) {
            scrollView.postDelayed({
                scrollView.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
                    onScroll(oldScrollY, scrollY)
                }
            }, SCROLLVIEW_LISTENER_DELAY)
        }
    }

    /**
     * Every lateinit helper is assigned inside this coroutine, not synchronously. Any public
     * method that reads seatMapHelper, seatMapPaxsSelectionHelper or stickyHeaderHelper before the
     * coroutine has run throws UninitializedPropertyAccessException.
     */
    private fun initializeSeatMapViewHelpers() {
        // Copies the binding into a local so the coroutine keeps the binding that existed when it
        // was launched.
        val binding = binding

        CoroutineScope(Dispatchers.Main).launch {
            seatMapHelper = SeatMapHelper(
                binding.root,
                mCabinSeatMap,
                mCanSelectPremiumAccessibleSeats,
                currentSeatMapPassengers,
                this@SeatmapFragment,
                binding.fragmentSeatmapScrollviewContainer,
                forceFirstClass,
                userFlow,
                mIsFirstClassEligible,
                shouldUseSeatMapV2
            )
            seatMapHelper.setIsInUpgradeToFirstClassCheckInFlow(isInUpgradeToFirstClassCheckInFlow)
            seatMapHelper.setSeatChangedInterface(seatsChangedInterface)

            // Both flags stay false when there is no cabin seat map, so the passenger helper then
            // treats neither class as full.
            var premiumClassFull: Boolean = false
            var nonPremiumClassFull: Boolean = false

            mCabinSeatMap?.let {
                premiumClassFull = it.isPremiumClassFull
                nonPremiumClassFull = it.isNonPremiumClassFull
            }

            // Must come after seatMapHelper is assigned, because the passenger helper receives it
            // and works through it.
            seatMapPaxsSelectionHelper = SeatMapPaxsSelectionHelper(
                binding.fragmentSeatmapPaxSelect,
                binding.fragmentSeatmapPaxName,
                binding.paxBannerCardView,
                binding.paxBannerIcon,
                binding.paxBannerText,
                seatMapHelper,
                this@SeatmapFragment,
                premiumClassFull,
                nonPremiumClassFull,
                isSaverFare,
                isStandby,
                binding.fragmentSeatmapUpgradeAdvisory
            )

            seatMapPaxsSelectionHelper.preparePaxSelection(
                layoutInflater,
                currentSeatMapPassengers
            )
            seatMapHelper.prepareSeatMap(layoutInflater, mCabinSeatMap)
            // Read after prepareSeatMap has run on the same cabin map, and passed to the sticky
            // header helper as the classes present in the rows.
            val seatTypes: List<SeatTypes> = seatMapHelper.getRowsClasses()

            stickyHeaderHelper = SeatmapStickyHeaderHelper(
                binding.fragmentSeatmapScrollviewContainer,
                seatTypes,
                binding.root.findViewById(R.id.fragment_seatmap_pclass_legend_parent),
                binding.fragmentSeatmapPremiumPartnersLegend,
                mIsPremiumEligible,
                isAsQxOoFlight,
                forceFirstClass,
                isInUpgradeToFirstClassCheckInFlow
            )
            // The activity check below guards the drawing steps that follow. If the fragment has
            // been detached, the main container stays hidden and no first passenger is selected.
            withContext(Dispatchers.Main) {
                // Make sure fragment is still attached to its activity
                if (activity == null) {
                    return@withContext
                }

                /**
                 * Update analytics
                 */
                seatMapHelper.sendOmnitureForSeatTypes(getSeatMapTypeList(), mCabinSeatMap, seatsChangedInterface)

                stickyHeaderHelper.initHelper(
                    mCabinSeatMap,
                    chooseSeatViewModel.getFirstClassSeatPerks()
                )

                // Drawing order: passenger buttons, then seats, then legend prices. The container
                // is made visible and the progress dialog hidden only after all three are drawn.
                seatMapPaxsSelectionHelper.drawPaxSelection(binding.fragmentSeatmapPaxSelectContainer)

                seatMapHelper.drawSeatMap(
                    layoutInflater,
                    mAdvisoryMessage,
                    mCabinSeatMap,
                    binding.fragmentSeatmapContainer,
                    binding.fragmentScrollViewWithColLetters,
                    binding.fragmentSeatmapAdvisorySection,
                    mAdvisoryHeader
                )

                initPrices(layoutInflater)

                binding.fragmentSeatmapMainContainer.visibility = View.VISIBLE
                seatsChangedInterface?.hideProgressDialog()

                /**
                 * Click on the first passenger button so it shows up in the UI.
                 */
                seatMapPaxsSelectionHelper.clickOnFirstOne()
                // Runs after the first passenger button is clicked, so the Done button starts
                // disabled until a seat is chosen.
                seatMapHelper.enableDoneButton(false)
                addFirebaseSeatmapAdvisory()
            }
        }
    }

    /**
     * Direction comes from comparing positions; an unchanged position counts as UP. Example: old
     * 80, new 120 gives DOWN. At the bottom edge the result is forced to DOWN, and at the top edge
     * to UP. If the content cannot scroll either way, the top check runs last and the result is
     * UP.
     */
    private fun onScroll(oldScrollY: Int, scrollY: Int) {
        var scrollDirection = if (scrollY > oldScrollY) {
            ScrollDirection.DOWN
        } else {
            ScrollDirection.UP
        }
        val scrollView = binding.fragmentSeatmapScrollviewContainer

        // Reached the end of the list?
        if (!scrollView.canScrollVertically(SCROLL_DIRECTION_DOWN)) {
            scrollDirection = ScrollDirection.DOWN
        }

        // Top of the list?
        if (!scrollView.canScrollVertically(SCROLL_DIRECTION_UP)) {
            scrollDirection = ScrollDirection.UP
        }

        showHideUpgradeFirstClassBanner(scrollDirection)
    }

    /**
     * DOWN slides the banner down by its own height while fading it out, then sets it GONE when
     * the animation ends. UP on a banner that is not visible resets the translation to 0 and fades
     * it in, then sets it VISIBLE. UP on an already visible banner does nothing.
     */
    private fun showHideUpgradeFirstClassBanner(scrollDirection: ScrollDirection) {
        var translationY = 0F
        var alpha = 1F

        // FirstClassBanner is at 0,0 in its container when it is full. It is out of view when its height is used as
        // translationY. 0 height equals no translation, which comes back into full view.
        val banner = binding.root.rootView.findViewById<ComposeView>(R.id.activity_choose_seat_fc_upgrade_banner_compose_view)
        val bannerHeight = banner.height
        if (scrollDirection == ScrollDirection.DOWN) {
            // Example: a banner 150 px tall is moved 150 px down, which puts it fully out of view.
            translationY = bannerHeight.toFloat()
            alpha = 0F
        } else if (banner.visibility == View.VISIBLE) { // ScrollDirection.UP
            return
        }
        // Sets the starting alpha opposite to the target: hiding starts from 1 and fades to 0,
        // showing starts from 0 and fades to 1.
        banner.alpha = 1F - alpha
        banner.animate()
            .translationY(translationY)
            .alpha(alpha)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    banner.visibility = if (scrollDirection == ScrollDirection.DOWN) View.GONE else View.VISIBLE
                }
            })
    }

    /**
     * Runs only when a cabin seat map exists and the remote config flag is true. The message is
     * styled so the link text is drawn in the accent color, and tapping the view opens the
     * configured link.
     */
    internal fun addFirebaseSeatmapAdvisory() {
        if (mCabinSeatMap != null) {
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

            // Seatmap Advisory
            val shouldShowSeatmapAdvisory = firebaseRemoteConfig.getBoolean("seatmap_advisory_enabled")
            if (shouldShowSeatmapAdvisory) {
                val seatmapAdvisoryMessage = firebaseRemoteConfig.getString("seatmap_advisory")
                val seatmapAdvisoryReadMore = firebaseRemoteConfig.getString("seatmap_advisory_linktext")
                val seatmapAdvisoryReadMoreLink = firebaseRemoteConfig.getString("seatmap_advisory_link")

                val seatmapAdvisoryGroundSpan = SpannableStringHelper.Factory.createSpannableString(
                    seatmapAdvisoryMessage,
                    seatmapAdvisoryReadMore,
                    ForegroundColorSpan(
                        ContextCompat.getColor(requireContext(), R.color.accent)
                    )
                )

                binding.fragmentSeatmapGeneralAdvisory.let {
                    it.text = seatmapAdvisoryGroundSpan
                    it.visibility = View.VISIBLE
                    it.setOnClickListener {
                        ExternalLinkIntents.openLink(requireActivity(), seatmapAdvisoryReadMoreLink)
                        // The analytics label is the configured link text prefixed with "Seatmap:
                        // ".
                        AnalyticsManager.getInstance().trackProp3(
                            "Seatmap: " + seatmapAdvisoryReadMore
                        )
                    }
                }
            }
        }
    }

    /**
     * Each delegate below needs the coroutine in initializeSeatMapViewHelpers to have assigned its
     * helper.
     */
    fun isSeatMapSupported(): Boolean {
        return seatMapHelper.isSeatMapSupported()
    }

    /**
     * Reduces the row classes to a single enum; getSeatMapTypeList keeps one entry per class and
     * is the list sent to analytics on first draw.
     */
    fun getSeatMapType(): SeatTypesEnum {
        return SeatsUtil.getSeatTypesEnum(seatMapHelper.getRowsClasses())
    }

    fun getSeatMapTypeList(): ArrayList<SeatTypesEnum> {
        return SeatsUtil.getSeatTypesEnumList(seatMapHelper.getRowsClasses())
    }

    fun hasAnyExitSeatSelected(): Boolean = seatMapHelper.hasAnyExitSeatSelected()

    override fun getCurrentPaxButton(): PaxSelectionButtonProperties {
        return seatMapPaxsSelectionHelper.currentPaxButton
    }

    override fun selectNextPaxButton() {
        seatMapPaxsSelectionHelper.nextPaxButton()
    }

    /**
     * The seat is looked up again by number in the view model's active cabin, so the banner uses
     * the view model's copy; the lookup may return null.
     */
    override fun showOrHideBannerForUser(newSeat: Seat) {
        val seat = getSeatBySeatNumber(newSeat.getNum())

        seatMapPaxsSelectionHelper.showOrHideBannerForUser(seat)
    }

    override fun scrollToSeat(currentSeat: String) {
        seatMapHelper.scrollToSeat(currentSeat)
    }

    override fun getSeatBySeatNumber(seatNum: String): Seat? {
        return chooseSeatViewModel.getSeatBaseOnActiveCabin(seatNum)
    }

    override fun clearAssignedPassengerSeats(currentPax: SeatMapPassenger) {
        seatMapPaxsSelectionHelper.clearAssignedPassengerSeats(currentPax)
    }

    /**
     * The Done button state goes through the shared view model, not through the seat helper.
     */
    override fun enableDoneButton(enable: Boolean) {
        chooseSeatViewModel.enableDoneButton(enable)
    }

    /**
     * The selection is recorded only while the view model reports a first-class upgrade in the
     * first-class seat map; any other selection leaves the flag untouched.
     */
    override fun didSelectSeat() {
        if (chooseSeatViewModel.isFCAAUpgradeInFCSeatMap()) {
            chooseSeatViewModel.hasSelectedSeat = true
        }
    }

    /**
     * Looks up four class prices from the cabin map and passes them to the legends. The exit-row
     * price is passed in the regular-seats position. The last argument is true only when more than
     * one passenger is seating.
     */
    internal fun initPrices(inflater: LayoutInflater) {
        val pClassPrice: Float = SeatsUtil.getPriceFor(SeatTypesEnum.PClass, mCabinSeatMap)
        val pPlusClassPrice: Float = SeatsUtil.getPriceFor(SeatTypesEnum.PPlus, mCabinSeatMap)
        val regularSeats: Float = SeatsUtil.getPriceFor(SeatTypesEnum.ExitRow, mCabinSeatMap)
        val preferredPrice: Float = SeatsUtil.getPriceFor(SeatTypesEnum.MainPreferred, mCabinSeatMap)

        stickyHeaderHelper.initPrices(inflater, pClassPrice, pPlusClassPrice, regularSeats, preferredPrice, upgradeToFCPricePerPax, currentSeatMapPassengers.size > 1)
    }

    companion object {
        const val ARGS_IS_CHECKIN_FLOW = "isCheckinFlow"
        const val ARG_CABINSEATMAP = "cabinseatmap"
        const val ARG_PAXS = "paxs"
        const val ARG_PREMIUMACCESS = "premiumaccess"
        const val ARG_ADVISORY = "advisory"
        const val ARG_ADVISORY_HEADER = "advisoryheader"
        const val ARG_USER_FLOW = "userFlow"
        const val ARG_IS_PREMIUM = "ispremium" // IsPremiumEligible
        const val ARG_IS_FIRST_CLASS = "isFirstClass"
        const val ARG_IS_AS_QX_OO = "isAsQxOo"
        const val ARG_FORCE_FIRST_CLASS_SEATMAP = "forceFirstClass"
        const val ARG_IS_SAVER_FARE = "isSaverFare"
        const val ARG_IS_STANDBY = "isStandby"
        const val ARG_FC_UPGRADE_PRICE_PER_PAX = "upgradeToFCPricePerPax"
        const val ARG_SHOULD_USE_SEATMAP_V2 = "shouldUseSeatmapV2"

        /**
         * Signs used by View.canScrollVertically: a positive value asks about scrolling down, a
         * negative one about scrolling up.
         */
        private const val SCROLL_DIRECTION_DOWN = 1
        private const val SCROLL_DIRECTION_UP = -1

        private const val SCROLLVIEW_LISTENER_DELAY = 1000L

        /**
         * Builds the fragment with its inputs in the arguments Bundle, which onCreate reads back
         * through readDataFromArguments.
         */
        fun newInstance(seatmapFragmentOptions: SeatmapFragmentOptions): SeatmapFragment {
            val fragment = SeatmapFragment()
            val bundle = getSeatMapBundle(seatmapFragmentOptions)

            fragment.arguments = bundle
            return fragment
        }

        /**
         * Writes one entry per key that readDataFromArguments reads.
         */
        fun getSeatMapBundle(seatmapFragmentOptions: SeatmapFragmentOptions): Bundle {
            val args = Bundle()
            args.putParcelable(
                ARG_CABINSEATMAP,
                seatmapFragmentOptions.cabinSeatMap
            )
            args.putParcelableArrayList(
                ARG_PAXS,
                seatmapFragmentOptions.seatMapPassengers
            )
            args.putBoolean(ARG_PREMIUMACCESS, seatmapFragmentOptions.isCanSelectPremiumAccessibleSeats)
            args.putString(ARG_ADVISORY, seatmapFragmentOptions.advisoryMessage)
            args.putString(ARG_ADVISORY_HEADER, seatmapFragmentOptions.advisoryHeader)
            args.putBoolean(ARG_IS_PREMIUM, seatmapFragmentOptions.isPremiumEligible)
            args.putBoolean(ARG_IS_FIRST_CLASS, seatmapFragmentOptions.isFirstClassEligible)
            args.putBoolean(ARG_IS_AS_QX_OO, seatmapFragmentOptions.isAsQxOoFlight)
            args.putBoolean(ARG_FORCE_FIRST_CLASS_SEATMAP, seatmapFragmentOptions.isForceFirstClassSeatMap)
            args.putBoolean(ARG_IS_SAVER_FARE, seatmapFragmentOptions.isSaverFare)
            args.putBoolean(ARG_IS_STANDBY, seatmapFragmentOptions.isStandby)
            args.putSerializable(ARG_USER_FLOW, seatmapFragmentOptions.userFlow)
            args.putBoolean(ARG_SHOULD_USE_SEATMAP_V2, seatmapFragmentOptions.isShouldUseSeatmapV2)

            // The upgrade price is written only when present, so a null price arrives in
            // readDataFromArguments as 0f.
            seatmapFragmentOptions.upgradeToFCPricePerPax?.let {
                args.putFloat(ARG_FC_UPGRADE_PRICE_PER_PAX, it.toFloat())
            }

            return args
        }
    }
}

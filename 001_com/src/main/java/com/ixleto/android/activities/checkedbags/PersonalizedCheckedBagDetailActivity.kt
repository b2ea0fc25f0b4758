/*
 * Shows the detail screen for one checked bag, passed in the launching intent as JSON, with a
 * Compose layout hosted inside a view-binding layout and a bottom sheet for personalizing the bag.
 * onCreate reads the intent extras and exits with a toast if the bag, confirmation code or
 * departure airport is missing. It then loads tracking data from the local store, sets up the
 * bottom sheet and sets the Compose content. onStart reloads any saved personalization from the
 * local cache, and a successful load then fetches the personalization options. Both results are
 * held in Compose state, so the bottom sheet redraws when the coroutines assign them, and saving
 * writes back to the cache and hides the sheet.
 */
package com.ixleto.android.activities.checkedbags

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.databinding.ActivityPersonalizedCheckedBagDetailBinding
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Bags
import com.ixleto.android.models.bag_tracking.BagTracking
import com.ixleto.android.models.bag_tracking.ScheduleItinerarySegment
import com.ixleto.android.models.network.State
import com.ixleto.android.models.personalizedbag.BagPersonalizationOption
import com.ixleto.android.models.personalizedbag.PersonalizedBag
import com.ixleto.android.models.personalizedbag.PersonalizedBagModuleState
import com.ixleto.android.utils.compose.config.CustomButtonConfig
import com.ixleto.android.utils.compose.config.CustomButtonType
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.views.ToolBarWithBackButtonAndTitleView
import com.ixleto.android.viewmodel.bagtracking.BagTrackingViewModel
import com.ixleto.android.viewmodel.bagtracking.PersonalizedBagViewModel
import com.ixleto.android.views.checkedbags.generateMockBagTracking
import com.ixleto.android.views.personalizedbag.BagTrackingBannerSection
import com.ixleto.android.views.personalizedbag.BagTrackingSectionView
import com.ixleto.android.views.personalizedbag.CheckedBagSectionView
import com.ixleto.android.views.personalizedbag.PersonalizedBagModalView
import com.ixleto.android.views.personalizedbag.PersonalizedBagSectionView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PersonalizedCheckedBagDetailActivity : AppCompatActivity() {

    /**
     * Parsed from the intent in onCreate; once the null check there passes, later code relies on
     * it with `!!`.
     */
    private var bag: Bags? = null
    private var bagTracking: BagTracking? = null
    private lateinit var binding: ActivityPersonalizedCheckedBagDetailBinding
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    private val bagTrackingViewModel : BagTrackingViewModel by viewModel()
    internal val personalizedBagViewModel : PersonalizedBagViewModel by viewModel()
    private val featureManager: FeatureManager by inject()

    /**
     * Backed by mutableStateOf, so the bottom sheet's composition reads this value and redraws
     * when a coroutine assigns it.
     */
    private var personalizedBag: PersonalizedBag? by mutableStateOf(null)
    private var bagPersonalizationOptions: BagPersonalizationOption? by mutableStateOf(null)
    /**
     * Set once in onCreate. Together with departureAirportCode and bag.tagNumberV2 it forms the
     * key for every personalized-bag cache read and write.
     */
    private var confirmationCode: String? = null
    private var departureAirportCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPersonalizedCheckedBagDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Gson returns null for a null JSON string, so a missing "checked_bag" extra ends up in
        // the null check below instead of throwing here.
        bag = Gson().fromJson(intent.getStringExtra("checked_bag"), Bags::class.java)
        // A missing count falls back to DEFAULT_VALUE, which is 0.
        val bagCount = intent.getIntExtra("checked_bag_count", DEFAULT_VALUE)
        confirmationCode = intent.getStringExtra("CONFIRMATION_CODE")
        departureAirportCode = intent.getStringExtra("departure_airport_code")

        // `return` after finish() is needed because finish() does not stop onCreate, and the code
        // below dereferences bag with `!!`.
        if (bag == null || confirmationCode == null || departureAirportCode == null) {
            Log.d(LOG_TAG, LOG_TAG_MESSAGE)
            showErrorToastMessage()
            finish()
            return
        }

        // The null check above has passed, so the `let` always runs and `bag!!` cannot throw here.
        bagTracking = confirmationCode?.let { bagTrackingViewModel.fetchBagTrackingFromLocalDB(
            context = this@PersonalizedCheckedBagDetailActivity,
            confirmationCode = it,
            bridaViaNumber = bag!!.tagNumberV2)
        }

        // This initializes the lateinit bottomSheetBehavior, which the customize button's callback
        // reads, so it must run before the content can be clicked.
        setupBottomSheet()

        binding.personalizedBagCompose.setContent {
            // bagTracking is a plain field, not Compose state, so this screen shows the value read
            // once in onCreate.
            CheckedBagDetailView(bag = bag, bagCount = bagCount, bagTracking = bagTracking)
                }
    }

    override fun onStart() {
        super.onStart()

        // onStart runs each time the activity becomes visible, so the saved bag is reloaded and a
        // new collection is launched on every return.
        getSavedPersonalizedBagFromDatabase()
    }


    /**
     * Stacks a toolbar, a scrollable middle region and a banner. It is not private, so the preview
     * functions below can call it with sample data.
     */
    @Composable
    fun CheckedBagDetailView(bag: Bags?, bagCount: Int, bagTracking: BagTracking?) {

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.gray_light_disabled)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ToolBarWithBackButtonAndTitleView(
                title = stringResource(R.string.checked_bag_label),
                onBackPressedDispatcher = onBackPressedDispatcher
            )
            // weight(1f) gives the scroll region all the height left between the toolbar and the
            // banner, which keeps the banner pinned at the bottom.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(state = rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // When bag is null, the scroll region stays empty and only the toolbar and banner
                // show.
                bag?.let {
                    CheckedBagSectionView(bagCount, bag.tagNumberV2)

                    // Section order depends on scans. With at least one scan, tracking comes first
                    // with a Secondary customize button given 0.4f. Otherwise a Primary button
                    // given 0.6f comes first and tracking follows.
                    if (bagTracking != null && bagTracking.bagScans.isNotEmpty()) {

                        DisplayBagTrackingSection(bagTracking)

                        Spacer(
                            modifier = Modifier
                                .height(Dimensions.Padding.S)
                                .fillMaxWidth()
                                .background(colorResource(R.color.gray_light_disabled))
                        )
                        val customizeButtonBagTrackingConfig = CustomButtonConfig(
                            stringResource(R.string.customize_title_button),
                            customButtonType = CustomButtonType.Secondary
                        )

                        PersonalizedBagSectionView(customizeButtonBagTrackingConfig, 0.4f, ::showPersonalizedBagBottomSheet)
                    } else {
                        val customizeButtonWithoutBagTrackingConfig = CustomButtonConfig(
                            stringResource(R.string.customize_title_button),
                            customButtonType = CustomButtonType.Primary
                        )
                        PersonalizedBagSectionView(customizeButtonWithoutBagTrackingConfig, 0.6f, ::showPersonalizedBagBottomSheet)

                        Spacer(
                            modifier = Modifier
                                .height(Dimensions.Padding.S)
                                .fillMaxWidth()
                                .background(colorResource(R.color.gray_light_disabled))
                        )

                        // This branch also runs when bagTracking is null, so
                        // BagTrackingSectionView can receive null here.
                        DisplayBagTrackingSection(bagTracking)
                    }
                }
            }
            BagTrackingBannerSection()
        }

    }

    @Composable
    private fun DisplayBagTrackingSection(bagTracking: BagTracking?) {
        // This is called from composition, so the view model adjusts the station codes again each
        // time this composable recomposes, before the section is drawn.
        bagTrackingViewModel.modifyStationCodesBaseOnScanType(bagTracking = bagTracking)
        BagTrackingSectionView(bagTracking)
    }

    /**
     * Collects the options flow inside lifecycleScope. On DataState it stores the options in
     * Compose state, which redraws the modal, and writes them to the local cache. Loading and
     * error states are only logged.
     */
    internal fun getPersonalizationOptions(){
        lifecycleScope.launch{
            personalizedBagViewModel.getBagPersonalizationOptions().collect{ state ->
                when (state) {
                    is State.LoadingState -> Log.d(LOG_TAG, LOADING_PERSONALIZED_BAG_CONFIG)
                    is State.DataState -> {
                        bagPersonalizationOptions = state.data

                        personalizedBagViewModel.saveBagPersonalizationOptionsToLocalCache(context = this@PersonalizedCheckedBagDetailActivity, bagPersonalizationOption = state.data)

                        Log.d(LOG_TAG, SUCCESS_GET_PERSONALIZED_BAG_CONFIG)
                    }
                    is State.ErrorState -> Log.d(LOG_TAG, FAILED_GET_PERSONALIZED_BAG_CONFIG)
                }
            }
        }
    }

    /**
     * Creates an empty PersonalizedBag only when none was loaded, so the modal gets a bag to edit
     * and a saved bag is kept as is.
     */
    private fun showPersonalizedBagBottomSheet(){

        if (personalizedBag == null) {
            personalizedBag = PersonalizedBag()
        }

        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Runs the cache read only when the confirmation code, airport code and tag number are all
     * non-null. Otherwise the nested `let` calls skip it without logging.
     */
    private fun getSavedPersonalizedBagFromDatabase(){
        lifecycleScope.launch{
            confirmationCode?.let { confirmationCode ->
                departureAirportCode?.let { departureAirportCode ->
                    bag?.tagNumberV2?.let { tagNumberV2 ->
                        personalizedBagViewModel.getPersonalizedBagFromLocalCache(
                            context = this@PersonalizedCheckedBagDetailActivity,
                            confirmationCode = confirmationCode,
                            bridaViaNumber = tagNumberV2,
                            departureAirportCode = departureAirportCode,
                        ).collect{state ->
                            when(state){
                                is State.LoadingState -> Log.d(LOG_TAG, LOADING_PERSONALIZED_BAG)
                                is State.DataState -> {
                                   // Options are fetched only after a DataState from the cache
                                   // read, so an error there leaves bagPersonalizationOptions
                                   // null. Each DataState emission starts another fetch.
                                   getPersonalizationOptions()

                                    // Null data keeps the current value, such as a placeholder
                                    // already created by showPersonalizedBagBottomSheet.
                                    state.data?.let {
                                        personalizedBag = it as PersonalizedBag
                                    }

                                    Log.d(LOG_TAG, SUCCESS_GET_PERSONALIZED_BAG)
                                }
                                is State.ErrorState -> Log.d(LOG_TAG, FAILED_GET_PERSONALIZED_BAG)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Preview data with an empty scan list, so CheckedBagDetailView takes the no-scan branch and
     * the customize button appears above the tracking section.
     */
    @Preview(showBackground = true)
    @Composable
    fun CheckedBagDetailViewWithoutBagScanPreview() {
        val passengerQueriedWithBagInfo = Bags().apply {
            firstName = "Passenger Test"
            lastName = "Test"
            tagNumber = "345678"
            tagNumberV2 = "34567890"
        }

        val passengerBags = listOf(passengerQueriedWithBagInfo)

        val bagTracking = BagTracking("Jordan Sample", "Test", "34567890", 0, emptyList(), "code123", emptyList())
        // Adds one itinerary segment so the tracking section has route data in the preview.
        bagTracking.scheduledItinerarySegments = listOf(ScheduleItinerarySegment(1, "AS", "", "WRG", "KTN", "1234"))

        CheckedBagDetailView(passengerBags.first(), passengerBags.size, bagTracking)
    }

    /**
     * Preview that uses the first mock tracking record to render the branch where tracking appears
     * above the customize button.
     */
    @Preview(showBackground = true)
    @Composable
    fun CheckedBagDetailViewWithBagScanPreview() {
        val passengerQueriedWithBagInfo = Bags().apply {
            firstName = "Passenger Test"
            lastName = "Test"
            tagNumber = "345678"
            tagNumberV2 = "34567890"
        }

        val passengerBags = listOf(passengerQueriedWithBagInfo)

        CheckedBagDetailView(passengerBags.first(), passengerBags.size, generateMockBagTracking().first())
    }

    /**
     * Attaches the behavior to the sheet in the binding layout. The sheet is hideable and has a
     * peek height of 0, so only STATE_EXPANDED, set by showPersonalizedBagBottomSheet, makes it
     * visible.
     */
    private fun setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(binding
            .personalizedBagBottomSheet
            .bottomSheetLayout
        )
        bottomSheetBehavior.isHideable = true
        bottomSheetBehavior.peekHeight = 0

        // The modal reads bagPersonalizationOptions and personalizedBag, which are Compose state,
        // so it redraws with new values when either load completes.
        binding.personalizedBagBottomSheet.composeViewBso.setContent {
            PersonalizedBagModalView(
                bottomSheetBehavior = bottomSheetBehavior,
                personalizedBagModuleState = PersonalizedBagModuleState(bag?.tagNumberV2) ,
                option = bagPersonalizationOptions,
                bag = personalizedBag,
                onCloseButtonClicked = { bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN },
                onSaveButtonClicked = { personalizedBag ->
                    if (confirmationCode != null && departureAirportCode != null) {
                        // Saves only when all three cache keys are present. On the toast paths the
                        // sheet stays open, because hiding it happens inside savePersonalizedBag.
                        bag?.tagNumberV2?.let {
                            savePersonalizedBag(personalizedBag = personalizedBag)
                        } ?: showErrorToastMessage()
                    } else {
                        showErrorToastMessage()
                    }
                }
            )
        }
    }

    /**
     * The `!!` on confirmationCode, departureAirportCode and bag rely on the checks in the save
     * callback that calls this. A null personalizedBag writes nothing but still closes the sheet.
     */
    private fun savePersonalizedBag(personalizedBag: PersonalizedBag?){
        if (personalizedBag != null){
            lifecycleScope.launch{
                personalizedBagViewModel.savePersonalizedBagToCache(
                    context = this@PersonalizedCheckedBagDetailActivity,
                    confirmationCode = confirmationCode!!, bridaViaNumber = bag!!.tagNumberV2,
                    departureAirportCode = departureAirportCode!!,
                    personalizedBag = personalizedBag
                ).collect{ state ->
                    when(state){
                        is State.LoadingState -> Log.d(LOG_TAG, LOADING_SAVING_BAG)
                        is State.DataState -> {
                            // Anything other than a true flag, including null, shows the failure
                            // toast. The success message is logged either way.
                            if (state.data != true) { showErrorToastMessage() }
                            Log.d(LOG_TAG, SUCCESS_SAVING_PERSONALIZED_BAG)
                        }
                        is State.ErrorState -> {
                            Log.d(LOG_TAG, FAILED_SAVING_PERSONALIZED_BAG)
                            showErrorToastMessage()
                        }
                    }
                }
            }
        }

        // launch returns at once, so the sheet hides right away rather than after the save
        // finishes. A later failure appears only as a toast.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Every failure on this screen uses the same generic message.
     */
    internal fun showErrorToastMessage(){
        Toast.makeText(
            this,
            R.string.operation_failed_message,
            Toast.LENGTH_SHORT).show()
    }

    companion object {
        internal const val LOG_TAG = "PersonalizedCheckedBagDetailActivity"
        private const val LOG_TAG_MESSAGE = "Bag object is null. $LOG_TAG will not load."
        private const val LOADING_PERSONALIZED_BAG = "Get Personalized bag is loading"
        private const val FAILED_GET_PERSONALIZED_BAG = "Get Personalized bag failed"
        private const val SUCCESS_GET_PERSONALIZED_BAG = "Success get personalized bag"
        private const val LOADING_PERSONALIZED_BAG_CONFIG = "Get Personalized bag config is loading"
        private const val FAILED_GET_PERSONALIZED_BAG_CONFIG = "Get Personalized bag config failed"
        private const val SUCCESS_GET_PERSONALIZED_BAG_CONFIG = "Success get personalized bag configs"
        private const val FAILED_SAVING_PERSONALIZED_BAG = "Saving Personalized bag failed"
        private const val LOADING_SAVING_BAG = "Saving Personalized bag is loading"
        private const val SUCCESS_SAVING_PERSONALIZED_BAG = "Success saving personalized bag"


        /**
         * Bag count used when the intent has no "checked_bag_count" extra.
         */
        private const val DEFAULT_VALUE = 0
    }
}

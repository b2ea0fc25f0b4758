/*
 * Shows, for one trip segment of a reservation, each passenger's checked bags with their tracking
 * scans, an add-more-bags section and, in the check-in flow, a button that leaves the screen.
 * onCreate loads the reservation from the intent JSON or from stored data by confirmation code,
 * then hands it to CheckedBagsViewModel and sets MainCheckedBagsView as Compose content. That view
 * collects the view model flows and passes them down through CheckedBagsListView,
 * CheckBagsListItem and PassengerCheckedBags to one card per bag. Bag tracking is reloaded on
 * resume, on reservation bus events and on a refresh tap, and the isBagTrackingLoaded collector
 * sets isDataLoaded, which stops the refresh spinner. When the unhappy-path flag is on, a
 * View-based bottom sheet asks whether the bags arrived, saves its state per confirmation code and
 * hides itself three seconds after the user confirms.
 */
package com.ixleto.android.activities.checkedbags

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixleto.android.R
import com.ixleto.android.activities.BaseActivity
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.databinding.ActivityCheckedBagsBinding
import com.ixleto.android.managers.DataManager
import com.ixleto.android.managers.analytics.BaggageAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Bags
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.bag_tracking.BagTracking
import com.ixleto.android.models.bag_tracking.BagTrackingModuleState
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.Constants
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.semantics.CustomSemantics
import com.ixleto.android.utils.compose.views.AdvisoryMessageBannerView
import com.ixleto.android.utils.ebt.EBTSetup
import com.ixleto.android.utils.ebt.EBTUtil
import com.ixleto.android.viewmodel.baggage.BaggageViewModel
import com.ixleto.android.viewmodel.bagtracking.BagTrackingViewModel
import com.ixleto.android.viewmodel.bagtracking.CheckedBagsViewModel
import com.ixleto.android.views.CheckedBagFooterView
import com.ixleto.android.views.checkedbags.BagTrackingUnsureMessageBanner
import com.ixleto.android.views.checkedbags.BagTrackingView
import com.ixleto.android.views.checkedbags.BridaViaView
import com.ixleto.android.views.checkedbags.EBTActionView
import com.ixleto.android.views.checkedbags.generateMockBagTracking
import com.ixleto.android.views.checkedbags.generateMockBagTrackingWithPSUX
import com.ixleto.android.views.checkedbags.getBottomSheetStateFromPreference
import com.ixleto.android.views.checkedbags.saveBottomSheetStateToPreference
import com.ixleto.android.views.checkedbags.showBottomSheetCollapsedContent
import com.ixleto.android.views.checkedbags.showBottomSheetExpandedContent
import com.ixleto.android.views.checkedbags.showThankYouBottomSheet
import com.ixleto.android.views.config.CheckedBagsConfig
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView
import com.ixleto.android.views.personalizedbag.BagTrackingBannerSection
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.squareup.otto.Subscribe
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.compose.koinViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.compose.koinInject

/** Displays the checked bags of the passengers on a flight. */
class CheckedBagsActivity(

) : BaseActivity() {

  /**
   * Held in Compose state, so when MainCheckedBagsView copies the latest value here, the footer
   * that reads it recomposes. The preview functions also write it directly.
   */
  private var bagTrackingLastUpdatedTime by mutableStateOf("")
  /**
   * Set by gotBags and cleared by waitForBags. The collapsed branch of the sheet callback reads it
   * to choose between the thank-you content plus auto-hide and the got-bags or waiting choice.
   */
  private var userReceivedBag = false
  /**
   * Both values come from intent extras in onCreate, and isCheckInEligible treats either one being
   * true as eligible.
   */
  private var isFromCheckInFlow = false
  private var isCheckInEnabled = false
  /**
   * The feature flags on the next lines are read once in onCreate. They keep their values until
   * the activity is recreated.
   */
  private var isFilterOutInactiveBagEnabled = false
  private var isBagTrackingBottomBannerEnabled = false
  /**
   * Every use of bottomSheetBehavior is guarded by this flag, or reached only from sheet
   * callbacks. The behaviour is only initialised by setupBottomSheet, which onCreate calls when
   * this flag is true.
   */
  private var isBagTrackingUnhappyPathEnabled = false
  /**
   * This is a plain field, not Compose state. Changing it does not recompose anything by itself;
   * MainCheckedBagsView only sees it on its next recomposition.
   */
  private var isDataLoaded = false
  /**
   * Assigned only in setupBottomSheet, so reading it while the unhappy-path flag is off would
   * throw.
   */
  private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
  private lateinit var preferences: SharedPreferences
  private val checkedBagsViewModel: CheckedBagsViewModel by viewModel()
  private val bagTrackingViewModel: BagTrackingViewModel by viewModel()
  private val featureManager: FeatureManager by inject()
  private val themeService: ThemeService by inject()

  /**
   * Returns the builder rather than a shown dialog. A null listener on the positive button means
   * the button only dismisses the dialog.
   */
  private fun buildAddMoreBagsAlertDialog(context: Context) = AlertDialog.Builder(context)
    .setTitle(getString(R.string.adding_bags_online_not_available_title))
    .setMessage(getString(R.string.adding_bags_online_not_available_message))
    .setPositiveButton(R.string.txtOK, null)

  /**
   * Lays out, top to bottom: an optional EBT advisory, the unsure-tracking banner, the bag list
   * that fills the remaining height, the add-more-bags section, the check-in exit button when
   * opened from check-in, and an optional tracking banner. It is also the entry point used by the
   * preview functions.
   */
  @Composable
  fun CheckedBagsListView(
    passengers: List<String>,
    bagsForFlight: List<Bags>,
    bagTrackingList: List<BagTracking>,
    checkedBagsConfig: CheckedBagsConfig
  ) {
    // getBackgroundColor yields gray_light_secondary for any passenger count, so the list
    // background does not vary with size.
    val backgroundColor = getBackgroundColor(passengers.size)
    // With the flag on, the view model's filtered list is the receiver of run. The bags from the
    // original list are kept when their tagNumberV2 appears in it, which preserves the original
    // order. For example, if bagsForFlight is [A "1", B "2"] and the filter returns [B], the
    // result is [B].
    val filteredBagsForFlight =
      if (isFilterOutInactiveBagEnabled) bagTrackingViewModel.filterOutInactiveBags(bagsForFlight)
        .run {
          bagsForFlight.filter { tagNumberV2 ->
            any { itemTagNumberV2 ->
              itemTagNumberV2.tagNumberV2 == tagNumberV2.tagNumberV2
            }
          }
        }
      else bagsForFlight

    Column(
      modifier = Modifier
        .fillMaxSize()
        .background(Color.White),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      // The advisory appears only for a mixed set of bags, neither all electronic nor all paper,
      // on an EBT-eligible, check-in-eligible trip.
      if (checkedBagsConfig.isEligibleForEBT &&
        !checkedBagsViewModel.isAllBagsElectronic() && !checkedBagsViewModel.isAllBagsPaper() &&
        isCheckInEligible()
      ) {
        AdvisoryMessageBannerView(message = stringResource(R.string.checked_bag_advisory_message))
      }

      BagTrackingUnsureMessageBanner(checkedBagsConfig.isBagTrackingUnhappyPathEnabled, bagTrackingList)
      // weight(1f) makes the list take whatever height is left, which keeps the sections below it
      // at the bottom. testBackground records the color resource in semantics for tests.
      LazyColumn(
        modifier = Modifier
          .weight(1f)
          .background(colorResource(backgroundColor))
          .testBackground(backgroundColor)
      ) {
        // A single item holds every passenger, so the whole list is composed at once rather than
        // lazily per passenger.
        item {
          CheckBagsListItem(
            passengers,
            filteredBagsForFlight,
            bagTrackingList,
            checkedBagsConfig.isEligibleForEBT,
            checkedBagsConfig.isAnyBagAccepted
          )
        }
      }

      // Reads the activity's reservation and segmentIndex fields, not parameters. Passing the
      // filtered bags means the section disappears when no active bag remains.
      AddMoreBagsSection(reservation, segmentIndex, filteredBagsForFlight)

      // The button starts as an outlined "skip" button.
      if (checkedBagsConfig.isFromCheckIn) {
        val writtenBags = checkedBagsViewModel.writtenBags.collectAsState().value
        var ebtOptionText = stringResource(R.string.ebt_skip_checked_bags)
        var ebtOptionColor = colorResource(R.color.action_button_color)
        var ebtOptionBackgroundColor = colorResource(R.color.white)
        var border: BorderStroke? = BorderStroke(
          Dimensions.Thickness.S,
          colorResource(R.color.action_button_color)
        )

        // The button switches to a filled "finish check-in" with no border once any shown bag's
        // tagNumberV2 is in writtenBags. For example, if the bags are tagged "1" and "2" and
        // writtenBags holds "2", the finish style is used.
        if (filteredBagsForFlight.any { bags -> bags.tagNumberV2 in writtenBags }) {
          ebtOptionText = stringResource(R.string.ebt_finish_check_in)
          ebtOptionColor = colorResource(R.color.white)
          ebtOptionBackgroundColor = colorResource(R.color.action_button_color)
          border = null
        }

        Divider(
          color = colorResource(id = R.color.disabled_text),
          thickness = Dimensions.Thickness.S
        )

        // Both labels perform the same action, a back press through the dispatcher.
        Button(
          onClick = {
            onBackPressedDispatcher.onBackPressed()
          },
          modifier = Modifier
            .fillMaxWidth()
            .height(Dimensions.ButtonHeight.M + Dimensions.Padding.XL)
            .padding(horizontal = Dimensions.Padding.M)
            .padding(vertical = Dimensions.Padding.M),
          border = border,
          colors = ButtonDefaults.buttonColors(
            backgroundColor = ebtOptionBackgroundColor,
          ),
          shape = RoundedCornerShape(Dimensions.CornerRadius.XS)
        ) {
          Text(
            text = ebtOptionText,
            color = ebtOptionColor,
          )
        }
      }
      // Needs both the feature flag and at least one bag reported as accepted.
      if (isBagTrackingBottomBannerEnabled && checkedBagsConfig.isAnyBagAccepted) {
        BagTrackingBannerSection()
      }
    }
  }

  /**
   * Renders each passenger as name, divider, bags, then a gray spacer except after the last
   * passenger, with a divider between passengers. A single footer follows the whole list. With two
   * passengers, the order is name1, bags1, spacer, divider, name2, bags2, footer.
   */
  @Composable
  internal fun CheckBagsListItem(
    passengers: List<String>,
    bagsForFlight: List<Bags>,
    bagTrackingList: List<BagTracking>,
    isEligibleForEBT: Boolean,
    isAnyBagAccepted: Boolean,
    themeService: ThemeService = koinInject()
  ) {
    // Reading currentTheme as state recomposes the list when the theme changes. The themeService
    // parameter shadows the activity field of the same name.
    val basicTokens = themeService.currentTheme.collectAsState().value.basicTokens
    passengers.forEachIndexed { index, passenger ->
      if (index != Constants.ARRAY_FIRST_INDEX)
        Divider(
          color = basicTokens.color.border.divider,
          thickness = Dimensions.Thickness.S
        )
      Column(
        modifier = Modifier
          .background(colorResource(id = R.color.white))
          .padding(top = Dimensions.Padding.L)
      ) {
        Text(
          text = passenger,
          modifier = Modifier
            .padding(bottom = Dimensions.Padding.M)
            .padding(horizontal = Dimensions.Padding.M),
          color = basicTokens.color.textAndIcon.standard,
          style = TextStyle().applyTypography(basicTokens.typography.headingSm)
        )
        Divider(
          color = basicTokens.color.border.divider,
          thickness = Dimensions.Thickness.S
        )
        Column(modifier = Modifier.fillMaxWidth()) {
          PassengerCheckedBags(
            passenger,
            bagsForFlight,
            bagTrackingList,
            isEligibleForEBT,
            isAnyBagAccepted,
            basicTokens = basicTokens
          )
        }

        if (index < passengers.lastIndex)
          Spacer(
            Modifier
              .height(Dimensions.Padding.L)
              .fillMaxWidth()
              .background(colorResource(id = R.color.gray_light_secondary))
          )
      }
    }
    // The footer type comes from the tracking view model and depends on check-in eligibility and
    // EBT eligibility. The time is the state-backed field set by MainCheckedBagsView.
    CheckedBagFooterView(
      footerType = bagTrackingViewModel.getFooterType(
        isCheckInEligible(),
        isEligibleForEBT
      ),
      colorRes = getBackgroundColor(passengers.size),
      lastUpdatedTime = bagTrackingLastUpdatedTime
    )
  }

  /**
   * A bag belongs to a passenger only when EBTUtil.getFullName of the bag equals the passenger
   * string exactly, so a bag whose name matches no listed passenger is never shown. Bag numbers
   * restart at 1 for each passenger.
   */
  @Composable
  fun PassengerCheckedBags(
    pax: String,
    bagsForFlight: List<Bags>,
    bagTrackingList: List<BagTracking>,
    isEligibleForEBT: Boolean,
    isAnyBagAccepted: Boolean,
    basicTokens: BasicTokens
  ) {
    val writtenBags = checkedBagsViewModel.writtenBags.collectAsState().value
    val passengerBags = bagsForFlight
      .filter { pax == EBTUtil.getFullName(it) }
    passengerBags.forEachIndexed { index, passengerBagsView ->
      val isBagWritten = passengerBagsView.tagNumberV2 in writtenBags
      // Tracking is matched on tagNumber, while the written-EBT check uses tagNumberV2. When no
      // entry's bridaViaNumber contains the tag, the value is null and the card shows no tracking.
      val bagTracking =
        bagTrackingList.firstOrNull { passengerBagsView.tagNumber in it.bridaViaNumber }
      PassengerCheckedBagsView(
        bag = passengerBagsView,
        bagTracking = bagTracking,
        bagNumber = index + 1,
        isEligibleForEBT = isEligibleForEBT,
        isBagWritten = isBagWritten,
        isAnyBagAccepted = isAnyBagAccepted,
        basicTokens = basicTokens
      )
      Divider(
        modifier = Modifier.padding(top = Dimensions.Padding.M),
        color = basicTokens.color.border.divider,
        thickness = Dimensions.Thickness.S
      )
    }
  }

  /**
   * One bag card, plus an EBT action under it. Tapping the card header toggles expanded, which
   * rotates the chevron between 0 and 180 degrees and animates the card's height over 300 ms.
   */
  @Composable
  fun PassengerCheckedBagsView(
    bag: Bags,
    bagTracking: BagTracking?,
    bagNumber: Int,
    isEligibleForEBT: Boolean,
    isBagWritten: Boolean,
    isAnyBagAccepted: Boolean,
    basicTokens: BasicTokens
  ) {
    // remember ties the expanded flag to this call's position in the composition, so each card in
    // the forEachIndexed loop keeps its own state.
    var expanded by remember { mutableStateOf(false) }
    val iconExpansionState by animateFloatAsState(if (expanded) 180f else 0f)

    Card(
      elevation = 0.dp,
      modifier = Modifier
        .fillMaxWidth()
        .animateContentSize(
          animationSpec =
          tween(
            durationMillis = 300,
            easing = LinearOutSlowInEasing
          )
        )
    ) {

      PassengerCheckedBagsDetails(
        bag = bag,
        bagTracking = bagTracking,
        bagNumber = bagNumber,
        isEligibleForEBT = isEligibleForEBT,
        isBagWritten = isBagWritten,
        isAnyBagAccepted = isAnyBagAccepted,
        iconExpansionState = iconExpansionState,
        expanded = expanded,
        basicTokens = basicTokens,
        onAction = {
          expanded = !expanded
        }
      )

    }

    // This check is global to the view model. As soon as any tracked bag has scan data, the EBT
    // action is hidden for every bag.
    if (bagTrackingViewModel.isAnyTrackedBagsHasBagScanData().not()) {
      // The click handler starts EBT setup only when a reservation is loaded. With no reservation,
      // the tap does nothing.
      EBTActionView(
        checkedBagsConfig = CheckedBagsConfig(
          isEligibleForEBT = isEligibleForEBT,
          isFromCheckIn = isFromCheckInFlow,
          isCheckInEligible = isCheckInEligible(),
          isBagAlreadyWrittenAsEBT = isBagWritten,
          isBagTrackingUnhappyPathEnabled = isBagTrackingUnhappyPathEnabled,
          isAnyBagAccepted = isAnyBagAccepted
        ),
        onClick = {
          reservation?.let { reservation ->
            EBTSetup(this, reservation, bag).start()
          }
        }
      )
    }
  }

  /** Expandable content of a single checked bag card. */
  @Composable
  private fun PassengerCheckedBagsDetails(
    bag: Bags,
    bagTracking: BagTracking?,
    bagNumber: Int,
    isEligibleForEBT: Boolean,
    isBagWritten: Boolean,
    isAnyBagAccepted: Boolean,
    iconExpansionState: Float,
    expanded: Boolean,
    basicTokens: BasicTokens,
    onAction: () -> Unit
  ) {
    // The header shows the bag and its tag; a bag with more than one scan can be opened to list
    // every scan, the chevron turning as it opens.
    val canExpand = (bagTracking?.bagScans?.size ?: 0) > 1
    Column(modifier = Modifier.padding(horizontal = Dimensions.Padding.M)) {
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .clickable(enabled = canExpand, onClick = onAction),
        verticalAlignment = Alignment.Top
      ) {
        Column(modifier = Modifier.weight(1f)) {
          BridaViaView(
            bag = bag,
            bagNumber = bagNumber,
            checkedBagsConfig = CheckedBagsConfig(
              isEligibleForEBT = isEligibleForEBT,
              isBagAlreadyWrittenAsEBT = isBagWritten,
              isAnyBagAccepted = isAnyBagAccepted
            ),
            hideEBTBadge = isAnyBagAccepted
          )
        }
        if (canExpand) {
          Box(modifier = Modifier.rotate(iconExpansionState)) {
            CheckedBagsChevronIcon(basicTokens)
          }
        }
      }
      bagTracking?.let {
        // The expanded flag goes into the module state, so BagTrackingView decides how many scans
        // to show.
        BagTrackingView(
          BagTrackingModuleState(it, expanded),
          basicTokens.color,
          basicTokens.typography
        )
      }
    }
  }

  /**
   * Returns before any other work when no active bags remain. In that case, no dialog builder,
   * view model lookup or eligibility check happens.
   */
  @Composable
  fun AddMoreBagsSection(
    reservation: Reservation?,
    segmentIndex: Int,
    activeBagsForFlight: List<Bags>
  ) {
    if (activeBagsForFlight.isEmpty()) return

    val context = LocalContext.current
    // remember keeps one builder across recompositions. It is rebuilt only if this call leaves and
    // re-enters the composition.
    val dialogBuilder = remember { buildAddMoreBagsAlertDialog(context) }
    val baggageViewModel: BaggageViewModel = koinViewModel()
    val addBagsAfterCheckInEnabled = featureManager.isAddBagsAfterCheckInEnabled()

    if (addBagsAfterCheckInEnabled) {
      // Keyed on Unit, so the eligibility check runs once while the section stays in the
      // composition. It is not restarted when the reservation or segment changes.
      LaunchedEffect(Unit) {
        initAddBagsEligibility(reservation, baggageViewModel, segmentIndex)
      }
    }

    AppTheme(AlaskaThemes.CLASSIC, true, true) {
      AddMoreBagsContent(
        baggageViewModel,
        addBagsAfterCheckInEnabled,
        activeBagsForFlight,
        reservation,
        dialogBuilder
      )
    }
  }

  /** Add-more-bags banner shown below the checked bags list. */
  @Composable
  private fun AddMoreBagsContent(
    baggageViewModel: BaggageViewModel,
    addBagsAfterCheckInEnabled: Boolean,
    activeBagsForFlight: List<Bags>,
    reservation: Reservation?,
    dialogBuilder: AlertDialog.Builder
  ) {
    addMoreBagsSectionContent(
      baggageViewModel,
      addBagsAfterCheckInEnabled,
      activeBagsForFlight,
      reservation,
      dialogBuilder
    )
  }

  /**
   * The order of steps matters. The bus is registered first, the reservation and code are
   * resolved, intent extras and flags are read, the view model is fed, views and the optional
   * sheet are prepared, and only then are content set and the observer started.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    BusProvider.getInstance().register(this)
    binding = ActivityCheckedBagsBinding.inflate(layoutInflater)
    setContentView(binding.getRoot())
    preferences = AlaskaApplication.getInstance().prefs
    // This must run before the confirmation code is final, because when the intent has no code the
    // code comes from the reservation loaded here. The intent's code is read first, so the stored
    // reservation can be used when the intent has no reservation JSON.
    confirmationCode = intent.getStringExtra("CONFIRMATION_CODE")
    refreshReservation()

    confirmationCode = intent.getStringExtra("CONFIRMATION_CODE") ?: reservation?.confirmationCode

    // finish() only schedules the activity to close, so the rest of onCreate still runs. The
    // null-safe calls below cope with a missing reservation.
    if (confirmationCode == null || reservation == null) {
      Toast.makeText(this, R.string.operation_failed_message, Toast.LENGTH_SHORT).show()
      finish()
    }
    // With no "INDEX" extra, the first segment is used.
    segmentIndex = intent.getIntExtra("INDEX", 0)
    isFromCheckInFlow = intent.getBooleanExtra("IS_FROM_CHECKIN_FLOW", false)
    isCheckInEnabled = intent.getBooleanExtra("IS_CHECKIN_ELIGIBLE", false)
    isBagTrackingUnhappyPathEnabled = featureManager.isBagTrackingUnhappyPathEnabled()
    isBagTrackingBottomBannerEnabled = featureManager.isBagTrackingBottomBannerEnabled()
    isFilterOutInactiveBagEnabled = featureManager.isFilterOutInactiveBagEnabled()

    reservation?.let { checkedBagsViewModel.setCheckedBagsData(it, segmentIndex) }
    addBagsBannerComposeView = binding.addBagsBannerComposeView
    swipeRefreshLayout = binding.checkedBagsRefresh
    // Pull-to-refresh is disabled, so the layout only serves as a spinner that the header refresh
    // button turns on. The two offsets are the start and end positions of the spinner in pixels.
    swipeRefreshLayout.isEnabled = false
    swipeRefreshLayout.setProgressViewOffset(false, 0, 200)
    // The sheet is only wired up under this flag, and later sheet code checks the same flag before
    // touching bottomSheetBehavior.
    if (isBagTrackingUnhappyPathEnabled)
      setupBottomSheet()
    binding.checkedBagsCompose.setContent {
      MainCheckedBagsView()
    }
    setupObserver()
    BaggageAnalytics.trackCheckedBagsDisplayed()
  }

  /**
   * Otto calls this for posted events. Only the two reservation events matter: they reload the
   * stored reservation, push it to the view model, and reload tracking. Any other event type is
   * ignored.
   */
  @Subscribe
  fun onEventPosted(event: Event) {
    if (event.eventType in arrayOf(
        EventType.RESERVATION_UPDATED,
        EventType.RESERVATION_PASSENGER_BAGS_UPDATED
      )
    ) {
      Log.d("CheckedBagsActivity", event.eventType.toString())
      refreshReservation(true)
      loadBagTrackingData()
    }
  }

  /**
   * With fromEvent, the stored reservation is looked up by confirmation code and sent to the view
   * model only when found. A null code leaves reservation null. Without fromEvent, the intent JSON
   * is parsed first, where Gson returns null for a missing string, and the stored reservation is
   * the fallback. That first path does not touch the view model, because onCreate does it.
   */
  private fun refreshReservation(fromEvent: Boolean = false) {
    reservation = if (fromEvent) confirmationCode?.let {
      DataManager.getInstance().reservationsDataManager.getReservation(this, it)
    }?.also {
      checkedBagsViewModel.setCheckedBagsData(it, segmentIndex)
    }
    else {
      Gson().fromJson(
        intent.getStringExtra("extra_reservation"),
        Reservation::class.java
      ) ?: confirmationCode?.let {
        DataManager.getInstance().reservationsDataManager.getReservation(this, it)
      }
    }
  }

  /**
   * While the sheet is expanded, a touch-down outside the sheet's visible rectangle collapses it
   * and saves the collapsed state. Returning false without calling super keeps that touch from
   * reaching the views underneath.
   */
  override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
    if (isBagTrackingUnhappyPathEnabled && ev?.action == MotionEvent.ACTION_DOWN) {
      if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
        val outRect = Rect()
        binding.bagTrackingBottomSheet.bottomSheetLayout.getGlobalVisibleRect(outRect)
        if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
          bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
          saveBottomSheetStateToPreference(
            BottomSheetBehavior.STATE_COLLAPSED,
            confirmationCode
          )
          return false
        }
      }
    }
    return super.dispatchTouchEvent(ev)
  }

  /**
   * Runs on every return to the foreground, so bag data from the local database and tracking are
   * both refreshed, not only on first launch.
   */
  override fun onResume() {
    super.onResume()
    confirmationCode?.let { checkedBagsViewModel.loadDataFromLocalDatabase(it, segmentIndex) }
    loadBagTrackingData()
  }

  private fun setupObserver() {
    // repeatOnLifecycle starts the collection each time the activity reaches STARTED and cancels
    // it when it stops.
    lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        bagTrackingViewModel.isBagTrackingLoaded.collect {
          // When tracking data is not loaded, a sheet that isShowBSO shows is collapsed; before
          // arrival it stays hidden. isDataLoaded mirrors the flag for the refresh check in
          // MainCheckedBagsView.
          if (!it) {
            if (isBagTrackingUnhappyPathEnabled)
              if (this@CheckedBagsActivity::bottomSheetBehavior.isInitialized &&
                bagTrackingViewModel.isShowBSO(bagTrackingViewModel.bagTrackingList.value))
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
          }
          isDataLoaded = it
        }
      }
    }
  }

  /**
   * Collects the view model flows that drive the whole screen. Any new emission recomposes this
   * function, which also re-applies the bottom sheet state and may stop the refresh spinner.
   */
  @Composable
  private fun MainCheckedBagsView() {
    val passengers by checkedBagsViewModel.passengersWithBag.collectAsState()
    val bagsForFlight by checkedBagsViewModel.bagsForFlight.collectAsState()
    val bagTrackingList by bagTrackingViewModel.bagTrackingList.collectAsState()
    val lastUpdatedTime by bagTrackingViewModel.lastUpdatedTime.collectAsState()
    val isAnyBagAccepted by bagTrackingViewModel.isAnyBagAccepted.collectAsState()
    val currentTheme by themeService.currentTheme.collectAsState()
    bagTrackingLastUpdatedTime = lastUpdatedTime
    Column(
      modifier = Modifier
        .fillMaxSize()
        .background(Color.White),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      // This is called inside composition, so it runs again on each recomposition of this column.
      setupEdgeToEdge()

      AppTheme {
        val title = getString(R.string.ebt_checked_bags)
        SecondaryLevelHeaderView(
          headerConfig = HeaderConfig(
            false,
            true,
            R.drawable.ic_back_btn,
            R.drawable.refresh,
            title,
            { onBackPressedDispatcher.onBackPressed() },
            { setupTouchToRefresh() },
            themeBasicTokens = if (featureManager.isDualBrandHeaderEnabled()) currentTheme.basicTokens else null
          )
        )
      }

      // isDataLoaded is not state, so this check only runs when a collected flow triggers
      // recomposition. The spinner stops at the first recomposition after loading finishes.
      if (swipeRefreshLayout.isRefreshing && isDataLoaded)
        swipeRefreshLayout.isRefreshing = false
      BagTrackingBottomSheetView(bagTrackingList)

      Column {
        Divider(
          color = colorResource(id = R.color.disabled_text),
          thickness = Dimensions.Thickness.S
        )

        CheckedBagsListView(
          passengers,
          bagsForFlight,
          bagTrackingList,
          CheckedBagsConfig(
            isEligibleForEBT = checkedBagsViewModel.isEBTEligible(),
            isFromCheckIn = isFromCheckInFlow,
            isCheckInEligible = isCheckInEligible(),
            isBagAlreadyWrittenAsEBT = false,
            isBagTrackingUnhappyPathEnabled = isBagTrackingUnhappyPathEnabled,
            isAnyBagAccepted = isAnyBagAccepted
          )
        )
      }
    }
  }

  /**
   * Emits no UI of its own; it drives the View-based sheet from composition. If isShowBSO is true,
   * the sheet is shown in the state saved for this confirmation code. Otherwise it is made
   * hideable and hidden. Because it runs on every recomposition, the saved state is applied again
   * each time.
   */
  @Composable
  private fun BagTrackingBottomSheetView(
    bagTrackingList: List<BagTracking>
  ) {
    if (isBagTrackingUnhappyPathEnabled)
      if (bagTrackingViewModel.isShowBSO(bagTrackingList)) {
        showBottomSheet(getBottomSheetStateFromPreference(confirmationCode))
      } else {
        bottomSheetBehavior.apply {
          isHideable = true
          state = BottomSheetBehavior.STATE_HIDDEN
        }
      }
  }

  /**
   * Eligible when the intent marked check-in as eligible or the screen was opened from the
   * check-in flow.
   */
  private fun isCheckInEligible(): Boolean {
    return isCheckInEnabled || this.isFromCheckInFlow
  }

  /**
   * Uses the trip at segmentIndex. getOrNull passes a null itinerary when the index is out of
   * range. Nothing is loaded without a reservation.
   */
  private fun loadBagTrackingData() {
    reservation?.let {
      val confirmationCode = it.confirmationCode
      val itineraries = it.trips
      val itinerary = itineraries.getOrNull(segmentIndex)
      bagTrackingViewModel.loadBagTrackingList(
        this,
        confirmationCode,
        itinerary
      )
    }
  }

  /**
   * Stores the color resource id as a custom semantics property, so UI tests can check the list
   * background.
   */
  private fun Modifier.testBackground(bg: Int) = semantics {
    with(CustomSemantics) { background = bg }
  }

  /**
   * Shows the spinner, starts a tracking reload, and sets the content again so MainCheckedBagsView
   * recomposes and can re-check isDataLoaded. The spinner is turned off from there.
   */
  private fun setupTouchToRefresh() {
    swipeRefreshLayout.apply {
      isEnabled = false
      isRefreshing = true
    }
    loadBagTrackingData()
    if (swipeRefreshLayout.isRefreshing) {
      binding.checkedBagsCompose.setContent {
        MainCheckedBagsView()
      }
    }
  }

  /**
   * Builds the callback before the behaviour is obtained. On expand it shows the expanded content.
   * On collapse it applies the peek height and shows either thank-you plus a delayed hide or the
   * choice content. On hide it saves the hidden state.
   */
  private fun setupBottomSheet() {
    bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
      override fun onStateChanged(bottomSheet: View, newState: Int) {
        var peekHeight = 0
        when (bottomSheetBehavior.state) {
          BottomSheetBehavior.STATE_EXPANDED -> {
            binding.bagTrackingBottomSheet.composeViewBso.apply {
              showBottomSheetExpandedContent(confirmationCode, { gotBags() }, { waitForBags() })
            }
          }

          BottomSheetBehavior.STATE_COLLAPSED -> {
            peekHeight =
              resources.getDimensionPixelSize(R.dimen.bottom_sheet_peek_height)
            if (userReceivedBag) {
              bottomSheetBehavior.isDraggable = false
              binding.bagTrackingBottomSheet.composeViewBso.apply {
                showThankYouBottomSheet(confirmationCode)
              }
              hideBottomSheet()
            } else {
              binding.bagTrackingBottomSheet.composeViewBso.apply {
                showBottomSheetCollapsedContent(
                  confirmationCode, {
                    gotBags()
                  }, {
                    waitForBags()
                  })
              }
            }
          }

          BottomSheetBehavior.STATE_HIDDEN -> {
            saveBottomSheetStateToPreference(
              BottomSheetBehavior.STATE_HIDDEN,
              confirmationCode
            )
          }
        }
        // The bottom padding equals the peek height only in the collapsed state and is 0
        // otherwise, so the peeking sheet does not cover the end of the list.
        swipeRefreshLayout.setPadding(0, 0, 0, peekHeight)
      }

      override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }
    bottomSheetBehavior = BottomSheetBehavior.from<View>(binding.bagTrackingBottomSheet.bottomSheetLayout)
    // The callback is added after this initial hide, so this hide does not reach it and nothing is
    // saved to preferences.
    bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)
  }

  /**
   * If the sheet is already collapsed, the thank-you content is shown and the hide is scheduled
   * right away. Otherwise, collapsing the sheet makes the callback's collapsed branch do the same,
   * because userReceivedBag is now true.
   */
  private fun gotBags() {
    userReceivedBag = true
    if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
      binding.bagTrackingBottomSheet.composeViewBso.apply {
        showThankYouBottomSheet(confirmationCode)
      }
      hideBottomSheet()
    } else {
      bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }
  }

  /**
   * Cancels any pending hide before scheduling a new one, so only the latest 3000 ms delay
   * applies. The TimerTask runs on the timer's own thread, so the state change is posted back with
   * runOnUiThread. onDestroy cancels a pending timer.
   */
  private fun hideBottomSheet() {
    bottomSheetBehavior.isHideable = true
    hideTimer?.cancel()
    val timer = Timer();
    hideTimer = timer
    timer.schedule(object : TimerTask() {
      override fun run() {
        runOnUiThread { bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN }
      }

    }, 3000);
  }

  /**
   * Clearing the flag before collapsing makes the callback show the choice content instead of the
   * thank-you content.
   */
  private fun waitForBags() {
    userReceivedBag = false
    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
  }

  /**
   * Only the collapsed and expanded states get content here. Any other saved state, such as
   * hidden, is applied to the behaviour without changing the content.
   */
  private fun showBottomSheet(state: Int) {
    when (state) {
      BottomSheetBehavior.STATE_COLLAPSED -> {
        binding.bagTrackingBottomSheet.composeViewBso.apply {
          showBottomSheetCollapsedContent(
            confirmationCode, {
              gotBags()
            }, {
              waitForBags()
            })
        }
      }

      BottomSheetBehavior.STATE_EXPANDED -> {
        binding.bagTrackingBottomSheet.composeViewBso.apply {
          showBottomSheetExpandedContent(
            confirmationCode,
            {
              gotBags()
            },
            {
              waitForBags()
            })
        }
      }
    }
    bottomSheetBehavior.state = state
  }

  /**
   * Sample screen with two bags for the first passenger and one for the second, plus mock
   * tracking. It runs inside this activity because CheckedBagsListView reads the activity's view
   * models and fields.
   */
  @Composable
  fun CheckedBagsListPreview() {
    val list = listOf(
      "Passenger Test Test", "Anita More"
    )

    val bagsForFlight = listOf(
      Bags().apply {
        setFirstName("Passenger Test")
        setLastName("Test")
        tagNumber = "345678"
        tagNumberV2 = "12345678"
      }, Bags().apply {
        setFirstName("Passenger Test")
        setLastName("Test")
        tagNumber = "456789"
        tagNumberV2 = "23456789"
      }, Bags().apply {
        setFirstName("Anita")
        setLastName("More")
        tagNumber = "567890"
        tagNumberV2 = "34567890"
      })
    bagTrackingLastUpdatedTime = System.currentTimeMillis().toString()
    CheckedBagsListView(
      passengers = list,
      bagsForFlight = bagsForFlight,
      bagTrackingList = generateMockBagTracking(),
      checkedBagsConfig =
      CheckedBagsConfig(
        isAnyBagAccepted = true
      )

    )
  }

  /**
   * Same layout as the list preview, but the last-updated value is set to an empty string for the
   * footer.
   */
  @Composable
  fun EmptyStringFooterViewPreview() {
    val list = listOf(
      "Passenger More Test", "Anita Test"
    )

    val bagsForFlight = listOf(
      Bags().apply {
        setFirstName("Passenger More")
        setLastName("Test")
        tagNumber = "345678"
        tagNumberV2 = "12345678"
      }, Bags().apply {
        setFirstName("Anita")
        setLastName("Test")
        tagNumber = "456789"
        tagNumberV2 = "23456789"
      }
    )
    bagTrackingLastUpdatedTime = ""
    CheckedBagsListView(
      passengers = list,
      bagsForFlight = bagsForFlight,
      bagTrackingList = generateMockBagTracking(),
      checkedBagsConfig = CheckedBagsConfig(
        isAnyBagAccepted = true
      )
    )
  }

  /**
   * A single EBT-eligible passenger with one bag and mock tracking.
   */
  @Composable
  fun ElectronicCheckedBagPreview() {
    val list = listOf("Ebt Test")

    val bagsForFlight = Bags().apply {
      setFirstName("Ebt")
      setLastName("Test")
      tagNumber = "456789"
      tagNumberV2 = "34567890"
    }.run {
      listOf(this)
    }

    bagTrackingLastUpdatedTime = System.currentTimeMillis().toString()
    CheckedBagsListView(
      passengers = list,
      bagsForFlight = bagsForFlight,
      bagTrackingList = generateMockBagTracking(),
      CheckedBagsConfig(
        isEligibleForEBT = true,
        isAnyBagAccepted = true
      )
    )
  }

  /**
   * Two EBT-eligible passengers reached through check-in, which also renders the check-in exit
   * button under the list.
   */
  @Composable
  fun MultiElectronicCheckedBagPreview() {
    val list = listOf("Passenger Mood Test", "Anita Test")

    val bagsForFlight = listOf(
      Bags().apply {
        setFirstName("Passenger Mood")
        setLastName("Test")
        tagNumber = "345678"
        tagNumberV2 = "12345678"
      }, Bags().apply {
        setFirstName("Passenger Mood")
        setLastName("Test")
        tagNumber = "654321"
        tagNumberV2 = "87654321"
      }, Bags().apply {
        setFirstName("Anita")
        setLastName("Test")
        tagNumber = "567890"
        tagNumberV2 = "34567890"
      })
    bagTrackingLastUpdatedTime = System.currentTimeMillis().toString()
    CheckedBagsListView(
      passengers = list,
      bagsForFlight = bagsForFlight,
      bagTrackingList = generateMockBagTracking(),
      checkedBagsConfig = CheckedBagsConfig(
        isEligibleForEBT = true,
        isFromCheckIn = true,
        isAnyBagAccepted = true
      )
    )
  }

  /**
   * Uses the mock tracking variant for the unsure-message banner and sets the unhappy-path flag in
   * the config.
   */
  @Composable
  fun CheckedBagsListWithBagTrackingUnsureMessageBannerPreview() {
    val list = listOf("Passenger Test Test")
    val bagsForFlight = listOf(
      Bags().apply {
        setFirstName("Passenger Test")
        setLastName("Test")
        tagNumber = "345678"
        tagNumberV2 = "34567890"
      }
    )
    bagTrackingLastUpdatedTime = System.currentTimeMillis().toString()
    CheckedBagsListView(
      list,
      bagsForFlight,
      generateMockBagTrackingWithPSUX(),
      CheckedBagsConfig(
        isBagTrackingUnhappyPathEnabled = true,
        isAnyBagAccepted = true
      )
    )
  }

  /**
   * The callback is removed only when both the behaviour and the callback were initialised. Any
   * pending hide timer is cancelled, and the bus is unregistered before the base class tears down.
   */
  override fun onDestroy() {
    if (isBagTrackingUnhappyPathEnabled) {
      if (this::bottomSheetBehavior.isInitialized && this::bottomSheetCallback.isInitialized) {
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback)
      }
    }
    hideTimer?.cancel()
    hideTimer = null
    BusProvider.getInstance().unregister(this)
    super.onDestroy()
  }

  private fun getBackgroundColor(numberOfPassengers: Int): Int = R.color.gray_light_secondary

  /**
   * The layout id supplied to BaseActivity.
   */
  override fun getChildLayoutId(): Int = R.layout.activity_checked_bags

  companion object {
    /** Indicate the max bags allowed per passengers per flight.  */
    const val MAX_BAGS_ALLOWED_PER_PAX = 10
  }

  /**
   * Inflated in onCreate. It is the source of the Compose host, the swipe layout and the bottom
   * sheet views.
   */
  private lateinit var binding : ActivityCheckedBagsBinding
  /**
   * Assigned in setupBottomSheet and removed again in onDestroy.
   */
  private lateinit var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback
  /**
   * Set from the "INDEX" extra. It picks the trip used for bag data and tracking.
   */
  private var segmentIndex = 0
  private var reservation: Reservation? = null
  /**
   * Resolved in onCreate from the intent or from the loaded reservation. It keys reservation
   * reloads and the saved bottom sheet state.
   */
  private var confirmationCode: String? = null
  /**
   * Assigned from the binding in onCreate.
   */
  internal lateinit var addBagsBannerComposeView: ComposeView
  /**
   * Used only as a progress indicator, with its bottom padding adjusted by the sheet callback.
   */
  private lateinit var swipeRefreshLayout: SwipeRefreshLayout
  /**
   * Holds the pending auto-hide so a newer hide or onDestroy can cancel it.
   */
  private var hideTimer: Timer? = null
}

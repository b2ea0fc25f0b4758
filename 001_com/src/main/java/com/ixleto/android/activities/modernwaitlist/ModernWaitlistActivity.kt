/*
 * Shows a passenger's standby and upgrade waitlists for one flight in Compose, fed by
 * WaitlistViewModel. onCreate builds the loading dialog, starts collecting the view model's call
 * state, passes the intent extras to the view model and requests the list, then sets the Compose
 * content. Each call state writes priorityListGroup, which the screen collects, and shows or
 * dismisses the loading dialog or an error dialog. Choosing a tab logs an analytics event and
 * requests the list again. The loading dialog must exist before the collector runs, because its
 * LoadingState branch calls show on it.
 */
package com.ixleto.android.activities.modernwaitlist

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixleto.android.R
import com.ixleto.android.managers.analytics.WaitlistAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Flight
import com.ixleto.android.models.FlightSegment
import com.ixleto.android.models.state.NetworkCallState
import com.ixleto.android.models.waitlist.PriorityListGroup
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.VolleyNetworkExceptionUtil
import com.ixleto.android.utils.compose.views.ToolBarWithBackButtonAndTitleView
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.viewmodel.waitlist.WaitlistViewModel
import com.ixleto.android.views.AlaskaProgressDialog
import com.ixleto.android.views.ModernWaitlistsScreen
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ModernWaitlistActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before setUpObserver, and dismissed again in onDestroy.
     */
    lateinit var loadingDialog: AlertDialog
    /**
     * The group the screen draws. It stays null until the collector writes it, and is null again
     * when an error or uninvoked state finds no cached group.
     */
    val priorityListGroup: MutableStateFlow<PriorityListGroup?> = MutableStateFlow(null)

    private val waitListViewModel: WaitlistViewModel by viewModel()
    private val featureManager: FeatureManager by inject()
    private val themeService: ThemeService by inject()

    @OptIn(ExperimentalComposeUiApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEdgeToEdge()

        // Must come before setUpObserver, because a LoadingState from the collector calls show on
        // this dialog.
        loadingDialog = AlaskaProgressDialog.createProgressDialog(this, getString(R.string.loading))
        setUpObserver()
        // Gson's fromJson returns null for a null string, so a missing flight or segment extra
        // arrives as null. A missing INDEX falls back to 0.
        waitListViewModel.setPriorityListRequest(
            this,
            intent.getStringExtra("CONFIRMATION_CODE"),
            Gson().fromJson(intent.getStringExtra("flight_data"), Flight::class.java),
            Gson().fromJson(intent.getStringExtra("flight_Segment_data"), FlightSegment::class.java),
            intent.getIntExtra("INDEX", 0)
        )
        // Requests the list once on creation. The result reaches the screen only through the
        // collector in setUpObserver.
        waitListViewModel.getPriorityList(this)

        // Chooses the starting tab: tracked flights open on standby, all others on upgrade.
        val isTrackedFlight = intent.getBooleanExtra("is_track_flight", false)

        setContent {
            // The theme can be null, and the screen then gets null tokens through
            // state?.basicTokens.
            val state by themeService.currentTheme.collectAsState()
            // Dark theme is used only when the dual brand header feature is off.
            AppTheme(darkTheme = !featureManager.isDualBrandHeaderEnabled()) {
                val listData by priorityListGroup.collectAsState()
                val lastUpdated by waitListViewModel.getLastTimeUpdated.collectAsState()
                // Page 0 is the standby list and page 1 is the upgrade list, the same as the
                // companion constants and the tabs of ModernWaitlistsScreen.
                var tabIndex by remember { mutableIntStateOf(getDefaultTab(isTrackedFlight)) }

                // The status bar inset is padded here because setupEdgeToEdge lets content draw
                // under the system bars.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .windowInsetsPadding(WindowInsets.statusBars)
                ) {
                    ToolBarWithBackButtonAndTitleView(
                        title = stringResource(R.string.waitlist),
                        onBackPressedDispatcher = onBackPressedDispatcher
                    )
                    // Choosing a tab refreshes the list, like the refresh of the earlier screen.
                    ModernWaitlistsScreen(
                        group = listData,
                        tabIndex = tabIndex,
                        lastUpdated = lastUpdated,
                        tokens = state?.basicTokens,
                    ) { index ->
                        tabIndex = index
                        refreshPage(index)
                    }
                }
            }
        }
    }

    /**
     * For example, true gives 0 (standby) and false gives 1 (upgrade).
     */
    private fun getDefaultTab(isTrackedFlight: Boolean): Int {
        return if (isTrackedFlight) STANDBY_LIST_TAB_INDEX else UPGRADE_LIST_TAB_INDEX
    }

    /**
     * Any index other than 0 is logged as an upgrade list refresh. Both tabs send the same
     * getPriorityList request, and the index is not passed to the view model.
     */
    private fun refreshPage(tabIndex: Int) {
        if (tabIndex == STANDBY_LIST_TAB_INDEX) {
            WaitlistAnalytics.trackRefreshOnAwaitingList()
        } else {
            WaitlistAnalytics.trackRefreshOnUpgradeList()
        }
        waitListViewModel.getPriorityList(this)
    }

    private fun setUpObserver() {
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED. It is cancelled on stop
            // and restarts on the next start, so dialogs are not shown while the activity is
            // stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    waitListViewModel.getPriorityListCallState.collect {
                        when (it) {
                            is NetworkCallState.LoadingState -> {
                                loadingDialog.show()
                            }

                            is NetworkCallState.SuccessState -> {
                                // The success payload is cast to PriorityListGroup before being
                                // published, and the loading dialog is closed only after the new
                                // group is set.
                                priorityListGroup.value = it.data as PriorityListGroup
                                loadingDialog.dismiss()
                            }

                            is NetworkCallState.ErrorState -> {
                                // On failure the cached list, if any, stays on screen. If the
                                // cache is also null, the screen shows its no-passengers state.
                                priorityListGroup.value = waitListViewModel.getCachedPriorityListGroup.value
                                loadingDialog.dismiss()
                                // Turns the Volley error into user-facing text. The same text is
                                // also sent to analytics in showErrorDialog.
                                val errorMessage = VolleyNetworkExceptionUtil.getErrorMessage(
                                    it.error,
                                    this@ModernWaitlistActivity
                                )

                                showErrorDialog(errorMessage)
                            }

                            is NetworkCallState.UninvokedState -> {
                                // Before any request has run, the cached group is shown if there
                                // is one, and the dialog is left alone.
                                priorityListGroup.value = waitListViewModel.getCachedPriorityListGroup.value
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs the message first, then shows a plain dialog whose OK button has no listener, so it
     * only closes the dialog.
     */
    private fun showErrorDialog(message: String) {
        WaitlistAnalytics.trackWaitlistErrorMessage(message)

        val builder = AlertDialog.Builder(this)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.txtOK, null)
        val dialog = builder.create()
        dialog.show()
    }

    override fun onDestroy() {
        // Closes the loading dialog before the window it is attached to goes away, whichever state
        // it was last left in.
        loadingDialog.dismiss()
        super.onDestroy()
    }

    /**
     * Tab indexes used by getDefaultTab, by refreshPage for analytics, and as the starting
     * tabIndex given to the screen.
     */
    companion object {
        const val STANDBY_LIST_TAB_INDEX = 0
        const val UPGRADE_LIST_TAB_INDEX = 1
    }
}

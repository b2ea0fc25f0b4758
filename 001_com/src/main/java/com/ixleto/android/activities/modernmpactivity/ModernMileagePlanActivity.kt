/*
 * Shows a member's mileage plan activity list with Compose, picking either the rebranded points
 * screens or the older mileage layout from a feature flag. onCreate hands the intent's number and
 * guid to the view model, starts a lifecycle-bound collector and then asks the view model to fetch
 * the list. The collector turns each network call state into two local state flows (the list and a
 * loading flag) and shows or hides a progress dialog. The composable tree reads those flows and
 * shows only the header while loading. On error it falls back to the view model's cached list and
 * shows an alert whose text depends on whether any list exists.
 */
package com.ixleto.android.activities.modernmpactivity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ixleto.android.R
import com.ixleto.android.managers.analytics.MileagePlanAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.MileagePlanActivityModel
import com.ixleto.android.models.MileagePlanActivityResponse
import com.ixleto.android.models.state.NetworkCallState
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.viewmodel.mileageplan.MileagePlanViewModel
import com.ixleto.android.views.AlaskaProgressDialog
import com.ixleto.android.views.ModernMileagePlanWithActivityScreen
import com.ixleto.android.views.NoneMileageMessageContent
import com.ixleto.android.views.PointsActivityEmptyMessageContent
import com.ixleto.android.views.PointsActivityScreen
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Activity to show the mileage plan screens using compose.
 */
class ModernMileagePlanActivity : AppCompatActivity() {
    /**
     * Supplied by Koin and kept across configuration changes, so the fetched state and cache
     * outlive a recreated activity.
     */
    private val mileagePlanViewModel by viewModel<MileagePlanViewModel>()

    /**
     * Starts as an empty list rather than null, so the empty-message content shows before any
     * state arrives. Null later means no list at all, which selects the "not available" error
     * text.
     */
    private var mileagePlanActivities = MutableStateFlow<List<MileagePlanActivityModel>?>(ArrayList())
    /**
     * True only between a LoadingState and the next Success or Error state. While true,
     * MileagePlanScreen draws just the header.
     */
    private var isLoading = MutableStateFlow(false)
    /**
     * Created first thing in onCreate, before the collector or onDestroy can call show or dismiss
     * on it.
     */
    private lateinit var loadingDialog: AlertDialog

    private val featureManager by inject<FeatureManager>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loadingDialog = AlaskaProgressDialog.createProgressDialog(this, getString(R.string.loading))
        // Either extra may be null; both are passed on unchanged.
        val mileagePlanNumber = intent.getStringExtra("mileage_plan_number")
        val guid = intent.getStringExtra("guid")
        mileagePlanViewModel.setMileagePlanNumber(mileagePlanNumber, guid)

        // The collector only runs once the activity reaches STARTED, after onCreate returns,
        // although the fetch below is requested at once.
        setUpObserver()
        mileagePlanViewModel.getMileagePlanActivityList()

        setupEdgeToEdge()

        setContent {
            // May be null; orEmpty below turns null into an empty string for the screens.
            val lastUpdatedTime by mileagePlanViewModel.lastUpdatedTime.collectAsState()

            val activityList by mileagePlanActivities.collectAsState()

            // The same rebranding flag also decides the title, the background and which content
            // composable is used, so all four stay consistent.
            AppTheme(theme = if (featureManager.isRebrandingEnabled()) AlaskaThemes.ATMOS else AlaskaThemes.EXCURSION, true, true) {
                MileagePlanScreen(activityList, lastUpdatedTime.orEmpty())
            }

        }
        // Runs on every onCreate, including a recreation after a configuration change.
        MileagePlanAnalytics.trackMileagePlanDisplayed()
    }

    override fun onDestroy() {
        // Dismissing here keeps a still-visible progress dialog from outliving its window when the
        // activity is destroyed mid-load.
        loadingDialog.dismiss()
        super.onDestroy()
    }

    @Composable
    fun MileagePlanScreen(
        activityList: List<MileagePlanActivityModel>?,
        lastUpdatedTime: String
    ) {
        // Padding for the navigation bar inset keeps content above it. The explicit background is
        // added only when rebranding is on; otherwise the theme's default applies.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(
                    WindowInsets.navigationBars
                )
                .then(
                if (featureManager.isRebrandingEnabled())
                Modifier.background(LocalColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary400Default))
                else Modifier
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val title =
                if (featureManager.isRebrandingEnabled()) getString(R.string.points_activity)
                else getString(R.string.mileage_plan_activity)

            SecondaryLevelHeaderView(
                headerConfig = HeaderConfig(
                    leftActionButtonImage = R.drawable.ic_back_btn,
                    title = title,
                    onLeftActionButtonOnClick = {
                        onBackPressedDispatcher.onBackPressed()
                    }
                )
            )
            // Read inside composition, so each change of the loading flag recomposes this column.
            val isLoadingState = isLoading.collectAsState()

            // While loading, nothing below the header is drawn; the modal progress dialog stands
            // in for the content.
            if (!isLoadingState.value){
                if (featureManager.isRebrandingEnabled()){
                    PointsActivity(activityList, lastUpdatedTime)
                } else{
                    MileagePlanActivity(activityList, lastUpdatedTime)
                }
            }
        }
    }

    @Composable
    private fun PointsActivity(
        activityList: List<MileagePlanActivityModel>?,
        lastUpdatedDate: String
    ) {
        // Null and empty lists both take the empty-message branch.
        if (activityList.isNullOrEmpty()) {
            PointsActivityEmptyMessageContent(lastUpdatedDate)
        } else {
            PointsActivityScreen(activityList, lastUpdatedDate)
        }
    }

    @Composable
    private fun MileagePlanActivity(
        activityList: List<MileagePlanActivityModel>?,
        lastUpdatedDate: String
    ) {
        // Same null-or-empty rule as PointsActivity, with the older mileage plan composables.
        if (activityList.isNullOrEmpty()) {
            NoneMileageMessageContent(lastUpdatedDate)
        } else {
            ModernMileagePlanWithActivityScreen(activityList, lastUpdatedDate)
        }
    }


    /**
     * Observes the data stream from the server responses.
     */
    private fun setUpObserver() {
        // repeatOnLifecycle cancels the inner collection when the activity stops and starts a new
        // one each time it returns to STARTED.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Observes the MP activity list response data.
                    mileagePlanViewModel.mileagePlanActivityListCallState.collect { networkCallState ->
                        when (networkCallState) {
                            is NetworkCallState.UninvokedState -> {
                                // With no call made yet, the cached list is shown as-is, which may
                                // be null.
                                isLoading.update { false }
                                mileagePlanActivities.update {
                                    mileagePlanViewModel.cachedMileagePlanActivityList
                                        .value
                                }
                            }

                            is NetworkCallState.LoadingState -> {
                                isLoading.update { true }
                                // The flag is set before the dialog is shown so the content is
                                // hidden behind it.
                                loadingDialog.show()
                            }

                            is NetworkCallState.SuccessState -> {
                                // The cast assumes a success always carries a
                                // MileagePlanActivityResponse; any other type throws here. If
                                // loyaltyActivity is null, the current list (it) is kept instead
                                // of being cleared.
                                mileagePlanActivities.update {
                                    (networkCallState.data as MileagePlanActivityResponse).loyaltyActivity ?: it
                                }

                                isLoading.update { false }
                                loadingDialog.dismiss()
                            }

                            is NetworkCallState.ErrorState -> {
                                // On failure the cache replaces whatever is shown, even when the
                                // cache is null.
                                mileagePlanActivities.update {
                                    mileagePlanViewModel.cachedMileagePlanActivityList
                                        .value
                                }

                                isLoading.update { false }
                                loadingDialog.dismiss()

                                // Chosen after the fallback: a null cache gives "not available",
                                // while any cached list, even an empty one, gives "unable to
                                // update".
                                val errorString = if (mileagePlanActivities.value == null) {
                                    getString(R.string.mileage_activity_is_not_available)
                                } else {
                                    getString(R.string.mileage_activity_unable_to_update)
                                }

                                showErrorDialog(errorString)
                            }

                            // The flow's element type is nullable; a null state changes nothing.
                            null -> {}
                        }
                    }
                }
            }
        }
    }

    /**
     * Helper function to show dialog when error calling the MP service.
     */
    private fun showErrorDialog(message: String) {
        // The message text itself is sent to analytics before the dialog appears.
        MileagePlanAnalytics.trackMileagePlanErrorMessage(message)
        with(AlertDialog.Builder(this@ModernMileagePlanActivity)) {
            setMessage(message)
            // A null listener means OK only closes the dialog.
            setPositiveButton(R.string.txtOK, null)
            create().show()
        }
    }

    @Preview
    @Composable
    fun MileagePlanScreenPreview() {
        // Three sample rows in which total miles equal base plus bonus (5000 + 2000 = 7000), so
        // the list-with-activity branch renders.
        val activityList = ArrayList<MileagePlanActivityModel>().apply {
            add(
                MileagePlanActivityModel(
                    date = "2017-5-4",
                    activityDescription = "Test activity",
                    activityName = "Award redemption",
                    baseMiles = 5000,
                    bonusMiles = 2000,
                    statusPoints = 1000,
                    totalMiles = 7000
                )
            )
            add(
                MileagePlanActivityModel(
                    date = "2017-5-5",
                    activityDescription = "Test activity2",
                    activityName = "Award redemption 2",
                    baseMiles = 5000,
                    bonusMiles = 2000,
                    statusPoints = 1000,
                    totalMiles = 7000
                )
            )
            add(
                MileagePlanActivityModel(
                    date = "2017-5-6",
                    activityDescription = "Test activity3",
                    activityName = "Award redemption 3",
                    baseMiles = 5000,
                    bonusMiles = 2000,
                    statusPoints = 1000,
                    totalMiles = 7000
                )
            )
        }

        MileagePlanScreen(
            activityList = activityList,
            lastUpdatedTime = System.currentTimeMillis().toString()
        )
    }

    @Preview
    @Composable
    fun MileagePlanScreenWithoutActivityPreview() {
        // A null list drives the empty-message branch of whichever screen the flag selects.
        MileagePlanScreen(
            activityList = null,
            lastUpdatedTime = System.currentTimeMillis().toString()
        )
    }
}

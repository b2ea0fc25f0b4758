/*
 * Renders the settings screen in Compose and saves each toggle change to local preferences, the
 * view models and, for push-subscription toggles, the server. In onCreate the Airship channel's
 * subscriptions are fetched once and the screen is rendered from SettingsViewModel's saved-state
 * flow. Each toggle callback updates the view model first, then SharedPreferences or a
 * subscribe/unsubscribe request, then analytics. Server results come back through collector
 * objects that call the internal methods here (updateNotificationToggle,
 * displayUpdateFailedDialog, updateNotificationTogglesBasedFromChannelSubscriptions). Trip toggles
 * set flags that onPause reads to post a bus event.
 */
package com.ixleto.android.activities.settings

import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.lifecycleScope
import com.ixleto.android.R
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.bus.BusProvider
import com.ixleto.android.core.bus.events.Event
import com.ixleto.android.core.bus.events.EventType
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.managers.analytics.MobileExperienceAnalytics
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.airship.Subscription.SubscriptionList
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.utils.AlaskaUtil
import com.ixleto.android.utils.compose.config.AlertDialogConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.views.SimpleAlertDialog
import com.ixleto.android.utils.setupEdgeToEdge
import com.ixleto.android.utils.v2.AlaskaUtils
import com.ixleto.android.viewmodel.notification.NotificationViewModel
import com.ixleto.android.viewmodel.settings.SettingsViewModel
import com.ixleto.android.views.AlaskaProgressDialog
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView
import com.bridavia.ebtframework.BridaviaEbtFramework
import com.urbanairship.UAirship
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

@Suppress("MagicNumber")
class SettingsActivity : AppCompatActivity() {
    private lateinit var preferences: SharedPreferences
    /**
     * Set to true by the matching trip toggle callback and never reset while the activity lives,
     * so onPause posts its event on every pause after the first change.
     */
    private var isFlightCheckInUpdated: Boolean = false
    private var isFlightChangeUpdated: Boolean = false
    private var isConnectingGateGateUpdated: Boolean = false

    private val settingsViewModel: SettingsViewModel by viewModel()
    private val notificationViewModel: NotificationViewModel by viewModel()
    /**
     * Resolved on first access; a null Airship channel id becomes an empty string, and every
     * server subscription path here checks isNotEmpty before sending a request.
     */
    private val channelId: String by lazy {
        UAirship.shared().channel.id ?: ""
    }

    /**
     * Built on first access only; internal so code outside this class, such as the collectors, can
     * show or hide it.
     */
    internal val loadingDialog: AlertDialog by lazy {
        AlaskaProgressDialog.createProgressDialog(this, getString(R.string.loading))
    }

    /**
     * Whether the device lets this app show notifications. It is refreshed in onResume and can be
     * overridden by setDeviceNotificationStatus. It decides whether the trip and marketing toggles
     * are visible.
     */
    private var _isNotificationEnabled = MutableStateFlow(false)
    private val featureManager: FeatureManager by inject()
    private val themeService: ThemeService by inject()

    /**
     * Preferences must be assigned here before any toggle callback or collector writes to them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preferences = AlaskaApplication.getInstance().prefs
        // With no channel id there is nothing to query, and the toggles keep whatever state the
        // view model restores.
        if (channelId.isNotEmpty()) {
            getChannelSubscriptions(channelId)
        }

        // Started before setContent so the first composition can already collect the view model's
        // state.
        settingsViewModel.startObserving()

        setContent {
            val settingsState = settingsViewModel.settingsItemSavedState.collectAsState()
            val isAlertDialogVisible = settingsViewModel.displayAlertDialog.collectAsState()
            val currentTheme = themeService.currentTheme.collectAsState()
            // The intent extra wins when present; otherwise the device's own NFC check is used.
            // Example: an extra of false hides the EBT toggle even on an NFC phone.
            val isNFCSupported = intent.getBooleanExtra(
                "nfc_compatible",
                AlaskaUtils.isDeviceNFCSupported()
            )
            // Runs on every recomposition of this block, not just once, so the view model is told
            // the NFC state repeatedly.
            settingsViewModel.updateNFCSupportedState(isNFCSupported)
            // Nothing is drawn until the view model emits a non-null saved state.
            settingsState.value?.let {
                SettingsView(
                    it,
                    currentTheme = currentTheme.value.takeIf { featureManager.isDualBrandMobileExperienceEnabled() }
                )
                if (isAlertDialogVisible.value) {
                    settingsViewModel.alertDialogConfig?.let { config ->
                        SimpleAlertDialog(config = config)
                    }
                }
            }
        }

        MobileExperienceAnalytics.trackSettingsScreen()
    }

    override fun onResume() {
        super.onResume()
        // Read again on each resume so the toggles match the system notification setting,
        // including after the user returns from system settings.
        _isNotificationEnabled.value =
            AlaskaUtil.areNotificationsEnabled(this)
    }

    fun setDeviceNotificationStatus(value: Boolean) {
        // The value holds only until the next onResume, which reads the system setting again.
        _isNotificationEnabled.value = value
    }

    @Composable
    private fun SettingsView(
        settingsItemSavedState: SettingsItemSavedState,
        currentTheme: AppTheme? = null
    ) {
        // Collected here so that a change in notification permission recomposes the toggles below.
        val isNotificationEnabled = _isNotificationEnabled.collectAsState().value
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {
            SettingsHeaderView(currentTheme)
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .navigationBarsPadding()
                    .background(colorResource(id = R.color.gray_light_secondary))
                    .testTag(SETTINGS_CONTAINER_TAG)
            ) {
                // The whole settings body is one lazy item; SettingsViewItemContent gets this
                // activity so its Content can call the section composables declared here.
                item {
                    with(SettingsViewItemContent(
                        activity = this@SettingsActivity,
                        settingsItemSavedState = settingsItemSavedState,
                        isNotificationEnabled = isNotificationEnabled,
                        currentTheme = currentTheme
                    )) { Content() }
                }
            }
        }
    }

    @Composable
    private fun SettingsHeaderView(currentTheme: AppTheme? = null) {
        // With a null theme, every token below is null and HeaderConfig gets null styling, so the
        // header uses its defaults.
        val textAndIconStyles = currentTheme?.basicTokens?.color
        val tokenTypography = currentTheme?.basicTokens?.typography
        val theme = currentTheme?.uiTokens
        val dividerColorDefaultEBT = textAndIconStyles?.border?.divider
        // Called from inside composition, so it runs again on every recomposition of the header.
        setupEdgeToEdge()

        // The dual-brand header reads its title colour, text style, button colour and divider from
        // the theme tokens; the other branch uses only the basic back button and title.
        if (featureManager.isDualBrandHeaderEnabled()) {
            AppTheme {
                SecondaryLevelHeaderView(
                    headerConfig = HeaderConfig(
                        leftActionButtonImage = R.drawable.ic_back_btn,
                        title = getString(R.string.title_settings),
                        onLeftActionButtonOnClick = {
                            onBackPressedDispatcher.onBackPressed()
                        },
                        titleTextColor = theme?.buttons?.quaternary?.text,
                        titleTextStyle = tokenTypography?.let { TextStyle().applyTypography(it.headingXs) },
                        actionButtonColor = textAndIconStyles?.textAndIcon?.standard,
                        themeBasicTokens = currentTheme?.basicTokens
                    )
                )
                // The divider is drawn only when the theme defines a divider border colour.
                dividerColorDefaultEBT?.let {
                    HorizontalDivider(color = it)
                }
            }
        } else {
            AppTheme {
                SecondaryLevelHeaderView(
                    headerConfig = HeaderConfig(
                        leftActionButtonImage = R.drawable.ic_back_btn,
                        title = getString(R.string.title_settings),
                        onLeftActionButtonOnClick = {
                            onBackPressedDispatcher.onBackPressed()
                        }
                    )
                )
            }
        }
    }

    @Composable
    internal fun TripNotificationsSection(
        settingsItemSavedState: SettingsItemSavedState,
        isNotificationEnabled: Boolean,
        currentTheme: AppTheme? = null
    ) {
        // Each of the three trip toggles below follows the same order: update view model state,
        // set its onPause flag, write a fixed preference key, then track an on or off analytics
        // event.
        SettingsToggleHeaderView(
            stringResource(id = R.string.notification_title),
            currentTheme = currentTheme
        )
        SettingsToggleView(
            title = stringResource(id = R.string.notification_txt_flight_checkin),
            description = stringResource(id = R.string.notification_txt_flight_checkin_summary),
            toggleState = settingsItemSavedState.flightCheckedInEnabled,
            isToggleVisible = isNotificationEnabled,
            tag = FLIGHT_CHECK_IN_TOGGLE_TAG,
            currentTheme = currentTheme,
            onCheckedChange = { isChecked: Boolean ->
                settingsViewModel.updateFlightCheckInState(isChecked)
                isFlightCheckInUpdated = true
                preferences.edit()
                    .putBoolean("notification_checkin_update_key", isChecked)
                    .apply()
                AnalyticsManager.getInstance().trackEvent(
                    getCorrectEvent(
                        isChecked,
                        "event61",
                        "event62"
                    )
                )
            }
        )

        Divider(
            color = colorResource(R.color.disabled_text),
            thickness = Dimensions.Thickness.S
        )

        SettingsToggleView(
            title = stringResource(id = R.string.notification_txt_flight_change),
            description = stringResource(id = R.string.notification_txt_flight_change_summary),
            toggleState = settingsItemSavedState.flightChangedEnabled,
            isToggleVisible = isNotificationEnabled,
            tag = FLIGHT_CHANGE_TOGGLE_TAG,
            currentTheme = currentTheme,
            onCheckedChange = { isChecked: Boolean ->
                settingsViewModel.updateFlightChangedState(isChecked)
                isFlightChangeUpdated = true
                preferences.edit()
                    .putBoolean("notification_flight_update_key", isChecked)
                    .apply()
                AnalyticsManager.getInstance().trackEvent(
                    getCorrectEvent(
                        isChecked,
                        "event63",
                        "event64"
                    )
                )
            }
        )

        Divider(
            color = colorResource(R.color.disabled_text),
            thickness = Dimensions.Thickness.S
        )

        SettingsToggleView(
            title = stringResource(id = R.string.notification_txt_connecting_gate),
            description = stringResource(id = R.string.notification_txt_connecting_gate_summary),
            toggleState = settingsItemSavedState.connectingGateEnabled,
            isToggleVisible = isNotificationEnabled,
            tag = CONNECTING_GATE_TOGGLE_TAG,
            currentTheme = currentTheme,
            onCheckedChange = { isChecked: Boolean ->
                settingsViewModel.updateConnectingGateState(isChecked)
                isConnectingGateGateUpdated = true
                preferences.edit()
                    .putBoolean("notification_connecting_key", isChecked)
                    .apply()
                AnalyticsManager.getInstance().trackEvent(
                    getCorrectEvent(
                        isChecked,
                        "event65",
                        "event66"
                    )
                )
            }
        )

        Divider(
            color = colorResource(R.color.disabled_text),
            thickness = Dimensions.Thickness.S
        )
    }

    @Composable
    internal fun AppQualityAnalyticsSection(
        settingsItemSavedState: SettingsItemSavedState,
        currentTheme: AppTheme? = null
    ) {
        // The whole section, header included, is composed only when the feature flag is on, so
        // isToggleVisible below is always true inside it.
        if (featureManager.isQuantumMetricsEnabled()) {
            SettingsToggleHeaderView(
                stringResource(id = R.string.settings_activity_qm_consent),
                currentTheme = currentTheme
            )

            SettingsToggleView(
                title = stringResource(id = R.string.settings_activity_qm_consent_session_recording),
                description = stringResource(id = R.string.settings_activity_qm_consent_sub_text),
                toggleState = settingsItemSavedState.sessionRecordingEnabled,
                isToggleVisible = featureManager.isQuantumMetricsEnabled(),
                tag = SESSION_RECORDING_TOGGLE_TAG,
                currentTheme = currentTheme,
                onCheckedChange = {
                    if (channelId.isNotEmpty() && it) {
                        settingsViewModel.updateSessionRecordingState(it)
                        subscribeToNotification(
                            channelId,
                            SubscriptionList.QUANTUM_METRIC_SESSION_REPLAY.id,
                            "event215"
                        )
                    }
                    if (!it) {
                        settingsViewModel.updateSessionRecordingState(it)
                        if (channelId.isNotEmpty()) {
                            unsubscribeFromNotification(
                                channelId,
                                SubscriptionList.QUANTUM_METRIC_SESSION_REPLAY.id,
                                "event216"
                            )
                        }
                    }
                }
            )

            Divider(
                color = colorResource(R.color.disabled_text),
                thickness = Dimensions.Thickness.S
            )
        }
    }

    @Composable
    internal fun MarketingNotificationsSection(
        settingsItemSavedState: SettingsItemSavedState,
        isNotificationEnabled: Boolean,
        currentTheme: AppTheme? = null
    ) {
        // This header is always shown, but its toggle is visible only while device notifications
        // are enabled.
        SettingsToggleHeaderView(stringResource(id = R.string.settings_activity_marketing), currentTheme = currentTheme)

        SettingsToggleView(
            title = stringResource(id = R.string.settings_activity_deals_and_promotions),
            description = stringResource(id = R.string.settings_activity_deals_and_promotions_sub_text),
            toggleState = settingsItemSavedState.dealsAndPromotionsEnabled,
            isToggleVisible = isNotificationEnabled,
            tag = DEALS_AND_PROMOTIONS_TOGGLE_TAG,
            currentTheme = currentTheme,
            onCheckedChange = {
                //update toggle state
                settingsViewModel.updateMarketingState(it)

                //send request to update server
                if (channelId.isNotEmpty()) {
                    // Example: checking the toggle subscribes to MARKETING_AND_PROMOTION with
                    // "event126"; unchecking unsubscribes with "event125".
                    if (it) {
                        subscribeToNotification(
                            channelId,
                            SubscriptionList.MARKETING_AND_PROMOTION.id,
                            "event126"
                        )
                    } else {
                        unsubscribeFromNotification(
                            channelId,
                            SubscriptionList.MARKETING_AND_PROMOTION.id,
                            "event125"
                        )
                    }
                }
            }
        )
    }

    @Composable
    internal fun ElectronicBridaViaSection(
        settingsItemSavedState: SettingsItemSavedState,
        currentTheme: AppTheme? = null
    ) {
        Divider(
            color = colorResource(R.color.disabled_text),
            thickness = Dimensions.Thickness.S
        )

        SettingsToggleHeaderView(
            stringResource(id = R.string.settings_activity_electronic_bag_tag),
            currentTheme = currentTheme
        )

        // deviceNFCSupported comes from updateNFCSupportedState in onCreate, which uses the intent
        // extra or the device check.
        if (settingsItemSavedState.deviceNFCSupported) {
            // NFC is supported on this device, show settings
            SettingsToggleView(
                title = stringResource(id = R.string.settings_ebt_title),
                description = stringResource(id = R.string.settings_ebt_description),
                toggleState = settingsItemSavedState.ebtEnabled,
                tag = USE_EBT_TOGGLE_TAG,
                currentTheme = currentTheme,
                onCheckedChange = {
                    //update toggle state
                    settingsViewModel.updateEBTState(it)
                    //update preferences
                    preferences.edit().putBoolean("ebt_enabled", it).apply()
                    // Track when users toggle the Use Electronic Bag Tag setting
                    MobileExperienceAnalytics.trackBrandedLink("Settings: EBT")
                }
            )

            // The reset button exists only while EBT is on, so it disappears as soon as the toggle
            // is turned off.
            if (settingsItemSavedState.ebtEnabled) {
                Divider(
                    color = colorResource(R.color.disabled_text),
                    thickness = Dimensions.Thickness.S
                )

                SettingsResetEBTButtonView(
                    onResetEBTSetting = {
                        BridaviaEbtFramework.init(this@SettingsActivity, "EBT_FRAMEWORK_TOKEN_PLACEHOLDER")
                            .clear("")
                    },
                    currentTheme = currentTheme
                )
            }
        } else {
            // NFC is NOT supported on this device. Show message that device is not supported.
            SettingsDeviceUnsupportedMessageView(
                message = stringResource(
                    id = R.string.settings_no_nfc_message
                ),
                currentTheme = currentTheme
            )
        }
    }

    //keep saved preference and update compound control
    internal fun updateNotificationToggle(notificationType: String, toggleValue: Boolean) {
        // Only the marketing subscription id is handled; any other id leaves preferences and state
        // unchanged. The preference is written before the view model is updated.
        if (notificationType == SubscriptionList.MARKETING_AND_PROMOTION.id) {
            preferences.edit()
                .putBoolean("deals_and_promotions_enabled", toggleValue)
                .apply()
            settingsViewModel.updateMarketingState(toggleValue)
        }
    }

    private fun subscribeToNotification(
        channelId: String,
        notificationType: String,
        analyticsEvent: String
    ) {
        // Runs in lifecycleScope, so the request is cancelled if the activity is destroyed before
        // the flow completes.
        lifecycleScope.launch {
            // The collector gets the subscription id and analytics event so it can act on the
            // result, for example by calling updateNotificationToggle or
            // displayUpdateFailedDialog.
            notificationViewModel.subscribeToNotification(channelId, notificationType).collect(
                SubscribeNotificationCollector(
                    notificationType = notificationType,
                    activity = this@SettingsActivity,
                    analyticsEvent = analyticsEvent
                )
            )
        }
    }

    private fun unsubscribeFromNotification(
        channelId: String,
        notificationType: String,
        analyticsEvent: String
    ) {
        lifecycleScope.launch {
            // Same shape as subscribeToNotification, with its own collector for the unsubscribe
            // result.
            notificationViewModel.unsubscribeFromNotification(channelId, notificationType).collect(
                UnsubscribeNotificationCollector(
                    notificationType = notificationType,
                    activity = this@SettingsActivity,
                    analyticsEvent = analyticsEvent
                )
            )
        }
    }

    private fun getChannelSubscriptions(channelId: String) {
        lifecycleScope.launch {
            // Its collector passes the result to
            // updateNotificationTogglesBasedFromChannelSubscriptions.
            notificationViewModel.getChannelSubscriptions(channelId = channelId).collect(
                ChannelSubscriptionCollector(activity = this@SettingsActivity)
            )
        }
    }

    internal fun displayUpdateFailedDialog() {
        val title = getString(R.string.connection_failed)
        val message = getString(R.string.unable_to_update_settings)
        val buttonText = getString(R.string.txtOK)

        // The dialog appears when displayAlertDialog turns true and setContent finds a config; the
        // OK action hides it again through the view model.
        settingsViewModel.displayAlertDialogWith(
            AlertDialogConfig(
                title = title,
                description = message,
                positiveActionLabel = buttonText,
                onPositiveAction = { settingsViewModel.hideAlertDialog() }
            )
        )
    }

    internal fun updateNotificationTogglesBasedFromChannelSubscriptions(channelSubscriptions: ArrayList<String>?) {
        // Null and empty lists are handled the same way, and both mean the channel has no
        // subscriptions.
        if (!channelSubscriptions.isNullOrEmpty()) {
            Log.d(
                LOG_TAG,
                "Channel subscriptions: ${channelSubscriptions.joinToString()}"
            )
            for (item in channelSubscriptions) {
                // Ids are trimmed before matching, so " abc " matches "abc". Only the marketing id
                // is recognised; other ids are logged with the rest and otherwise ignored.
                when (item.trim()) {
                    SubscriptionList.MARKETING_AND_PROMOTION.id -> {
                        // updateLocal = true asks the view model to update its local copy as well
                        // as the toggle state.
                        settingsViewModel.updateMarketingState(true, updateLocal = true)
                    }
                }
            }
        } else {
            Log.d(
                LOG_TAG,
                "Channel has no subscriptions"
            )
            // When the list is empty, the view model is told the channel has no subscriptions,
            // rather than each toggle being cleared here.
            settingsViewModel.notSubscribeToAnySubscriptionList()
        }
    }

    @Preview
    @Composable
    fun SettingsPreview() {
        // Builds a saved state with fixed values so the preview can render SettingsView without
        // the view models or intent data.
        val settingsItemSavedState = SettingsItemSavedState().apply {
            flightCheckedInEnabled = true
            flightChangedEnabled = true
            connectingGateEnabled = true
            ebtEnabled = true
            deviceNFCSupported = true
            sessionRecordingEnabled = true
            dealsAndPromotionsEnabled = true
            sessionRecordingEnabled = false
        }
        // No theme is passed, so the preview shows the default, non-dual-brand styling.
        SettingsView(settingsItemSavedState)
    }

    companion object {
        const val LOG_TAG = "SettingsActivity"

        //region UI Components Tags
        private const val SETTINGS_CONTAINER_TAG = "SettingsContainerTag"
        private const val FLIGHT_CHECK_IN_TOGGLE_TAG = "FlightCheckInToggleTag"
        private const val FLIGHT_CHANGE_TOGGLE_TAG = "FlightChangeToggleTag"
        private const val CONNECTING_GATE_TOGGLE_TAG = "ConnectingGateToggleTag"
        private const val SESSION_RECORDING_TOGGLE_TAG = "SessionRecordingToggleTag"
        private const val DEALS_AND_PROMOTIONS_TOGGLE_TAG = "DealsAndPromotionsToggleTag"
        private const val USE_EBT_TOGGLE_TAG = "UseEBTToggleTag"
        //endregion
    }

    override fun onPause() {
        super.onPause()
        // One bus event is posted when any trip toggle has changed, no matter how many changes
        // there were.
        if (isFlightCheckInUpdated || isFlightChangeUpdated || isConnectingGateGateUpdated) {
            BusProvider.getInstance().post(Event(EventType.NOTIFICATION_SETTINGS_CHANGED, null))
        }
    }

    private fun getCorrectEvent(isToggledOn: Boolean, eventOn: String, eventOff: String): String {
        // Returns eventOn when toggled on and eventOff otherwise.
        return if (isToggledOn) eventOn else eventOff
    }
}

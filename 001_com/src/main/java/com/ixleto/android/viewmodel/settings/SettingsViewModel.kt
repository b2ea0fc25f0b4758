package com.ixleto.android.viewmodel.settings

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.activities.settings.SettingsItemSavedState
import com.ixleto.android.managers.PreferenceRepository
import com.ixleto.android.utils.compose.config.AlertDialogConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SettingsViewModel(
private val preferences: SharedPreferences,
private val preferenceRepository: PreferenceRepository,
private val dispatcher: CoroutineDispatcher = Dispatchers.Main,
) : ViewModel() {

    internal val _settingsItemSavedState = MutableStateFlow<SettingsItemSavedState?>(null)

    /**
     * Returns a StateFlow instance reference for [SettingsItemSavedState].
     */
    val settingsItemSavedState: StateFlow<SettingsItemSavedState?>
        get() = _settingsItemSavedState.asStateFlow()

    //Alert Dialog configuration
    private val _displayAlertDialog = MutableStateFlow(false)
    val displayAlertDialog: StateFlow<Boolean> get() = _displayAlertDialog.asStateFlow()
    var alertDialogConfig: AlertDialogConfig? = null

    init {
        // Seeds the state from preferences: the three notification toggles default to true when
        // unset, EBT and deals default to false. Session recording starts false and is filled in
        // later by startObserving.
        _settingsItemSavedState.value = SettingsItemSavedState().apply {
            flightCheckedInEnabled = preferences.getBoolean("notification_checkin_update_key", true)
            flightChangedEnabled = preferences.getBoolean("notification_flight_update_key", true)
            connectingGateEnabled = preferences.getBoolean("notification_connecting_key", true)
            ebtEnabled = preferences.getBoolean("ebt_enabled", false)
            sessionRecordingEnabled = false
            dealsAndPromotionsEnabled = preferences.getBoolean("deals_and_promotions_enabled", false)
        }
    }

    fun startObserving() {
        viewModelScope.launch(dispatcher) {
            // Until this collector runs, sessionRecordingEnabled stays false. Each call to
            // startObserving launches another collector.
            preferenceRepository.sessionRecordingEnabledFlow.collect { userPreferences ->
                _settingsItemSavedState.update {
                    it?.copy(sessionRecordingEnabled = userPreferences.booleanPreference)
                }
            }
        }
    }

    /**
     * Function to update flow save state for [SettingsItemSavedState.flightCheckedInEnabled]
     * @param state Boolean value save state
     */
    fun updateFlightCheckInState(state: Boolean) {
        // Changes the in-memory state only; nothing is written to preferences here.
        _settingsItemSavedState.update {
            it?.copy(flightCheckedInEnabled = state)
        }
    }

    /**
     * Function to update flow save state for [SettingsItemSavedState.flightChangedEnabled]
     * @param state Boolean value save state
     */
    fun updateFlightChangedState(state: Boolean) {
        _settingsItemSavedState.update {
            it?.copy(flightChangedEnabled = state)
        }
    }

    /**
     * Function to update flow save state for [SettingsItemSavedState.connectingGateEnabled]
     * @param state Boolean value save state
     */
    fun updateConnectingGateState(state: Boolean) {
        _settingsItemSavedState.update {
            it?.copy(connectingGateEnabled = state)
        }
    }

    /**
     * Function to update flow save state for [SettingsItemSavedState.ebtEnabled]
     * @param state Boolean value save state
     */
    fun updateEBTState(state: Boolean) {
        _settingsItemSavedState.update {
            it?.copy(ebtEnabled = state)
        }
    }

    /**
     * Function to update flow save state for [SettingsItemSavedState.dealsAndPromotionsEnabled]
     * @param state Boolean value save state
     * @param updateLocal when true, the value is also written to the shared preferences
     */
    fun updateMarketingState(state: Boolean, updateLocal: Boolean? = false) {
        _settingsItemSavedState.update {
            it?.copy(dealsAndPromotionsEnabled = state)
        }
        // A null updateLocal is treated like false, so only the in-memory state changes.
        if (updateLocal == true) {
            // Same key read in init, so the value survives a new view model. apply() writes
            // asynchronously.
            preferences.edit().putBoolean("deals_and_promotions_enabled", state).apply()
        }
    }

    /**
     * Function to persist the session recording setting through the [PreferenceRepository]
     * @param state Boolean value save state
     */
    fun updateSessionRecordingState(state: Boolean) {
        // Only the repository is written here. The visible state changes only when
        // sessionRecordingEnabledFlow emits to a collector started by startObserving.
        viewModelScope.launch(dispatcher) {
            preferenceRepository.updateSessionRecordingEnabled(state)
        }
    }

    /**
     * Function to update flow save state for [SettingsItemSavedState.deviceNFCSupported]
     * @param state Boolean value save state
     */
    fun updateNFCSupportedState(state: Boolean) {
        _settingsItemSavedState.update {
            it?.copy(deviceNFCSupported = state)
        }
    }

    //Alert Dialog configuration

    fun displayAlertDialogWith(config: AlertDialogConfig) {
        // The config is set before the flag so an observer reacting to true finds it non-null.
        alertDialogConfig = config
        _displayAlertDialog.value = true
    }

    fun hideAlertDialog() {
        alertDialogConfig = null
        _displayAlertDialog.value = false
    }

    fun notSubscribeToAnySubscriptionList() {
        // Turns deals off and also persists it to preferences.
        updateMarketingState(false, true)
    }
}

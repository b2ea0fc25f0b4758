/*
 * Backs the Contact Us screen: an OnLoadData event reads a bundled support JSON file, keeps only
 * standard-tier phones, and publishes the Reservations and Customer Care lists through a private
 * state flow. The public state merges that flow with the theme service's current theme, so colors
 * and typography are reapplied whenever either one changes. Load failures go to a replaying error
 * flow and leave the state as it was.
 */
package com.ixleto.android.activities.contact

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.managers.DataManager
import com.ixleto.android.models.Phone
import com.ixleto.android.models.PhoneList
import com.ixleto.android.models.Support
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.utils.PhoneListHelper
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.util.Locale
import kotlin.text.Charsets
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 *A ViewModel for managing the state of the Contact Us screen.
 *@param themeService An instance of the ThemeService to retrieve the current theme
 */
class ContactUsViewModel(
    private val themeService: ThemeService
) : ViewModel() {
    private val _state = MutableStateFlow(ContactUsState())
    /**
     * Upstream collection stays alive for 5 seconds after the last subscriber leaves, so a short
     * configuration change does not restart it; until combine first emits, collectors see the
     * unthemed initial state.
     */
    val state: StateFlow<ContactUsState> = combine(_state, themeService.currentTheme) { state, theme ->
        updateAppThemeState(state, theme)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        _state.value
    )

    /**
     * The latest error is replayed, so one emitted while nothing collects reaches the next collector.
     */
    private val _error = MutableSharedFlow<String>(replay = 1)
    val error: SharedFlow<String> = _error.asSharedFlow()

    /**
     * Function to handle different events related to the Contact Us screen.
     *
     * @param event The event to handle.
     */
    fun onEvent(event: ContactUsEvent) {
        when (event) {
            is ContactUsEvent.OnLoadData -> {
                loadSupportInfo()
            }
        }
    }

    private fun loadSupportInfo() {
        viewModelScope.launch {
            // Any exception from reading or parsing the asset is caught here and reported through
            // the error flow.
            runCatching {
                val supportInfo = getStaticSupportInfo()
                val helper = PhoneListHelper(supportInfo.phoneList)
                // A name that matches no list yields null, which becomes an empty list when the
                // state is updated.
                val reservationList = helper.getPhoneListByName("Reservations")?.toList()
                val customerCareList = helper.getPhoneListByName("Customer Care")?.toList()

                return@runCatching Pair(
                    reservationList,
                    customerCareList
                )
            }.onSuccess { (reservations, customerCare) ->
                _state.update {
                    // These arguments are positional, so they fill the first two parameters of
                    // ContactUsState in order.
                    it.copy(
                        reservations ?: emptyList(),
                        customerCare ?: emptyList()
                    )
                }
            }.onFailure {
                _error.emit(it.localizedMessage)
            }
        }
    }

    /**
     * The Support instance is parsed fresh on each call, then its phone lists are filtered in
     * place before it is returned.
     */
    private fun getStaticSupportInfo(): Support {
        val supportJson = AlaskaApplication.getInstance().assets.open("supportinfo.json")
        val buffer = supportJson.readBytes()
        supportJson.close()

        val supportDataObject = JsonParser.parseString(String(buffer, Charsets.UTF_8))
        val supportInfo = Gson().fromJson(supportDataObject, Support::class.java)

        val listContainer = mutableListOf<PhoneList>()

        for (item in supportInfo.phoneList.phoneLists) {
            val adjustPhoneList = arrayListOf<Phone>()
            for (phone in item.phones) {
                // Only phones whose tiers include the uppercased "STANDARD" are kept: phones
                // tagged ["STANDARD", "ELITE"] and ["ELITE"] leave just the first. A list left
                // with no phones is still kept.
                if (phone.tiers.contains("Standard".uppercase(Locale.getDefault()))) {
                    adjustPhoneList.add(phone)
                }
            }
            item.phones = adjustPhoneList
            listContainer.add(item)
        }

        supportInfo.phoneList.phoneLists = listContainer

        return supportInfo
    }

    /**
     * This is resolved once, when the view model is constructed; if the data manager returns null,
     * the bundled asset is read and filtered instead.
     */
    val support: Support =
        DataManager.getInstance().supportDataManager.getSupport(AlaskaApplication.getInstance())
            ?: getStaticSupportInfo()

    private fun updateAppThemeState(
        state: ContactUsState,
        appTheme: AppTheme?
    ): ContactUsState {
        // When there is no theme, the state is returned unchanged.
        appTheme?.let {
            val color = it.basicTokens.color
            val buttons = it.uiTokens.buttons
            return state.copy(
                backgroundColor = color.surface.standard,
                dividerColor = color.border.divider,
                itemTitleTextColor = color.textAndIcon.standard,
                titleTextColor = color.textAndIcon.standard,
                itemTextColor = color.textAndIcon.standard,
                itemClickableTextColor = color.textAndIcon.linkStandard,
                itemIconColor = color.textAndIcon.muted,
                titleToken = it.basicTokens.typography.headingXs,
                itemTitleToken = it.basicTokens.typography.heading2xs,
                itemToken = it.basicTokens.typography.bodyDefault,
                itemClickableToken = it.basicTokens.typography.bodyDefault,
                navigationIconColor = buttons.quaternary.text
            )
        }
        return state
    }
}

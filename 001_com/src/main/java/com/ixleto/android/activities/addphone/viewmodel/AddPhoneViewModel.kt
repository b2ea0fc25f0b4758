/*
 * Holds country data and the user profile for observers, and forwards add and update phone number
 * requests to the Volley service manager. Countries are first loaded into LiveData. The caller
 * then passes a list back to build the "name +code" display strings. The profile is loaded in the
 * view model's coroutine scope and published through a read-only StateFlow.
 */
package com.ixleto.android.activities.addphone.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.activities.addphone.model.AddPhoneNumberRequest
import com.ixleto.android.activities.addphone.model.AddPhoneNumberResponse
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.Country
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.models.toUIModel
import com.ixleto.android.repository.profile.ProfileRepository
import com.ixleto.android.utils.parser.CountryListParser
import com.android.volley.Response
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AddPhoneViewModel(
    private val profileRepository: ProfileRepository,
    private val featureManager: FeatureManager,
) : ViewModel() {
    /**
     * Set only by getCountries.
     */
    val countries = MutableLiveData<List<Country>>()
    /**
     * Set only by getCountryAndPhoneCodeList, in the same order as its input list.
     */
    val countriesAndPhoneCode = MutableLiveData<List<String>>()
    /**
     * Stays null until the first successful loadProfile, and a failed load leaves the previous
     * value in place.
     */
    private val _profile = MutableStateFlow<ProfileUIModel?>(null)
    val profile: StateFlow<ProfileUIModel?> = _profile.asStateFlow()

    fun getCountries(context: Context) {
        // LiveData.value must be set on the main thread, so this parse runs on the caller's
        // thread.
        countries.value = CountryListParser.getCountryList(context).toList()
    }

    /**
     * For a country named France with phoneCode 33 the entry is "France +33". An empty input
     * publishes an empty list.
     */
    fun getCountryAndPhoneCodeList(countries: List<Country>) {
        val countryAndPhoneList = mutableListOf<String>()
        countries.forEach { country ->
            countryAndPhoneList.add("${country.name} +${country.phoneCode}")
        }
        countriesAndPhoneCode.value = countryAndPhoneList
    }

    /**
     * Changes no view model state, and the result reaches the caller only through the two
     * listeners.
     */
    fun addPhoneNumberRequest(
        context: Context,
        addPhoneNumberRequest: AddPhoneNumberRequest,
        jwt: String?,
        guid: String?,
        listener: Response.Listener<AddPhoneNumberResponse>,
        errorListener: Response.ErrorListener
    ) {
        VolleyServiceManager.getInstance(context).addPhoneNumber(
            addPhoneNumberRequest,
            jwt,
            guid,
            listener,
            errorListener
        )
    }

    /**
     * Same as the add call, but the success listener receives the raw String response.
     */
    fun updatePhoneNumberRequest(
        context: Context,
        addPhoneNumberRequest: AddPhoneNumberRequest,
        jwt: String?,
        guid: String?,
        listener: Response.Listener<String>,
        errorListener: Response.ErrorListener
    ) {
        VolleyServiceManager.getInstance(context).updatePhoneNumber(
            addPhoneNumberRequest,
            jwt,
            guid,
            listener,
            errorListener
        )
    }

    fun loadProfile() {
        viewModelScope.launch {
            val result = runCatching {
                // The flag is read on every load and picks which repository call builds the
                // profile.
                if (featureManager.isNewProfileEnabled()) {
                    profileRepository.getAccountProfileV3("").toUIModel()
                } else {
                    profileRepository.getProfile("", false).toUIModel()
                }
            }

            // Errors are only printed. Observers see no change on failure.
            result.onSuccess {
                _profile.value = it
            }.onFailure { it.printStackTrace() }
        }
    }

    fun clearSavedProfile() {
        // Any failure is discarded, and _profile is not reset here.
        viewModelScope.launch { runCatching { profileRepository.deleteSavedProfile() } }
    }
}

/*
 * Holds the country list for the billing-address screen in LiveData and deletes the saved profile
 * through ProfileRepository. getCountries parses the list and sets it at once on the calling
 * thread, and LiveData's setValue requires the main thread. deleteSavedProfile runs in
 * viewModelScope, so it is cancelled when the ViewModel is cleared.
 */
package com.ixleto.android.activities.addbillingaddress.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.models.Country
import com.ixleto.android.repository.profile.ProfileRepository
import com.ixleto.android.utils.parser.CountryListParser
import kotlinx.coroutines.launch

class AddBillingAddressViewModel constructor(
    private val profileRepository: ProfileRepository
): ViewModel() {

    val countries: MutableLiveData<List<Country>> = MutableLiveData()

    fun getCountries(context: Context) {
        countries.value = CountryListParser.getCountryList(context).toList()
    }

    fun deleteSavedProfile() {
        viewModelScope.launch {
            try {
                profileRepository.deleteSavedProfile()
            } catch (error: Throwable) {
                // Failures are only printed, and callers get no result.
                error.printStackTrace()
            }
        }
    }
}

/*
 * Connects UI code to profile loading and to email address changes. loadProfile fills the profile
 * and error StateFlows. The add and update calls go to the shared VolleyServiceManager and report
 * back only through the caller's Volley listeners.
 */
package com.ixleto.android.activities.email.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.activities.email.model.EmailRequest
import com.ixleto.android.activities.email.model.EmailResponse
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.models.toUIModel
import com.ixleto.android.repository.profile.ProfileRepository
import com.android.volley.Response
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class EmailViewModel(
	private val profileRepository: ProfileRepository,
	private val featureManager: FeatureManager
) : ViewModel() {
	/**
	 * Looks up the VolleyServiceManager for the context on each call and passes every argument
	 * through unchanged; success reaches listener and failure reaches errorListener.
	 */
	fun addEmailRequest(context: Context, emailRequest: EmailRequest,
						jwt : String?,
						guid : String?,
						listener: Response.Listener<EmailResponse>,
						errorListener: Response.ErrorListener)
	{
		val mVolleyService = VolleyServiceManager.getInstance(context)
		mVolleyService.addEmailAddress(emailRequest, jwt, guid, listener, errorListener)
	}
	/**
	 * Follows the same path as addEmailRequest but routes to updateEmailAddress.
	 */
	fun updateEmailRequest(context: Context, emailRequest: EmailRequest,
						   jwt : String?,
						   guid : String?,
						   listener: Response.Listener<EmailResponse>,
						   errorListener: Response.ErrorListener)
	{
		val mVolleyService = VolleyServiceManager.getInstance(context)
		mVolleyService.updateEmailAddress(emailRequest, jwt, guid, listener, errorListener)
	}
	/**
	 * Holds null until loadProfile succeeds, and a later failure leaves the last loaded value in
	 * place.
	 */
	private val _profile = MutableStateFlow<ProfileUIModel?>(null)
	val profile: StateFlow<ProfileUIModel?> = _profile.asStateFlow()

	private val _error = MutableStateFlow<String?>(null)
	val error: StateFlow<String?> = _error.asStateFlow()

	fun loadProfile() {
		viewModelScope.launch {
			try {
				// The feature flag is read on every load, so changing it switches between
				// getAccountProfileV3 and getProfile without recreating this model.
				val profileUIModel =
						if(featureManager.isNewProfileEnabled()) profileRepository.getAccountProfileV3("").toUIModel()
						else profileRepository.getProfile("",false).toUIModel()
				_profile.value = profileUIModel
			} catch (e: Throwable) {
				e.printStackTrace()
				// A successful load does not reset error, so an earlier message stays visible to
				// observers.
				_error.value = e.message
			}
		}
	}

	fun clearSavedProfile() {
		// Runs in viewModelScope, so the deletion is cancelled if the ViewModel is cleared first,
		// and the caller gets no completion signal.
		viewModelScope.launch {
			try {
				profileRepository.deleteSavedProfile()
			} catch (e: Throwable) {
				// failures are ignored
			}
		}
	}

}

/*
 * Drives the forgot-password and forgot-user-id screens. Each public call first publishes a
 * loading state, then launches a coroutine in viewModelScope that asks ForgotCredentialsRepository
 * for a Result. The outcome is recorded in the single shared stateData wrapper and published
 * through response, so observers always receive the same wrapper instance holding its latest
 * state. Errors arrive either as strings or as other objects that VolleyAsyncExceptionUtil turns
 * into a message.
 */
package com.ixleto.android.activities.forgotcredentials

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixleto.android.R
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.reactive.LiveDataWrapper
import com.ixleto.android.models.ForgotCredentialsResponse
import com.ixleto.android.repository.credential.ForgotCredentialsRepository
import com.ixleto.android.utils.VolleyAsyncExceptionUtil
import kotlinx.coroutines.launch

class ForgotCredentialsViewModel(private val repository: ForgotCredentialsRepository) : ViewModel() {

    /**
     * One wrapper is reused for every request; each callback changes its state and then
     * republishes it rather than creating a new wrapper.
     */
    private val stateData = LiveDataWrapper<ForgotCredentialsResponse, String>()

    /**
     * Backing field that only emitResult writes, while the UI observes the read-only response.
     */
    private val _response = MutableLiveData<LiveDataWrapper<ForgotCredentialsResponse, String>>()
    val response: LiveData<LiveDataWrapper<ForgotCredentialsResponse, String>> = _response

    /*****************************************************************************************
     ****************************************************************************************
     ************************************* CALL BACKS ***************************************
     ****************************************************************************************
     ****************************************************************************************/

    private fun onLoading() {
        stateData.onLoading()
        emitResult()
    }

    private fun onError(error: Any) {
        // Strings, such as the resource message built in forgotUserId, are used as they are;
        // anything else, such as a Throwable from a failed Result, is converted to text by
        // VolleyAsyncExceptionUtil.
        stateData.onError(error as? String ?: VolleyAsyncExceptionUtil.getErrorMessage(error))
        emitResult()
    }

    private fun onSuccess(response: ForgotCredentialsResponse) {
        stateData.onComplete(response)
        emitResult()
    }

    private fun emitResult() {
        // Setting value must happen on the main thread; viewModelScope coroutines dispatch there
        // by default.
        _response.value = stateData
    }

    /*****************************************************************************************
     ****************************************************************************************
     ************************************* EXPOSED METHODS **********************************
     ****************************************************************************************
     ****************************************************************************************/

    /**
     * Forgot password.
     *
     * @param firstName         the first name
     * @param lastName          the last name
     * @param birthDateInMillis the birth date in milliseconds
     * @param email             the email
     */
    fun forgotPassword(
        firstName: String, lastName: String,
        birthDateInMillis: Long, email: String
    ) {

        // Loading is published before the coroutine starts, so observers see it even if the
        // request finishes quickly.
        onLoading()

        viewModelScope.launch {
            val result =
                repository.forgotPassword(firstName, lastName, birthDateInMillis, email)

            // For this Result only one of getOrNull and exceptionOrNull is non-null, so exactly
            // one callback fires per request.
            result.getOrNull()?.let {
                onSuccess(it)
            }

            result.exceptionOrNull()?.let {
                onError(it)
            }
        }
    }

    /**
     * Forgot user id.
     *
     * @param firstName         the first name
     * @param lastName          the last name
     * @param birthDateInMillis the birth date in milliseconds
     * @param email             the email
     */
    fun forgotUserId(
        firstName: String, lastName: String,
        birthDateInMillis: Long, email: String
    ) {

        onLoading()

        viewModelScope.launch {
            val result =
                repository.forgotUserId(firstName, lastName, birthDateInMillis, email)

            result.getOrNull()?.let { response ->
                if (response.isResult) {
                    onSuccess(response)
                } else {
                    val context: Context = AlaskaApplication.getInstance()
                    onError(context.getString(R.string.forgot_creds_error))
                }
            }

            result.exceptionOrNull()?.let {
                onError(it)
            }
        }
    }
}

/*
 * Gives view models a shared way to run suspend API calls in viewModelScope with common error
 * handling. Failures of type ApiException are published as their ASError on
 * networkASErrorStateFlow, which starts as null. Nothing in this class sets it back to null, so
 * observers see the latest error until a new one replaces it.
 */
package com.ixleto.android.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import models.common.ASError
import models.exceptions.ApiException

open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    private val _networkASErrorMutableStateFlow = MutableStateFlow<ASError?>(null)
    val networkASErrorStateFlow: StateFlow<ASError?> = _networkASErrorMutableStateFlow.asStateFlow()

    val context: Application
        get() = getApplication()

    /**
     * Calls run on Dispatchers.Main unless a caller passes another dispatcher, and errorHandler
     * does nothing by default.
     */
    fun launchApiCallWithErrorHandling(
        dispatcher: CoroutineDispatcher = Dispatchers.Main,
        errorHandler: (Exception) -> Unit = {},
        apiCall: suspend () -> Unit
    ) {
        viewModelScope.launch(dispatcher) {
            try {
                apiCall()
            } catch (e: CancellationException) {
                // Rethrowing lets coroutine cancellation, for example when the view model is
                // cleared, end the job normally instead of being reported as a failure.
                throw e
            } catch (e: Exception) {
                // Only ApiException publishes its ASError to networkASErrorStateFlow; every
                // other non-cancellation exception still goes to errorHandler first and is then recorded in Crashlytics.
                if (e is ApiException) {
                    _networkASErrorMutableStateFlow.value = e.error
                }
                // errorHandler runs before the exception is recorded, so a handler that throws
                // stops the recording step.
                errorHandler(e)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }
}

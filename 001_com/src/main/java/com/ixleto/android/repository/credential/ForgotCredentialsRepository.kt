/*
 * Turns the two forgot-credential requests into suspend calls that return a Result. Each method
 * normalises the user's input inside a WrapperUtils.wrapVolley block, builds a request object with
 * RequestUtil and hands it to VolleyServiceManager together with the listener pair that wrapVolley
 * supplies. The dispatcher parameter, IO by default, is passed straight to wrapVolley, so callers
 * can supply another one.
 */
package com.ixleto.android.repository.credential

import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.reactive.WrapperUtils
import com.ixleto.android.managers.VolleyServiceManager
import com.ixleto.android.models.ForgotCredentialsResponse
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.RequestUtil
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class ForgotCredentialsRepository {

    /**
     * Forgot password.
     *
     * @param firstName         the first name
     * @param lastName          the last name
     * @param birthDateInMillis the birth date in milliseconds
     * @param email             the email
     */
    suspend fun forgotPassword(
        firstName: String, lastName: String,
        birthDateInMillis: Long, email: String, coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
    ): Result<ForgotCredentialsResponse> {


        return WrapperUtils.wrapVolley(coroutineDispatcher) { listener, errorListener ->
            val volleyServiceManager =
                VolleyServiceManager.getInstance(AlaskaApplication.getInstance())

            // Trimming with this predicate strips leading and trailing characters whose code is at
            // most a space, control characters included; for example "  Ann\t" becomes "Ann".
            val firstNameTemp = firstName.trim { it <= ' ' }
            val lastNameTemp = lastName.trim { it <= ' ' }
            // The epoch-millisecond birth date is rendered as text using the pattern string
            // "MM/dd/yyyy" before it is put into the request.
            val birthDateTemp = AlaskaDateUtil.convertTimeFromMilliSeconds(
                birthDateInMillis,
                "MM/dd/yyyy"
            )
            val emailTemp = email.trim { it <= ' ' }

            val request = RequestUtil.makeForgotPasswordRequestObject(
                firstNameTemp,
                lastNameTemp,
                birthDateTemp,
                emailTemp
            )

            // Passes on the callbacks that wrapVolley supplied to this block.
            volleyServiceManager.forgotPassword(request, listener, errorListener)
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
    suspend fun forgotUserId(
        firstName: String, lastName: String,
        birthDateInMillis: Long, email: String, coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
    ): Result<ForgotCredentialsResponse> {

        return WrapperUtils.wrapVolley(coroutineDispatcher) { listener, errorListener ->
            val volleyServiceManager =
                VolleyServiceManager.getInstance(AlaskaApplication.getInstance())

            // Input is normalised exactly as in forgotPassword, and the request object is built by
            // the same RequestUtil call; only the service method invoked at the end differs.
            val firstNameTemp = firstName.trim { it <= ' ' }
            val lastNameTemp = lastName.trim { it <= ' ' }
            val birthDateTemp = AlaskaDateUtil.convertTimeFromMilliSeconds(
                birthDateInMillis,
                "MM/dd/yyyy"
            )
            val emailTemp = email.trim { it <= ' ' }

            val request = RequestUtil.makeForgotPasswordRequestObject(
                firstNameTemp,
                lastNameTemp,
                birthDateTemp,
                emailTemp
            )

            volleyServiceManager.forgotUserId(request, listener, errorListener)
        }
    }
}

package com.ixleto.android.utils

import com.ixleto.android.R
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.core.reactive.ResultWrapper
import com.android.volley.VolleyError

/**
 * Utility class to provide more helpful error messaging to the end user on a class-by-class/layer-by-layer
 * basis for Volley requests made using Kotlin's async/await functionality, whereby the returned [Exception]
 * can be a [VolleyError], [ResultWrapper.Failure] from a [VolleyError], or any resulting generic exception.
 */
class VolleyAsyncExceptionUtil {
    /**
     * Holds no state. Strings come from the application instance, so callers need no Context of
     * their own.
     */
    companion object {
        /**
         * Returns a string containing the most accurate representation of the volley error message associated
         * with the given [error].
         * @param error The error to parse.
         * @return A string containing the error description the user summary to the appropriate degree.
         */
        fun getErrorMessage(error: Any): String {
            // A direct VolleyError is checked first, then a Failure wrapping one. Anything else,
            // including a Failure around a non-Volley error, gets the generic network message.
            return if (error is VolleyError) {
                parseVolleyError(error)
            } else if (error is ResultWrapper.Failure<*> && error.error is VolleyError) {
                parseVolleyError(error.error as VolleyError)
            } else {
                AlaskaApplication.getInstance().getString(R.string.network_error_generic)
            }
        }

        /**
         * Returns a string containing the most accurate representation of the volley error message associated
         * with the given [volleyError].
         * @param volleyError The error to parse.
         * @return A string containing the error description the user summary to the appropriate degree.
         */
        private fun parseVolleyError(volleyError: VolleyError): String {
            // Passes the application instance as the Context, so messages resolve against
            // application resources rather than an activity's.
            return VolleyNetworkExceptionUtil.getErrorMessage(
                volleyError,
                AlaskaApplication.getInstance()
            )
        }
    }
}

/*
 * Turns Volley request failures into user-facing strings and error details. Most methods parse the
 * response body as JSON into a ServiceError through getServiceError, parsing again on every call,
 * then read one field and fall back to "" or null when there is no body or parsing fails. Messages
 * prefer the service's display message; without a parsed body they follow the Volley error type.
 * getExpiresHeaderInMs reads a response's Expires header as milliseconds.
 */
package com.ixleto.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixleto.android.R;
import com.ixleto.android.models.ServiceError;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.List;

public class VolleyNetworkExceptionUtil {

    /**
     * Converts a VolleyError to appropriated String error message,
     * falling back to alternativeMessage when only the generic message is available.
     */
    public static String getErrorMessage(VolleyError volleyError, Context context, String alternativeMessage){

        final String networkErrorMessage = getErrorMessage(volleyError, context);

        // The match is by text with case ignored, so a service message that equals the generic
        // string is replaced too. alternativeMessage is returned as given, null included.
        if(networkErrorMessage.equalsIgnoreCase(context.getString(R.string.network_error_generic))) {
            return alternativeMessage;
        }

        return networkErrorMessage;
    }


    /**
     * Converts a VolleyError to appropriated String error message
     */
    public static String getErrorMessage(VolleyError volleyError , Context context){
        String resultMessage;

        final ServiceError serviceError = getServiceError(volleyError);

        if(serviceError != null) {
            resultMessage = serviceError.getDisplayMessage();
            // A parsed error with an empty or null display message falls back to the generic
            // string, not to the message chosen by error type.
            resultMessage = TextUtils.isEmpty(resultMessage) ?
                    context.getString(R.string.network_error_generic) : resultMessage;
        } else {
            resultMessage = getDefaultErrorMessage(volleyError, context);
        }

        return resultMessage;
    }

    /**
     * get exceptionItem value.
     */
    public static String getExceptionItem(VolleyError volleyError) {
        // Defaults to "" so that callers can compare the result without null checks.
        String exceptionItem = "";

        final ServiceError serviceError = getServiceError(volleyError);
        if (serviceError != null && serviceError.getExceptionItem() != null) {
            exceptionItem = serviceError.getExceptionItem();
        }

        return exceptionItem;
    }

    public static List<ServiceError> getSubExceptions(VolleyError volleyError){
        final ServiceError serviceError = getServiceError(volleyError);
        // null when no ServiceError could be parsed.
        return serviceError != null ? serviceError.getSubExceptions() : null;
    }

    /**
     * getExceptionCode
     */
    public static String getExceptionCode(VolleyError volleyError) {
        String exceptionCode = "";

        final ServiceError serviceError = getServiceError(volleyError);
        if (serviceError != null && serviceError.getExceptionCode() != null) {
            exceptionCode = serviceError.getExceptionCode();
        }

        return exceptionCode;
    }

    /**
     * get action message
     */
    public static String getActionMessage(VolleyError volleyError){
        final ServiceError serviceError = getServiceError(volleyError);
        if(serviceError != null) {
            // Returns the parsed value as is, unlike getExceptionCode, which turns null into "".
            // "" comes back only when nothing was parsed.
            return serviceError.getActionMessage();
        }

        return "";
    }

    public static String getActionUrl(VolleyError volleyError) {
        final ServiceError serviceError = getServiceError(volleyError);
        if(serviceError != null) {
            return serviceError.getActionUrl();
        }

        return "";
    }

    /**
     * True only for a non-null, non-empty list in which at least one entry's code equals "-3013",
     * with case ignored.
     */
    public static boolean isMinorScheduleChange(List<ServiceError> subException){
        return (subException != null &&
                subException.size() > 0) && hasExceptionCode(subException, "-3013");
    }

    public static long getExpiresHeaderInMs(NetworkResponse response){
        final String expiresHeader = response.headers.get("Expires");
        // The first attempt uses the pattern with a comma after the month. A result of 0 for a
        // non-empty header triggers one retry with the other pattern.
        long timeInMs = AlaskaDateUtil.convertTimeToMilliSeconds(expiresHeader, "EEE, dd MMM, yyyy kk:mm:ss z");
        if(timeInMs == 0 && !TextUtils.isEmpty(expiresHeader)){
            //Retry with the format without a comma after the month.
            timeInMs = AlaskaDateUtil.convertTimeToMilliSeconds(expiresHeader, "EEE, dd MMM yyyy kk:mm:ss z");
        }

        return timeInMs;
    }

    /**
     * Precondition: subException must be non-null. Entries whose code is null are skipped.
     */
    public static boolean hasExceptionCode(List<ServiceError> subException, String exceptionCode){
        for(ServiceError serviceError : subException){
            if (serviceError.getExceptionCode() != null && serviceError.getExceptionCode().equalsIgnoreCase(exceptionCode)){
                return true;
            }
        }
        return false;
    }

    private static ServiceError getServiceError(VolleyError volleyError) {
        if(volleyError.networkResponse != null && volleyError.networkResponse.data != null) {

            try {
                // The body bytes are decoded with the platform default charset. Any exception
                // during decoding or JSON parsing yields null, so a malformed body is treated like
                // a missing one.
                final String stringResponse = new String(volleyError.networkResponse.data);
                return new Gson().fromJson(stringResponse, ServiceError.class);
            }catch (Exception e){
                return null;
            }

        } else {
            return null;
        }
    }

    private static String getDefaultErrorMessage(VolleyError volleyError, Context context){
        String resultMessage;

        // The type checks run in order and the first match wins. Any other VolleyError gets the
        // generic message, which the three-argument getErrorMessage then swaps for its
        // alternative.
        if(volleyError instanceof TimeoutError){
            resultMessage = context.getString(R.string.network_error_timeout);
        } else if(volleyError instanceof ServerError || volleyError instanceof AuthFailureError){
            resultMessage = context.getString(R.string.network_error_server);
        } else if(volleyError instanceof NetworkError || volleyError instanceof NoConnectionError){
            resultMessage = context.getString(R.string.network_error_connection);
        } else{
            resultMessage = context.getString(R.string.network_error_generic);
        }

        return resultMessage;
    }
}

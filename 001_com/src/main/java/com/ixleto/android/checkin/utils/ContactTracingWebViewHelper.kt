package com.ixleto.android.checkin.utils

import android.content.Context
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog

import com.ixleto.android.managers.DataManager
import com.ixleto.android.models.Reservation
import com.ixleto.android.models.trips.ContactTracingStatus
import com.ixleto.android.utils.AlaskaUtil

object ContactTracingWebViewHelper {
    
    /**
     * Creates a WebViewClient configured for contact tracing
     */
    fun createContactTracingWebViewClient(
        progressDialog: AlertDialog,
        onComplete: () -> Unit,
        onCancel: () -> Unit
    ): WebViewClient {
        return object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressDialog.dismiss()
                
                // Inject JavaScript to handle contact tracing completion
                view?.evaluateJavascript(JAVASCRIPT_INJECTION.removePrefix("javascript:"), null)
            }
            
            /**
             * Exact string match only. Any other URL, including these with query strings, loads
             * normally. Returning true stops the WebView from navigating.
             */
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return when (url) {
                    "contacttracing://complete" -> {
                        onComplete()
                        true
                    }
                    "contacttracing://cancel" -> {
                        onCancel()
                        true
                    }
                    else -> false
                }
            }
        }
    }
    
    /**
     * Constants for contact tracing
     */
    const val PARAMS = "&app=android&isCheckin=true"
    const val JAVASCRIPT_INJECTION = """javascript:(function() {
        window.completeContactTracing = function() { 
            window.location.href = 'contacttracing://complete';
        };
        window.cancelContactTracing = function() { 
            window.location.href = 'contacttracing://cancel';
        };
        window.ContactTracing = {
            complete: function() { window.location.href = 'contacttracing://complete'; },
            cancel: function() { window.location.href = 'contacttracing://cancel'; }
        };
    })()"""
    
    /**
     * Reservation sources for contact tracing
     */
    const val SOURCE_TRIPS_LIST = "trips"
    const val SOURCE_FLIGHT_CARD = "flightCard"  
    const val SOURCE_CHECKIN = "checkin"
    
    /**
     * Validates that the URL is from a trusted domain before loading
     * Security: Ensures we only load URLs from the app's web domain (carrier.example)
     */
    fun validateAndSanitizeUrl(url: String): String? {
        // Parse errors yield null. Only carrier.example hosts pass here, and the input is returned
        // unchanged.
        return try {
            val parsedUrl = Uri.parse(url)
            val scheme = parsedUrl.scheme
            val host = parsedUrl.host
            
            // Ensure HTTPS and trusted domain
            if (scheme.equals("https", ignoreCase = true) && 
                host != null && isTrustedHost(host, "carrier.example")) {
                url
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }
    
    /**
     * Safely loads a URL in WebView with security measures
     * Security: Validates URL before loading to prevent unauthorized domain access
     */
    fun loadSecureUrl(webView: WebView, url: String) {
        val host = Uri.parse(url).host
        if (url.startsWith("https://") && host != null &&
            (isTrustedHost(host, "carrier.example") || isTrustedHost(host, "alaska-air.com"))) {
            webView.loadUrl(url)
        } else {
            throw SecurityException("Attempted to load untrusted URL: $url")
        }
    }
    
    /**
     * Handles contact tracing completion in a centralized way
     * Updates reservation status in the cache
     */
    fun handleContactTracingComplete(
        context: Context,
        reservation: Reservation?,
        onComplete: () -> Unit
    ) {
        // With a null reservation the cache is left untouched, but onComplete still runs.
        reservation?.let { res ->
            val cachePojo = DataManager.getInstance().reservationsDataManager
                .getReservationInCachePojo(context, res.confirmationCode)
            
            // Read from the cached entry before the status changes, so the existing cache flags
            // and expiry are reused.
            val isClassic = AlaskaUtil.isReservationFromTripsClassicOrTripSync(cachePojo)
            
            // Update reservation status
            res.setContactTracingStatus(ContactTracingStatus.CompleteWithAcknowledgement.toString())
            
            // Update cache
            DataManager.getInstance().reservationsDataManager
                .addOrUpdateReservationToCache(
                    context,
                    res.confirmationCode,
                    cachePojo.expiresInMilliSeconds.toLong(),
                    res,
                    isClassic,
                    cachePojo.isSC()
                )
        }
        
        onComplete()
    }
    
    /**
     * Handles contact tracing cancellation in a centralized way
     */
    fun handleContactTracingCancel(onCancel: () -> Unit) {
        onCancel()
    }

    /**
     * Checks whether the host is the given domain or one of its subdomains
     */
    private fun isTrustedHost(host: String, domain: String): Boolean {
        return host.equals(domain, ignoreCase = true) || host.endsWith(".$domain", ignoreCase = true)
    }
}

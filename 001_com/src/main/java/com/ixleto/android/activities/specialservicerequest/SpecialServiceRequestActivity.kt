/*
 * Shows a special service request web page in a WebView and passes the page's save, cancel and
 * saved signals back to the calling screen as an activity result. onCreate inflates the layout,
 * records an analytics label chosen from the "ssr_type" extra, wires the toolbar cancel button and
 * then calls displayWebView, which loads the URL built by getActionUrl. After each page finishes
 * loading, an injected script defines window functions that forward to the inner bridge object.
 * The bridge either sets a result and finishes the activity, or records that services were saved.
 */
package com.ixleto.android.activities.specialservicerequest

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.ixleto.android.R
import com.ixleto.android.core.AlaskaApplication
import com.ixleto.android.databinding.ActivitySpecialServiceRequestBinding
import com.ixleto.android.managers.analytics.AnalyticsManager
import com.ixleto.android.utils.NetworkConfigUtil
import com.ixleto.android.views.AlaskaProgressDialog

class SpecialServiceRequestActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySpecialServiceRequestBinding
    private lateinit var progressDialog: AlertDialog

    /**
     * The bridge and the cancel button share this object: the page sets hasSavedSsrs, and the
     * button reads it to choose between RESULT_OK and RESULT_CANCELED.
     */
    val jsInterface = SpecialServiceRequestJSInterface()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySpecialServiceRequestBinding.inflate(layoutInflater)
        progressDialog =
            AlaskaProgressDialog.createProgressDialog(this, getString(R.string.loading))
        setContentView(binding.root)
        if (intent?.extras?.containsKey("ssr_type") == true) {
            val ssrType = intent?.extras?.getString("ssr_type")
            // The "Add SSR" label is used only when the extra equals the localized "add" string;
            // any other value, including null, gets the Edit label.
            AnalyticsManager.getInstance().trackProp3(
                if (ssrType == this.getString(R.string.add)) "Passenger Details: Add SSR" else "Passenger Details: Edit SSR"
            )
        }
        with(binding) {
            setSupportActionBar(toolbar)
            actionBarCancel.setOnClickListener {
                if (jsInterface.hasSavedSsrs) {
                    setResult(Activity.RESULT_OK)
                    Toast.makeText(
                        AlaskaApplication.getInstance(),
                        R.string.accessible_services_saved,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    setResult(Activity.RESULT_CANCELED)
                }
                finish()
            }
        }

        displayWebView()
    }

    private fun displayWebView() {
        NetworkConfigUtil.setCustomUserAgent(binding.webview)
        val actionUrl = getActionUrl()
        binding.webview.visibility = View.VISIBLE
        binding.webview.settings.javaScriptEnabled = true
        // Page scripts reach jsInterface through the global name SpecialServiceRequest, which is
        // the name the injected script calls.
        binding.webview.addJavascriptInterface(jsInterface, "SpecialServiceRequest")
        binding.webview.loadUrl(actionUrl)
        progressDialog.show()
        binding.webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressDialog.dismiss()
                // This runs on every page finish, so the window functions are defined again after
                // each navigation inside the WebView.
                binding.webview.loadUrl(JAVASCRIPT_INJECTION)
            }
        }
    }

    /**
     * Returns an empty string unless all three extras are present. In the last name only spaces
     * are encoded, so "Van Dyke" becomes "Van%20Dyke".
     */
    fun getActionUrl(): String =
        if (intent?.extras?.containsKey("CONFIRMATION_CODE") == true
            && intent?.extras?.containsKey("LastName") == true
            && intent?.extras?.containsKey("PASSENGER_ID") == true
        ) {
            val confirmationCode = intent?.extras?.getString("CONFIRMATION_CODE")
            val lastName =
                intent?.extras?.getString("LastName").orEmpty().replace(" ", "%20")
            val passengerId = intent?.extras?.getString("PASSENGER_ID")
            NetworkConfigUtil.getSpecialServiceRequestUrl(
                this,
                confirmationCode,
                lastName,
                passengerId
            )
        } else ""

    inner class SpecialServiceRequestJSInterface {

        /**
         * Starts false and is only ever set to true, by finishSaveSsrs; nothing resets it.
         */
        var hasSavedSsrs = false

        @JavascriptInterface
        fun save() {
            setResult(Activity.RESULT_OK)
            Toast.makeText(
                AlaskaApplication.getInstance(),
                R.string.accessible_services_saved,
                Toast.LENGTH_SHORT
            )
                .show();
            finish()
        }

        @JavascriptInterface
        fun cancel() {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }

        @JavascriptInterface
        fun finishSaveSsrs() {
            hasSavedSsrs = true
        }
    }

    companion object {

        /**
         * Loaded as a javascript: URL, it maps the page functions saveSsrs, backSsrs and
         * finishSaveSsrs onto save, cancel and finishSaveSsrs of the bridge.
         */
        const val JAVASCRIPT_INJECTION =
            "javascript:" +
                    "(function f() { " +
                    "window.saveSsrs = function() { " +
                    "SpecialServiceRequest.save() " +
                    "}; " +
                    "window.backSsrs = function() { " +
                    "SpecialServiceRequest.cancel() " +
                    "}; " +
                    "window.finishSaveSsrs = function() { " +
                    "SpecialServiceRequest.finishSaveSsrs() " +
                    "}; " +
                    "})()";
    }
}

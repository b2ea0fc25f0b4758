package com.ixleto.android.utils

import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.WebView

/**
 * Utility class for creating a new Print job.
 */
class WebViewPrintUtil(context: Context) {
    /**
     * The print service is looked up once, when the object is built.
     */
    private var printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager

    /**
     * jobName names both the WebView's print document and the print job. Default PrintAttributes
     * set no page size or orientation.
     */
    fun printDocument(webView: WebView, jobName: String){
        // Get a PrintDocumentAdapter instance
        val printAdapter = webView.createPrintDocumentAdapter(jobName)

        // Create a print job with name and adapter instance
        printManager.print(
            jobName,
            printAdapter,
            // Build a PrintAttributes 
            PrintAttributes.Builder().build()
        )
    }
}

package com.ixleto.android.activities.preorderfood

/**
 * Exception for preorder food WebView load failures, recorded to Crashlytics.
 *
 * @param message Detail for crash reporting.
 */
class PreorderFoodWebViewException(message: String) : Exception(message)

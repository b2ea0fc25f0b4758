/*
 * Mutable header values, with companion constants naming the Azure API Management
 * subscription-key, user-agent and correlation-id headers.
 */
package models.common

class Headers(
    var azureApimKey: String,
    var userAgent: String? = null,
) {
    /**
     * No property holds a correlation id; only its header name is defined here.
     */
    companion object {
        const val AZURE_APIM_HEADER = "Ocp-Apim-Subscription-Key"
        const val USER_AGENT = "User-Agent"
        const val CORRELATION_ID_HEADER = "x-correlation-id"
    }
}

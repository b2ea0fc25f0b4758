/*
 * Holds an optional display message and the list of per-bag JWTs.
 */
package com.ixleto.android.utils.ebt

data class EBTResponse(
    var displayMessage: String?,
    var bags: List<EBTJwt>
)

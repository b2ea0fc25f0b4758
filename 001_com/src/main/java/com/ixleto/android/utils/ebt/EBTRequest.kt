/*
 * Groups a confirmation code with its routes and bags for one request.
 */
package com.ixleto.android.utils.ebt

data class EBTRequest(
    var confirmationCode: String,
    var routing: List<EBTRoute>,
    var bags: List<EBTBag>
)

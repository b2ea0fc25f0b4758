/*
 * Declares a cold flow that verifies a travel document and reports loading, the verified response,
 * or a network error.
 */
package com.ixleto.android.repository.docverification

import com.ixleto.android.models.docverification.DocVerificationRequest
import com.ixleto.android.models.docverification.DocVerificationResponse
import com.ixleto.android.models.state.CustomNetworkError
import com.ixleto.android.models.state.Result
import kotlinx.coroutines.flow.Flow

interface DocVerificationRepository {
    fun fetchAndSaveDocVerification(docVerificationRequest: DocVerificationRequest): Flow<Result<DocVerificationResponse, CustomNetworkError>>
}

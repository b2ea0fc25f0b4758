/*
 * Bundles four view models into one value with read-only properties, so they can be passed as a
 * single argument; the data class supplies equals, hashCode and copy over all four.
 */
package com.ixleto.android.viewmodel.viewmodelstore

import com.ixleto.android.expresscheckin.viewmodel.ExpressCheckInViewModel
import com.ixleto.android.viewmodel.flight.NextFlightViewModel
import com.ixleto.android.viewmodel.intltravel.DocVerificationViewModel
import com.ixleto.android.viewmodel.securityline.ClearSecurityLineViewModel

data class HomeViewModelStore(
    val nextFlightViewModel: NextFlightViewModel,
    val docVerificationViewModel: DocVerificationViewModel,
    val clearSecurityLineViewModel: ClearSecurityLineViewModel,
    val expressCheckInViewModel: ExpressCheckInViewModel,
)

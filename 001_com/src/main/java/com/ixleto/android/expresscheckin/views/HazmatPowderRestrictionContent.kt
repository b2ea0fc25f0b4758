/*
 * Exposes the powder restriction modal body as a composable lambda that shows the hazmat advisory
 * view with its description string.
 */
package com.ixleto.android.expresscheckin.views

import androidx.compose.runtime.Composable
import com.ixleto.android.R
import com.ixleto.android.views.hazmat.HazmatAdvisoryContentView

internal val HazmatPowderRestrictionContent = @Composable {
    HazmatAdvisoryContentView(R.string.hazmat_powder_restriction_modal_description)
}

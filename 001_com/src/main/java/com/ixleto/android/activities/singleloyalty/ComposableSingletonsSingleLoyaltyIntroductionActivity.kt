/*
 * Holds one shared composable lambda for the Continue button's row content, which draws the label
 * in the white color resource.
 */
package com.ixleto.android.activities.singleloyalty

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.ixleto.android.R

object ComposableSingletonsSingleLoyaltyIntroductionActivity {
    // Label shown inside the "Continue" button
    internal val continueButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            "Continue",
            color = colorResource(R.color.white)
        )
    }
}

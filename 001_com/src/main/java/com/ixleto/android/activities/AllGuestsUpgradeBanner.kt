/*
 * Draws a square-cornered advisory banner stating that all guests in the party will be upgraded;
 * the object's composable invoke operator lets callers write AllGuestsUpgradeBanner() from inside
 * any composable.
 */
package com.ixleto.android.activities

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.CustomBannerConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.views.CustomBannerView

object AllGuestsUpgradeBanner {

	@Composable
	operator fun invoke() {
		CustomBannerView(
			CustomBannerConfig(
				backgroundColorId = R.color.advisory,
				borderColorId = R.color.advisory,
				cornerRadiusSize = Dimensions.CornerRadius.NO_RADIUS,
				contentText = buildAnnotatedString {
					// stringResource is itself composable, so this lookup must stay inside invoke.
					append(stringResource(id = R.string.all_guests_in_your_party_will_be_upgraded))
				}))
	}
}

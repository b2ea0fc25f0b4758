/*
 * Composes the post-purchase success banner from the shared first-class banner config. It swaps in
 * the message text, adds a click handler that hides the hosting view, and picks a vertical
 * alignment from the screen size. It then passes the result to CustomBannerView.
 */
package com.ixleto.android.activities

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import com.ixleto.android.R
import com.ixleto.android.utils.ScreenSizeUtil
import com.ixleto.android.utils.compose.configobject.SeatUpgradeBannerConfig
import com.ixleto.android.utils.compose.views.CustomBannerView

/**
 * Banner shown after a seat purchase: [message], or by default the first-class one; clicking the right
 * icon hides the hosting ComposeView.
 */
class FirstClassUpgradeSuccessBannerContent(private val view: ComposeView, private val message: String? = null) {

	@Composable
	operator fun invoke() {

		val annotation = buildAnnotatedString {
			// Only null falls back to the single-passenger resource; an empty message is shown as
			// is.
			append(message ?: stringResource(id = R.string.first_class_seat_purchase_successful_singlepax))
		}

		val config = SeatUpgradeBannerConfig.firstClassUpgradeSuccessfulConfig.copy(contentText = annotation)
		// remember keyed on view keeps one lambda across recompositions and makes a new one only
		// if a different view is passed.
		config.onRightIconClick = remember(view) {
			{
				view.visibility = View.GONE
			}
		}

		config.verticalAlignment = if (ScreenSizeUtil.isScreenSizeFourInchesOrSmaller(LocalContext.current)) {
			Alignment.Top
		} else {
			Alignment.CenterVertically
		}

		CustomBannerView(config)
	}
}

/*
 * Shows a payment micro-site error as a small-cornered banner in the error color. It has an error
 * icon on the left, a close icon on the right, and the given message as body text in the small
 * classic style.
 */
package com.ixleto.android.activities

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.buildAnnotatedString
import com.ixleto.android.R
import com.ixleto.android.ui.components.ClassicTextStyle
import com.ixleto.android.utils.compose.config.CustomBannerConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.views.CustomBannerView

class PaymentMicroSiteErrorMessageContent(
	private val paymentMicroSiteErrorMessage: String
) {
	@Composable
	operator fun invoke() {
		CustomBannerView(
			CustomBannerConfig(
				backgroundColorId = R.color.error_banner_color,
				borderColorId = R.color.error_banner_color,
				cornerRadiusSize = Dimensions.CornerRadius.S,
				leftIconId = R.drawable.ic_error_classic,
				leftIconTintId = R.color.text_on_light_error,
				rightIconId = R.drawable.ic_close_btn,
				rightIconTintId = R.color.text_on_light_primary,
				contentText = buildAnnotatedString {
					// The message is used verbatim; no string resource lookup happens here.
					append(paymentMicroSiteErrorMessage)
				},
				contentTextStyle = ClassicTextStyle.bodySmall,
				horizontalPadding = Dimensions.Padding.XM,
				verticalPadding = Dimensions.Padding.XM,
				verticalAlignment = Alignment.Top
			)
		)
	}
}

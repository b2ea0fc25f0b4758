package com.ixleto.android.activities

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.buildAnnotatedString
import com.ixleto.android.R
import com.ixleto.android.ui.components.ClassicTextStyle
import com.ixleto.android.utils.compose.config.CustomBannerConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.views.CustomBannerView

/**
 * Error banner that shows the given message verbatim as plain text.
 */
class PaymentMicroSiteErrorMessageContent(
	private val paymentMicroSiteErrorMessage: String
) {
	@Composable
	operator fun invoke() {
		// Background and stroke share one color, so no separate border shows; content aligns to
		// the top.
		CustomBannerView(
			CustomBannerConfig(
				backgroundColor = R.color.error_banner_color,
				strokeColor = R.color.error_banner_color,
				cornerRadius = Dimensions.CornerRadius.S,
				leftIcon = R.drawable.ic_error_classic,
				leftIconTint = R.color.text_on_light_error,
				rightIcon = R.drawable.ic_close_btn,
				rightIconTint = R.color.text_on_light_primary,
				contentText = buildAnnotatedString {
					append(paymentMicroSiteErrorMessage)
				},
				textStyle = ClassicTextStyle.bodySmall,
				padding = Dimensions.Padding.XM,
				verticalAlignment = Alignment.Top
			)
		)
	}
}

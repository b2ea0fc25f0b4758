/*
 * Renders a full-size column filled with a caller-given color resource, holding one text whose
 * content and alignment depend on the footer type. Text color and typography come from the
 * ThemeService's current theme, collected as state, so the footer restyles when the theme changes.
 * For bag tracking, a millisecond timestamp string becomes a date and a time inside a localized
 * string. For EBT, a fixed string is shown. Two previews render both types with the current time.
 */
package com.ixleto.android.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.ixleto.android.R
import com.ixleto.android.checkin.enums.CheckedBagFooterType
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.utils.AlaskaDateUtil
import com.ixleto.android.utils.compose.resource.Dimensions
import org.koin.compose.koinInject

@Composable
fun CheckedBagFooterView(
    footerType: CheckedBagFooterType,
    colorRes: Int,
    lastUpdatedTime: String,
    themeService: ThemeService = koinInject()
) {
    // collectAsState makes this composable recompose each time the current theme emits a new
    // value.
    val themes = themeService.currentTheme.collectAsState()
    val colors = themes.value.basicTokens.color
    val typography = themes.value.basicTokens.typography
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(colorRes)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = getFooterText(footerType, lastUpdatedTime),
            modifier = Modifier
                .padding(horizontal = Dimensions.Padding.M, vertical = Dimensions.Padding.XL)
                .background(colorResource(colorRes))
                .fillMaxWidth(),
            color = colors.textAndIcon.standard,
            textAlign = setFooterTextAlignment(footerType),
            style = applyTypography(TextStyle(), typography.bodyXs)
        )
    }
}

@Composable
private fun getFooterText(footerType: CheckedBagFooterType, lastUpdatedTime: String): String {
    // Starts empty, so bag tracking with an empty timestamp, and any type other than the two
    // handled, show empty text.
    var footerText = ""
    when (footerType) {

        CheckedBagFooterType.BAGTRACKING -> {
            if (lastUpdatedTime.isNotEmpty()) {
                // toLong throws NumberFormatException unless the string is a whole number, so
                // callers must pass epoch milliseconds as digits, for example "60000".
                val lastUpdatedMillis = lastUpdatedTime.toLong()
                // The same timestamp is formatted twice, as a weekday, month, day and year date
                // and as a 12-hour clock time, filling the string's two format arguments in that
                // order.
                footerText = stringResource(
                    R.string.bag_tracking_last_updated_pull_to_refresh,
                    AlaskaDateUtil.convertTimeFromMilliSeconds(
                        lastUpdatedMillis,
                        "EEE, MMM d, yyyy"
                    ),
                    AlaskaDateUtil.convertTimeFromMilliSeconds(
                        lastUpdatedMillis,
                        "h:mm a"
                    )
                )
            }
        }
        CheckedBagFooterType.EBT -> {
            footerText = stringResource(id = R.string.ebt_flight_card_info_v2)
        }
        else -> {}
    }
    return footerText
}

@Composable
private fun setFooterTextAlignment(footerType: CheckedBagFooterType): TextAlign {
    // Bag tracking text is centered. EBT and every other type are justified.
    return when (footerType) {
        CheckedBagFooterType.BAGTRACKING -> {
            TextAlign.Center
        }
        CheckedBagFooterType.EBT -> {
            TextAlign.Justify
        }
        else-> TextAlign.Justify
    }
}


/**
 * The preview passes the current time, so the date and time it shows change each time the preview
 * is drawn.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFFF6F6F4, widthDp = 320, heightDp = 480)
fun CheckedBagFooterTypeBagTrackingPreview(){
    CheckedBagFooterView(
        CheckedBagFooterType.BAGTRACKING, R.color.gray_light_secondary,
        System.currentTimeMillis().toString()
    )
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFFF6F6F4, widthDp = 320, heightDp = 480)
fun CheckedBagFooterTypeEBTPreview(){
    CheckedBagFooterView(
        CheckedBagFooterType.EBT, R.color.gray_light_secondary,
        System.currentTimeMillis().toString()
    )
}

/*
 * Defines two composable lambdas, each drawing a CustomBannerView with the same background colour,
 * icon, icon tint and content colour, differing only in the passport reminder string. Both read
 * colours and strings from resources during composition, so they must be invoked inside a
 * composable context.
 */
package com.ixleto.android.activities.docvairside.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import com.ixleto.android.R
import com.ixleto.android.utils.compose.config.CustomBannerConfig
import com.ixleto.android.utils.compose.views.CustomBannerView

/**
 * Same styling as the banner below; only the reminder text differs, here the Ixrerex string.
 */
@Suppress("ktlint:standard:property-naming")
val `lambda--14682911`: @Composable() (() -> Unit) = {
    CustomBannerView(
        customBannerConfig = CustomBannerConfig(
            backgroundColorId = R.color.brand_tropical_400,
            leftIconTintId = R.color.brand_tropical_100,
            leftIconId = R.drawable.ic_identification_card,
            contentColor = colorResource(R.color.text_on_light_primary),
            contentText = buildAnnotatedString {
                // The annotated string holds one plain run of text with no spans, so the banner
                // shows the resource text as written.
                append(
                    stringResource(R.string.ixrerex_bring_passport_reminder)
                )
            }
        )
    )
}

/**
 * Airside counterpart of the banner above: the config values match, and only the reminder text
 * comes from the airside string.
 */
@Suppress("ktlint:standard:property-naming")
val `lambda--1379427736`: @Composable() (() -> Unit) = {
    CustomBannerView(
        customBannerConfig = CustomBannerConfig(
            backgroundColorId = R.color.brand_tropical_400,
            leftIconTintId = R.color.brand_tropical_100,
            leftIconId = R.drawable.ic_identification_card,
            contentColor = colorResource(R.color.text_on_light_primary),
            contentText = buildAnnotatedString {
                append(
                    stringResource(R.string.airside_bring_passport_reminder)
                )
            }
        )
    )
}

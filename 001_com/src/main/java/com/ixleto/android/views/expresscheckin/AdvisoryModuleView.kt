/*
 * Renders one advisory banner per option, each preceded by a divider, and renders nothing when the
 * list is null. Each option's description is joined with its action title, and that title is
 * styled as a link. Every colour is looked up in colorToken by the token name the option carries,
 * then converted with ComposeUtil.jetPackColorFrom. Tapping the link opens the action's href.
 */
package com.ixleto.android.views.expresscheckin

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource

import com.ixleto.android.R
import com.ixleto.android.models.config.StringToLinkConfig
import com.ixleto.android.models.seatupsell.Option
import com.ixleto.android.utils.ComposeUtil
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.utils.compose.config.CustomBannerConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.views.CustomBannerView
import com.ixleto.android.utils.v2.StringUtilsV2

@Composable
fun AdvisoryModuleView(options: List<Option>?, colorToken: Map<String, String>) {
    val context = LocalContext.current
    options?.forEach { option ->
        val linkText = option.action?.title
        val rawDescription = option.descriptionText.orEmpty()
        // The action title is appended only when the description lacks it: "ID required." with
        // "Learn more." becomes "ID required. Learn more.", while a description already containing
        // the title is kept as is; without an action the raw description is used.
        val descriptionText = linkText?.let {
            if (rawDescription.contains(it)) rawDescription else "$rawDescription $linkText"
        } ?: rawDescription

        // An option without any text is skipped; the remaining options still render.
        if (descriptionText.isEmpty()) return@forEach

        // The divider is drawn above every rendered banner, the first included, but not for
        // options skipped above.
        Divider(color = colorResource(id = R.color.gray_light_disabled), thickness = Dimensions.Thickness.S)
        // The action title is the text marked as a link within the description, coloured by the
        // token named in action.titleColor; a missing href becomes an empty string.
        val annotatedText = StringUtilsV2.makeAnnotatedStringWithInlineIcon(
            config = StringToLinkConfig(
                title = linkText.orEmpty(),
                linkColor = ComposeUtil.jetPackColorFrom(colorToken[option.action?.titleColor]),
            ),
            content = descriptionText,
            href = option.action?.href.orEmpty(),
            selectionTag = "advisory-action-link"
        )
        Box(modifier = Modifier.padding(Dimensions.Padding.XM), contentAlignment = Alignment.TopStart) {
            // The banner fill comes from the borderColor token and the text panel from the
            // backgroundColor token, so a key absent from colorToken passes null to
            // jetPackColorFrom.
            CustomBannerView(
                config = CustomBannerConfig(
                    backgroundColor = ComposeUtil.jetPackColorFrom(colorToken[option.borderColor]),
                    leadingIcon = R.color.white,
                    descriptionBgColor = ComposeUtil.jetPackColorFrom(colorToken[option.backgroundColor]),
                    leadingIconDescription = option.primaryMediaUrl,
                    descriptionTextColor = ComposeUtil.jetPackColorFrom(colorToken[option.descriptionColor]),
                    annotatedLabel = annotatedText,
                    annotatedLabelColor = ComposeUtil.jetPackColorFrom(colorToken[option.descriptionColor]),
                    annotatedTextStyle = body,
                    onLinkClick = { ExternalLinkIntents.openLink(context, option.action?.href.orEmpty()) }
                ))
        }
    }
}

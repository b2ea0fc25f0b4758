/*
 * Draws a list of advisory options, each as a divider followed by a padded banner with a tappable
 * inline link. For each option, token names such as border, background and description colour are
 * looked up in colorToken, and the result is passed to ComposeUtil.jetPackColorFrom. The action
 * title is then appended to the description if it is not already there. The text is built as an
 * annotated string that carries the action's href under the tag "advisory-action-link". Tapping
 * the linked text hands that href to ExternalLinkIntents.openLink. A null component list draws
 * nothing.
 */
package com.ixleto.android.expresscheckin.views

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
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.utils.ComposeUtil
import com.ixleto.android.utils.ExternalLinkIntents
import com.ixleto.android.utils.compose.config.CustomBannerConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.views.CustomBannerView
import com.ixleto.android.utils.v2.StringUtilsV2

@Composable
fun AdvisoryModuleView(
    components: List<Option>?,
    colorToken: Map<String, String?>,
    theme: AppTheme? = null
) {
    val context = LocalContext.current
    val tokens = theme?.basicTokens?.color
    components?.forEach { component ->
        val actionData = component.action
        val linkText = actionData?.title
        var description = component.descriptionText ?: ""
        // The theme's standard link colour wins when a theme supplies it. Otherwise the action's
        // titleColor name is looked up in colorToken, and a missing name or unknown key sends null
        // to jetPackColorFrom.
        val colorLink = tokens?.textAndIcon?.linkStandard ?: ComposeUtil.jetPackColorFrom(actionData?.titleColor?.let { colorToken[it]})

        // Appending keeps the link text inside the description so it can be annotated. For
        // example, "Bring ID." with the title "Learn more." becomes "Bring ID. Learn more.", while
        // a description that already contains the title is left alone. An empty description with a
        // title becomes " Learn more.", so it is not skipped below.
        if (linkText != null && !description.contains(linkText)) {
            description = "$description $linkText"
        }

        // An empty advisory is skipped; the remaining advisories still render
        if (description.isEmpty()) {
            return@forEach
        }

        Divider(
            color = colorResource(id = R.color.gray_light_disabled),
            thickness = Dimensions.Thickness.S,
        )

        Box(
            modifier = Modifier
                .padding(Dimensions.Padding.XM),
            contentAlignment = Alignment.TopStart
        ) {
            val imageURL = component.primaryMediaUrl
            // Each of these colours is resolved by token name. An unset field or a name missing
            // from colorToken yields null.
            val borderColor =  ComposeUtil.jetPackColorFrom(component.borderColor?.let { colorToken[it] })
            val backgroundColor =  ComposeUtil.jetPackColorFrom(component.backgroundColor?.let { colorToken[it] })
            val textColor =  ComposeUtil.jetPackColorFrom(component.descriptionColor?.let { colorToken[it] })
            // Without an action title, the link config gets an empty string.
            val stringToLinkConfig = StringToLinkConfig(linkText ?: "", colorLink)
            // The click lambda captures this value, so an action without an href still opens a
            // link, with an empty string.
            val linkHref = actionData?.href ?: ""
            val advisoryText =
                StringUtilsV2.makeAnnotatedStringWithInlineIcon(
                    stringToLinkConfig = stringToLinkConfig,
                    contentString = description,
                    annotation = linkHref,
                    tag = "advisory-action-link"
                )


            // Use Custom Banner View
            val customBannerConfig = CustomBannerConfig(
                borderColor = borderColor,
                leftIconTintId = R.color.white,
                backgroundColor = backgroundColor,
                leftIconURL = imageURL,
                contentColor = textColor,
                contentText = advisoryText,
                contentTextStyle = body,
                rightIconTint = textColor,
                onAnnotatedStringClick = { ExternalLinkIntents.openLink(context, linkHref) }
            )
            CustomBannerView(customBannerConfig)


        }
    }
}

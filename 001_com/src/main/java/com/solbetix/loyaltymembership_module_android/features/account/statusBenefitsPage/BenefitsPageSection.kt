/*
 * Composables that draw a benefits page from parameters alone, holding no state of their own.
 * BenefitsSectionView shows an optional title, an optional subtitle and one bullet row per item
 * string. It hands each item to BenefitItemText, which passes it to BulletPointTextWithLinks with
 * a fixed pair of LinkInfo entries. A tapped link's tag flows back through onLinkClick to the
 * caller's openLinkViaTag. BenefitsTitleSection builds a centred icon-and-text heading, and
 * BenefitsActionButtons stacks two full-width buttons under a divider.
 */
package com.solbetix.loyaltymembership_module_android.features.account.statusBenefitsPage

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.borderSubtle
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles
import com.solbetix.loyaltymembership_module_android.model.benefits.BenefitsSection
import com.solbetix.loyaltymembership_module_android.model.benefits.LinkInfo
import com.solbetix.loyaltymembership_module_android.views.OutlinedCTAButton
import com.solbetix.loyaltymembership_module_android.views.PrimaryButton
import com.solbetix.loyaltymembership_module_android.views.textLinks.BulletPointTextWithLinks

@Composable
fun BenefitsSectionView(modifier: Modifier = Modifier, section: BenefitsSection, openLinkViaTag: (String) -> Unit) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // An empty title emits no Text at all, so no blank row takes up height.
        if (section.title.isNotEmpty()) {
            Text(text = section.title, color = textIconDefault, style = FontTextStyles.bodyDefaultBold)
        }

        // A null or empty subtitle drops both the spacer and the text, so the gap above it appears
        // only when a subtitle is shown.
        section.subTitle?.let {
            if(it.isNotEmpty())
            {
                Spacer(modifier = Modifier.height(Padding.size100))
                Text(text = it, color = textIconDefault, style = FontTextStyles.bodyDefault)
            }
        }

        // The caller's modifier styles only the outer column; each item gets a fresh padded
        // Modifier. An empty items list draws nothing below the header.
        section.items.forEach { item ->
                BenefitItemText(
                    modifier = Modifier.padding(horizontal = Padding.size200, vertical = Padding.size100),
                    text = item,
                    openLinkViaTag = openLinkViaTag
                )
        }

    }
}

@Composable
fun BenefitsTitleSection(iconRes: Int,
                         titlePrimary: AnnotatedString,
                         titleSlash : String,
                         titleOne: AnnotatedString,
                         titleSecondary: String) {
    // The icon and the text row are centred as a group across the full width.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        // With a null contentDescription, accessibility services treat the icon as decorative.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .width(Padding.size200)
                .height(Padding.size300))
        Spacer(modifier = Modifier.width(Padding.size50))

        // The four pieces sit side by side with no spacing in the order primary, slash, one,
        // secondary, so any gaps must be inside the strings themselves.
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // BasicText takes the AnnotatedString directly, so its span styles are laid over this
            // base style.
            BasicText(titlePrimary, style = TextStyle(
                color = textIconDefault,
                fontSize = FontTextStyles.bodyLarge.fontSize,
                fontWeight = FontWeight.Medium,
            ))

            // The slash is always bold, whatever weights the neighbouring pieces use.
            Text(text = titleSlash, color = textIconDefault, fontSize = FontTextStyles.bodyLarge.fontSize, fontStyle = FontTextStyles.bodySmallBold.fontStyle, fontWeight = FontWeight.Bold)
            BasicText(titleOne, style = TextStyle(
                color = textIconDefault,
                fontSize = FontTextStyles.bodyLarge.fontSize,
                fontWeight = FontWeight.Normal,
                fontStyle = FontTextStyles.bodySmallBold.fontStyle
            ))
            Text(text = titleSecondary, color = textIconDefault, fontSize = FontTextStyles.bodyLarge.fontSize , fontWeight = FontWeight.Normal)
        }
    }
}


@Composable
fun BenefitsActionButtons(
    primaryText: String,
    secondaryText: String,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The divider and spacer are emitted outside the Column, so the modifier argument does not
    // reach them; their placement depends on the caller's layout.
    HorizontalDivider(color = borderSubtle, thickness = 1.dp)
    Spacer(modifier = Modifier.height(Padding.size200))
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = Padding.size200),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both buttons share the full width and a fixed 45 dp height, with a spacer between them.
        PrimaryButton(
            text = primaryText,
            modifier = Modifier.fillMaxWidth().height(45.dp),
            onClick = onPrimaryClick,
        )
        Spacer(modifier = Modifier.height(Padding.size200))
        OutlinedCTAButton(text = secondaryText, modifier = Modifier.fillMaxWidth().height(45.dp) , onClick = onSecondaryClick )
    }
}

@Composable
fun BenefitItemText(
    modifier: Modifier = Modifier,
    text: String,
    openLinkViaTag: (String) -> Unit
) {
    // The same two-entry link list is rebuilt on every recomposition and used for every item. The
    // tag is forwarded to openLinkViaTag unchanged.
    BulletPointTextWithLinks(
        modifier = modifier,
        text = text,
        links = listOf(
            LinkInfo("Avis Preferred Plus", "AVIS PREFERRED PLUS"),
            LinkInfo("Clear Plus", "CLEAR PLUS")
        ),
        onLinkClick = { tag -> openLinkViaTag(tag) }
    )
}

/*
 * Builds a scrollable showcase screen that renders every typography style read from
 * alaskaLocalTypography.current as a sample line, each followed by a small caption naming its
 * token key. TypographyCollectionScreen applies AppTheme for the given theme, then stacks the
 * primary section, a 32dp gap and the secondary section in one padded, scrolling Column. The two
 * section composables hold no state and read the typography local at composition time, so the
 * styles they show are whatever is in scope where they are called. Each style and its
 * TypographyTokenIdentifier are paired by hand row by row, so adding or renaming a style means
 * editing both the sample Text and its caption.
 */
package com.ixleto.android.ui.theme.typography.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.ui.theme.typography.data.TypographyTokenIdentifier

/**
 * Shows a bold title row naming the theme, a divider, then twenty primary sample rows. Each row is
 * a sample Text, a caption in textBody2xs and a 16dp spacer. The Column has no modifier, so it
 * sizes to its content and leaves scrolling and outer padding to the caller.
 */
@Composable
fun PrimaryTextCollectionSection(theme: AlaskaThemes) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The explicit fontWeight argument wins over the weight inside textBodyLg, so this title
        // is bold whatever weight the token defines.
        Text(
            text = "${theme.name} PRIMARY TEXT",
            fontWeight = FontWeight.Bold,
            style = alaskaLocalTypography.current.textBodyLg
        )

        // The caption names textBodyLg even though the line above adds a bold override, so the
        // title does not show that token exactly as defined; row 11 shows it without the override.
        Text(text = "Token: ${TypographyTokenIdentifier.textBodyLg.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))

        // No spacer follows this divider, unlike the secondary section, so the first primary
        // sample sits directly under the line.
        Divider(modifier = Modifier.height(1.dp))

        //Row 2
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textHeadingDisplayLg
        )
        // Every sample uses the same "Northwind Travel" string, so only the style changes from row
        // to row and sizes and weights can be compared directly.
        Text(text = "Token: ${TypographyTokenIdentifier.textHeadingDisplayLg.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))

        //Row 3
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textHeadingDisplay
        )
        Text(text = "Token: ${TypographyTokenIdentifier.textHeadingDisplay.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))

        //Row 4
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textHeadingDisplayEmphasis
        )
        Text(text = "Token: ${TypographyTokenIdentifier.textHeadingDisplayEmphasis.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))

        //Row 5
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textHeading800
        )
        Text(text = "Token: ${TypographyTokenIdentifier.textHeading800.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))


        //Row 6
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textHeading700
        )
        Text(text = "Token: ${TypographyTokenIdentifier.textHeading700.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))


        //Row 7
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textHeading600
        )
        Text(text = "Token: ${TypographyTokenIdentifier.textHeading600.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))


        //Row 8
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textHeading500
        )
        Text(text = "Token: ${TypographyTokenIdentifier.textHeading500.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))


        //Row 9
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textHeading400
        )
        Text(text = "Token: ${TypographyTokenIdentifier.textHeading400.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))


        //Row 10
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textHeading300
        )
        Text(text = "Token: ${TypographyTokenIdentifier.textHeading300.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))


        //Row 11
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textBodyLg
        )
        // This repeats the textBodyLg token from the title row, but without the bold override, so
        // this row shows the style as the token defines it.
        Text(text = "Token: ${TypographyTokenIdentifier.textBodyLg.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))


        //Row 12
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textBodyLgEmphasis
        )
        Text(text = "Token: ${TypographyTokenIdentifier.textBodyLgEmphasis.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))


        //Row 13
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textBodyDefault
        )
        Text(text = "Token: ${TypographyTokenIdentifier.textBodyDefault.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))


        //Row 14
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textBodyDefaultEmphasis
        )
        Text(text = "Token: ${TypographyTokenIdentifier.textBodyDefaultEmphasis.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))


        //Row 15
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textBodySm
        )
        Text(text = "Token: ${TypographyTokenIdentifier.textBodySm.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))


        //Row 16
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textBodySmEmphasis
        )
        Text(text = "Token: ${TypographyTokenIdentifier.textBodySmEmphasis.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))


        //Row 17
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textBodyXs
        )
        Text(text = "Token: ${TypographyTokenIdentifier.textBodyXs.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))


        //Row 18
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textBodyXsEmphasis
        )
        Text(text = "Token: ${TypographyTokenIdentifier.textBodyXsEmphasis.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))


        //Row 19
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textBody2xs
        )
        // Here the sample style and the caption style are the same token, so both lines render in
        // identical type.
        Text(text = "Token: ${TypographyTokenIdentifier.textBody2xs.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))


        //Row 20
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textBody2xsEmphasis
        )
        Text(text = "Token: ${TypographyTokenIdentifier.textBody2xsEmphasis.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))


        //Row 21
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textBody2xsEmphasisBold
        )
        Text(text = "Token: ${TypographyTokenIdentifier.textBody2xsEmphasisBold.key}", style = alaskaLocalTypography.current.textBody2xs)

        // This trailing 16dp spacer adds to the 32dp spacer in TypographyCollectionScreen, so 48dp
        // separates the last primary row from the secondary title.
        Spacer(modifier = Modifier.height(16.dp))

    }


 }

/**
 * Follows the same layout as PrimaryTextCollectionSection but uses the Secondary* styles: a bold
 * title row, a divider and eight sample rows. Each row pairs a sample with its token caption and a
 * 16dp spacer.
 */
@Composable
fun SecondaryTextCollectionSection(theme: AlaskaThemes) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // As in the primary section, the explicit Bold weight overrides the weight carried by
        // textBodyLg, and the caption below still names the plain token.
        Text(
            text = "${theme.name} SECONDARY TEXT",
            fontWeight = FontWeight.Bold,
            style = alaskaLocalTypography.current.textBodyLg
        )

        Text(text = "Token: ${TypographyTokenIdentifier.textBodyLg.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))

        Divider(modifier = Modifier.height(1.dp))

        // Unlike the primary section, this section puts a 16dp spacer on both sides of the
        // divider, so its first sample starts 16dp below the line.
        Spacer(modifier = Modifier.height(16.dp))

        //Row 2
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textSecondaryHeadingDisplayLg
        )
        Text(text = "Token: ${TypographyTokenIdentifier.textSecondaryHeadingDisplayLg.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))

        //Row 3
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textSecondaryHeadingDisplay
        )
        Text(text = "Token: ${TypographyTokenIdentifier.textSecondaryHeadingDisplay.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))

        //Row 4
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textSecondaryHeading800
        )
        Text(text = "Token: ${TypographyTokenIdentifier.textSecondaryHeading800.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))

        //Row 5
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textSecondaryHeading700
        )
        Text(text = "Token: ${TypographyTokenIdentifier.textSecondaryHeading700.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))

        //Row 6
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textSecondaryHeading600
        )
        Text(text = "Token: ${TypographyTokenIdentifier.textSecondaryHeading600.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))

        //Row 7
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textSecondaryHeading500
        )
        Text(text = "Token: ${TypographyTokenIdentifier.textSecondaryHeading500.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))

        //Row 8
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textSecondaryBodyParagraph
        )
        // The last two rows switch from heading tokens to body paragraph and body label tokens, so
        // their sizes drop compared with the heading rows above.
        Text(text = "Token: ${TypographyTokenIdentifier.textSecondaryBodyParagraph.key}", style = alaskaLocalTypography.current.textBody2xs)

        Spacer(modifier = Modifier.height(16.dp))

        //Row 9
        Text(
            text = "Northwind Travel",
            style = alaskaLocalTypography.current.textSecondaryBodyLabel
        )
        Text(text = "Token: ${TypographyTokenIdentifier.textSecondaryBodyLabel.key}", style = alaskaLocalTypography.current.textBody2xs)

        // With the Column's 16dp padding below it, this spacer leaves 32dp of space under the last
        // secondary row at the end of the scroll.
        Spacer(modifier = Modifier.height(16.dp))

    }


}

/**
 * Entry composable for the showcase. It wraps both sections in AppTheme for the given theme so
 * that their alaskaLocalTypography.current reads happen inside that theme's content block.
 */
@Composable
fun TypographyCollectionScreen(theme: AlaskaThemes) {
    // dynamicColor is passed as true on every call. The only per-call input is theme, which both
    // selects the AppTheme and appears in each section title.
    AppTheme(theme, dynamicColor = true) {

        // verticalScroll comes before padding, so the 16dp padding sits inside the scrolled
        // content and moves with it instead of staying fixed at the viewport edges.
        // rememberScrollState keeps the scroll position across recompositions. The Column holds
        // twenty-two primary rows and nine secondary rows, including the two titles, so it usually
        // overflows the screen and needs to scroll.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The section order sets the visual order. Primary comes first, and both sections
            // share this Column's Top arrangement and Start alignment.
            PrimaryTextCollectionSection(theme)
            // This 32dp gap separates the two sections in addition to the primary section's own
            // trailing 16dp spacer.
            Spacer(modifier = Modifier.height(32.dp))
            SecondaryTextCollectionSection(theme)
        }
    }
}

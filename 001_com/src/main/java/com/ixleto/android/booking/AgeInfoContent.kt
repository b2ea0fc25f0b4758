/*
 * Draws a list of age information blocks as one vertical column, picking the look of each entry by
 * its block type. Headings use the heading typography with extra top padding, paragraphs use body
 * text, and bullets become a row of a bullet mark followed by the text. The caller supplies
 * typography and color tokens, and every text uses the same standard text color. Spacing comes
 * from the current localPadding values.
 */
package com.ixleto.android.booking

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle

import com.ixleto.android.R
import com.ixleto.android.booking.models.AgeInfoBlock
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.dimensions.localPadding

@Composable
fun AgeInfoContent(
    typography: BasicTokens.TypographyTokens,
    colors: BasicTokens.ColorTokens,
    blocks: List<AgeInfoBlock>
) {
    // The spacedBy gap goes only between children, so an empty list draws an empty column with no
    // spacing.
    Column(
        verticalArrangement = Arrangement.spacedBy(localPadding.current.dsPaddingGapSize150),
        horizontalAlignment = Alignment.Start
    ) {
        blocks.forEach { block ->
            when (block) {
                is AgeInfoBlock.Heading -> {
                    // Heading top padding adds to the column gap, so headings sit further from the
                    // block above; a heading first in the list is still padded at the top.
                    Text(
                        text = block.text,
                        modifier = Modifier
                            .padding(top = localPadding.current.dsPaddingTopSize200),
                        color = colors.textAndIcon.standard,
                        style = TextStyle().applyTypography(typography.heading2xs)
                    )
                }

                is AgeInfoBlock.Paragraph -> {
                    Text(
                        text = block.text,
                        color = colors.textAndIcon.standard,
                        style = TextStyle().applyTypography(typography.bodyDefault)
                    )
                }

                is AgeInfoBlock.Bullet -> {
                    // Top alignment keeps the bullet mark level with the first line when the text
                    // wraps.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(localPadding.current.dsPaddingGapSize100),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The bullet mark comes from a string resource and keeps its natural
                        // width.
                        Text(
                            text = stringResource(R.string.upgrade_to_fc_term_bullet),
                            color = colors.textAndIcon.standard,
                            style = TextStyle().applyTypography(typography.bodyDefault)
                        )
                        // Weight 1f gives this text all the width the bullet leaves, so long text
                        // wraps inside the row.
                        Text(
                            text = block.text,
                            modifier = Modifier.weight(1f),
                            color = colors.textAndIcon.standard,
                            style = TextStyle().applyTypography(typography.bodyDefault)
                        )
                    }
                }
            }
        }
    }
}

/*
 * Draws a horizontal row of equal-width text segments with one index highlighted, and leaves the
 * handling of clicks to the caller. The composable reads colors and text style from composition
 * locals and picks a background and text color based on selection. For each unselected segment it
 * asks getRoundedCornerShape for a shape based on whether the segment is first, last or in
 * between. SegmentedPicker and SegmentedPickerCornerRadius hold the fixed sizes. A preview
 * supplies its own color and typography locals.
 */
package com.ixleto.android.ui.theme.components.segmentedpicker

import androidx.compose.ui.unit.dp
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.ixleto.android.ui.theme.colors.Colors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.colors.localColors
import com.ixleto.android.ui.theme.typography.AlaskaTypography
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.ui.theme.typography.data.Typography
import com.ixleto.android.ui.theme.typography.mapper.mapToTextStyle

/**
 * Fixed layout sizes shared by every segment: the gap between boxes and the height of each box.
 */
object SegmentedPicker {
    val itemsSpacing = 2.dp
    val height = 32.dp
}

/**
 * Segmented Picker View
 *
 * @param segments: List of Strings for segments
 * @param selectedIndex: Current selected index
 * @param onSegmentSelected: Action when new segment selected
 * @param modifier Modifier for the SegmentedPicker.
 */
@Composable
fun SegmentedPicker(
    segments: List<String>,
    selectedIndex: Int,
    onSegmentSelected: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // Colors come from the composition local, so the result depends on what localColors supplies.
    // The preview below provides a map holding these four tokens.
    val colors = localColors.current
    val selectedBackground =
        colors.toColor(ColorTokenIdentifier.dsContainerUiPrimaryActiveDefault)
    val unselectedBackground =
        colors.toColor(ColorTokenIdentifier.dsContainerSecondaryDefault)
    val selectedText = colors.toColor(ColorTokenIdentifier.dsTextPrimaryInverse)
    val unselectedText = colors.toColor(ColorTokenIdentifier.dsTextSecondaryDefault)

    // The same radius clips the whole row and rounds the selected segment, so a selected end
    // segment lines up with the row's outer corners.
    val cornerRadius = SegmentedPickerCornerRadius.default

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(cornerRadius)),
        horizontalArrangement = Arrangement.spacedBy(SegmentedPicker.itemsSpacing),
        verticalAlignment = Alignment.Top
    ) {
        // Each segment. Use forEachIndexed to get the segment item and position index.
        segments.forEachIndexed { index, segment ->
            val isSelected = index == selectedIndex
            // A selected segment is rounded on every corner, and an unselected one gets a shape by
            // position. For example, with three segments and selectedIndex 1, index 0 gets
            // 16/4/4/16dp, index 1 gets 16dp all round, and index 2 gets 4/16/16/4dp.
            val segmentShape = if (isSelected) {
                RoundedCornerShape(cornerRadius)
            } else {
                // Index 0 is checked first, so a single-segment list counts as first, not last. A
                // selectedIndex outside the list leaves every segment unselected and shaped this
                // way.
                val sliceIndex = when {
                    index == 0 -> SegmentedPickerIndex.first
                    index == segments.lastIndex -> SegmentedPickerIndex.last
                    else -> SegmentedPickerIndex.unknown
                }
                getRoundedCornerShape(sliceIndex)
            }

            // weight(1f) gives each segment an equal share of the width left after the 2dp gaps.
            // The click only reports the index and the picker keeps no state, so the highlight
            // moves only when the caller passes the new index back as selectedIndex.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(SegmentedPicker.height)
                    .background(
                        color = if (isSelected) selectedBackground else unselectedBackground,
                        shape = segmentShape
                    )
                    .clickable { onSegmentSelected(index) },
                contentAlignment = Alignment.Center
            ) {
                // The text fills the box width so that TextAlign.Center centers it horizontally,
                // while the box centers it vertically.
                Text(
                    text = segment,
                    modifier = Modifier.fillMaxWidth(),
                    color = if (isSelected) selectedText else unselectedText,
                    textAlign = TextAlign.Center,
                    style = alaskaLocalTypography.current.textBodyXs
                )
            }
        }
    }
}

/**
 * Return Corner Shape
 *
 * @param index: Position of the unselected segment in the picker
 */
private fun getRoundedCornerShape(index: SegmentedPickerIndex): RoundedCornerShape {
    // Start and end follow layout direction, so in right-to-left layouts the large corners still
    // sit on the row's outer edges.
    val defaultSize = SegmentedPickerCornerRadius.default
    val notSelectedSize = SegmentedPickerCornerRadius.notSelected

    return when (index) {
        SegmentedPickerIndex.first -> {
            RoundedCornerShape(
                topStart = defaultSize,
                topEnd = notSelectedSize,
                bottomEnd = notSelectedSize,
                bottomStart = defaultSize
            )
        }
        SegmentedPickerIndex.last -> {
            RoundedCornerShape(
                topStart = notSelectedSize,
                topEnd = defaultSize,
                bottomEnd = defaultSize,
                bottomStart = notSelectedSize
            )
        }
        else -> {
            // unknown covers every middle segment, which gets small corners on all sides.
            RoundedCornerShape(
                topStart = notSelectedSize,
                topEnd = notSelectedSize,
                bottomEnd = notSelectedSize,
                bottomStart = notSelectedSize
            )
        }
    }
}

// Sample usage of SegmentedPicker
@Preview
@Composable
fun SegmentedPickerTokensPreview() {
    // The preview builds its own text style from a Typography value and passes it, together with a
    // color map, through CompositionLocalProvider so that the picker can read both.
    val fakeTypography = Typography(
        name = "Body XSmall",
        fontFamily = "AS Circular",
        weight = "Light",
        weightId = 350,
        size = 12,
        lineHeight = 18,
        lineHeightPercentage = 150,
        tracking = 0.0
    )
    val mockText = fakeTypography.mapToTextStyle()

    CompositionLocalProvider(
        alaskaLocalTypography provides AlaskaTypography(
            textBodyXs = mockText
        ),
        localColors provides Colors(
            hashMapOf(
                ColorTokenIdentifier.dsContainerUiPrimaryActiveDefault to Color(0XFF011E22),
                ColorTokenIdentifier.dsContainerSecondaryDefault to Color(0XFFF2F2F2),
                ColorTokenIdentifier.dsContainerUiTertiaryDefaultDefault to Color(
                    0x20FFFFFF
                ),
                ColorTokenIdentifier.dsTextPrimaryInverse to Color(0XFFFFFFFF),
                ColorTokenIdentifier.dsTextSecondaryDefault to Color(0XFF525252)
            )
        )
    ) {
        // Two segments with index 0 selected: the first is fully rounded and the second takes the
        // last-position shape.
        SegmentedPicker(
            segments = listOf("First", "Last"),
            selectedIndex = 0,
            onSegmentSelected = {},
        )
    }
}

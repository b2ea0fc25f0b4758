/*
 * Shows three pickers in a padded, tinted column so the corner cases can be compared at once. The
 * first has two segments with the first selected, and the next two have three segments with the
 * middle and then the last selected. Unlike the other preview, this one provides no colors or
 * typography, so the picker uses whatever the composition locals yield by default.
 */
package com.ixleto.android.ui.theme.components.segmentedpicker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Preview(showBackground = true)
@Composable
fun SegmentedPickerPreview() {

    Column(
        modifier = Modifier.background(Color(201, 224, 247)).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {

        com.ixleto.android.ui.theme.components.segmentedpicker.SegmentedPicker(
            listOf(
                "United States",
                "Japan"
            ),
            selectedIndex = 0,
            onSegmentSelected = {}
        )


        // Middle selected: both end segments take their position shapes around the fully rounded
        // center.
        com.ixleto.android.ui.theme.components.segmentedpicker.SegmentedPicker(
            listOf(
                "United States",
                "Japan",
                "Mexico"
            ),
            selectedIndex = 1,
            onSegmentSelected = {}
        )

        // Last selected: the first segment keeps its start-side shape and the middle gets small
        // corners.
        com.ixleto.android.ui.theme.components.segmentedpicker.SegmentedPicker(
            listOf(
                "United States",
                "Japan",
                "Mexico"
            ),
            selectedIndex = 2,
            onSegmentSelected = {}
        )

    }
}

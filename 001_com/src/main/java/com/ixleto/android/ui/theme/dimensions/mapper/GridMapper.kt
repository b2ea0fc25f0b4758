/*
 * Turns the grid token table into a Grid of column, gutter and margin Dp values. A missing key
 * yields Dp.Unspecified.
 */
package com.ixleto.android.ui.theme.dimensions.mapper

import androidx.compose.ui.unit.Dp
import com.ixleto.android.ui.theme.dimensions.components.Grid
import com.ixleto.android.ui.theme.dimensions.data.GridTokenIdentifier

class GridMapper (
    private val grid: HashMap<String, Int>
    ){
        fun mapGrid(): Grid{
            return Grid(
                getGridValue(GridTokenIdentifier.dsGridColumnDefault.key),
                getGridValue(GridTokenIdentifier.dsGridGutterDefault.key),
                getGridValue(GridTokenIdentifier.dsGridMarginDefault.key)
            )
        }
        /**
         * Example: a stored 16 becomes Dp(16f). The column count is also returned as a Dp.
         */
        fun getGridValue(gridToken: String): Dp {
            return grid[gridToken]?.let {
                Dp(it.toFloat())
            } ?: Dp.Unspecified
        }
    }

/*
 * Builds a lazy-list key for an index from that index and its model.
 */
package com.ixleto.android.views

import com.ixleto.android.models.MileagePlanActivityModel

class PointsActivityScreenItemKey(
    val key: (Int, MileagePlanActivityModel) -> Any,
    val items: List<MileagePlanActivityModel>
) : (Int) -> Any by { key(it, items[it]) }

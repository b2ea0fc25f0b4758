package com.ixleto.android.views

import com.ixleto.android.models.MileagePlanActivityModel

// No content type is used; the item is still read so the index gets checked.
class PointsActivityScreenItemContentType(
    val items: List<MileagePlanActivityModel>
) : (Int) -> Any? by { items[it]; null }

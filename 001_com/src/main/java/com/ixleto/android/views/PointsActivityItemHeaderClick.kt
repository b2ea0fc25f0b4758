/*
 * Wraps a more-info callback so invoking this object runs it.
 */
package com.ixleto.android.views

class PointsActivityItemHeaderClick(
    val onMoreInfoClick: () -> Unit
) : () -> Unit by onMoreInfoClick

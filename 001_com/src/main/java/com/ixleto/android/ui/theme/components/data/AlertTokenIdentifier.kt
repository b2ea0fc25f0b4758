/*
 * Gives alert-specific names to Padding properties; left and right both read
 * dsPaddingHorizontalSize400, so they always match.
 */
package com.ixleto.android.ui.theme.components.data

import com.ixleto.android.ui.theme.dimensions.components.Padding

val Padding.dsAuroAlertPaddingPaddingTop get() =
    this.dsPaddingTopSize800

val Padding.dsAuroAlertPaddingPaddingBottom get() =
    this.dsPaddingBottomSize200

val Padding.dsAuroAlertPaddingPaddingLeft get() =
    this.dsPaddingHorizontalSize400

val Padding.dsAuroAlertPaddingPaddingRight get() =
    this.dsPaddingHorizontalSize400

/*
 * Holds three optional text fields for a bag promotion title, each defaulting to null.
 */
package com.ixleto.android.models.promotion.bag

data class BagPromotionTitleContent(
    val variantName: String? = null,
    val headerTitleText: String? = null,
    val subtitleText: String? = null,
)

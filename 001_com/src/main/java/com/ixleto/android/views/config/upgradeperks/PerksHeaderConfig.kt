/*
 * Carries the perks header's title, subtitle, their colors and an image URL, each of which
 * defaults to null.
 */
package com.ixleto.android.views.config.upgradeperks

data class PerksHeaderConfig(
    val title: String? = null,
    val titleColor: String? = null,
    val subtitle: String? = null,
    val subtitleColor: String? = null,
    val imageUrl: String? = null
)

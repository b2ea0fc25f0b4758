/*
 * Holds everything needed to fill an upgrade perks view: a header, optional top and footer notes
 * with their colors, a required list of perk entries, and two call-to-action buttons.
 */
package com.ixleto.android.views.config.upgradeperks

/**
 * Both click listeners default to empty lambdas, so a button does nothing unless the caller passes
 * a handler.
 */
data class PerksDynamicConfig(
    val perksHeaderConfig: PerksHeaderConfig,
    val perksTopNote: String? = null,
    val perksTopNoteColor: String? = null,
    val perksInfoList: List<PerksInfoDynamicConfig>,
    val perksFooterNote: String? = null,
    val perksFooterColor: String? = null,
    val primaryCtaLabel: String? = null,
    val primaryCtaType: String? = null,
    val secondaryCtaLabel: String? = null,
    val secondaryCtaType: String? = null,
    val primaryCtaOnClickListener: () -> Unit = {},
    val secondaryCtaOnClickListener: () -> Unit = {}
)

/*
 * Holds the display fields of one seat upsell option and turns them into a PerksDynamicConfig for
 * the upgrade perks view. toPerksDynamicConfig reads the option's fields in three steps. It builds
 * one header config, maps each Item to one info entry, and then puts these together with the note
 * and button fields into the final config. The method only reads fields, so it needs no order of
 * calls.
 */
package com.ixleto.android.models.seatupsell

import com.ixleto.android.views.config.upgradeperks.PerksDynamicConfig
import com.ixleto.android.views.config.upgradeperks.PerksHeaderConfig
import com.ixleto.android.views.config.upgradeperks.PerksInfoDynamicConfig

/**
 * Every field has a default of null or an empty list, so an Option can be built from a partial set
 * of values. With no items, the perks list in the config is empty.
 */
data class Option(
    val variantName: String? = null,
    val action: Action? = null,
    val primaryMediaUrl: String? = null,
    val headerTitleText: String? = null,
    val headerTitleColor: String? = null,
    val subtitleText: String? = null,
    val subtitleTextColor: String? = null,
    val descriptionText: String? = null,
    val descriptionColor: String? = null,
    val teaserText: String? = null,
    val teaserTextColor: String? = null,
    val items: List<Item> = emptyList(),
    val noteText: String? = null,
    val noteColor: String? = null,
    val ctaButtonText: String? = null,
    val ctaButtonColor: String? = null,
    val ctaButtonColorType: String? = null,
    val secondaryButtonText: String? = null,
    val secondaryButtonColor: String? = null,
    val secondaryButtonColorType: String? = null,
    val borderColor: String? = null,
    val backgroundColor: String? = null,
) {
    data class Action(
        val title: String? = null,
        val titleColor: String? = null,
        val href: String? = null
    )

    /**
     * Unlike Option's fields, all five Item fields are non-null and have no default, so every
     * value must be given when an Item is built.
     */
    data class Item(
        val iconUrl: String,
        val titleText: String,
        val titleColor: String,
        val subtitleText: String,
        val subtitleColor: String
    )

    fun toPerksDynamicConfig(): PerksDynamicConfig {
        /**
         * The header takes the media URL as its image, and the subtitle text and colour as its
         * subtitle. Null values pass through as they are.
         */
        val perksHeaderConfig = PerksHeaderConfig(
            title = headerTitleText,
            titleColor = headerTitleColor,
            subtitle = subtitleText,
            subtitleColor = subtitleTextColor,
            imageUrl = primaryMediaUrl
        )

        /**
         * Item order is kept, one entry per item, so two items give two entries. Each item's
         * subtitle becomes the entry's description.
         */
        val perksInfoConfigs = items.map { item ->
            PerksInfoDynamicConfig(
                iconUrl = item.iconUrl,
                title = item.titleText,
                titleColor = item.titleColor,
                description = item.subtitleText,
                descriptionColor = item.subtitleColor
            )
        }

        /**
         * The config's top note comes from the teaser fields, and both button colours come from
         * the *ColorType fields. descriptionText, descriptionColor, ctaButtonColor,
         * secondaryButtonColor, action, variantName, borderColor and backgroundColor are not
         * carried into it.
         */
        return PerksDynamicConfig(
            perksHeaderConfig = perksHeaderConfig,
            perksTopNote = teaserText,
            perksTopNoteColor = teaserTextColor,
            perksInfoList = perksInfoConfigs,
            perksFooterNote = noteText,
            perksFooterColor = noteColor,
            primaryCtaLabel = ctaButtonText,
            primaryCtaType = ctaButtonColorType,
            secondaryCtaLabel = secondaryButtonText,
            secondaryCtaType = secondaryButtonColorType
        )
    }
}

/*
 * Lists the typography token names, each paired with its hyphenated string key: an unprefixed
 * group first, then smaller primary-prefixed and secondary-prefixed groups.
 */
package com.ixleto.android.ui.theme.typography.data

/**
 * Lookups must use key rather than name: textHeadingDisplayLg.name is "textHeadingDisplayLg",
 * while its key is "text-heading-display-lg".
 */
enum class TypographyTokenIdentifier(val key: String) {
    textHeadingDisplayLg("text-heading-display-lg"),
    textHeadingDisplay("text-heading-display"),
    textHeadingDisplayEmphasis("text-heading-display-emphasis"),
    textHeading800("text-heading-800"),
    textHeading700("text-heading-700"),
    textHeading600("text-heading-600"),
    textHeading500("text-heading-500"),
    textHeading400("text-heading-400"),
    textHeading300("text-heading-300"),
    textBodyLg("text-body-lg"),
    textBodyLgEmphasis("text-body-lg-emphasis"),
    textBodyDefault("text-body-default"),
    textBodyDefaultEmphasis("text-body-default-emphasis"),
    textBodySm("text-body-sm"),
    textBodySmEmphasis("text-body-sm-emphasis"),
    textBodyXs("text-body-xs"),
    textBodyXsEmphasis("text-body-xs-emphasis"),
    textBody2xs("text-body-2xs"),
    textBody2xsEmphasis("text-body-2xs-emphasis"),
    textBody2xsEmphasisBold("text-body-2xs-emphasis-bold"),
    /**
     * The primary group holds only body emphasis variants and no headings.
     */
    textPrimaryBodyDefaultEmphasis("text-primary-body-default-emphasis"),
    textPrimaryBodySmEmphasis("text-primary-body-sm-emphasis"),
    textPrimaryBodyXsEmphasisBold("text-primary-body-xs-emphasis-bold"),
    textPrimaryBodyXsEmphasis("text-primary-body-xs-emphasis"),
    /**
     * The secondary group adds headings plus paragraph and label body styles; ordinals follow
     * declaration order, so inserting an entry shifts every later ordinal.
     */
    textSecondaryHeadingDisplayLg("text-secondary-heading-display-lg"),
    textSecondaryHeadingDisplay("text-secondary-heading-display"),
    textSecondaryHeading800("text-secondary-heading-800"),
    textSecondaryHeading700("text-secondary-heading-700"),
    textSecondaryHeading600("text-secondary-heading-600"),
    textSecondaryHeading500("text-secondary-heading-500"),
    textSecondaryBodyParagraph("text-secondary-body-paragraph"),
    textSecondaryBodyLabel("text-secondary-body-label"),
}

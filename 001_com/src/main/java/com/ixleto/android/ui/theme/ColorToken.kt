/*
 * Holds design-system color token names as string constants in text, container, border and icon
 * families; each value is a kebab-case id, and nothing here turns a name into an actual color.
 */
package com.ixleto.android.ui.theme

/**
 * With the default deprecation level, references still compile but warn, and the IDE can offer a
 * swap to LocalColors.
 */
@Deprecated("Use LocalColors instead", replaceWith = ReplaceWith("LocalColors"))
object ColorToken {
    /**
     * These are const vals, so callers inline the string at compile time; a changed value reaches
     * them only when they are recompiled.
     */
    const val DS_TEXT_UI_DEFAULT_DEFAULT = "ds-text-ui-default-default"
    const val DS_TEXT_UI_DISABLED_DEFAULT = "ds-text-ui-disabled-default"
    const val DS_TEXT_UI_FOCUS_DEFAULT = "ds-text-ui-focus-default"
    const val DS_TEXT_UI_HOVER_DEFAULT = "ds-text-ui-hover-default"
    const val DS_TEXT_PRIMARY_DEFAULT = "ds-text-primary-default"
    const val DS_TEXT_PRIMARY_INVERSE = "ds-text-primary-inverse"
    const val DS_TEXT_TERTIARY_DEFAULT = "ds-text-tertiary-default"
    const val DS_TEXT_EMPHASIS_DEFAULT = "ds-text-emphasis-default"

    /**
     * Each of the primary, secondary and tertiary tiers has default, disabled, focus and hover
     * states, giving twelve constants.
     */
    const val DS_CONTAINER_UI_PRIMARY_DEFAULT_DEFAULT = "ds-container-ui-primary-default-default"
    const val DS_CONTAINER_UI_PRIMARY_DISABLED_DEFAULT = "ds-container-ui-primary-disabled-default"
    const val DS_CONTAINER_UI_PRIMARY_FOCUS_DEFAULT = "ds-container-ui-primary-focus-default"
    const val DS_CONTAINER_UI_PRIMARY_HOVER_DEFAULT = "ds-container-ui-primary-hover-default"
    const val DS_CONTAINER_UI_SECONDARY_DEFAULT_DEFAULT = "ds-container-ui-secondary-default-default"
    const val DS_CONTAINER_UI_SECONDARY_DISABLED_DEFAULT = "ds-container-ui-secondary-disabled-default"
    const val DS_CONTAINER_UI_SECONDARY_FOCUS_DEFAULT = "ds-container-ui-secondary-focus-default"
    const val DS_CONTAINER_UI_SECONDARY_HOVER_DEFAULT = "ds-container-ui-secondary-hover-default"
    const val DS_CONTAINER_UI_TERTIARY_DEFAULT_DEFAULT = "ds-container-ui-tertiary-default-default"
    const val DS_CONTAINER_UI_TERTIARY_DISABLED_DEFAULT = "ds-container-ui-tertiary-disabled-default"
    const val DS_CONTAINER_UI_TERTIARY_FOCUS_DEFAULT = "ds-container-ui-tertiary-focus-default"
    const val DS_CONTAINER_UI_TERTIARY_HOVER_DEFAULT = "ds-container-ui-tertiary-hover-default"

    /**
     * The values spell "border" while the names read BOARDER, so lookups match the value, not the
     * name.
     */
    const val DS_BOARDER_UI_DEFAULT_DEFAULT = "ds-border-ui-default-default"
    const val DS_BOARDER_UI_DISABLED_DEFAULT = "ds-border-ui-disabled-default"
    const val DS_BOARDER_UI_FOCUS_DEFAULT = "ds-border-ui-focus-default"
    const val DS_BOARDER_UI_HOVER_DEFAULT = "ds-border-ui-hover-default"
    const val DS_BORDER_PRIMARY_DEFAULT = "ds-border-primary-default"

    const val DS_ICON_UI_DEFAULT_DEFAULT = "ds-icon-ui-default-default"
}

/*
 * Enumerates ten badge color variants, covering neutral, outlined and status-style options.
 */
package com.ixleto.android.ui.theme.components.badge

enum class AuroBadgeColor {
    Default,
    Outlined,
    Success,
    Error,
    Advisory,
    Warning,
    Accent,
    Emphasis,
    Subtle,
    Info
}

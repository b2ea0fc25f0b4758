/*
 * Exposes button and badge settings to Compose through static composition locals, whose defaults
 * come from a newly built default Components; providing a new value recomposes the whole subtree
 * below it.
 */
@file:JvmName("ComponentsKt")

package com.ixleto.android.ui.theme.components

import androidx.compose.runtime.staticCompositionLocalOf
import com.ixleto.android.ui.theme.components.elements.BadgeComponent
import com.ixleto.android.ui.theme.components.elements.ButtonComponent

val LocalButtonComponent = staticCompositionLocalOf<ButtonComponent> { Components().buttonComponent }
val LocalBadgeComponent = staticCompositionLocalOf<BadgeComponent> { Components().badgeComponent }

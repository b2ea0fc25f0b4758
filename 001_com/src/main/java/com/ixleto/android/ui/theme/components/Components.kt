package com.ixleto.android.ui.theme.components

import com.ixleto.android.ui.theme.components.elements.BadgeComponent
import com.ixleto.android.ui.theme.components.elements.ButtonComponent

/**
 * One theme's component tokens. The defaults hold no usable size, which is what
 * ComponentTokenViewModel keeps until the token file is mapped.
 */
data class Components(
    val buttonComponent: ButtonComponent = ButtonComponent(),
    val badgeComponent: BadgeComponent = BadgeComponent(),
)

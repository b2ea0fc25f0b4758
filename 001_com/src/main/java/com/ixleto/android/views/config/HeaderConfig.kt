/*
 * Holds header settings: which of two action buttons show, their image ints, click callbacks, the
 * title and its styling, and whether the divider shows. All properties are var, so a shared
 * instance can be changed after it is built.
 */
package com.ixleto.android.views.config

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.ixleto.android.theme.models.BasicTokens

/**
 * Only title must be given; the left button and divider start enabled, the right button disabled,
 * callbacks do nothing, and the styling fields start null.
 */
data class HeaderConfig(
    var isLeftActionButtonEnabled: Boolean = true,
    var isRightActionButtonEnabled: Boolean = false,
    var leftActionButtonImage: Int = 0,
    var rightActionButtonImage: Int = 0,
    var title: String,
    var onLeftActionButtonOnClick: () -> Unit = {},
    var onRightActionButtonOnClick: () -> Unit = {},
    var rightActionButtonText: String = "",
    var actionButtonColor: Color? = null,
    var titleTextStyle: TextStyle? = null,
    var titleTextColor: Color? = null,
    var themeBasicTokens: BasicTokens? = null,
    var isToolbarDividerEnabled: Boolean = true
)

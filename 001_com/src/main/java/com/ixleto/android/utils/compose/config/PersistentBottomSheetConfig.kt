/*
 * Holds optional drawable and string resource ids for a persistent bottom sheet's icon, texts and
 * two buttons, plus click callbacks that default to doing nothing.
 */
package com.ixleto.android.utils.compose.config

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class PersistentBottomSheetConfig(

        @DrawableRes val iconId: Int? = null,
        @DrawableRes val iconBgId: Int? = null,

        @StringRes val headerStringId: Int? = null,
        @StringRes val subHeaderStringId: Int? = null,

        @StringRes val okBtnStringId: Int? = null,
        @StringRes val cancelBtnStringId: Int? = null,

        var onOkBtnClick: () -> Unit = {},
        var onCancelBtnClick: () -> Unit = {},
)

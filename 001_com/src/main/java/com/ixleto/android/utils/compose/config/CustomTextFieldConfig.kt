package com.ixleto.android.utils.compose.config

import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.ixleto.android.R
import com.ixleto.android.utils.compose.resource.Dimensions

/**
 * Composable that renders an error icon, sized to the extra-large icon size
 * and shifted horizontally by the small padding.
 */
val errorIcon: @Composable () -> Unit
    get() = {
        Icon(
            painter = painterResource(R.drawable.error),
            contentDescription = stringResource(R.string.lap_infant_bottom_sheet_content_description_error_icon),
            modifier = Modifier
                .size(Dimensions.IconSize.XL)
                .offset(x = Dimensions.Padding.S)
        )
    }

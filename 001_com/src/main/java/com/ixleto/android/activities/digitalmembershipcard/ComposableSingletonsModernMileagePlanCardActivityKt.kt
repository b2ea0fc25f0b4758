/*
 * Holds one shared composable lambda that draws a white, auto-mirrored back arrow labelled from a
 * string resource, so callers reuse a single instance rather than building a new one each time.
 */
package com.ixleto.android.activities.digitalmembershipcard

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.ixleto.android.R

internal object ComposableSingletonsModernMileagePlanCardActivityKt {
    /**
     * The cast exposes the lambda as a plain function of Composer and Int, which is why the
     * unchecked-cast warning is suppressed here.
     */
    @Suppress("UNCHECKED_CAST")
    internal val backArrowIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1527283888,
        false,
        @Composable {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = stringResource(id = R.string.back_icon_content_description),
                tint = Color.White,
            )
        }) as Function2<Composer, Int, Unit>
}

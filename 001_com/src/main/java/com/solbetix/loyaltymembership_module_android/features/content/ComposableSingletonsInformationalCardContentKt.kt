/*
 * Holds one shared composable lambda for an async image's error state that fills the available
 * space with an empty Box, so a failed load leaves a blank area.
 */
package com.solbetix.loyaltymembership_module_android.features.content

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

internal object ComposableSingletonsInformationalCardContentKt {
    /**
     * The error state is received as a parameter but not read.
     */
    internal val lambda1792002278: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit =
        {
            Box(modifier = Modifier.fillMaxSize())
        }
}

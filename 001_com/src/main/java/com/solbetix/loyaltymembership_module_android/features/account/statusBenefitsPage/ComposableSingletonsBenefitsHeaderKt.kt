/*
 * Holds two fixed composable lambdas: one that draws nothing and one that draws a white,
 * auto-mirrored back-arrow icon with the content description "Back_button".
 */
package com.solbetix.loyaltymembership_module_android.features.account.statusBenefitsPage

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Both lambdas are object properties, so they are created once and every caller shares the same
 * instances.
 */
internal object ComposableSingletonsBenefitsHeaderKt {
    /**
     * Description: 空内容占位
     *
     */
    internal val lambda1333554529: @Composable () -> Unit = {

    }

    /**
     * Description: 返回按钮图标
     * 
     */
    internal val lambda1631786082: @Composable () -> Unit = {

        Icon(
            Icons.AutoMirrored.Filled.ArrowBack, "Back_button",
            tint = Color.White
        )
    }
}

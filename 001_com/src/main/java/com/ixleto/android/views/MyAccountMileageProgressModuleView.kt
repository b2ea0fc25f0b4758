package com.ixleto.android.views

import androidx.compose.ui.platform.ComposeView

import com.ixleto.android.utils.compose.config.CustomCircularProgressIndicatorConfig

object MyAccountMileageProgressModuleView {
    /**
     * Each call replaces the ComposeView's previous content; isRebranding is passed through and is
     * false when omitted.
     */
    fun setContent(
        title: String,
        textColor: Int,
        progressTitle: String,
        currentProgress: String,
        maxTitle: String,
        config: CustomCircularProgressIndicatorConfig,
        composeView: ComposeView,
        isRebranding: Boolean = false,
    ) {
        composeView.setContent {
            MyAccountMileagePlanProgressView(
                title,
                textColor,
                progressTitle,
                currentProgress,
                maxTitle,
                config,
                isRebranding
            )
        }
    }
}

package com.ixleto.android.utils.pullrefresh

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.material.pullrefresh.rememberPullRefreshState as materialRememberPullRefreshState

/**
 * Pull-to-refresh state for the home screen's list.
 */
@OptIn(ExperimentalMaterialApi::class)
class PullToRefreshUtil {

    /**
     * [onRefresh] runs when the user pulls past the threshold and lets go; the indicator spins
     * while [refreshing] is true.
     */
    @Composable
    fun rememberPullRefreshState(refreshing: Boolean, onRefresh: () -> Unit): PullRefreshState =
        materialRememberPullRefreshState(refreshing, onRefresh)
}

package com.ixleto.android.utils.pullrefresh

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.material.pullrefresh.PullRefreshIndicator as MaterialPullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh as materialPullRefresh

/**
 * Feeds the scroll and fling of the content below into [state] (Material pull-to-refresh).
 */
@OptIn(ExperimentalMaterialApi::class)
fun Modifier.pullRefresh(state: PullRefreshState): Modifier = materialPullRefresh(state)

/**
 * The spinner that follows the pull and keeps turning while [refreshing].
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PullRefreshIndicator(refreshing: Boolean, state: PullRefreshState, modifier: Modifier = Modifier) {
    MaterialPullRefreshIndicator(refreshing, state, modifier)
}

package com.ixleto.android.activities

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

internal class MainViewModelObserver(
    private val mainActivity: MainActivity
) {

    suspend fun observe() {

        // The collectors are created once and reused for every emission.
        val profileCollector = ProfileCollector(mainActivity)
        val loadingCollector = LoadingCollector(mainActivity)
        val errorCollector = ErrorCollector(mainActivity)

        // Null profiles are dropped. collectLatest cancels an unfinished handler when a newer
        // value arrives.
        mainActivity.mainViewModel.profile
            .filterNotNull()
            .collectLatest { profileCollector(it) }

        mainActivity.mainViewModel.isLoading
            .collectLatest { loadingCollector(it) }

        mainActivity.mainViewModel.error
            .collectLatest { errorCollector(it) }
    }
}

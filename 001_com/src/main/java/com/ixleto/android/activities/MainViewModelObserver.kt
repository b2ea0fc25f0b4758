/*
 * Connects the main view model's profile, loading and error flows to collectors that act on the
 * activity. observe does not return until every launched collection ends.
 */
package com.ixleto.android.activities

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

internal class MainViewModelObserver(
    private val mainActivity: MainActivity
) {

    suspend fun observe() {

        val profileCollector = ProfileCollector(mainActivity)
        val loadingCollector = LoadingCollector(mainActivity)
        val errorCollector = ErrorCollector(mainActivity)

        // The three flows never complete, so each is collected in its own coroutine.
        coroutineScope {
            launch {
                // Null profiles are dropped. collectLatest cancels an unfinished collector call
                // when a newer value arrives, and the same holds for the other two flows.
                mainActivity.mainViewModel.profile
                    .filterNotNull()
                    .collectLatest { profileCollector(it) }
            }

            launch {
                mainActivity.mainViewModel.isLoading
                    .collectLatest { loadingCollector(it) }
            }

            launch {
                mainActivity.mainViewModel.error
                    .collectLatest { errorCollector(it) }
            }
        }
    }
}

package com.ixleto.android.fragments.newhomescreen

import com.ixleto.android.theme.models.AppTheme
import kotlinx.coroutines.flow.FlowCollector

/**
 * A custom FlowCollector that handles the collection of the current theme flow.
 * This class updates the app's theme and refreshes the adapter whenever a theme change is emitted.
 *
 * @property fragment The NewTripsFragment associated with the theme changes.
 */
internal class ThemeChangeCollector(
    private val fragment: NewTripsFragment
) : FlowCollector<AppTheme> {

    /**
     * Emits a new AppTheme to the collector. This function is called whenever a new theme is assigned.
     *
     * @param value The new AppTheme instance emitted by the flow.
     */
    override suspend fun emit(value: AppTheme) {
        // Each emission applies the theme to the fragment, stores it, then updates the adapter. A
        // later emission overwrites currentTheme, so it holds the most recently emitted theme.
        fragment.applyCurrentTheme(value)
        fragment.currentTheme = value
        fragment.mAdapter.updateTheme(value)
    }
}

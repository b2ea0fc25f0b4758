package com.solbetix.loyaltymembership_module_android.model.content

/**
 * UI state for a generic content card list.
 *
 * Represents the possible states of a content card list:
 * - Loading state while fetching data
 * - Success state with list of content cards
 * - Error state with error message
 */
data class ContentCardListUiState(
    val items: List<ContentBlock> = emptyList(),
    val isLoading: Boolean = false,
    val errorMessage: String? = null
)

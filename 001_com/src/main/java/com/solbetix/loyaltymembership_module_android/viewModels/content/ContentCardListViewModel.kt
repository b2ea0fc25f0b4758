/*
 * Loads the home page content card blocks from ContentCardRepository and exposes them, with
 * loading and error flags, as a StateFlow. Loading starts as soon as the view model is built and
 * can be run again by calling loadContentCards. When the repository throws, a fixed set of default
 * blocks is shown with the error message, and the failure is logged and sent to analytics. A card
 * click searches every block for the card id and opens that card's actionUrl in the in-app
 * browser. A failure to open the link only sets an error message.
 */
package com.solbetix.loyaltymembership_module_android.viewModels.content

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solbetix.loyaltymembership_module_android.common.content.ContentCardHeight
import com.solbetix.loyaltymembership_module_android.common.util.InAppBrowser
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.AnalyticsService
import com.solbetix.loyaltymembership_module_android.infrastructure.analytics.models.AnalyticsEvent
import com.solbetix.loyaltymembership_module_android.infrastructure.logging.Logger
import com.solbetix.loyaltymembership_module_android.model.content.ContentBlock
import com.solbetix.loyaltymembership_module_android.model.content.ContentBlockType
import com.solbetix.loyaltymembership_module_android.model.content.ContentCardItem
import com.solbetix.loyaltymembership_module_android.model.content.ContentCardListUiState
import com.solbetix.loyaltymembership_module_android.repository.interfaces.ContentCardRepository

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ContentCardListViewModel(
    private val contentCardRepository: ContentCardRepository,
    private val logger: Logger,
    private val analyticsService: AnalyticsService
): ViewModel() {
    /**
     * The only writable copy of the screen state; loadContentCards and onCardClicked both update
     * it through copy, so fields they do not name are kept.
     */
    private val _uiState = MutableStateFlow(ContentCardListUiState())
    val uiState: StateFlow<ContentCardListUiState> = _uiState.asStateFlow()

    /**
     * This runs from the constructor, so the repository, logger and analytics service must already
     * work when the view model is created.
     */
    init {
        loadContentCards()
    }

    /**
     * Loads the Content Cards, sets loading state and falls back to default cards with error if cards cannot load
     */
    fun loadContentCards() {
        viewModelScope.launch {
            // Clearing errorMessage at the start of a reload stops an old error from showing
            // during a retry. Items are left alone, so earlier cards stay visible until they are
            // replaced.
            _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)

            try {
                val homePageContentCardBlocks = contentCardRepository.getHomePageContentCards()
                // The log and analytics calls come after this assignment but still inside the try
                // block. If either of them throws, the catch block replaces the cards that were
                // just loaded with the defaults.
                _uiState.value = _uiState.value.copy(items = homePageContentCardBlocks, isLoading = false)
                logger.logInfo("Content Cards loaded")
                analyticsService.trackEvent(AnalyticsEvent.CONTENT_CARD_LOAD_SUCCESSFUL)
            } catch (e: Exception) {
                // Default blocks/cards returned
                val defaultBlocks = getDefaultContentCards()

                // The defaults are always shown with an error message. A null exception message
                // becomes "Unknown error occurred".
                _uiState.value = _uiState.value.copy(
                    items = defaultBlocks,
                    isLoading = false,
                    errorMessage = e.message ?: "Unknown error occurred"
                )
                logger.logError(e, "Content Cards could not load. Displaying default cards.")
                // The failure event carries the exception, while the success event above is sent
                // without one.
                analyticsService.trackEvent(AnalyticsEvent.CONTENT_CARD_LOAD_FAILED, e)
            }
        }
    }

    /**
     * Handles card click and opens URL in embedded browser if card has a URL
     *
     * @param cardId id of the Content Card
     * @param context to open in browser
     */
    fun onCardClicked(cardId: String, context: Context) {
        // The items of all blocks are flattened and the first id match wins. In the default set,
        // "default-1" appears in three blocks, so a click on any of them finds the item in the
        // first standard block.
        val card = _uiState.value.items
            .flatMap { it.items }
            .find { it.id == cardId }

        // An unknown id or a card without an actionUrl is ignored without any error or log.
        card?.actionUrl?.let { url ->
            try {
                InAppBrowser.openLink(context, url)
                logger.logInfo("Successfully opened content card url: $url")
            } catch (e: Exception) {
                // This overwrites any error left from loading. The actual cause goes only to the
                // logger.
                _uiState.value = _uiState.value.copy(errorMessage = "Unable to open link")
                logger.logError(e, "Failed to open content card url: $url")
            }
        }
    }

    /**
     * Creates default Content Card Blocks to display during error
     *
     * @return list of ContentBlock
     */
    private fun getDefaultContentCards(): List<ContentBlock> {
        // Four blocks are returned in this order: standard, image only, standard, then an
        // informational carousel with COMPACT height holding three cards. The id
        // "default-standard-block" is used twice and "default-1" appears in three blocks, so code
        // that keys on these ids will see duplicates. Every card points to the same actionUrl. The
        // seven nulls and the true are passed by position, so their meaning follows
        // ContentCardItem's parameter order.
        return listOf(
            // Standard block
            ContentBlock(
                id = "default-standard-block",
                type = ContentBlockType.STANDARD,
                height = ContentCardHeight.DEFAULT,
                fullBleed = false,
                items = listOf(
                    ContentCardItem(
                        id = "default-1",
                        mediaUrl = "fallback_content_url",
                        actionUrl = "https://www.airline.example/",
                        null, null, null, null, null, null, null,
                        locale = "en-US",
                        height = ContentCardHeight.DEFAULT,
                        fullBleed = false,
                        true,
                        contentDescription = null,
                    )
                )
            ),

            // Image only block
            ContentBlock(
                id = "default-image-block",
                type = ContentBlockType.IMAGE_ONLY,
                height = ContentCardHeight.DEFAULT,
                fullBleed = false,
                items = listOf(
                    ContentCardItem(
                        id = "default-1",
                        mediaUrl = "fallback_content_url",
                        actionUrl = "https://www.airline.example/",
                        null, null, null, null, null, null, null,
                        locale = "en-US",
                        height = ContentCardHeight.DEFAULT,
                        fullBleed = false,
                        true,
                        contentDescription = null,
                    )
                )
            ),

            // Standard block
            ContentBlock(
                id = "default-standard-block",
                type = ContentBlockType.STANDARD,
                height = ContentCardHeight.DEFAULT,
                fullBleed = false,
                items = listOf(
                    ContentCardItem(
                        id = "default-4",
                        mediaUrl = "fallback_content_url",
                        actionUrl = "https://www.airline.example/",
                        null, null, null, null, null, null, null,
                        locale = "en-US",
                        height = ContentCardHeight.DEFAULT,
                        fullBleed = false,
                        true,
                        contentDescription = null,
                    )
                )
            ),

            // Informational block
            ContentBlock(
                id = "default-info-block",
                type = ContentBlockType.INFORMATIONAL,
                height = ContentCardHeight.COMPACT,
                fullBleed = false,
                carousel = true,
                items = listOf(
                    ContentCardItem(
                        id = "default-1",
                        mediaUrl = "fallback_content_url",
                        actionUrl = "https://www.airline.example/",
                        null, null, null, null, null, null, null,
                        locale = "en-US",
                        height = ContentCardHeight.DEFAULT,
                        fullBleed = false,
                        true,
                        contentDescription = null,
                    ),
                    ContentCardItem(
                        id = "default-2",
                        mediaUrl = "fallback_content_url",
                        actionUrl = "https://www.airline.example/",
                        null, null, null, null, null, null, null,
                        locale = "en-US",
                        height = ContentCardHeight.DEFAULT,
                        fullBleed = false,
                        true,
                        contentDescription = null,
                    ),
                    ContentCardItem(
                        id = "default-3",
                        mediaUrl = "fallback_content_url",
                        actionUrl = "https://www.airline.example/",
                        null, null, null, null, null, null, null,
                        locale = "en-US",
                        height = ContentCardHeight.DEFAULT,
                        fullBleed = false,
                        true,
                        contentDescription = null,
                    ),
                )
            )
        )
    }
}

/*
 * Loads the home page's CMS standard page by a fixed page uid and passes it, together with the
 * same CMS service and logger, to the injected mapper. The mapper may call back into that service
 * for each content reference.
 */
package com.solbetix.loyaltymembership_module_android.repository

import com.solbetix.loyaltymembership_module_android.infrastructure.logging.Logger
import com.solbetix.loyaltymembership_module_android.model.content.ContentBlock
import com.solbetix.loyaltymembership_module_android.repository.interfaces.ContentCardMapperInterface
import com.solbetix.loyaltymembership_module_android.repository.interfaces.ContentCardRepository

import interfaces.CmsServiceInterface

class DefaultContentCardRepository(
    private val cmsService: CmsServiceInterface,
    private val logger: Logger,
    private val contentCardMapper: ContentCardMapperInterface
) : ContentCardRepository {

    companion object {
        private const val UI_START_PAGE = "blt9e29974fc3b708c5"
    }

    override suspend fun getHomePageContentCards(): List<ContentBlock> {
        // A null page from the service is handled by the mapper, which then returns an empty list.
        val standardPage = cmsService.getStandardPage(UI_START_PAGE)
        val contentBlocks = contentCardMapper.transformToContentCards(standardPage, cmsService, logger)

        // This is logged even when the list is empty.
        logger.logInfo("Successfully loaded ${contentBlocks.size} content cards")

        return contentBlocks
    }
}

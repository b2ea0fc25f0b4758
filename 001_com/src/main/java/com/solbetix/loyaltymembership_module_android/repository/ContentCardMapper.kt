/*
 * Turns a CMS standard page into the home screen's content blocks. The page's block list is first
 * filtered down to the three supported tout aliases. Each block that is kept then pulls its
 * universal content models one by one from the CMS service and turns each into a card item. If no
 * item survives, the block gets a single placeholder card. Block type, height and full-bleed flag
 * all follow from substring matches on the block alias.
 */
package com.solbetix.loyaltymembership_module_android.repository

import com.solbetix.loyaltymembership_module_android.common.content.ContentCardHeight
import com.solbetix.loyaltymembership_module_android.common.util.EntryParser
import com.solbetix.loyaltymembership_module_android.infrastructure.logging.Logger
import com.solbetix.loyaltymembership_module_android.model.content.ContentBlock
import com.solbetix.loyaltymembership_module_android.model.content.ContentBlockType
import com.solbetix.loyaltymembership_module_android.model.content.ContentCardItem
import com.solbetix.loyaltymembership_module_android.repository.interfaces.ContentCardMapperInterface

import interfaces.CmsServiceInterface

import models.content.standardPage.Block
import models.content.standardPage.StandardPage
import models.content.ucm.UniversalContentModel

class ContentCardMapper : ContentCardMapperInterface {

    companion object {
        /**
         * These are matched with contains on the alias, not by equality, so any alias that embeds
         * one of these strings counts as that type.
         */
        private const val TOUT_STANDARD_DEFAULT = "Tout-Standard-Default"
        private const val TOUT_IMAGE_ONLY = "Tout-Image Only"
        private const val TOUT_INFORMATIONAL_COMPACT_SKYBLUE = "Tout-Informational-Compact"
    }

    /**
     * Returns one ContentBlock per supported block, in page order, and never throws for a null
     * page.
     */
    override suspend fun transformToContentCards(
        page: StandardPage?,
        cmsService: CmsServiceInterface,
        logger: Logger
    ): List<ContentBlock> {
        if (page == null) {
            logger.logWarning("Standard page is null, returning empty content blocks")
            return emptyList()
        }

        val blocks = EntryParser.getBlockListFromPage(page)

        val supportedBlocks = filterSupportedBlocks(blocks, logger)

        // The index counts only kept blocks, so blocks [Standard, Unsupported, ImageOnly] become
        // block_0 and block_1.
        return supportedBlocks.mapIndexed { index, block ->
            val contentItems = block.content?.mapNotNull { contentRef ->
                if (contentRef.contentTypeUid == "universal_content_model") {
                    // Each reference is fetched in turn inside this suspend call. A null result, a
                    // null uid or a content type other than universal_content_model drops that
                    // reference.
                    val universalContent = cmsService.getUniversalContentModel(contentRef.uid)
                    universalContent?.let {
                        convertContentToCardItem(
                            ucm = it,
                            blockAlias = block.alias,
                            blockIndex = index,
                            logger = logger
                        )
                    }
                } else {
                    null
                }
            } ?: emptyList()

            // The placeholder replaces only an empty list. Items flagged isFallback by
            // convertContentToCardItem are still shown as they are.
            val cardItems = contentItems.ifEmpty {
                logger.logWarning("Block $index has no valid content, using fallback card")
                listOf(createFallbackContentCardItem(index, block.alias))
            }

            // This cannot throw here, because filterSupportedBlocks already dropped every alias
            // that determineBlockType rejects.
            val blockType = determineBlockType(block)
            val (height, isCompact) = determineBlockProperties(blockType)

            // carousel is read from contentItems, not cardItems, so a block showing only the
            // placeholder gets false. Two resolved references give true.
            ContentBlock(
                id = "block_$index",
                type = blockType,
                height = height,
                fullBleed = isCompact,
                carousel = contentItems.size > 1,
                items = cardItems
            )
        }
    }

    /**
     * Keeps the original order and logs one warning for each block it drops.
     */
    internal fun filterSupportedBlocks(
        blocks: List<Block>,
        logger: Logger
    ): List<Block> {
        return blocks.filter { block ->
            val isSupported = isSupportedBlockType(block)
            if (!isSupported) {
                logger.logWarning("Skipping block with unsupported alias: ${block.alias}")
            }
            isSupported
        }
    }

    internal fun isSupportedBlockType(
        block: Block
    ): Boolean {
        // Matching is by substring, so an alias such as "Tout-Image Only-Promo" is accepted as
        // image-only.
        return block.alias.contains(TOUT_STANDARD_DEFAULT) ||
                block.alias.contains(TOUT_IMAGE_ONLY) ||
                block.alias.contains(TOUT_INFORMATIONAL_COMPACT_SKYBLUE)
    }

    internal fun determineBlockType(
        block: Block
    ): ContentBlockType {
        // The first match wins, so an alias containing both the standard and image-only strings
        // becomes STANDARD.
        return when {
            block.alias.contains(TOUT_STANDARD_DEFAULT) -> ContentBlockType.STANDARD
            block.alias.contains(TOUT_IMAGE_ONLY) -> ContentBlockType.IMAGE_ONLY
            block.alias.contains(TOUT_INFORMATIONAL_COMPACT_SKYBLUE) -> ContentBlockType.INFORMATIONAL
            else -> throw IllegalArgumentException("Unsupported block type: ${block.alias}")
        }
    }

    /**
     * Only INFORMATIONAL blocks get compact height and full bleed. The other two types keep
     * fullBleed false.
     */
    private fun determineBlockProperties(type: ContentBlockType): Pair<ContentCardHeight, Boolean> =
        when (type) {
            ContentBlockType.STANDARD -> ContentCardHeight.DEFAULT to false
            ContentBlockType.IMAGE_ONLY -> ContentCardHeight.UNLIMITED to false
            ContentBlockType.INFORMATIONAL -> ContentCardHeight.COMPACT to true
        }

    private fun convertContentToCardItem(
        ucm: UniversalContentModel,
        blockAlias: String? = null,
        blockIndex: Int,
        logger: Logger
    ): ContentCardItem? {
        // A model without a uid yields null, and mapNotNull in transformToContentCards then drops
        // it.
        val actionId = ucm.uid ?: return null

        // A missing URL becomes an empty string, which shouldUseFallback treats as blank.
        val mediaUrl = ucm.media.primary?.url ?: ""
        val actionUrl = ucm.action.link?.href ?: ""
        val actionTitle = ucm.action.link?.title
        val title = ucm.title
        // The small variant is used only when large is null. An empty large string is kept as it
        // is.
        val headline = ucm.headline?.large ?: ucm.headline?.small
        val description = ucm.description?.large ?: ucm.description?.small
        val subheadline = ucm.subheadline?.large ?: ucm.subheadline?.small
        val fineprint = ucm.fineprint?.large ?: ucm.fineprint?.small
        val teaser = ucm.teaser?.headline
        val locale = ucm.locale

        val shouldUseFallback = shouldUseFallback(
            blockAlias = blockAlias,
            title = title,
            description = description,
            mediaUrl = mediaUrl,
            headline = headline,
            teaser = teaser,
            actionId = actionId,
            actionTitle = actionTitle
        )

        // The item is still built and returned. It is only marked through isFallback.
        if (shouldUseFallback) {
            logger.logWarning(message = "Content item $actionId missing required data, marking as fallback")
        }

        val (height, isCompact) = determineCardProperties(ucm, blockAlias)

        return ContentCardItem(
            id = actionId,
            mediaUrl = mediaUrl,
            actionUrl = actionUrl,
            actionTitle = actionTitle,
            title = title,
            headline = headline,
            description = description,
            subHeadline = subheadline,
            finePrint = fineprint,
            teaser = teaser,
            locale = locale,
            height = height,
            fullBleed = isCompact,
            isFallback = shouldUseFallback
        )
    }

    /**
     * The image-only check comes first, so an alias holding both the image-only and informational
     * strings needs only media. Standard blocks and other aliases need headline, media, id and
     * action title. Title is never checked, and description is required only for informational
     * blocks.
     */
    private fun shouldUseFallback(
        blockAlias: String?,
        title: String?,
        description: String?,
        mediaUrl: String?,
        headline: String?,
        teaser: String?,
        actionId: String?,
        actionTitle: String?
    ): Boolean {

        return when {
            blockAlias?.contains(TOUT_IMAGE_ONLY) == true -> {
                mediaUrl.isNullOrBlank()
            }

            blockAlias?.contains(TOUT_INFORMATIONAL_COMPACT_SKYBLUE) == true -> {
                mediaUrl.isNullOrBlank() ||
                        headline.isNullOrBlank() ||
                        description.isNullOrBlank() ||
                        actionId.isNullOrBlank() ||
                        actionTitle.isNullOrBlank()
            }

            else -> {
                headline.isNullOrBlank() ||
                        mediaUrl.isNullOrBlank() ||
                        actionId.isNullOrBlank() ||
                        actionTitle.isNullOrBlank()
            }
        }
    }

    private fun determineCardProperties(
        ucm: UniversalContentModel,
        blockAlias: String?
    ): Pair<ContentCardHeight, Boolean> {
        // Every card currently uses the default height and is not compact
        return ContentCardHeight.DEFAULT to false
    }

    /**
     * The block index keeps placeholder ids unique across blocks. The texts are fixed English
     * literals rather than resources.
     */
    private fun createFallbackContentCardItem(
        blockIndex: Int,
        blockAlias: String
    ): ContentCardItem {

        return ContentCardItem(
            id = "fallback_block_$blockIndex",
            mediaUrl = "fallback_content_url",
            actionUrl = "",
            actionTitle = null,
            title = "Content Unavailable",
            headline = null,
            description = "This content is temporarily unavailable. Please try again later.",
            subHeadline = null,
            finePrint = null,
            teaser = null,
            locale = null,
            height = ContentCardHeight.DEFAULT,
            fullBleed = false,
            isFallback = true
        )
    }
}

/*
 * Flattens a page's blocks into their inner Block values; a null page or null block list gives an
 * empty list.
 */
package com.solbetix.loyaltymembership_module_android.common.util

import models.content.standardPage.Block
import models.content.standardPage.StandardPage

object EntryParser {
    fun getBlockListFromPage(page: StandardPage?): List<Block> {
        return page?.blocks?.map { it.block } ?: emptyList()
    }
}

/*
 * Declares a suspending source of the content blocks for the home page.
 */
package com.solbetix.loyaltymembership_module_android.repository.interfaces

import com.solbetix.loyaltymembership_module_android.model.content.ContentBlock

interface ContentCardRepository {
  suspend fun getHomePageContentCards(): List<ContentBlock>
}

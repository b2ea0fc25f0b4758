/*
 * Declares how an optional CMS page becomes a list of content blocks. The CMS service and logger
 * are passed in on each call rather than held by the implementation.
 */
package com.solbetix.loyaltymembership_module_android.repository.interfaces

import com.solbetix.loyaltymembership_module_android.infrastructure.logging.Logger
import com.solbetix.loyaltymembership_module_android.model.content.ContentBlock
import interfaces.CmsServiceInterface
import models.content.standardPage.StandardPage

interface ContentCardMapperInterface {
  suspend fun transformToContentCards(
    page: StandardPage?,
    cmsService: CmsServiceInterface,
    logger: Logger,
  ): List<ContentBlock>
}

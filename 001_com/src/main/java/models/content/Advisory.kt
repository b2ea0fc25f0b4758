package models.content

import kotlinx.serialization.Serializable

/**
 * One travel advisory as shown in the banner. Every field defaults to null.
 */
@Serializable
data class Advisory(
    val shortDescriptionText: String? = null,
    val descriptionColor: String? = null,
    val backgroundColor: String? = null,
    val borderColor: String? = null,
    val primaryMediaUrl: String? = null,
    val action: Action? = null
)

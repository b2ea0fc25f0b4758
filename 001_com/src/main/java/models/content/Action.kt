package models.content

import kotlinx.serialization.Serializable

/**
 * Action with a title, title color and link.
 */
@Serializable
data class Action(
    val title: String? = null,
    val titleColor: String? = null,
    val href: String? = null
)

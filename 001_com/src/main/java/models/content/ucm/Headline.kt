package models.content.ucm

/**
 * Same shape as Subheadline: a large and a small variant.
 */
data class Headline(
    val large: String?,
    val small: String?
)

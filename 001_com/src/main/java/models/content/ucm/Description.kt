package models.content.ucm

/**
 * Same shape as Subheadline: a large and a small variant.
 */
data class Description(
    val large: String?,
    val small: String?
)

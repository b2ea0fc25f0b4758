package models.content.ucm

/**
 * Same shape as Subheadline: a large and a small variant.
 */
data class Fineprint(
    val large: String?,
    val small: String?
)

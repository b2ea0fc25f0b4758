package models.common

/**
 * Publish details: time, user, environment and locale.
 */
data class PublishDetails(
    val time: String,
    val user: String,
    val environment: String,
    val locale: String
)

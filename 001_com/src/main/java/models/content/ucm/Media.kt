package models.content.ucm

/**
 * Gson fills this by reflection; only the primary image's url is read.
 */
data class Media(
    val primary: Primary?
) {
    data class Primary(val url: String?)
}

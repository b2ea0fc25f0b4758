package models.content.standardPage

/**
 * Contentstack standard_page entry, read with Gson. The page's content is its list of blocks.
 */
data class StandardPage(
    val uid: String,
    val title: String,
    val url: String,
    val locale: String,
    val navigation: Navigation,
    val blocks: List<Blocks>?
)

package models.content.ucm

/**
 * The call to action of a content item: a link with its title.
 */
data class Action(
    val link: Link?
) {
    data class Link(
        val title: String?,
        val href: String?
    )
}

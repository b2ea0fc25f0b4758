/*
 * Holds a teaser's headline text plus media of unspecified type, possibly null.
 */
package models.content.ucm

data class Teaser(
    val media: Any?,
    val headline: String
)

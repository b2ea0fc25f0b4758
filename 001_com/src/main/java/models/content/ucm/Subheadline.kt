/*
 * Holds a subheadline's text in two variants, large and small.
 */
package models.content.ucm

data class Subheadline(
    val large: String,
    val small: String
)

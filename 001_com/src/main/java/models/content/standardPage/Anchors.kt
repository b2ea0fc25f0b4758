/*
 * Wraps a JSON list of anchor entries, kept as untyped values.
 */
package models.content.standardPage

data class Anchors (val anchor : List<Any>)

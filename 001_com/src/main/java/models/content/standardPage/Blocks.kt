/*
 * Wraps a single Block, read from the JSON key "block".
 */
package models.content.standardPage

data class Blocks (val block : Block)

package models.content.standardPage

/**
 * The _metadata of a block; declared here so Block does not resolve to kotlin.Metadata.
 */
data class Metadata(val uid: String)

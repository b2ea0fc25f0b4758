/*
 * Holds four optional wallet URLs, each defaulting to null, for kotlinx serialization.
 */
package models.checkin.boardingpass

import kotlinx.serialization.Serializable

/**
 * JvmOverloads lets Java callers pass only a leading run of the URLs.
 */
@Serializable
data class Wallet @JvmOverloads constructor(
	val iosUrl: String? = null,
	val androidUrl: String? = null,
	val url: String? = null,
	val shareUrl: String? = null
)

package com.bridavia.ebtlibrary.model

/**
 * What the tag answered during a command run, one "alias,hex,index" entry per answer; the server
 * checks it before it confirms an update.
 */
data class VerifyData(
    val data: List<String>
)

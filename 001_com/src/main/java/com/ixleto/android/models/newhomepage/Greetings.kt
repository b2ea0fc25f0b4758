/*
 * Groups a title color with two nullable lists, one of GreetingText and one of Greeting.
 */
package com.ixleto.android.models.newhomepage

data class Greetings(
    val titleColor: String?,
    val greetingText: List<GreetingText>?,
    val greetings: List<Greeting>?
)

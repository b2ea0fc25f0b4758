/*
 * City choice with a name, a code and nested children; any child makes it a group, and
 * withoutChildren drops them.
 */
package com.ixleto.android.booking.proxies

data class CityOption(
    val name: String,
    val code: String,
    val children: List<CityOption> = emptyList()
) {
    val displayLabel: String get() {
        return name
    }

    fun isGroup(): Boolean = children.isNotEmpty()

    fun withoutChildren(): CityOption = copy(children = emptyList())
}

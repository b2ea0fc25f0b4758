package com.ixleto.android.views.notification.flight

import kotlin.reflect.full.memberProperties

/**
 * This uses the static type `T`, so properties only on a runtime subclass are left out.
 */
inline fun <reified T : Any> T.asMap(): Map<String, Any?> = T::class.memberProperties
    .map { Pair(it.name, it.get(this)) }
    .toMap()

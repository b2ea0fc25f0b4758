@file:JvmName("ComponentLocalsKt")

package com.ixleto.android.ui.theme.components

/**
 * The lower-case names under which the components read the component locals; each is the same
 * CompositionLocal object as its capitalised name in ComponentsKt.kt.
 */
val localButtonComponent = LocalButtonComponent
val localBadgeComponent = LocalBadgeComponent

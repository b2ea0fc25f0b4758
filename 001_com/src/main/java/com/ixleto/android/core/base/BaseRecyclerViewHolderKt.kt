/*
 * Builds any view binding for a holder by calling the binding's static inflate method through
 * reflection, with the parent and attachment off.
 */
@file:JvmName("BaseRecyclerViewHolderKt")

package com.ixleto.android.core.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

inline fun <reified V : ViewBinding> inflateForViewHolder(parent: ViewGroup): V {
    // Boolean::class.java is the primitive boolean type, which matches the generated signature. If
    // the method is missing, this throws NoSuchMethodException.
    val inflate = V::class.java.getDeclaredMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
    return inflate.invoke(V::class.java, LayoutInflater.from(parent.context), parent, false) as V
}

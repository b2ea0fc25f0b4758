/*
 * Extension helpers that switch a View between VISIBLE and GONE, and apply that to a ViewGroup's
 * children by position.
 */
package com.ixleto.android.views

import android.view.View
import android.view.ViewGroup

fun View.goneUnless(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

fun View.visibleUnless(hide: Boolean) {
    visibility = if (hide) View.GONE else View.VISIBLE
}

fun ViewGroup.showOnlyLastChild() {
    for(i in 0 until childCount-1) {
        getChildAt(i).visibleUnless(true)
    }
    getChildAt(childCount-1).goneUnless(true)
}

fun ViewGroup.showChildrenFrom(startIndex: Int) {
    for(i in 0 until childCount) {
        // A startIndex of 0 or less shows every child; childCount or more hides them all.
        if(i >= startIndex) {
            getChildAt(i).visibleUnless(false)
        } else {
            getChildAt(i).visibleUnless(true)
        }
    }
}

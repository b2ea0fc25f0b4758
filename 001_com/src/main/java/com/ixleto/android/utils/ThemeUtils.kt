package com.ixleto.android.utils

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable

/**
 * The states in which a view shows its highlight color: pressed (buttons), focused (text
 * fields) and selected/activated (list rows).
 */
private val HIGHLIGHT_STATES = arrayOf(
    intArrayOf(android.R.attr.state_pressed),
    intArrayOf(android.R.attr.state_focused),
    intArrayOf(android.R.attr.state_selected),
    intArrayOf(android.R.attr.state_activated),
)

/**
 * A color list that shows [highlightColor] while the view is pressed, focused, selected or
 * activated, and this color otherwise.
 */
fun Int.getColorStateList(highlightColor: Int): ColorStateList = ColorStateList(
    HIGHLIGHT_STATES + arrayOf(intArrayOf()),
    intArrayOf(highlightColor, highlightColor, highlightColor, highlightColor, this)
)

/**
 * A background that is [normalColor], and [highlightColor] while the view is pressed, focused,
 * selected or activated.
 */
fun getStateListDrawable(normalColor: Int, highlightColor: Int): StateListDrawable =
    StateListDrawable().apply {
        HIGHLIGHT_STATES.forEach { addState(it, ColorDrawable(highlightColor)) }
        addState(intArrayOf(), ColorDrawable(normalColor))
    }

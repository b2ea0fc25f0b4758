/*
 * Names a line-count limit of two for shared use.
 */
package com.ixleto.android.utils

object MaxLines {
    const val TWO_LINES = 2
}

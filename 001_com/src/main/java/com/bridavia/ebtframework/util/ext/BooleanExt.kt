/*
 * Wraps a Boolean in a Bundle under the "isClearingTag" key.
 */
package com.bridavia.ebtframework.util.ext

import android.os.Bundle

private const val IS_CLEARING_TAG = "isClearingTag"

fun Boolean.toIsClearingBundle() = Bundle().apply {
    putBoolean(IS_CLEARING_TAG, this@toIsClearingBundle)
}

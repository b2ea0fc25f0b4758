/*
 * Tracks one request's state in two nullable fields: each on- method sets at most one and clears
 * the other, and the checks read which is non-null.
 */
package com.ixleto.android.core.reactive

class LiveDataWrapper<DATA, ERROR> {
    private var mData: DATA? = null
    private var mError: ERROR? = null

    val data: DATA?
        get() = mData

    val error: ERROR?
        get() = mError

    fun isLoading(): Boolean {
        // A null DATA passed to onComplete also reads as loading.
        return mData == null && mError == null
    }

    fun isComplete(): Boolean {
        return mData != null
    }

    fun hasError(): Boolean {
        return mError != null
    }

    fun onLoading() {
        mError = null
        mData = null
    }

    fun onComplete(data: DATA) {
        mError = null
        mData = data
    }

    fun onError(error: ERROR) {
        mData = null
        mError = error
    }
}

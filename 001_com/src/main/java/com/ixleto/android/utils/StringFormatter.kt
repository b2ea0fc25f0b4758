package com.ixleto.android.utils

/**
 * Turns the app's hidden key text (NetworkConfigUtil.getApimAuth, NetworkUtil.getBaseHeader) into
 * the APIM subscription key header value.
 *
 * This build has no decoder on purpose: clean hands back the text it is given, unchanged. The
 * local stand-in server that the app talks to needs no subscription key, so the header only has
 * to be present, not valid.
 */
class StringFormatter(@Suppress("UNUSED_PARAMETER") name: String) {

    fun clean(text: String?): String? = text
}

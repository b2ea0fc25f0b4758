package com.ixleto.android.utils.extension

import android.content.res.AssetManager

/**
 * Reads a whole asset file as UTF-8 text, for example a bundled JSON token file.
 */
fun AssetManager.readFile(fileName: String): String =
    open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }

/**
 * Call form of [AssetManager.readFile]: readFile(assetManager, fileName).
 */
@JvmName("readFileOf")
fun readFile(assetManager: AssetManager, fileName: String): String = assetManager.readFile(fileName)

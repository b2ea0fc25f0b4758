/*
 * Stand-in for the Tealium Kotlin SDK, which no registry serves: the Tealium environments.
 */
package com.tealium.core

enum class Environment(val environment: String) {
    DEV("dev"),
    QA("qa"),
    PROD("prod"),
}

/*
 * Stand-in for the Tealium Kotlin SDK, which no registry serves: the Visitor Service module. The SDK
 * fetches the visitor's profile from Tealium's visitor service; there is no such server here and no
 * caller reads the profile, so the module only takes its place among the instance's modules.
 */
package com.tealium.visitorservice

import com.tealium.core.Module
import com.tealium.core.ModuleFactory
import com.tealium.core.TealiumContext

class VisitorService private constructor() : Module {
    override val name = "VisitorService"

    companion object : ModuleFactory {
        override fun create(context: TealiumContext): Module = VisitorService()
    }
}

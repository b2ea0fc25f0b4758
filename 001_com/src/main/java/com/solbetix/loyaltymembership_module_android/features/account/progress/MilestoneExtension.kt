/*
 * Maps each Milestone constant to a fixed points threshold; the when has no else branch, so any
 * constant without a value here fails to compile.
 */
package com.solbetix.loyaltymembership_module_android.features.account.progress

import models.loyalty.membership.Milestone

internal val Milestone.milestonePoints: Int
    get() = when (this) {
        Milestone.MILESTONE1 -> 10000
        Milestone.MILESTONE2 -> 30000
        Milestone.MILESTONE3 -> 55000
        Milestone.MILESTONE4 -> 85000
        // Values rise down the list, so MILESTONE95 (95000) sits between MILESTONE4 and
        // MILESTONE5.
        Milestone.MILESTONE95 -> 95000
        Milestone.MILESTONE5 -> 100000
        Milestone.MILESTONE125 -> 125000
        Milestone.MILESTONE6 -> 150000
        Milestone.MILESTONE7 -> 200000
        Milestone.MILESTONE8 -> 250000
    }

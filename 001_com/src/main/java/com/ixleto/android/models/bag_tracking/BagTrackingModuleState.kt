/*
 * Pairs a bag tracking record with whether its scan list is expanded.
 */
package com.ixleto.android.models.bag_tracking

data class BagTrackingModuleState(var bagTracking: BagTracking, var bagScansExpandedState: Boolean)

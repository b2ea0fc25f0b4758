/*
 * Names the four flows the framework can run: boarding passes, check-in, register and clear.
 */
package com.bridavia.ebtframework.model

enum class FrameWorkFlowState {
    BOARDING_PASSES_FLOW,
    CHECK_IN_FLOW,
    REGISTER_EBT_FLOW,
    CLEAR_EBT_FLOW
}

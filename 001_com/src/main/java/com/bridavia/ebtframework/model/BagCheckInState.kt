/*
 * Three-stage status for a bag check-in: loading, then error or success.
 */
package com.bridavia.ebtframework.model

enum class BagCheckInState {
    Loading,
    Error,
    Success
}

/*
 * Declares stored account settings: email, activation preference, and write-only app UUID and
 * framework version.
 */
package com.bridavia.ebtlibrary.data.repository

import com.bridavia.ebtframework.model.ActivationPreference

/**
 * Account repository interface
 */
interface AccountRepository {
    var emailAddress: String?
    var activationPreference: ActivationPreference?
    fun setAppUuid(appUuid: String)
    fun setFrameworkVersion(frameworkVersion: String)
}

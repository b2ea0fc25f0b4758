/*
 * Implements AccountRepository by forwarding every read and write straight to settingsDataSource,
 * with no copy held here. Reads therefore reflect whatever the data source currently stores, and
 * writes take effect there at once. The stored app UUID and framework version are what
 * DefaultBridaviaRepository later sends in ClientInfo.
 */
package com.bridavia.ebtlibrary.data.repository

import com.bridavia.ebtframework.model.ActivationPreference
import com.bridavia.ebtlibrary.data.datasource.SettingsDataSource

class DefaultAccountRepository(
    private val settingsDataSource: SettingsDataSource
) : AccountRepository {

    override var emailAddress: String?
        get() = settingsDataSource.emailAddress
        set(emailAddress) {
            settingsDataSource.emailAddress = emailAddress
        }

    override var activationPreference: ActivationPreference?
        get() = settingsDataSource.activationPreference
        set(activationPreference) {
            settingsDataSource.activationPreference = activationPreference
        }

    override fun setAppUuid(appUuid: String) {
        settingsDataSource.setAppUuid(appUuid)
    }

    override fun setFrameworkVersion(frameworkVersion: String) {
        settingsDataSource.setFrameworkVersion(frameworkVersion)
    }

}

package com.bridavia.ebtlibrary.data.datasource

import com.bridavia.ebtframework.model.ActivationPreference
import com.bridavia.ebtlibrary.model.Protocol
import com.bridavia.ebtlibrary.model.Token
import com.bridavia.ebtlibrary.model.User

interface SettingsDataSource {
    var frameworkVersion: String

    var subUuid: String
    var token: Token
    var user: User
    var appUuid: String

    var protocol: Protocol
    var emailAddress: String

    var activationPreference: ActivationPreference

    /**
     * A get-or-create call, so the same UUID is expected on later calls.
     */
    fun getOrCreateEnvironmentUuid(): String
}

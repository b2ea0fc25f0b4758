package com.bridavia.ebtlibrary.data.datasource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bridavia.ebtframework.model.ActivationPreference;
import com.bridavia.ebtlibrary.model.Protocol;
import com.bridavia.ebtlibrary.model.Token;
import com.bridavia.ebtlibrary.model.User;

/**
 * Stored settings of the library. Declared with Java getters and setters: LocalSettingsDataSource
 * overrides them one by one, and Kotlin callers read and write them as properties (frameworkVersion,
 * subUuid, token, user, appUuid, protocol, emailAddress, activationPreference).
 */
public interface SettingsDataSource {
    @NonNull
    String getFrameworkVersion();

    void setFrameworkVersion(String frameworkVersion);

    @Nullable
    String getSubUuid();

    void setSubUuid(String subUuid);

    @Nullable
    Token getToken();

    void setToken(Token token);

    @Nullable
    User getUser();

    void setUser(User user);

    @NonNull
    String getAppUuid();

    void setAppUuid(String appUuid);

    @Nullable
    Protocol getProtocol();

    void setProtocol(Protocol protocol);

    @Nullable
    String getEmailAddress();

    void setEmailAddress(String emailAddress);

    @Nullable
    ActivationPreference getActivationPreference();

    void setActivationPreference(ActivationPreference activationPreference);

    /**
     * A get-or-create call, so the same UUID is expected on later calls.
     */
    @NonNull
    String getOrCreateEnvironmentUuid();
}

/*
 * Stand-in for the Urban Airship (Airship) Android SDK, which no registry serves: the config options of
 * both API generations the app uses (the Builder of 16.x/17.x and the public fields plus
 * loadDefaultOptions of 2.x/3.x). Defaults come from assets/airshipconfig.properties, as in the SDK.
 */
package com.urbanairship;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AirshipConfigOptions {

    /** Legacy public field: production or development mode. */
    public boolean inProduction;
    /** Legacy public field: the GCM sender id. */
    public String gcmSender;
    /** Whether a notification open that no listener handles launches the application. */
    public boolean autoLaunchApplication;

    private AirshipConfigOptions(Builder builder) {
        inProduction = builder.inProduction;
        gcmSender = builder.gcmSender;
        autoLaunchApplication = builder.autoLaunchApplication;
    }

    /** Legacy API: options read from assets/airshipconfig.properties (defaults when it is absent). */
    public static AirshipConfigOptions loadDefaultOptions(Context context) {
        return new Builder().applyDefaultProperties(context).build();
    }

    public static class Builder {
        private boolean inProduction;
        private boolean autoLaunchApplication = true;
        private String gcmSender;

        /** Applies assets/airshipconfig.properties when the app ships one. */
        public Builder applyDefaultProperties(Context context) {
            Properties properties = new Properties();
            try (InputStream in = context.getAssets().open("airshipconfig.properties")) {
                properties.load(in);
            } catch (IOException e) {
                return this;
            }
            if (properties.containsKey("inProduction")) {
                inProduction = Boolean.parseBoolean(properties.getProperty("inProduction").trim());
            }
            if (properties.containsKey("autoLaunchApplication")) {
                autoLaunchApplication = Boolean.parseBoolean(properties.getProperty("autoLaunchApplication").trim());
            }
            if (properties.containsKey("gcmSender")) {
                gcmSender = properties.getProperty("gcmSender").trim();
            }
            return this;
        }

        public Builder setAutoLaunchApplication(boolean autoLaunchApplication) {
            this.autoLaunchApplication = autoLaunchApplication;
            return this;
        }

        public Builder setInProduction(boolean inProduction) {
            this.inProduction = inProduction;
            return this;
        }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}

package com.urbanairship.liveupdate;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.urbanairship.liveupdate";
  public static final String BUILD_TYPE = "release";
  public static final String AIRSHIP_VERSION = "17.0.3";
  public static final String SDK_VERSION = "!SDK-VERSION-STRING!:com.urbanairship.android:urbanairship-live-update:17.0.3";
}

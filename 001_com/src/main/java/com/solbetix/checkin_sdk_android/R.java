package com.solbetix.checkin_sdk_android;

public final class R {

  private R() {}
}

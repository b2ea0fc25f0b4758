package com.solbetix.cms_sdk_android;

public final class R {

  private R() {}
}

package com.solbetix.iam_sdk_android;

public final class R {

  private R() {}
}

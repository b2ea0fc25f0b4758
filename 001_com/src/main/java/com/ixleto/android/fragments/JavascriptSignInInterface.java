/*
 * Lets the sign-in page's JavaScript hand two strings to the app by calling getSignin, which
 * forwards them to the stored listener.
 */
package com.ixleto.android.fragments;

import android.webkit.JavascriptInterface;

public class JavascriptSignInInterface {
    private SignInFragment.OnSignInListener mContext;

    public JavascriptSignInInterface(SignInFragment.OnSignInListener context) {
        mContext = context;
    }

    @JavascriptInterface
    public void getSignin(String one, String two) {
        mContext.onSignInSuccessListener(one, two);
    }
}

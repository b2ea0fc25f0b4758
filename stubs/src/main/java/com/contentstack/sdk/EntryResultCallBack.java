/*
 * Stand-in for the Contentstack Android SDK, which no registry serves: the callback of Entry.fetch.
 */
package com.contentstack.sdk;

public abstract class EntryResultCallBack {

    public abstract void onCompletion(ResponseType responseType, Error error);
}

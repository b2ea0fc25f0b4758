/*
 * Stand-in for the Contentstack Android SDK, which no registry serves: a content type of a stack.
 */
package com.contentstack.sdk;

public class ContentType {

    final Stack stack;
    final String contentTypeUid;

    ContentType(Stack stack, String contentTypeUid) {
        this.stack = stack;
        this.contentTypeUid = contentTypeUid;
    }

    public Entry entry(String entryUid) {
        return new Entry(this, entryUid);
    }
}

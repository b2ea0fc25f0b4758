/*
 * Stand-in for the Adobe Mobile SDK (ACP 1.x API), which no registry serves: the callback type.
 */
package com.adobe.marketing.mobile;

public interface AdobeCallback<T> {
    void call(T value);
}

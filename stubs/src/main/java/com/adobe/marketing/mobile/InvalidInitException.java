/*
 * Stand-in for the Adobe Mobile SDK (ACP 1.x API), which no registry serves: thrown when an extension
 * is registered before MobileCore.setApplication.
 */
package com.adobe.marketing.mobile;

public class InvalidInitException extends Exception {

    public InvalidInitException() {
        super("MobileCore.setApplication must be called before registering extensions");
    }
}

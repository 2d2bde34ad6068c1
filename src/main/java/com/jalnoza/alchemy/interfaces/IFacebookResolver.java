/*
 * Logs a named event; param is varargs, so it may be called with no parameters at all.
 */
package com.jalnoza.alchemy.interfaces;

public interface IFacebookResolver {
    void logEvent(String eventName, String... param);
}

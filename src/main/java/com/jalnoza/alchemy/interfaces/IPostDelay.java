/*
 * A single no-argument run method, shaped like Runnable.
 */
package com.jalnoza.alchemy.interfaces;

public interface IPostDelay {
    void run();
}

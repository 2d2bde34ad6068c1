/*
 * Single no-argument callback; IPlatformResolver.showAcceptPopup takes one.
 */
package com.jalnoza.alchemy.interfaces;

public interface IEndEvent {
    void onEndEvent();
}

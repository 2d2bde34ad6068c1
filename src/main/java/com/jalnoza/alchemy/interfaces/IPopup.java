/*
 * Three no-argument handlers, one per popup button.
 */
package com.jalnoza.alchemy.interfaces;

public interface IPopup {
    void onBtn1();
    void onBtn2();
    void onBtn3();
}

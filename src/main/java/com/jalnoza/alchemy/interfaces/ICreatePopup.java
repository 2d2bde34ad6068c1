/*
 * Popup hooks: creation is keyed by an int id with transition type and time, while delete and open
 * use a name.
 */
package com.jalnoza.alchemy.interfaces;

public interface ICreatePopup {
    void onCreate(int transType, int transtime, int id);
    void onDelete(String name);
    void onOpen(String name);
}

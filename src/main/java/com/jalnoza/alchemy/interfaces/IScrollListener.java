/*
 * Reports the int id of a selected scroll entry.
 */
package com.jalnoza.alchemy.interfaces;

public interface IScrollListener {
    void select(int id);
}

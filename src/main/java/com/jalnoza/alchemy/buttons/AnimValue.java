/*
 * Lists the entry sides RIGHT, LEFT, TOP and DOWN and the END and NONE animation states.
 */
package com.jalnoza.alchemy.buttons;

public enum AnimValue {
        RIGHT, LEFT, TOP, DOWN, END, NONE
    }

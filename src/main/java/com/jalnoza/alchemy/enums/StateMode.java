package com.jalnoza.alchemy.enums;

/**
 * The states a popup goes through: closed, opening, open, closing.
 */
public enum StateMode {
    CLOSED, ANIM_OPEN, OPENED, ANIM_CLOSE
}

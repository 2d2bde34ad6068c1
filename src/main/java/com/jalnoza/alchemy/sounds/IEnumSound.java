/*
 * Lets sound enums report the file extension their audio assets use.
 */
package com.jalnoza.alchemy.sounds;

public interface IEnumSound {
    public String getExt();
}

/*
 * Gives every multiplayer event an empty default body, so a listener overrides only the events it
 * needs.
 */
package com.jalnoza.alchemy.interfaces;

public abstract class IMultiplayerEvent {
    public void signed() {

    }

    /**
     * This takes an int id, while IGoogleManager.inGame takes a String, and GoogleManager converts
     * between them.
     */
    public void inGame(int id) {

    }

    public void readMessage(String msg) {

    }

    public void peerLeft(int id) {

    }

    public void leftRoom() {

    }
}

/*
 * Declares the online events delivered to the game. GoogleResolver only invokes some of them,
 * always on the libGDX thread.
 */
package com.jalnoza.alchemy.interfaces;

public interface IGoogleManager {
    void signed();

    void connect(int action);

    void variant(int mode);

    void message(byte[] data);

    void invitation(String roomId);

    void peerLeft(int peerId);

    void leftRoom();

    void start(String roomId);

    void inGame(String playerId);

    void restart(String roomID);

    void score(long score);

    void playerData(String displayName);

    void readMessage(String message);
}

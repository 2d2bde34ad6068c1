/*
 * Receives online events on the game thread. It records shared state in GoogleData's static fields
 * (sign-in flag, M_INDEX, VARIANT, players in game) and forwards selected events to an optional
 * IMultiplayerEvent listener. The isWaitConnect flag is set when a connect arrives before
 * gm.isLoadCompleted is true, and it is cleared by checkConnectOnline, a later connect, or
 * leftRoom.
 */
package com.jalnoza.alchemy.managers;

import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.data.GoogleData;
import com.jalnoza.alchemy.interfaces.IGoogleManager;
import com.jalnoza.alchemy.interfaces.IMultiplayerEvent;

public class GoogleManager implements IGoogleManager {

    private GameManager gm;

    private IMultiplayerEvent eventListener = null;

    private boolean isWaitConnect = false;

    public GoogleManager(GameManager mGameManager) {
        this.gm = mGameManager;
    }

    /**
     * Once loading has completed, any pending connect is cleared. The call to the resolver's
     * getInvitation then runs regardless.
     */
    public void checkConnectOnline() {
        if (isWaitConnect && gm.isLoadCompleted) {
            isWaitConnect = false;
        }
        gm.googleResolver.getInvitation();
    }


    public void setEventListener(IMultiplayerEvent mEventHandler) {
        this.eventListener = mEventHandler;
    }

    @Override
    public void signed() {
        GoogleData.isSigned = true;
        if (eventListener != null)
            eventListener.signed();
    }

    @Override
    public void connect(int action) {
        // The action is stored before the flag is decided. For example, a connect(2) during
        // loading sets M_INDEX to 2 and leaves isWaitConnect true.
        GoogleData.M_INDEX = action;
        if (gm.isLoadCompleted)
            isWaitConnect = false;
        else isWaitConnect = true;
    }

    @Override
    public void variant(int value) {
        GoogleData.VARIANT = value;
    }

    @Override
    public void message(byte[] data) {
        // GoogleData decodes the bytes and may call back into this manager.
        GoogleData.readMessageData(data, this);
    }

    @Override
    public void invitation(String id) {
    }

    @Override
    public void peerLeft(int id) {
        if (eventListener != null)eventListener.peerLeft(id);
    }

    @Override
    public void leftRoom() {
        isWaitConnect = false;
        if (eventListener != null)eventListener.leftRoom();
    }

    @Override
    public void start(String msg) {

    }

    @Override
    public void inGame(String playerId) {
        // The playerId must be a decimal string that fits the array. For example, "2" marks index
        // 2. A non-numeric id throws NumberFormatException, and one past the array length throws
        // ArrayIndexOutOfBoundsException.
        GoogleData.ONLINE_PLAYERS_IN_GAME[Integer.parseInt(playerId)] = true;
        if (eventListener != null)eventListener.inGame(Integer.parseInt(playerId));
    }

    @Override
    public void restart(String msg) {

    }

    @Override
    public void score(long score) {

    }

    @Override
    public void playerData(String participantId) {

    }

    @Override
    public void readMessage(String message) {
        if (eventListener != null)eventListener.readMessage(message);
    }
}

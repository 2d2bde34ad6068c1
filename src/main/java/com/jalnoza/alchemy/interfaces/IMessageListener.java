/*
 * Takes processed OnlineGameData messages and a start-game signal.
 */
package com.jalnoza.alchemy.interfaces;

import com.jalnoza.alchemy.tools.OnlineGameData;

public interface IMessageListener {
    void readProcessedMsg(OnlineGameData data);
    void startGame();
}

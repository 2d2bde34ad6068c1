/*
 * Bridges the game and an online-play plugin. Calls from the game through IGoogle pass straight to
 * the PluginOnline instance built in the constructor. Plugin callbacks go the other way: each is
 * reposted with Gdx.app.postRunnable, so the registered IGoogleManager receives it on the libGDX
 * rendering thread rather than the thread the plugin used. Activity lifecycle calls (onStart,
 * onStop, onActivityResult) must also be routed here so the plugin sees them.
 */
package com.jalnoza.alchemy;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.jalnoza.alchemy.interfaces.IGoogle;
import com.jalnoza.alchemy.interfaces.IGoogleManager;
import com.jalnoza.pl_online.IPluginOnline;
import com.jalnoza.pl_online.PluginOnline;

public class GoogleResolver implements IGoogle {
    private PluginOnline mPluginOnline;
    /**
     * Receiver for plugin callbacks. It stays null until setGoogleManager is called, and every
     * callback checks it first.
     */
    private IGoogleManager pIGoogleManager;

    public GoogleResolver(Activity activity) {
        // The anonymous listener relays eight plugin events. The null check runs on the plugin's
        // thread, while the manager call runs later inside the posted Runnable, after the current
        // libGDX frame.
        mPluginOnline = new PluginOnline(activity, 1, 3, new IPluginOnline() {
            @Override
            public void signed() {
                if (pIGoogleManager != null)
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGoogleManager.signed();
                    }
                });
            }

            @Override
            public void connect(final int id) {
                if (pIGoogleManager != null)
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGoogleManager.connect(id);
                    }
                });
            }

            @Override
            public void variant(final int mode) {
                if (pIGoogleManager != null)
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGoogleManager.variant(mode);
                    }
                });
            }

            // The received byte array is handed to the manager as the same reference. Decoding
            // happens in the manager (GoogleManager passes it to GoogleData.readMessageData).
            @Override
            public void message(final byte[] buf) {
                if (pIGoogleManager != null)
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGoogleManager.message(buf);
                    }
                });
            }

            @Override
            public void invitation(final String name) {
                if (pIGoogleManager != null)
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGoogleManager.invitation(name);
                    }
                });
            }

            @Override
            public void peerLeft(final int id) {
                if (pIGoogleManager != null)
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGoogleManager.peerLeft(id);
                    }
                });
            }

            @Override
            public void leftRoom() {
                if (pIGoogleManager != null)
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGoogleManager.leftRoom();
                    }
                });
            }

            // The score callback is forwarded like the others. IGoogleManager has no matching
            // entry for start, inGame, restart, playerData or readMessage, so nothing here
            // triggers those.
            @Override
            public void score(final long score) {
                if (pIGoogleManager != null)
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGoogleManager.score(score);
                    }
                });
            }
        });
    }

    /**
     * Any plugin event that arrives before this is set is dropped, not queued, because each
     * callback skips posting while the field is null.
     */
    public void setGoogleManager(IGoogleManager pGoogleManager) {
        this.pIGoogleManager = pGoogleManager;
    }

    public void onStart() {
        mPluginOnline.onStart();
    }

    public void onStop() {
        mPluginOnline.onStop();
    }

    /**
     * The Activity's result for screens the plugin opened, such as sign-in, invitations or
     * leaderboards, is passed to the plugin's own result handler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        mPluginOnline.onPluginActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void signIn() {
        mPluginOnline.signIn();
    }

    @Override
    public void signOut() {
        mPluginOnline.signOut();
    }

    @Override
    public boolean isSignedIn() {
        return mPluginOnline.isSignedIn();
    }

    @Override
    public void quickGame(long mClientBits) {
        // Passes the client bits straight to the plugin. The overload below adds a minimum and
        // maximum player count.
        mPluginOnline.quickGame(mClientBits);
    }

    @Override
    public void quickGame(int min, int max, long mClientBits) {
        mPluginOnline.quickGame(min, max, mClientBits);
    }

    @Override
    public void invitePlayers() {
        mPluginOnline.invitePlayers();
    }

    /**
     * The interface name differs from the plugin method it calls, seeInvitations.
     */
    @Override
    public void showInvitations() {
        mPluginOnline.seeInvitations();
    }

    @Override
    public void acceptInvitation() {
        mPluginOnline.acceptInvitation();
    }

    /**
     * Intentionally has no body. GoogleManager.checkConnectOnline calls it, and that call
     * currently has no effect.
     */
    @Override
    public void getInvitation() {
    }

    @Override
    public void setMode(int mode) {
        mPluginOnline.setMode(mode);
    }

    @Override
    public void leaveGame() {
        mPluginOnline.leaveGame();
    }

    @Override
    public void unlockAchievement(String key) {
        mPluginOnline.unlockAchievement(key);
    }

    @Override
    public void showAchievements() {
        mPluginOnline.showAchievements();
    }

    @Override
    public void submitScore(String leaderboardId, long score) {
        mPluginOnline.submitScore(leaderboardId, score);
    }

    @Override
    public void showLeaderboards() {
        mPluginOnline.showLeaderboards();
    }

    @Override
    public void getScore(String key) {
        mPluginOnline.getScore(key);
    }

    @Override
    public int getCountPlayers() {
        return mPluginOnline.getCountPlayers();
    }

    @Override
    public void sendReliableMessage(String message) {
        mPluginOnline.sendReliableMessage(message);
    }

    @Override
    public void sendUnreliableMessage(String message) {
        mPluginOnline.sendUnreliableMessage(message);
    }

    /**
     * Forwards the extra int argument p unchanged to the plugin's two-argument overload.
     */
    @Override
    public void sendUnreliableMessage(String message, int p) {
        mPluginOnline.sendUnreliableMessage(message, p);
    }
}

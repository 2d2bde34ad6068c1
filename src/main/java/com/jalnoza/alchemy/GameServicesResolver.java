/*
 * Bridges the game and a game-services plugin in both directions. Calls from the game (sign-in,
 * achievements, leaderboards, saved snapshots and Activity lifecycle events) go straight to the
 * one PluginGameServices built in the constructor. Results come back through an IPluginCallbacks
 * object. Each result is reposted with Gdx.app.postRunnable, so the current IGameServicesManager
 * receives it on the libGDX application thread rather than on the thread the plugin used. The
 * manager starts as a GameServicesManagerSt and can be replaced with setGameServicesManager. Two
 * helpers convert images between Pixmap and Bitmap by way of PNG bytes.
 */
package com.jalnoza.alchemy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.StreamUtils;
import com.jalnoza.alchemy.interfaces.IGameServicesManager;
import com.jalnoza.alchemy.interfaces.IGameServicesResolver;
import com.jalnoza.alchemy.objects.LeaderboardPlayer;
import com.jalnoza.alchemy.resolvers.GameServicesManagerSt;
import com.jalnoza.pl_game_services.IPluginCallbacks;
import com.jalnoza.pl_game_services.LeaderboardPlayerInfo;
import com.jalnoza.pl_game_services.PluginGameServices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GameServicesResolver implements IGameServicesResolver {
    /**
     * Receives every plugin callback. Each posted runnable reads this field when it runs, not when
     * the callback fires, so a manager set by setGameServicesManager in between also gets results
     * that were still queued.
     */
    private IGameServicesManager pIGameServicesManager = new GameServicesManagerSt();
    /**
     * Created once in the constructor and never reassigned; every outgoing call and every
     * lifecycle call goes through it.
     */
    private PluginGameServices mPluginGameServices;

    public GameServicesResolver(Activity activity, RelativeLayout layout) {
        // The callback object is handed to the plugin here, so results can arrive as soon as the
        // plugin starts working. Until setGameServicesManager is called, they go to the default
        // GameServicesManagerSt.
        mPluginGameServices = new PluginGameServices(activity, false, false, new IPluginCallbacks() {
            @Override
            public void signedIn() {
                // Every callback below follows this pattern: the arguments are captured as final
                // values, then a runnable is posted so the manager is only touched on the libGDX
                // thread, in the order the runnables were posted.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.signedIn();
                    }
                });
            }

            @Override
            public void signedOut() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.signedOut();
                    }
                });
            }

            @Override
            public void onPlayGamesPlayerId(final String playerGameServicesId) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.onPlayGamesPlayerId(playerGameServicesId);
                    }
                });
            }

            @Override
            public void onLeaderboardScore(final String leaderboardId, final long score) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.onLeaderboardScore(leaderboardId, score);
                    }
                });

            }

            @Override
            public void receivedCenteredPlayersInfo(final String leaderboardId, 	final List<LeaderboardPlayerInfo> list) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Copies each plugin LeaderboardPlayerInfo into the game's own
                        // LeaderboardPlayer, keeping list order, so the manager never sees plugin
                        // types. An empty list gives an empty list. The incoming list is read when
                        // the runnable runs, not when the callback arrives.
                        List<LeaderboardPlayer> tempList = new ArrayList<LeaderboardPlayer>();

                        for (LeaderboardPlayerInfo info : list) {
                            tempList.add(new LeaderboardPlayer(info.getName(), info.getRank(), info.getScore(), info.getTag(), info.isMy()));
                        }
                        pIGameServicesManager.receivedCenteredPlayersInfo(leaderboardId, tempList);
                    }
                });
            }

            @Override
            public void receivedTopPlayersInfo(final String leaderboardId, final List<LeaderboardPlayerInfo> list) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Same conversion as for the player-centered result, here applied to the
                        // top-scores list.
                        List<LeaderboardPlayer> tempList = new ArrayList<LeaderboardPlayer>();
                        for (LeaderboardPlayerInfo info : list) {
                            tempList.add(new LeaderboardPlayer(info.getName(), info.getRank(), info.getScore(), info.getTag(), info.isMy()));
                        }
                        pIGameServicesManager.receivedTopPlayersInfo(leaderboardId, tempList);
                    }
                });
            }

            @Override
            public void onFailureLoadPlayerCenteredScores(final String leaderboardId) {
                // Load failures pass on only the leaderboard id, so no error detail reaches the
                // manager. The top-scores failure below works the same way.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.onFailureLoadPlayerCenteredScores(leaderboardId);
                    }
                });
            }

            @Override
            public void onFailureLoadTopScores(final String leaderboardId) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.onFailureLoadTopScores(leaderboardId);
                    }
                });

            }

            @Override
            public void onSuccessSubmitScoreForInc(final String leaderboardId) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.onSuccessSubmitScoreForInc(leaderboardId);
                    }
                });

            }

            @Override
            public void onFailureSubmitScoreForInc(final String leaderboardId, final String massage) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.onFailureSubmitScoreForInc(leaderboardId, massage);
                    }
                });
            }

            @Override
            public void onLoadedSnapshot(final String snapshotName, final byte[] data) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The byte array is handed on as received; no copy is made here.
                        pIGameServicesManager.onLoadedSnapshot(snapshotName, data);
                    }
                });
            }

            @Override
            public void createNewSnapshot() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIGameServicesManager.createNewSnapshot();
                    }
                });
            }

            @Override
            public void callbackStatusCode(final int statusCode) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The raw status code is forwarded without interpretation.
                        pIGameServicesManager.callbackStatusCode(statusCode);
                    }
                });
            }

        });
    }

    @Override
    public void setGameServicesManager(IGameServicesManager igamePlayServicesManager) {
        // Replaces the receiver for all later callbacks, including runnables already posted but
        // not yet run. Passing null makes each such runnable throw a NullPointerException when it
        // runs.
        this.pIGameServicesManager = igamePlayServicesManager;
    }

    @Override
    public void onPause() {
        // Forwards the Activity lifecycle event to the plugin. The four lifecycle methods below do
        // the same for their events.
        mPluginGameServices.onPause();
    }

    @Override
    public void onResume() {
        mPluginGameServices.onResume();
    }

    @Override
    public void onStart() {
        mPluginGameServices.onStart();
    }

    @Override
    public void onStop() {
        mPluginGameServices.onStop();
    }

    @Override
    public void onDestroy() {
        mPluginGameServices.onDestroy();
    }

    @Override
    public void onActivityResult(Object... params) {
        // Expects the three values of Activity.onActivityResult in order: the request code and the
        // result code as Integer, then the Intent. Fewer than three values throws
        // ArrayIndexOutOfBoundsException, and other types throw ClassCastException. A null in
        // either of the first two slots throws NullPointerException on unboxing.
        mPluginGameServices.onActivityResult((Integer) params[0], (Integer) params[1], (Intent) params[2]);
    }

    @Override
    public boolean isGooglePlayServicesAvailable() {
        return mPluginGameServices.isGooglePlayServicesAvailable();
    }

    @Override
    public void signIn() {
        mPluginGameServices.signIn();
    }

    @Override
    public void signOut() {
        mPluginGameServices.signOut();
    }

    @Override
    public void checkAuthenticated() {
        mPluginGameServices.checkAuthenticated();
    }

    @Override
    public void showAchievements() {
        mPluginGameServices.showAchievements();
    }

    @Override
    public void unlockAchievement(String gameServicesId) {
        mPluginGameServices.unlockAchievement(gameServicesId);
    }

    @Override
    public void showAllLeaderboards() {
        mPluginGameServices.showAllLeaderboards();
    }

    @Override
    public void showLeaderboardDaily(String gameServicesLeaderboardID) {
        mPluginGameServices.showLeaderboardDaily(gameServicesLeaderboardID);
    }

    @Override
    public void showLeaderboardWeekly(String gameServicesLeaderboardID) {
        mPluginGameServices.showLeaderboardWeekly(gameServicesLeaderboardID);
    }

    @Override
    public void showLeaderboardAllTime(String gameServicesLeaderboardID) {
        mPluginGameServices.showLeaderboardAllTime(gameServicesLeaderboardID);
    }

    @Override
    public void submitScore(String gameServicesLeaderboardID, long score) {
        // The overload below adds a tag string. Both forward the id and score unchanged.
        mPluginGameServices.submitScore(gameServicesLeaderboardID, score);
    }

    @Override
    public void submitScore(String gameServicesLeaderboardID, long score, String tag) {
        mPluginGameServices.submitScore(gameServicesLeaderboardID, score, tag);
    }

    @Override
    public void getLeaderboardScoreDaily(String gameServicesLeaderboardID) {
        // These getters return void, so a score can only reach the game later, through a callback
        // such as onLeaderboardScore.
        mPluginGameServices.getLeaderboardScoreDaily(gameServicesLeaderboardID);
    }

    @Override
    public void getLeaderboardScoreWeekly(String gameServicesLeaderboardID) {
        mPluginGameServices.getLeaderboardScoreWeekly(gameServicesLeaderboardID);
    }

    @Override
    public void getLeaderboardScoreAllTime(String gameServicesLeaderboardID) {
        mPluginGameServices.getLeaderboardScoreAllTime(gameServicesLeaderboardID);
    }

    @Override
    public void incLeaderboardScoreDaily(String gameServicesLeaderboardID) {
        // The increment variants take no amount argument, only the leaderboard id; the overloads
        // further down add a tag.
        mPluginGameServices.incLeaderboardScoreDaily(gameServicesLeaderboardID);
    }

    @Override
    public void incLeaderboardScoreWeekly(String gameServicesLeaderboardID) {
        mPluginGameServices.incLeaderboardScoreWeekly(gameServicesLeaderboardID);
    }

    @Override
    public void incLeaderboardScoreAllTime(String gameServicesLeaderboardID) {
        mPluginGameServices.incLeaderboardScoreAllTime(gameServicesLeaderboardID);
    }

    @Override
    public void incLeaderboardScoreDaily(String gameServicesLeaderboardID, String tag) {
        mPluginGameServices.incLeaderboardScoreDaily(gameServicesLeaderboardID, tag);
    }

    @Override
    public void incLeaderboardScoreWeekly(String gameServicesLeaderboardID, String tag) {
        mPluginGameServices.incLeaderboardScoreWeekly(gameServicesLeaderboardID, tag);
    }

    @Override
    public void incLeaderboardScoreAllTime(String gameServicesLeaderboardID, String tag) {
        mPluginGameServices.incLeaderboardScoreAllTime(gameServicesLeaderboardID, tag);
    }

    @Override
    public void loadPlayerCenteredScoresDaily(String gameServicesLeaderboardID, int maxResults) {
        // maxResults is forwarded with no range check here. This applies to all six score-loading
        // methods.
        mPluginGameServices.loadPlayerCenteredScoresDaily(gameServicesLeaderboardID, maxResults);
    }

    @Override
    public void loadPlayerCenteredScoresWeekly(String gameServicesLeaderboardID, int maxResults) {
        mPluginGameServices.loadPlayerCenteredScoresWeekly(gameServicesLeaderboardID, maxResults);
    }

    @Override
    public void loadPlayerCenteredScoresAllTime(String gameServicesLeaderboardID, int maxResults) {
        mPluginGameServices.loadPlayerCenteredScoresAllTime(gameServicesLeaderboardID, maxResults);
    }

    @Override
    public void loadTopScoresDaily(String gameServicesLeaderboardID, int maxResults) {
        mPluginGameServices.loadTopScoresDaily(gameServicesLeaderboardID, maxResults);
    }

    @Override
    public void loadTopScoresWeekly(String gameServicesLeaderboardID, int maxResults) {
        mPluginGameServices.loadTopScoresWeekly(gameServicesLeaderboardID, maxResults);
    }

    @Override
    public void loadTopScoresAllTime(String gameServicesLeaderboardID, int maxResults) {
        mPluginGameServices.loadTopScoresAllTime(gameServicesLeaderboardID, maxResults);
    }

    @Override
    public void saveSnapshot(String snapshotName, String description, long progressValue, byte[] imageData) {
        mPluginGameServices.saveSnapshot(snapshotName, description, progressValue, imageData);
    }

    @Override
    public void saveSnapshot(String snapshotName, Pixmap pixmap, String description, long progressValue, byte[] imageData) {
        // The Pixmap is converted first, and pixmapToBitmap disposes it, so the caller must not
        // use that Pixmap after this call.
        mPluginGameServices.saveSnapshot(snapshotName, pixmapToBitmap(pixmap), description, progressValue, imageData);
    }


    @Override
    public void loadSnapshot(String snapshotName) {
        mPluginGameServices.loadSnapshot(snapshotName);
    }

    @Override
    public void showSnapshots(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        mPluginGameServices.showSnapshots(title, allowAddButton, allowDelete, maxSnapshots);
    }

    /**
     * Encodes the Bitmap as PNG and parses the bytes into a new Pixmap, which the caller then owns
     * and must dispose. Returns null when compress reports failure.
     */
    public Pixmap bitmapToPixmap(Bitmap bitmap) {
        // Passed as the compress quality. PNG is lossless, and Android ignores the quality hint
        // for PNG, so the 0 here does not lower the output.
        int result = 0;
        // Only the starting capacity of the stream, which grows as needed. For example, a 100 x
        // 100 bitmap starts at 100 * 100 * 2 = 20000 bytes.
        int size = bitmap.getWidth() * bitmap.getHeight() * 2; // initial buffer size
        final ByteArrayOutputStream stream = new ByteArrayOutputStream(size);

        if (bitmap.compress(Bitmap.CompressFormat.PNG, result, stream)) {
            byte[] data = stream.toByteArray();
            return new Pixmap(data, 0, data.length);
        } else {
            // A larger buffer can't make compress succeed, so a failure gives null.
            return null;
        }
    }

    /**
     * Converts in the other direction by a round trip through PNG bytes: libGDX's PNG encoder
     * writes the Pixmap, then BitmapFactory decodes the bytes. This method takes ownership of the
     * pixmap and disposes it in the finally block, whether the write succeeds or throws.
     */
    public Bitmap pixmapToBitmap(Pixmap pixmap) {
        // Starting buffer size for the encoder only. For example, a 64 x 64 pixmap gives
        // (int)(4096 * 1.5f) = 6144.
        final PixmapIO.PNG writer = new PixmapIO.PNG((int) (pixmap.getWidth() * pixmap.getHeight() * 1.5f)); // guess at deflated size
        // The encoder flips rows by default. Turning that off writes rows in the Pixmap's own
        // order, top row first, which matches the row order BitmapFactory decodes.
        writer.setFlipY(false);
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            writer.write(output, pixmap);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing a ByteArrayOutputStream keeps its bytes, so toByteArray below still returns
            // them after the finally block.
            StreamUtils.closeQuietly(output);
            writer.dispose();
            pixmap.dispose();
        }
        byte[] data = output.toByteArray();
        // BitmapFactory.decodeByteArray returns null when the bytes cannot be decoded, so callers
        // may receive null.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

}

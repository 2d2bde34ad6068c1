/*
 * Holds the game's sounds and music in static maps keyed by enum name and wraps playback behind
 * the isMusicOn and isSoundOn switches. An instance loads clips through its AssetManager one enum
 * value at a time: loadSound or loadMusic queues the first file, and update polls the manager each
 * frame. Once the manager finishes, createSound or createMusic stores the clip and queues the
 * next, calling the listener after the last. update also runs the single shared volume fade
 * started by the Smoothly methods, so it has to be called every frame.
 */
package com.jalnoza.alchemy.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.jalnoza.alchemy.interfaces.IEndEvent;
import com.jalnoza.alchemy.sounds.MusicName;
import com.jalnoza.alchemy.sounds.SoundName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SoundManager {
    /**
     * Checked by the play methods only; setters, stop and pause act regardless of these switches.
     */
    public static boolean isMusicOn = true;
    public static boolean isSoundOn = true;
    public static boolean isVibroOn = false;

    private static final Map<SoundName, Sound> sounds = new HashMap<>();
    private static final Map<MusicName, Music> music = new HashMap<>();
    /**
     * Tracks paused by saveRestoringMusic, later resumed and cleared by playRestoringMusic.
     */
    private static ArrayList<MusicName> arrSaveMusic = new ArrayList<>();

    /**
     * Position in the enum's values() of the clip being loaded, plus that value; the create
     * methods rebuild the file path from them.
     */
    private int indexMusic;
    private MusicName musicValue;
    private int indexSound;
    private SoundName soundValue;

    /**
     * Set while a queued load is pending, so update knows which create method to call when the
     * manager finishes.
     */
    private boolean loadSound = false, loadMusic = false;
    private AssetManager assetManager;
    /**
     * One listener field serves both chains, and each load call replaces it.
     */
    private IEndEvent listener;

    public SoundManager() {
        assetManager = new AssetManager();
        // Load errors are swallowed; a failed clip is not loaded when its create step runs, so it
        // stays out of the map and the chain moves on.
        assetManager.setErrorListener(new AssetErrorListener() {
            @Override
            public void error(AssetDescriptor asset, Throwable throwable) {
            }
        });
    }


    /**
     * If the track was never loaded, isPlaying is false and playLoopingSmoothly does nothing, so
     * this is a no-op until music exists.
     */
    public static void playMusicMenu() {
        if (!isPlaying(MusicName.track)) {
            playLoopingSmoothly(MusicName.track, 1);
        }
    }

    /**
     * Needs SoundName to have at least one constant; each path is sounds/ plus the name and its
     * extension.
     */
    public void loadSound(final IEndEvent listener) {
        this.listener = listener;
        loadSound = true;
        indexSound = 0;
        soundValue = SoundName.values()[indexSound];
        assetManager.load("sounds/" + soundValue.toString() + soundValue.getExt(), Sound.class);
    }

    /**
     * Runs from update once the manager has finished; the isLoaded check skips a clip that failed.
     */
    public void createSound() {
        if (assetManager.isLoaded("sounds/" + soundValue.toString() + soundValue.getExt())) {
            sounds.put(soundValue, assetManager.get("sounds/" + soundValue.toString() + soundValue.getExt(), Sound.class));
        }

        if (indexSound + 1 < SoundName.values().length) {
            loadSound = true;
            indexSound++;
            soundValue = SoundName.values()[indexSound];
            assetManager.load("sounds/" + soundValue.toString() + soundValue.getExt(), Sound.class);
        } else {
            if (listener != null)
                listener.onEndEvent();
        }
    }

    public void loadMusic(final IEndEvent listener) {
        this.listener = listener;
        loadMusic = true;
        indexMusic = 0;
        musicValue = MusicName.values()[indexMusic];
        // A clip that is already loaded is not queued again; the manager then finishes at once,
        // and the next update still runs createMusic for it.
        if (!assetManager.isLoaded("sounds/" + musicValue.toString() + musicValue.getExt()))
            assetManager.load("sounds/" + musicValue.toString() + musicValue.getExt(), Music.class);
    }

    public void createMusic() {
        if (assetManager.isLoaded("sounds/" + musicValue.toString() + musicValue.getExt())) {
            music.put(musicValue, assetManager.get("sounds/" + musicValue.toString() + musicValue.getExt(), Music.class));
        }

        if (indexMusic + 1 < MusicName.values().length) {
            loadMusic = true;
            indexMusic++;
            musicValue = MusicName.values()[indexMusic];
            if (!assetManager.isLoaded("sounds/" + musicValue.toString() + musicValue.getExt()))
                assetManager.load("sounds/" + musicValue.toString() + musicValue.getExt(), Music.class);
        } else {
            if (listener != null)
                listener.onEndEvent();
        }
    }

    public void loadAllMusic() {
        loadMusic = true;
        for (MusicName musicName : MusicName.values()) {
            assetManager.load("sounds/" + musicName.toString() + musicName.getExt(), Music.class);
        }
    }

    /**
     * Must run only after the manager has finished loading, because AssetManager.get throws for an
     * asset that is not loaded.
     */
    public void createAllMUsic() {
        for (MusicName musicName : MusicName.values()) {
            music.put(musicName, assetManager.get("sounds/" + musicName.toString() + musicName.getExt(), Music.class));
        }
    }

    public void update(float delta) {
        // assetManager.update() returns true once its queue is empty, which is when the pending
        // clip is ready.
        if (loadSound && assetManager.update()) {
            loadSound = false;
            createSound();
        }

        if (loadMusic && assetManager.update()) {
            loadMusic = false;
            createMusic();
        }

        if (musicSmoothly != null) {
            float v = getVolume(musicSmoothly);
            // A stop still has to stop a track that is already silent.
            if (v != targetVolume || targetVolume == 0) {
                // Sets the fade direction; a target equal to the current volume (the silent-stop
                // case) counts as downward.
                int dir = targetVolume > v ? 1 : -1;

                // Steps by SPEED_VOLUME*delta unless that step would reach or pass the target, and
                // the dir factor lets one test serve both directions. Example: a fade from 0 to 1
                // at 60 frames per second moves about 0.0083 per frame and lands after 2 seconds.
                if (dir * v + delta * SPEED_VOLUME < dir * targetVolume) {
                    v += dir * SPEED_VOLUME * delta;
                } else {
                    // Snapping avoids overshoot; clearing musicSmoothly ends the fade, so the
                    // setVolume below gets a null name, which noNull rejects.
                    v = targetVolume;
                    if (targetVolume == 0) stop(musicSmoothly);
                    else setVolume(musicSmoothly, v);
                    musicSmoothly = null;
                }
            }

            setVolume(musicSmoothly, v);
        }
    }

    public static void addMusic(MusicName name, Music music) {
        SoundManager.music.put(name, music);
    }

    public static void addSound(SoundName name, Sound sound) {
        sounds.put(name, sound);
    }

    public static void stopAllMusic() {
        for (Music music : music.values()) {
            if (music != null)
                music.stop();
        }
    }

    public static void stopAllSounds() {
        for (Sound sound : sounds.values()) {
            if (sound != null)
                sound.stop();
        }
    }

    public static void disposeAllMusic() {
        for (Music music : music.values()) {
            if (music != null)
                music.dispose();
        }
    }

    public static void disposeAllSounds() {
        for (Sound sound : sounds.values()) {
            if (sound != null)
                sound.dispose();
        }
    }

    /**
     * Pauses and records only the tracks playing at this moment; a second call before restoring
     * appends again.
     */
    public static void saveRestoringMusic() {
        for (MusicName musicName : music.keySet()) {
            if (isPlaying(musicName)) {
                arrSaveMusic.add(musicName);
                pause(musicName);
            }
        }
    }

    /**
     * Goes through play, so nothing resumes while isMusicOn is false, though the list is still
     * cleared.
     */
    public static void playRestoringMusic() {
        if (arrSaveMusic == null) return;

        int size = arrSaveMusic.size();
        for (int i = 0; i < size; i++) {
            play(arrSaveMusic.get(i));
        }

        arrSaveMusic.clear();
    }

    /**
     * Does nothing unless isVibroOn is set, and platform failures are swallowed.
     */
    public static void playVibration(int milliseconds) {
        if (!isVibroOn) return;
        try {
            Gdx.input.vibrate(milliseconds);
        } catch (Exception ignored) {
        }
    }

    public static void playVibration(long[] pattern) {
        if (!isVibroOn) return;
        try {
            Gdx.input.vibrate(pattern, -1);
        } catch (Exception ignored) {
        }
    }

    //**********************************************
    //****************** Music *********************
    //**********************************************

    public static void play(MusicName name) {
        // Music.play resumes a paused track from its position, which is what playRestoringMusic
        // relies on.
        if (isMusicOn && noNull(name))
            music.get(name).play();
    }

    public static void play(MusicName name, float volume) {
        if (isMusicOn && noNull(name)) {
            music.get(name).setVolume(volume);
            music.get(name).play();
        }
    }

    /**
     * Volume units per second of a fade, so a full fade between 0 and 1 lasts 2 seconds.
     */
    private final static float SPEED_VOLUME = 0.5f; // ед./сек.
    private static float targetVolume;
    /**
     * Only one track fades at a time; starting a new fade leaves the previous track at whatever
     * volume it had reached.
     */
    private static MusicName musicSmoothly;

    public static void playSmoothly(MusicName name, float targetVolume) {
        if (isMusicOn && noNull(name)) {
            musicSmoothly = name;
            SoundManager.targetVolume = targetVolume;
            // Starts the track silent so that update can raise it to targetVolume.
            music.get(name).setVolume(0);
            music.get(name).play();
        }
    }

    public static void playLooping(MusicName name) {
        if (isMusicOn && noNull(name)) {
            music.get(name).setLooping(true);
            music.get(name).play();
        }
    }

    public static void playLooping(MusicName name, float volume) {
        if (isMusicOn && noNull(name)) {
            music.get(name).setLooping(true);
            music.get(name).setVolume(volume);
            music.get(name).play();
        }
    }

    public static void playLoopingSmoothly(MusicName name, float targetVolume) {
        if (isMusicOn && noNull(name)) {
            musicSmoothly = name;
            SoundManager.targetVolume = targetVolume;
            music.get(name).setLooping(true);
            music.get(name).setVolume(0);
            music.get(name).play();
        }
    }

    public static void setVolume(MusicName name, float volume) {
        if (noNull(name))
            music.get(name).setVolume(volume);
    }

    public static void setLooping(MusicName name, boolean isLooping) {
        if (noNull(name))
            music.get(name).setLooping(isLooping);
    }

    public static void setPan(MusicName name, float pan, float volume) {
        if (noNull(name))
            music.get(name).setPan(pan, volume);
    }

    public static void setPosition(MusicName name, float position) {
        if (noNull(name))
            music.get(name).setPosition(position);
    }

    public static void stop(MusicName name) {
        if (noNull(name))
            music.get(name).stop();
    }

    public static void stopSmoothly(MusicName name) {
        if (noNull(name)) {
            // Keeps the current volume; update fades it toward 0 and then stops the track, even if
            // it is already silent.
            musicSmoothly = name;
            targetVolume = 0;
        }
    }

    public static void pause(MusicName name) {
        if (noNull(name))
            music.get(name).pause();
    }

    public static boolean isPlaying(MusicName name) {
        return noNull(name) && music.get(name).isPlaying();
    }

    public static boolean isLooping(MusicName name) {
        return noNull(name) && music.get(name).isLooping();
    }

    public static float getVolume(MusicName name) {
        return noNull(name) ? music.get(name).getVolume() : 0;
    }

    public static float getPosition(MusicName name) {
        return noNull(name) ? music.get(name).getPosition() : 0;
    }

    public static void setOnCompletionListener(MusicName name, Music.OnCompletionListener listener) {
        if (noNull(name))
            music.get(name).setOnCompletionListener(listener);
    }

    /**
     * False for a name that was never loaded and for null, since HashMap.get(null) returns null
     * here.
     */
    public static boolean noNull(MusicName name) {
        return music.get(name) != null;
    }

    //**********************************************
    //****************** Sound *********************
    //**********************************************

    public static long play(SoundName name) {
        // Returns the instance id from Sound.play, or 0 when sounds are off or the clip is
        // missing; that id feeds the per-instance pause, resume, stop and setter overloads.
        return isSoundOn && noNull(name) ? sounds.get(name).play() : 0;
    }

    public static long play(SoundName name, float volume) {
        return isSoundOn && noNull(name) ? sounds.get(name).play(volume) : 0;
    }

    public static long play(SoundName name, float volume, float pitch, float panning) {
        return isSoundOn && noNull(name) ? sounds.get(name).play(volume, pitch, panning) : 0;
    }

    public static long playLooping(SoundName name) {
        return isSoundOn && noNull(name) ? sounds.get(name).loop() : 0;
    }

    public static long playLooping(SoundName name, float volume) {
        return isSoundOn && noNull(name) ? sounds.get(name).loop(volume) : 0;
    }

    public static long playLooping(SoundName name, float volume, float pitch, float panning) {
        return isSoundOn && noNull(name) ? sounds.get(name).loop(volume, pitch, panning) : 0;
    }

    public static void pause(SoundName name) {
        // Without an id, this acts on every playing instance of the clip.
        if (noNull(name))
            sounds.get(name).pause();
    }

    public static void pause(SoundName name, long soundId) {
        if (noNull(name))
            sounds.get(name).pause(soundId);
    }

    public static void resume(SoundName name) {
        if (noNull(name))
            sounds.get(name).resume();
    }

    public static void resume(SoundName name, long soundId) {
        if (noNull(name))
            sounds.get(name).resume(soundId);
    }

    public static void stop(SoundName name) {
        if (noNull(name))
            sounds.get(name).stop();
    }

    public static void stop(SoundName name, long soundId) {
        if (noNull(name))
            sounds.get(name).stop(soundId);
    }

    public static void setVolume(SoundName name, long soundId, float volume) {
        if (noNull(name))
            sounds.get(name).setVolume(soundId, volume);
    }

    public static void setLooping(SoundName name, long soundId, boolean isLooping) {
        if (noNull(name))
            sounds.get(name).setLooping(soundId, isLooping);
    }

    public static void setPitch(SoundName name, long soundId, float pitch) {
        if (noNull(name))
            sounds.get(name).setPitch(soundId, pitch);
    }

    public static void setPan(SoundName name, long soundId, float pan, float volume) {
        if (noNull(name))
            sounds.get(name).setPan(soundId, pan, volume);
    }

    public static boolean noNull(SoundName name) {
        return sounds.get(name) != null;
    }

}

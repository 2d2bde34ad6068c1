/*
 * Keeps the game's Music and Sound objects in static arrays indexed by the int constants below,
 * and routes playback through the nested M and S helpers, whose play, stop, pause, loop and volume
 * calls do nothing while isMusicOn or isSoundOn is false. initMusic and initSound must run before
 * addMusic, addSound or any M or S call, because the arrays stay null until then. Flag arrays let
 * saveLoopingSound and playLoopingSound stop looping sounds and later restart them.
 * saveRestoringFile, playRestoringFile and stopRestoringFile park one music track by index.
 */
package com.jalnoza.alchemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class SoundMaster {
    /**
     * M and S read these on every call. Turning one off only makes later calls skip the libGDX
     * object; nothing here stops audio that is already playing.
     */
    public static boolean isSoundOn = true;
    public static boolean isMusicOn = true;
    public static boolean isVibroOn = true;

    // list music
    // Don't touch the constants!!!
    public final static byte COUNT_MUSIC_FILE  = 1;
    /**
     * COUNT_MUSIC_FILE bounds the disposeMusic loop, so every music index must be below it.
     */
    public final static int MUSIC_GAME 			= 0;

    // initialize and get the music in these massive
    private static Music music[];
    // index of the paused music to restore, -1 if none
    public static int pRestoreIDFile = -1;

    // list sounds
    // When using it's necessary to check in the listing correct file name
    public final static byte COUNT_SOUND_FILE  = 9;
    /**
     * saveLoopingSound, playLoopingSound and disposeSound loop from 0 to COUNT_SOUND_FILE - 1, so
     * initSound needs at least 9 slots.
     */
    public final static int SOUND_CLICK        	= 0;
    public final static int SOUND_CLICK_ELEMENT = 1;
    public final static int SOUND_ELEMENT_PLACE = 2;
    public final static int SOUND_REACTION 		= 3;
    public final static int SOUND_PAGE 		   	= 4;
    public final static int SOUND_SYMBOLS 		= 5;
    public final static int SOUND_BURBALKI 		= 6;
    public final static int SOUND_NEW_ELEMENT 	= 7;
    public final static int SOUND_ACH			= 8;

    // initialize and get the sounds in these massive
    private static Sound sound[];

    // auxiliary data to control sounds
    private static boolean isPlaySound[];
    /**
     * Set by S.loop and cleared by S.stop or saveLoopingSound.
     */
    private static boolean isPlayLoopingSound[];
    /**
     * Marks sounds that saveLoopingSound stopped and that playLoopingSound should restart.
     */
    private static boolean saveRestoreSound[];


    private SoundMaster (){
    }
    // initialization method sounds massive
    public static void initSound(int NSOUNDS){
        // A second call replaces the arrays, dropping earlier Sound objects without calling
        // dispose on them.
        sound = new Sound[NSOUNDS];

        isPlaySound = new boolean[NSOUNDS];
        for (int i=0; i<NSOUNDS; i++)
            isPlaySound[i] = false;
        isPlayLoopingSound = new boolean[NSOUNDS];
        for (int i=0; i<NSOUNDS; i++)
            isPlayLoopingSound[i] = false;
        saveRestoreSound = new boolean[NSOUNDS];
        for (int i=0; i<NSOUNDS; i++)
            saveRestoreSound[i] = false;
    }
    // initialization method music massive
    public static void initMusic(int NMUSICS) {
        music = new Music[NMUSICS];
        pRestoreIDFile = -1;
    }
    // During initialization, it is necessary to add instances of Music in List Music
    // it is the basis for dealing with the sound
    public static void addSound(Sound mSound, int pIndex) {
        // pIndex must be below the size given to initSound.
        sound[pIndex] = mSound;
    }
    public static void addMusic(Music mMusic, int pIndex) {
        music[pIndex] = mMusic;
    }
    // pauses the given music and remembers it so it can be resumed or stopped later


    public static void saveRestoringFile(int pFile) {
        // Stored even when pFile is -1, which clears any remembered track. The pause goes through
        // M.pause, so nothing is paused while music is off, yet the index is still remembered.
        pRestoreIDFile = pFile;
        if (pFile != -1)
            if(music[pFile] != null)
                M.pause(pFile);
    }


    // resumes the remembered music in a loop
    public static void playRestoringFile(){
        if (pRestoreIDFile != -1) {
            // Looping is forced on. Both calls are skipped while music is off, but the index is
            // cleared either way.
            M.setLooping(pRestoreIDFile, true);
            M.play(pRestoreIDFile);
            pRestoreIDFile = -1;	// restoring file is clear
        }
    }

    public static void stopRestoringFile() {
        if (pRestoreIDFile != -1) {
            M.stop(pRestoreIDFile);
            pRestoreIDFile = -1; // clear restoring file
        }
    }


    /**
     * Calls sound[i].stop() directly rather than through S, so it runs whatever isSoundOn is. Each
     * stopped sound's flag moves to saveRestoreSound.
     */
    public static void saveLoopingSound(){
        for (int i=0; i<COUNT_SOUND_FILE; i++)
            if (isPlayLoopingSound[i]){
                sound[i].stop();
                saveRestoreSound[i] = true;
                isPlayLoopingSound[i] = false;
            }
    }
    /**
     * Also bypasses S and isSoundOn. It starts a new loop for each saved sound and moves the flag
     * back, so a later saveLoopingSound can stop it again.
     */
    public static void playLoopingSound(){
        for (int i=0; i<COUNT_SOUND_FILE; i++)
            if (saveRestoreSound[i]){
                sound[i].loop();
                isPlayLoopingSound[i] = true;
                saveRestoreSound[i] = false;
            }
    }

    // | The class of music, has methods to manage music |
    public static class M{
        private M() {    }
        public static void play(int pMusicFile) {
            if(isMusicOn){
                if(music[pMusicFile] != null)
                    music[pMusicFile].play();
            }
        }
        public static void stop(int pMusicFile) {
            if(isMusicOn){
                if(music[pMusicFile] != null)
                    music[pMusicFile].stop();
            }
        }
        /**
         * A true settings argument stops the track even while isMusicOn is false.
         */
        public static void stop(int pMusicFile, boolean settings) {
            if(isMusicOn || settings){
                if(music[pMusicFile] != null)
                    music[pMusicFile].stop();
            }
        }
        public static float getPosition(int pMusicFile) {
            return isMusicOn ? music[pMusicFile].getPosition() : 0f;
        }
        public static boolean isLooping(int pMusicFile) {
            return isMusicOn ? music[pMusicFile].isLooping() : false;
        }
        public static boolean isPlaying(int pMusicFile) {
            // False both when music is off and when the slot is empty or disposed.
            return isMusicOn && music[pMusicFile] != null ? music[pMusicFile].isPlaying() : false;
        }
        public static void pause(int pMusicFile) {
            if(isMusicOn){
                if(music[pMusicFile] != null)
                    music[pMusicFile].pause();
            }
        }

        public static void setLooping(int pMusicFile, boolean pLoop) {
            if(isMusicOn)    {
                if(music[pMusicFile] != null)
                    music[pMusicFile].setLooping(pLoop);
            }
        }
        public static void setVolume(int pMusicFile, float pVolume) {
            if(isMusicOn){
                if(music[pMusicFile] != null)
                    music[pMusicFile].setVolume(pVolume);
            }
        }
        /**
         * Not gated by isMusicOn. Nulling the slot makes later M calls on this index skip it, and
         * a second dispose does nothing.
         */
        public static void dispose(int pMusicFile) {
            if(music != null){
                if(music[pMusicFile] != null){
                    music[pMusicFile].dispose();
                    music[pMusicFile] = null;
                }
            }
        }
    }
    public static class S{
        private S() {    }
        /**
         * Returns the libGDX instance id, or 0 when sound is off or the slot is empty.
         */
        public static long play(int pSoundFile) {
            long id = 0;
            if(isSoundOn){
                if(sound[pSoundFile] != null){
                    id = sound[pSoundFile].play();
                    isPlaySound[pSoundFile] = true;
                }
            }
            return id;
        }
        public static void stop(int pSoundFile, long id) {
            if(isSoundOn){
                // Stops only the instance with this id, yet clears the flags for the whole sound
                // index.
                sound[pSoundFile].stop(id);
                if(isPlaySound[pSoundFile])
                    isPlaySound[pSoundFile] = false;
                if(isPlayLoopingSound[pSoundFile])
                    isPlayLoopingSound[pSoundFile] = false;
            }
        }
        public static void stop(int pSoundFile) {
            if(isSoundOn){
                sound[pSoundFile].stop();
                if(isPlaySound[pSoundFile])
                    isPlaySound[pSoundFile] = false;
                if(isPlayLoopingSound[pSoundFile])
                    isPlayLoopingSound[pSoundFile] = false;
            }
        }
        /**
         * Flags the sound so that saveLoopingSound can find it.
         */
        public static long loop(int pSoundFile, boolean pLoop) {
            long id = 0;
            if(isSoundOn){
                id = sound[pSoundFile].loop();
                isPlayLoopingSound[pSoundFile] = true;
            }
            return id;
        }
        public static void dispose(int pSoundFile) {
            if(sound != null){
                if(sound[pSoundFile] != null){
                    sound[pSoundFile].dispose();
                    sound[pSoundFile] = null;
                }
            }
        }
    }



    public static void disposeMusic(){
        for (int i=0; i<COUNT_MUSIC_FILE; i++)
            M.dispose(i);
    }
    public static void disposeSound(){
        for (int i=0; i<COUNT_SOUND_FILE; i++)
            S.dispose(i);
    }
    /** @param msec - милисекунды */
    public static void playVibration(int msec){
        // libGDX vibrate takes a duration in milliseconds.
        if (isVibroOn)
            Gdx.input.vibrate(msec);
    }
}

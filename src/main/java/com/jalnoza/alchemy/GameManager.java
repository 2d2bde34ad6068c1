/*
 * Runs the game as the libGDX application listener and owns the shared camera, sprite batch,
 * managers and the current scene. The launcher first injects platform resolvers through the
 * setters. create then builds everything, wires each resolver to its manager and starts on
 * PreloaderScene. When Resources reports that loading is done, loadResourcesCompleted creates the
 * popups and the Leaf, whose end callback calls setNewScene. render clamps the frame time, updates
 * sound and ads, then draws the scene, popups and leaf. pause saves data and schedules a daily
 * notification, which resume cancels.
 */
package com.jalnoza.alchemy;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Timer;
import com.jalnoza.alchemy.enums.Str;
import com.jalnoza.alchemy.houseads.HouseAds;
import com.jalnoza.alchemy.interfaces.IAdsResolver;
import com.jalnoza.alchemy.interfaces.IBillingResolver;
import com.jalnoza.alchemy.interfaces.IEndEvent;
import com.jalnoza.alchemy.interfaces.IFirebaseResolver;
import com.jalnoza.alchemy.interfaces.IGameServicesResolver;
import com.jalnoza.alchemy.interfaces.INotificationResolver;
import com.jalnoza.alchemy.interfaces.IPlatformManager;
import com.jalnoza.alchemy.interfaces.IPlatformResolver;
import com.jalnoza.alchemy.interfaces.IPostDelay;
import com.jalnoza.alchemy.managers.AdsManager;
import com.jalnoza.alchemy.managers.AnalyticsManager;
import com.jalnoza.alchemy.managers.BillingManager;
import com.jalnoza.alchemy.managers.FontManager;
import com.jalnoza.alchemy.managers.GameServicesManager;
import com.jalnoza.alchemy.managers.ScreenManager;
import com.jalnoza.alchemy.managers.SoundManager;
import com.jalnoza.alchemy.resolvers.AdsResolverSt;
import com.jalnoza.alchemy.resolvers.BillingResolverSt;
import com.jalnoza.alchemy.resolvers.FirebaseResolverSt;
import com.jalnoza.alchemy.resolvers.GameServicesResolverSt;
import com.jalnoza.alchemy.resolvers.NotificationResolverSt;
import com.jalnoza.alchemy.scenes.GameScene;
import com.jalnoza.alchemy.scenes.MainScene;
import com.jalnoza.alchemy.scenes.PreloaderScene;
import com.jalnoza.alchemy.scenes.SettingsScene;
import com.jalnoza.alchemy.scenes.ShopScene;
import com.jalnoza.alchemy.sounds.MusicName;
import com.jalnoza.alchemy.tools.Leaf;
import com.jalnoza.alchemy.tools.Popups;

import java.util.Calendar;

public class GameManager implements ApplicationListener, IPlatformManager{

    /**
     * Each resolver starts with a default instance. The platform launcher may replace one through
     * its setter, but only before create, because create hands the current instances to the
     * managers and never reads these fields again.
     */
    public IPlatformResolver platformResolver= new com.jalnoza.alchemy.resolvers.PlatformResolver();
    public IAdsResolver adsResolver = new AdsResolverSt();
    public IGameServicesResolver gameServicesResolver = new GameServicesResolverSt();
    private IBillingResolver billingResolver = new BillingResolverSt();
    private IFirebaseResolver firebaseResolver = new FirebaseResolverSt();
    public INotificationResolver notificationResolver = new NotificationResolverSt();

    public boolean isLoadCompleted = false;
    private OrthographicCamera mCamera;
    public SpriteBatch batch;
    private Resources mResources;
    private Data mData;
    private Language mLanguage;
    private FontManager mFontManager;
    public AdsManager mAdsManager;
    public SoundManager mSoundManager;
    public GameServicesManager mGameServicesManager;
    public BillingManager mBillingManager;
    public AnalyticsManager mAnalyticsManager;

    private Leaf mLeaf;
    private Popups mPopups;
    public HouseAds mHouseAds;

    private Scene scene;
    private float deltaTime;
    /**
     * The same tag is used to schedule the work in setWorkNotification and to cancel it in resume,
     * so both must keep referring to this constant.
     */
    private final String WORK_TAG_1 = "com.jalnoza.alchemy.worktag_1";
    private final int NOTIFI_ID_1 = 1;

    /**
     * The constructor does nothing; every field except the resolvers stays null until libGDX calls
     * create.
     */
    GameManager() {

    }

    public void setPlatformResolver(IPlatformResolver platformResolver) {
        this.platformResolver = platformResolver;
    }

    public void setAdsResolver(IAdsResolver iAdsResolver) {
        this.adsResolver = iAdsResolver;
    }

    public void setGameServicesResolver(IGameServicesResolver iGameServicesResolver) {
        this.gameServicesResolver = iGameServicesResolver;
    }

    public void setBillingResolver(IBillingResolver billingResolver) {
        this.billingResolver = billingResolver;
    }

    public void setFirebaseResolver(IFirebaseResolver firebaseResolver) {
        this.firebaseResolver = firebaseResolver;
    }

    public void setNotificationResolver(INotificationResolver notificationResolver) {
        this.notificationResolver = notificationResolver;
    }

    @Override
    public void create() {
        // The camera is sized to the constant virtual window and centred on half its width and
        // height, so world point (0,0) is the lower-left corner of the screen.
        mCamera = new OrthographicCamera(ScreenManager.WIN_WIDTH_CONST, ScreenManager.WIN_HEIGHT_CONST);
        mCamera.position.set(ScreenManager.WIN_WIDTH_CONST / 2f, ScreenManager.WIN_HEIGHT_CONST / 2f, 0);
        mCamera.update();
        batch = new SpriteBatch();
        // The projection is set once here, so everything drawn with this batch uses virtual-window
        // coordinates no matter how large the real window is.
        batch.setProjectionMatrix(mCamera.combined);

        // Resources calls this IEndEvent when its loading ends, which is the only trigger shown
        // for loadResourcesCompleted.
        mResources = new Resources(new IEndEvent() {
            @Override
            public void onEndEvent() {
                loadResourcesCompleted();
            }
        });
        mLanguage = new Language(platformResolver);
        mData = new Data(this);

        mSoundManager = new SoundManager();
        // Music loading is chained after sound loading through the callback, and the null passed
        // to loadMusic means nothing further runs when music finishes.
        mSoundManager.loadSound(new IEndEvent() {
            @Override
            public void onEndEvent() {
                mSoundManager.loadMusic(null);
            }
        });

        mFontManager = new FontManager();
        mFontManager.generateFont(); // общие шрифты
        mFontManager.generateFontElement(); // для описания эл-ентов

        mAnalyticsManager = new AnalyticsManager(firebaseResolver);

        // The house-ads store is chosen by platform: Android uses the Google market and any other
        // platform uses the App Store.
        if (Data.CUR_PLATFORM == Data.PlatformValue.ANDROID) {
            mHouseAds = new HouseAds(this, HouseAds.Market.GOOGLE, "com.jalnoza.alchemy", false);
        } else {
            mHouseAds = new HouseAds(this, HouseAds.Market.APPSTORE, "com.jalnoza.alchemy", false);
        }

        // Registering this object lets the platform layer deliver the IPlatformManager callbacks
        // (onPause, onResume, connectivity and so on) here.
        platformResolver.setPlatformManager(this);

        // Billing is wired in both directions, so the manager can call the resolver and the
        // resolver can report results back to the manager.
        mBillingManager = new BillingManager(this);
        mBillingManager.setBillingResolver(billingResolver);
        billingResolver.setBillingManager(mBillingManager);

        mAdsManager = new AdsManager(this);
        adsResolver.setAdsManager(mAdsManager);

        mGameServicesManager = new GameServicesManager();
        mGameServicesManager.setGameServicesResolver(gameServicesResolver);

        mPopups = new Popups(this);
        // A scene must exist before the first render, because render calls present on it without a
        // null check.
        scene = new PreloaderScene(this);

        // House ads are only loaded when Data.isWer() returns false.
        if (!mData.isWer()) {
            mHouseAds.loadAds();
        }
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        deltaTime = Gdx.graphics.getDeltaTime();
        // A frame longer than 0.1 s is replaced by 0.017 s (about one 60 fps frame), so a stall
        // such as returning from the background does not make animations jump. For example, 0.5
        // becomes 0.017, while 0.05 is kept.
        if (deltaTime > 1 / 10f) {
            deltaTime = 0.017f;
        }

        mSoundManager.update(deltaTime);
        mAdsManager.update(deltaTime);

        // The order is the draw order: popups and then the leaf are drawn after the scene, so they
        // appear on top of it.
        scene.present(deltaTime);

        mPopups.draw(batch, deltaTime);

        // mLeaf stays null until resources finish loading, so it is skipped during the preloader.
        if (mLeaf != null) mLeaf.draw(batch, deltaTime);
    }

    public void loadResourcesCompleted() {
        // These popups are created only after resources are loaded, because they are built from
        // the callback that signals completion.
        mPopups.createHouseAdsPopup();
        mPopups.createWaitPopup();

        // The Leaf is built from the two table textures. When its animation ends it calls
        // setNewScene with the requested scene, so scene switches made through the leaf happen
        // only after the transition finishes.
        mLeaf = new Leaf(this, getResources().tTableTop, getResources().tTableDown, new Leaf.IEndLeaf() {
            @Override
            public void endLeafAnimation(SceneName sceneName, int numNewScene) {
                setNewScene(sceneName, numNewScene);
            }
        });
    }

    public void drawBlackout(SpriteBatch spriteBatch) {
        spriteBatch.draw(mResources.tBlackoutBg, 0, 0, ScreenManager.CAMERA_WIDTH, ScreenManager.CAMERA_HEIGHT);
    }

    public void drawWhite(SpriteBatch spriteBatch) {
        spriteBatch.draw(mResources.tWhiteBg, 0, 0, ScreenManager.CAMERA_WIDTH, ScreenManager.CAMERA_HEIGHT);
    }

    /**
     * The alpha is applied through setColor. The same Color object then gets its previous alpha
     * back and is returned, so after drawing the caller passes it to restoreBatchAlpha to restore
     * the earlier tint.
     */
    public Color setBatchAlpha(SpriteBatch spriteBatch, float a) {
        Color color = spriteBatch.getColor();
        float oldAlphaBatch = spriteBatch.getColor().a;
        color.a = a;
        spriteBatch.setColor(color);
        color.a = oldAlphaBatch;
        return color;
    }

    public void restoreBatchAlpha(SpriteBatch spriteBatch, Color color) {
        spriteBatch.setColor(color);
    }

    /**
     * Approximates the text width by summing each glyph's xadvance times the current font scale;
     * characters with no glyph add nothing. If the sum is too wide, the scale shrinks in
     * proportion. For example, scale 1, width 300 and maxWidth 200 give 1 × 200/300 ≈ 0.667. Empty
     * or narrow text returns the current scale unchanged.
     */
    public float getTextScale(Label label, float maxWidth) {
        float scale;
        float i = label.getFontScaleX();// scale
        float w = 0;  // width

        for (int j = 0; j < label.getText().length(); j++) {
            if (label.getStyle().font.getData().getGlyph(label.getText().charAt(j)) != null) {
                w += label.getStyle().font.getData().getGlyph(label.getText().charAt(j)).xadvance * i;
            }
        }
        if (w > maxWidth) {
            scale = i * (maxWidth / w);
        } else {
            scale = i;
        }

        return scale;
    }

    // PostDelay ----------------------------------------------------
    public void runPostDelay(float delay, final IPostDelay listener) {
        // The delay is in seconds. The null check runs when the task fires, so a null listener
        // simply makes the task do nothing.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (listener != null) listener.run();
            }
        }, delay);
    }

    // cancel all postDelays
    public void clearAllTimers() {
        // This clears every task on the shared Timer instance, including tasks scheduled by other
        // code, not only those from runPostDelay.
        Timer.instance().clear();
    }
    // --------------------------------------------------------------

    @Override
    public void resize(int width, int height) {
        Utils.printLog("resize");
        // The safe area from the platform is passed into the screen metrics before the ads are
        // initialised again for the new size.
        ScreenManager.resize(width, height, platformResolver.getSafeArea());
        mAdsManager.initAds(false);
    }

    @Override
    public void pause() {
        // Music state is saved first so that resume can restore it with playRestoringMusic. The
        // three data saves then run on every pause.
        SoundManager.saveRestoringMusic();
        if (scene != null) {
            scene.pause();
        }
        mData.saveData();   // всегда
        mData.saveGHJ();    // всегда
        mData.saveAPPS();   // всегда
        mLanguage.saveData();
        mResources.getManager().finishLoading();
        setWorkNotification();
    }

    public void setWorkNotification() {
        // Starting from the epoch and adding 24 hours gives 86,400,000, which is used as a delay
        // in milliseconds rather than as a calendar date.
        Calendar calendarL = Calendar.getInstance();
        calendarL.setTimeInMillis(0);
        final int FREQUBCY = 24; // 24 часа
        calendarL.add(Calendar.HOUR, FREQUBCY);
        long WORK_DELAY_1 = calendarL.getTimeInMillis();

        // The title is a character built from a code point with Character.toChars followed by the
        // PLUS_ONE_HINT text. The body is the FREE_HINT_EVERY_DAY text followed by three emoji
        // written as surrogate pairs.
        notificationResolver.setWork(WORK_TAG_1, NOTIFI_ID_1, WORK_DELAY_1,
                new String(Character.toChars(0x1F4A1)) + Language.get(Str.PLUS_ONE_HINT),
                Language.get(Str.FREE_HINT_EVERY_DAY) + "\uD83D\uDE0A\uD83D\uDE0A\uD83D\uDE0A",
                Language.get(Str.PLUS_ONE_HINT), "promo"
        );
    }

    @Override
    public void resume() {
        Utils.printLog("resume");
        if (scene != null) {
            scene.resume();
        }
        SoundManager.playRestoringMusic();

        // Cancelling on resume means the notification fires only if the app stays in the
        // background for the full delay set in pause.
        notificationResolver.cancelWork(WORK_TAG_1);
        if (mGameServicesManager != null) mGameServicesManager.resume();
    }

    @Override
    public void dispose() {
        SoundManager.disposeAllMusic();
        SoundManager.disposeAllSounds();
        batch.dispose();
        mResources.getManager().dispose();
        mFontManager.dispose();
    }

        @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    public enum SceneName {
        PRELOADER,
        MAIN,
        SETTINGS,
        SHOP,
        GAME,
        EXIT,
    }

    /**
     * The old scene is disposed and the ads, billing and game-services listeners are cleared
     * before the next scene is built, so their callbacks cannot reach the disposed scene; a new
     * scene that wants those events has to set its own listener.
     */
    public void setNewScene(SceneName sceneName, int numNewScene) {
        mAnalyticsManager.setCurrentScreen(sceneName.toString());

        scene.dispose();

        mGameServicesManager.setGameServicesListener(null);
        mBillingManager.setEventListener(null);
        mAdsManager.setEventListener(null);

        Scene newScene = null;

        switch (sceneName) {
            case MAIN:
                newScene = new MainScene(this);
                break;
            case SETTINGS:
                newScene = new SettingsScene(this);
                break;
            case SHOP:
                newScene = new ShopScene(this,numNewScene);
                break;
            case GAME:
                newScene = new GameScene(this);
                break;
            // EXIT builds no scene: it logs the screen, fades out the track if it is playing and
            // asks libGDX to exit, so newScene stays null.
            case EXIT:
                mAnalyticsManager.setCurrentScreen("EXIT");
                if (SoundManager.isPlaying(MusicName.track)) SoundManager.stopSmoothly(MusicName.track);
                Gdx.app.exit();
                break;
        }

        // Only when a scene was built is it swapped in and created, and only after that are the
        // popups told about the change.
        if (newScene != null) {
            scene = newScene;
            scene.create();
            mPopups.changeScene();
        }
    }

    // Getters

    public Scene getScene() {
        return scene;
    }

    public OrthographicCamera getCamera() {
        return mCamera;
    }

    public Resources getResources() {
        return mResources;
    }

    public Data getData() {
        return mData;
    }

    public Language getLanguage() {
        return mLanguage;
    }

    public FontManager getFontManager() {
        return mFontManager;
    }

    public BitmapFont getFont(int numberFont) {
        return mFontManager.getFont(numberFont);
    }

    public BitmapFont getFontElement(int numberFontElement) {
        return mFontManager.getFontElement(numberFontElement);
    }

    public GameServicesManager getGameServicesManager() {
        return mGameServicesManager;
    }

    public BillingManager getBillingManager() {
        return mBillingManager;
    }

    public AdsManager getAdsManager() {
        return mAdsManager;
    }

    public Leaf getLeaf() {
        return mLeaf;
    }

    public Popups getPopups() {
        return mPopups;
    }

    public int getCalendar() {
        // For example, 5 March of year Y gives Y·372 + 2·31 + 5 = Y·372 + 67, and the next day
        // gives Y·372 + 68.
        Calendar calendar = Calendar.getInstance();
        // Day number that grows with each day: each month counts as 31 days and each year as 12
        // of them. Calendar.MONTH starts at 0.
        return calendar.get(Calendar.YEAR) * 372 + calendar.get(Calendar.MONTH) * 31 + calendar.get(Calendar.DATE);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {
        // This platform callback only saves the music state; saving game data is left to the
        // ApplicationListener pause.
        SoundManager.saveRestoringMusic();
    }

    @Override
    public void onResume() {
        Utils.printLog("onResume");
    }

    @Override
    public void globalMessage(int id, String contents) {

    }

    @Override
    public void changeConnectivity(boolean isOnline) {

    }
}

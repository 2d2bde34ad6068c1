/*
 * Queues the game's shaders, particle effects, texture atlases and standalone textures on one
 * libGDX AssetManager, then, once loading has finished, copies each loaded asset into a public
 * field that scenes draw with. Callers run load() and, if needed, loadLocalizationTextures(),
 * drive the manager until it is done, and then call loadCompleted(), which fills the fields and
 * notifies the listener. The load methods set the PATH fields and the create methods read them, so
 * this order is required. The two solid-colour textures are built in the constructor without going
 * through the manager.
 */
package com.jalnoza.alchemy;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.jalnoza.alchemy.interfaces.IEndEvent;
import com.jalnoza.alchemy.tools.ShaderLoader;

public class Resources {
    // PACK
    private String PATH;
    /**
     * These atlas paths stay null until loadBaseTextures sets them, so the create methods must not
     * run before it.
     */
    private String PATH_GAME;
    private String PATH_MENU;
    private String PATH_ELEMENT;
    private String PATH_ANIM;
    /**
     * Public so other code can look up regions in the ads atlas; loadAdsTextures assigns it.
     */
    public String PATH_ADS;

    // TEXTURE
    private TextureLoader.TextureParameter param;

    /**
     * tWhiteBg and tBlackoutBg are created in the constructor, so they can be used before any
     * loading; the other textures here are assigned in createTextures.
     */
    public Texture tWhiteBg, tBlackoutBg, tBgMain;
    public Texture tTableTop, tTableDown, tSymboltable, tMaskTable, tBook, tSymbolGame,tMaskGame;
    /**
     * Array fields hold every region that shares one name, ordered by region index; single-region
     * fields are null when the atlas has no region with that name.
     */
    public TextureAtlas.AtlasRegion tCross, tBtnBackGame[], tBtnHelp[], tBtnShopGame[], tBtnVideo[], tBtnCross[], tPlateHor, tBulbIcon, tAdsIcon,tPlusIcon,tEqualsIcon, tTextLine,tLabelTimer,tFree,tBuyPrice,tOfferRibbon,tOfferTimerRibbon;
    public TextureAtlas.AtlasRegion tOfferLight[];
    public TextureAtlas.AtlasRegion tBtnArrowRight[], tBtnArrowLeft[], tBtnAchievements[], tBtnMoreGames[], tBtnSettings[], tBtnPlay[], tBtnYes[], tBtnNo[], tBtnBack[], tBtnReset[], tBtnShop[];
    public TextureAtlas.AtlasRegion tBtnBuy1[], tBtnBuy2[], tBtnBuy3[], tBtnBuy4[], tBtnBuyOffer[];
    public TextureAtlas.AtlasRegion tMainPic[], tMainLogo, tAltar, tBookShadowSide, tBookShadowBottom, tFlagLang[], tFlagPlate, tProgressPlate, tProgressLine;
    public TextureAtlas.AtlasRegion tRoll[], tMusic[], tEffects[], tVibro[];
    public TextureAtlas.AtlasRegion tPageL, tPageR, tShadowPage, tElements[], tSymbolRed, tSelect, tHs;
    public TextureAtlas.AtlasRegion tPlateNew,tAnimNew[];
    public TextureAtlas.AtlasRegion tPlateHelp[],tIcon,tBulb,tHelpBacklight,tAch[],tRibbon,tParticles[],tRay[],tAchText[],tAchTextRu[];
    public TextureAtlas.AtlasRegion tPlateHint;
    public TextureAtlas.AtlasRegion tSettingsBgLeft, tSettingsBgRight, tSettingsBgTopL, tSettingsBgTopR, tSettingsBgBottomL, tSettingsBgBottomR,tMarker0[],tMarker1[];
    public TextureAtlas.AtlasRegion tPlateAdsB,tPlateAdsL,tBtnCrossAds[], tNumberAds[];
    public TextureAtlas.AtlasRegion tTable[];

    // PARTICLES
    public ParticleEffect pNewElement, pBulb;

    // SHADERS
    public ShaderProgram shaderMesh, shaderMask;

    /**
     * The one manager that owns every queued asset; getManager hands it out so callers can drive
     * loading.
     */
    private AssetManager manager;
    private IEndEvent listener;


    /**
     * listener may be null; loadCompleted skips the callback in that case.
     */
    public Resources(IEndEvent listener) {
        this.listener = listener;

        // Shared by every standalone PNG queued in loadBaseTextures: linear filtering for both
        // minification and magnification, and no mipmaps generated.
        param = new TextureLoader.TextureParameter();
        param.minFilter = Texture.TextureFilter.Linear;
        param.magFilter = Texture.TextureFilter.Linear;
        param.genMipMaps = false;

        manager = new AssetManager();
        // Replaces the manager's ShaderProgram loader with ShaderLoader, which receives the
        // extension-less paths queued in loadShaders.
        manager.setLoader(ShaderProgram.class, new ShaderLoader(new InternalFileHandleResolver()));
        // Lets managed textures be reloaded through this manager after the OpenGL context is lost.
        Texture.setAssetManager(manager);

        // One 56x56 pixmap serves both textures: it is filled black at 50% alpha and uploaded to
        // tBlackoutBg, then refilled opaque white for tWhiteBg. The black texture keeps its colour
        // because a Texture takes the pixmap's pixels when it is constructed.
        Pixmap pix = new Pixmap(56, 56, Pixmap.Format.RGBA8888);
        pix.setColor(0.0f,0.0f,0.0f,0.5f);
        pix.fill();
        tBlackoutBg = new Texture(pix);
        pix.setColor(1f,1f,1f,1f);
        pix.fill();
        tWhiteBg = new Texture(pix);

        // Frees the pixmap's native memory once both textures exist.
        pix.dispose();
    }

    /**
     * manager.get throws if the atlas at atlasPath has not finished loading; findRegion returns
     * null for a name that is not in the atlas.
     */
    public TextureAtlas.AtlasRegion createAtlasRegion(String atlasPath, String nameRegion) {
        return manager.get(atlasPath, TextureAtlas.class).findRegion(nameRegion);
    }

    /**
     * Returns every region named nameRegion, ordered from lowest to highest index, or an empty
     * array when there are none.
     */
    public TextureAtlas.AtlasRegion[] createAtlasRegions(String atlasPath, String nameRegion) {
        return manager.get(atlasPath, TextureAtlas.class).findRegions(nameRegion).toArray(TextureAtlas.AtlasRegion.class);
    }

    /**
     * Only queues assets; nothing can be read until the manager has finished and loadCompleted has
     * run. The localization atlas is not part of this call.
     */
    public void load() {
        loadShaders();
        loadParticles();
        loadAdsTextures();
        loadBaseTextures();
    }

    public void loadShaders() {
        manager.load("shaders/mask", ShaderProgram.class);
        manager.load("shaders/mesh", ShaderProgram.class);
    }

    public void loadParticles() {
        manager.load("particle/NewElement.p", ParticleEffect.class);
        manager.load("particle/Bulb.p", ParticleEffect.class);
    }

    public void loadAdsTextures(){
        PATH_ADS = "gfx/ads/house_ads.pack";
        manager.load(PATH_ADS, TextureAtlas.class);
    }

    /**
     * Records the four atlas paths that createTextures reads later.
     */
    public void loadBaseTextures() {
        PATH_MENU = "gfx/menu/menu.pack";
        manager.load(PATH_MENU, TextureAtlas.class);
        PATH_GAME = "gfx/game/game.pack";
        manager.load(PATH_GAME, TextureAtlas.class);
        PATH_ELEMENT = "gfx/elements/element.pack";
        manager.load(PATH_ELEMENT, TextureAtlas.class);
        PATH_ANIM = "gfx/anim/anim.pack";
        manager.load(PATH_ANIM, TextureAtlas.class);

        manager.load("gfx/textures/SymbolTable.png", Texture.class, param);
        manager.load("gfx/textures/MaskTable.png", Texture.class, param);
        manager.load("gfx/textures/SymbolGame.png", Texture.class, param);
        manager.load("gfx/textures/MaskGame.png", Texture.class, param);
        manager.load("gfx/textures/MaskGame.png", Texture.class, param);
        manager.load("gfx/textures/Book.png", Texture.class, param);
        manager.load("gfx/textures/TableTop.png", Texture.class, param);
        manager.load("gfx/textures/TableDown.png", Texture.class, param);
    }

    /**
     * Any language other than EN or RU falls back to the English pack. The atlas is only queued
     * here, so this must be called before loading is driven to completion.
     */
    public void loadLocalizationTextures() {
        switch (Language.language) {
            case EN:
                PATH = "gfx/en/en.pack";
                break;
            case RU:
                PATH = "gfx/ru/ru.pack";
                break;
            default:
                PATH = "gfx/en/en.pack";
                break;
        }

        manager.load(PATH, TextureAtlas.class);
    }

    /**
     * Every asset queued by load() must already be loaded, otherwise manager.get throws. The
     * listener is called last so that it sees every field already assigned.
     */
    public void loadCompleted() {
        createShaders();
        createParticles();
        createAdsTextures();
        createTextures();

        if (listener != null) listener.onEndEvent();
    }

    public void createShaders() {
        shaderMask = manager.get("shaders/mask", ShaderProgram.class);
        shaderMesh = manager.get("shaders/mesh", ShaderProgram.class);

    }

    public void createParticles() {
        pNewElement = manager.get("particle/NewElement.p", ParticleEffect.class);
        pBulb = manager.get("particle/Bulb.p", ParticleEffect.class);
    }

    /**
     * Reads PATH_ADS, so loadAdsTextures must have run first.
     */
    public void createAdsTextures(){
        tBtnCrossAds = createAtlasRegions(PATH_ADS, "BtnCross");
        tNumberAds  = createAtlasRegions(PATH_ADS, "Number");
        tPlateAdsB = createAtlasRegion(PATH_ADS, "PlateAds_B");
        tPlateAdsL = createAtlasRegion(PATH_ADS, "PlateAds_L");

    }

    /**
     * Assumes loadBaseTextures queued every path used here and that loading has finished; a
     * missing region name leaves its field null, or an empty array for the plural lookups.
     */
    public void createTextures() {
        tTableTop = manager.get("gfx/textures/TableTop.png", Texture.class);
        tTableDown = manager.get("gfx/textures/TableDown.png", Texture.class);
        tSymboltable = manager.get("gfx/textures/SymbolTable.png", Texture.class);
        tMaskTable = manager.get("gfx/textures/MaskTable.png", Texture.class);
        tSymbolGame = manager.get("gfx/textures/SymbolGame.png", Texture.class);
        tMaskGame = manager.get("gfx/textures/MaskGame.png", Texture.class);

        tBtnArrowRight = createAtlasRegions(PATH_MENU, "BtnArrowRight");
        tBtnArrowLeft = createAtlasRegions(PATH_MENU, "BtnArrowLeft");
        tBtnCross = createAtlasRegions(PATH_MENU, "BtnCross");
        tBtnSettings = createAtlasRegions(PATH_MENU, "BtnSettings");
        tBtnMoreGames = createAtlasRegions(PATH_MENU, "BtnMoreGames");
        tBtnAchievements = createAtlasRegions(PATH_MENU, "BtnAchievements");
        tBtnPlay = createAtlasRegions(PATH_MENU, "BtnPlay");
        tBtnYes = createAtlasRegions(PATH_MENU, "BtnYes");
        tBtnNo = createAtlasRegions(PATH_MENU, "BtnNo");
        tBtnBack = createAtlasRegions(PATH_MENU, "BtnBack");
        tBtnReset = createAtlasRegions(PATH_MENU, "BtnReset");
        tBtnShop = createAtlasRegions(PATH_MENU, "BtnShop");
        tBtnBuy1 = createAtlasRegions(PATH_MENU, "BtnBuy1");
        tBtnBuy2 = createAtlasRegions(PATH_MENU, "BtnBuy2");
        tBtnBuy3 = createAtlasRegions(PATH_MENU, "BtnBuy3");
        tBtnBuy4 = createAtlasRegions(PATH_MENU, "BtnBuy4");
        tBtnBuyOffer = createAtlasRegions(PATH_MENU, "BtnBuyOffer");
        tBtnBackGame = createAtlasRegions(PATH_GAME, "BtnBackGame");
        tBtnHelp = createAtlasRegions(PATH_GAME, "BtnHelp");
        tBtnShopGame = createAtlasRegions(PATH_GAME, "BtnShopGame");
        tBtnVideo = createAtlasRegions(PATH_GAME, "BtnVideo");
        tBtnCross = createAtlasRegions(PATH_GAME, "BtnCross");

        tPlateHor = createAtlasRegion(PATH_MENU, "PlateHor");
        tBulbIcon = createAtlasRegion(PATH_MENU, "BulbIcon");
        tAdsIcon = createAtlasRegion(PATH_MENU, "AdsIcon");
        tPlusIcon = createAtlasRegion(PATH_MENU, "PlusIcon");
        tEqualsIcon = createAtlasRegion(PATH_MENU, "EqualsIcon");
        tTextLine = createAtlasRegion(PATH_MENU, "TextLine");
        tLabelTimer = createAtlasRegion(PATH_MENU, "LabelTimer");
        tFree = createAtlasRegion(PATH_MENU, "Free");
        tBuyPrice = createAtlasRegion(PATH_MENU, "BuyPrice");
        tOfferRibbon = createAtlasRegion(PATH_MENU, "OfferRibbon");
        tOfferTimerRibbon = createAtlasRegion(PATH_MENU, "OfferTimerRibbon");
        tOfferLight = createAtlasRegions(PATH_MENU, "OfferLight");

        tMainPic = createAtlasRegions(PATH_MENU, "MainPic");
        tMainLogo = createAtlasRegion(PATH_MENU, "MainLogo");
        tAltar = createAtlasRegion(PATH_MENU, "Altar");
        tBookShadowSide = createAtlasRegion(PATH_MENU, "BookShadowSide");
        tBookShadowBottom = createAtlasRegion(PATH_MENU, "BookShadowBottom");
        tTable = createAtlasRegions(PATH_MENU, "Table");

        tFlagLang = createAtlasRegions(PATH_MENU, "Flag");
        tFlagPlate = createAtlasRegion(PATH_MENU, "FlagPlate");
        tProgressPlate = createAtlasRegion(PATH_MENU, "ProgressPlate");
        tProgressLine = createAtlasRegion(PATH_MENU, "ProgressLine");

        tRoll = createAtlasRegions(PATH_MENU, "Roll");
        tMusic = createAtlasRegions(PATH_MENU, "Music");
        tEffects = createAtlasRegions(PATH_MENU, "Effects");
        tVibro = createAtlasRegions(PATH_MENU, "Vibro");

        tCross = createAtlasRegion(PATH_MENU, "Cross");
        tSettingsBgLeft = createAtlasRegion(PATH_MENU, "SettingsBgLeft");
        tSettingsBgRight = createAtlasRegion(PATH_MENU, "SettingsBgRight");
        tSettingsBgTopL = createAtlasRegion(PATH_MENU, "SettingsBgTopL");
        tSettingsBgTopR = createAtlasRegion(PATH_MENU, "SettingsBgTopR");
        tSettingsBgBottomL = createAtlasRegion(PATH_MENU, "SettingsBgBottomL");
        tSettingsBgBottomR = createAtlasRegion(PATH_MENU, "SettingsBgBottomR");

        tBook = manager.get("gfx/textures/Book.png", Texture.class);
        tPageR = createAtlasRegion(PATH_GAME, "PageR");
        tPageL = createAtlasRegion(PATH_GAME, "PageL");
        tShadowPage = createAtlasRegion(PATH_GAME, "ShadowPage");

        tMarker0 = createAtlasRegions(PATH_GAME, "Marker0");
        tMarker1 = createAtlasRegions(PATH_GAME, "Marker1");
        // Array order follows the region indexes inside each pack, so code indexing tElements or
        // tAnimNew depends on how the packs number their regions.
        tElements = createAtlasRegions(PATH_ELEMENT, "element");
        tAnimNew = createAtlasRegions(PATH_ANIM, "anim");
        tSymbolRed = createAtlasRegion(PATH_GAME, "SymbolRed");
        tSelect = createAtlasRegion(PATH_GAME, "Select");
        tHs = createAtlasRegion(PATH_GAME, "Hs");

        tPlateHelp = createAtlasRegions(PATH_GAME, "PlateHelp");
        tPlateHint = createAtlasRegion(PATH_GAME, "PlateHint");

        tPlateNew = createAtlasRegion(PATH_GAME, "PlateNew");

        tIcon = createAtlasRegion(PATH_GAME, "Icon");
        tBulb = createAtlasRegion(PATH_GAME, "Bulb");
        tHelpBacklight = createAtlasRegion(PATH_GAME, "HelpBacklight");
        tAch = createAtlasRegions(PATH_GAME, "Ach");
        tRibbon = createAtlasRegion(PATH_GAME, "Ribbon");
        tParticles = createAtlasRegions(PATH_GAME, "Particles");
        tRay = createAtlasRegions(PATH_GAME, "Ray");
        tAchText = createAtlasRegions(PATH_GAME, "AchText");
        tAchTextRu = createAtlasRegions(PATH_GAME, "AchTextRu");
    }

    /**
     * Callers use this to advance loading with update or finishLoading and to check progress
     * before calling loadCompleted.
     */
    public AssetManager getManager() {
        return manager;
    }

    /**
     * Exposes the shared linear, no-mipmap settings so other code can load textures with the same
     * filtering.
     */
    public TextureLoader.TextureParameter getTextureParameter() {
        return param;
    }
}

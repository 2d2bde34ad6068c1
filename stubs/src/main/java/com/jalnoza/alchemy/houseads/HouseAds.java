package com.jalnoza.alchemy.houseads;

import com.badlogic.gdx.graphics.Pixmap;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.data.Urls;

/**
 * Stand-in for the client of the maker's house-ads service, which told the game which of the
 * maker's other apps to advertise, with its picture, icon and hint offer. That service can't be
 * had, so this one serves a single app, Doodle Alchemy Animals, with plain pictures made in code.
 */
public class HouseAds {
    public enum Market {GOOGLE, APPSTORE}

    private final String PACKAGE_NAME = "com.jalnoza.alchemyanimals";
    private final String APP_NAME = "Doodle%20Alchemy%20Animals";
    /**
     * Hints given for installing the advertised app.
     */
    private final int OFFER = 5;
    /**
     * The picture fills the ad window of HouseAdsPopup, the icon the 96 px icon of
     * SpecialHouseAdsPopup.
     */
    private final int WIDTH_IMAGE = 658, HEIGHT_IMAGE = 385, SIZE_ICON = 96;

    private Market market;
    private String ownPackage;
    private boolean isAds = false;
    private Pixmap image, icon;

    /**
     * isDebug switched the service to its test ads; the stand-in serves the same app either way.
     */
    public HouseAds(GameManager gm, Market market, String ownPackage, boolean isDebug) {
        this.market = market;
        this.ownPackage = ownPackage;
    }

    /**
     * Makes the picture and the icon (solid green, the colour of the offer texts) at once. An app
     * is never advertised in itself.
     */
    public void loadAds() {
        if (PACKAGE_NAME.equals(ownPackage)) return;
        image = new Pixmap(WIDTH_IMAGE, HEIGHT_IMAGE, Pixmap.Format.RGBA8888);
        image.setColor(0.231f, 0.478f, 0.098f, 1);
        image.fill();
        icon = new Pixmap(SIZE_ICON, SIZE_ICON, Pixmap.Format.RGBA8888);
        icon.setColor(0.231f, 0.478f, 0.098f, 1);
        icon.fill();
        isAds = true;
    }

    public boolean isAds() {
        return isAds;
    }

    /**
     * Null until loadAds has run.
     */
    public Pixmap getImage() {
        return image;
    }

    public Pixmap getIcon() {
        return icon;
    }

    public String getPackageName() {
        return PACKAGE_NAME;
    }

    /**
     * An App Store page is named by a numeric id that only the service knew, so there it is a
     * search for the app.
     */
    public String getUrl() {
        if (market == Market.GOOGLE) {
            return Urls.DOODLE_ALCHEMY_ANIMALS;
        }
        return "https://apps.apple.com/search?term=" + APP_NAME;
    }

    /**
     * The offer comes with the ad, so it is 0 until loadAds has run.
     */
    public int getOffer() {
        return isAds ? OFFER : 0;
    }
}

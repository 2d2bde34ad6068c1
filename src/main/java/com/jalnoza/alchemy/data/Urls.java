package com.jalnoza.alchemy.data;

/**
 * Store pages opened from the game.
 */
public class Urls {
    // this game's own page, for rating it
    public static final String RATE_IT_URL = "https://play.google.com/store/apps/details?id=com.jalnoza.alchemy";
    // the maker's other game, offered when this one is finished and by the house ads
    public static final String DOODLE_ALCHEMY_ANIMALS = "https://play.google.com/store/apps/details?id=com.jalnoza.alchemyanimals";
}

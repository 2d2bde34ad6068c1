/*
 * Runs the main menu scene: it builds the settings, shop, achievements and play buttons, six
 * popups, and at most one offer plate in the top-right corner, then draws them every frame. Input
 * goes through one InputMultiplexer: the scene comes first so it sees keys, followed by each
 * button's input adapter. The offer plate is chosen in this order: special offer, then special
 * remove-ads, which replaces it, then house ads, but only when neither special flag is set.
 * Purchases, plate timeouts and the house-ads popup all end in removeBtnOffer, so the plate,
 * arrButtons and the multiplexer stay in step.
 */
package com.jalnoza.alchemy.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.alchemy.Data;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.Language;
import com.jalnoza.alchemy.Scene;
import com.jalnoza.alchemy.buttons.Button;
import com.jalnoza.alchemy.buttons.PlateButton;
import com.jalnoza.alchemy.enums.Str;
import com.jalnoza.alchemy.interfaces.IAnimationEndListener;
import com.jalnoza.alchemy.interfaces.IBillingEvent;
import com.jalnoza.alchemy.interfaces.IButton;
import com.jalnoza.alchemy.interfaces.IButtonListener;
import com.jalnoza.alchemy.interfaces.IHouseAdsListener;
import com.jalnoza.alchemy.managers.SoundManager;
import com.jalnoza.alchemy.plates.OfferPlate;
import com.jalnoza.alchemy.popups.AddHintPopup;
import com.jalnoza.alchemy.popups.ExitPopup;
import com.jalnoza.alchemy.popups.SignPopup;
import com.jalnoza.alchemy.popups.SpecialHouseAdsPopup;
import com.jalnoza.alchemy.popups.SpecialOfferPopup;
import com.jalnoza.alchemy.popups.SpecialRemoveAdsPopup;
import com.jalnoza.alchemy.sounds.SoundName;

import java.util.ArrayList;

import static com.jalnoza.alchemy.Data.CUR_PLATFORM;
import static com.jalnoza.alchemy.data.AdsData.AD_FULLSCREEN_ID;
import static com.jalnoza.alchemy.data.AdsData.AD_REWARDED_VIDEO_ID;
import static com.jalnoza.alchemy.managers.ScreenManager.CAMERA_HEIGHT;
import static com.jalnoza.alchemy.managers.ScreenManager.CAMERA_WIDTH;
import static com.jalnoza.alchemy.managers.ScreenManager.DELTA_X;
import static com.jalnoza.alchemy.managers.ScreenManager.DELTA_Y;
import static com.jalnoza.alchemy.managers.ScreenManager.PADDING_Y_MAX;
import static com.jalnoza.alchemy.managers.ScreenManager.POS_X_BTN;
import static com.jalnoza.alchemy.managers.ScreenManager.WIN_HEIGHT_MAX;
import static com.jalnoza.alchemy.managers.ScreenManager.WIN_WIDTH_MAX;
import static com.jalnoza.alchemy.managers.ScreenManager.beginMaxBg;
import static com.jalnoza.alchemy.managers.ScreenManager.setFullCamera;

/**
 * Acts as its own InputProcessor, but only keyDown does anything, so touches fall through to the
 * button adapters registered after it.
 */
public class MainScene extends Scene implements InputProcessor {
    private SpriteBatch batch = new SpriteBatch();
    private InputMultiplexer inputMultiplexer;
    private ArrayList<IButton> arrButtons;
    private ExitPopup mExitPopup;
    private SignPopup mSignPopup;
    private SpecialOfferPopup mSpecialOfferPopup;
    private SpecialRemoveAdsPopup mSpecialRemoveAdsPopup;
    private SpecialHouseAdsPopup mSpecialHouseAdsPopup;
    private AddHintPopup mAddHintPopup;
    /**
     * Reused as a temporary while the constructor builds buttons, so afterwards it holds the play
     * button.
     */
    private IButton button;
    /**
     * Non-null exactly while an offer plate is shown; update, present and removeBtnOffer all test
     * this field, not btnOffer.
     */
    private OfferPlate offerPlate;
    private IButton btnOffer;
    private Button btnAch;

    public MainScene(GameManager manager) {
        super(manager);
        // The projection is copied from the camera once, at construction.
        batch.setProjectionMatrix(gm.getCamera().combined);

        inputMultiplexer = new InputMultiplexer();
        // The scene is added before any button adapter, so it gets every event first;
        // InputMultiplexer stops at the first processor that returns true.
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Catching BACK keeps Android from handling the back key itself, so the key reaches
        // keyDown here instead.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        SoundManager.playMusicMenu();

        gm.adsResolver.setVisibleBannerAd(false);
        gm.mAdsManager.firstLoadAds();
        // The bulb particle effect is reset before start, so it begins from the start each time
        // the scene is built.
        res.pBulb.setPosition(844, 634);
        res.pBulb.reset();
        res.pBulb.start();

        arrButtons = new ArrayList<>();

        mExitPopup = new ExitPopup(gm, new ExitPopup.IExitPopupListener() {
            @Override
            public void onYes() {
                mExitPopup.closePopup();
                // The popup is closed before the leaf transition to the EXIT scene starts.
                gm.getLeaf().setStartLeaf(GameManager.SceneName.EXIT, 0);
            }

            @Override
            public void onNo() {
                mExitPopup.closePopup();
            }
        });

        mSignPopup = new SignPopup(gm, new SignPopup.ISignPopupListener() {
            @Override
            public void onSignIn() {
                mSignPopup.closePopup();
                // A single confirm action toggles the state: it signs in when signed out and signs
                // out when signed in.
                if (!gm.mGameServicesManager.isSignedIn()) {
                    gm.gameServicesResolver.signIn();
                } else {
                    gm.gameServicesResolver.signOut();
                }
            }

            @Override
            public void onCancel() {
                mSignPopup.closePopup();
            }
        });

        mSpecialOfferPopup = new SpecialOfferPopup(gm, new SpecialOfferPopup.ISpecialOfferPopupListener() {
            @Override
            public void onYes() {
                mSpecialOfferPopup.closePopup();
                // The purchase result does not come back here; it arrives through the billing
                // listener set at the end of the constructor, which clears the plate.
                gm.mBillingManager.buy("jalnoza.alchemy.specialoffer");
                gm.mAnalyticsManager.logContentEvent("SpecialOfferPopup", "Yes");
            }

            @Override
            public void onClose() {
                mSpecialOfferPopup.closePopup();
                gm.mAnalyticsManager.logContentEvent("SpecialOfferPopup", "No");
            }
        });

        mSpecialRemoveAdsPopup = new SpecialRemoveAdsPopup(gm, new SpecialRemoveAdsPopup.ISpecialAdsPopupListener() {
            @Override
            public void onYes() {
                mSpecialRemoveAdsPopup.closePopup();
                gm.mBillingManager.buy("jalnoza.alchemy.specialremoveads");
                gm.mAnalyticsManager.logContentEvent("SpecialRemoveAdsPopup", "Yes");
            }

            @Override
            public void onClose() {
                mSpecialRemoveAdsPopup.closePopup();
                gm.mAnalyticsManager.logContentEvent("SpecialRemoveAdsPopup", "No");
            }

        });

        mAddHintPopup = new AddHintPopup(gm, new AddHintPopup.IAddHintPopup() {
            @Override
            public void onYes() {
                mAddHintPopup.closePopup();
            }

            @Override
            public void onClose() {
                mAddHintPopup.closePopup();
            }
        });

        // Each button goes into arrButtons for drawing and its adapter into the multiplexer for
        // touches; both steps are needed, or the button is drawn but dead, or live but invisible.
        arrButtons.add(button = new Button(res.tBtnSettings[0], res.tBtnSettings[1],
                SoundName.click_down, SoundName.click_up,
                POS_X_BTN, CAMERA_HEIGHT - res.tBtnSettings[0].getRegionHeight() - 33 - DELTA_Y, 0, 0, 0, 0,
                new IButtonListener() {
                    @Override
                    public void onTouchUp() {
                        gm.getLeaf().setStartLeaf(GameManager.SceneName.SETTINGS, 0);
                    }
                }));
        inputMultiplexer.addProcessor(button.getInputAdapter());

        // The shop button sits at the bottom-right corner, its x taken from the right edge minus
        // its own width and POS_X_BTN.
        arrButtons.add(button = new Button(res.tBtnShop[0], res.tBtnShop[1],
                SoundName.click_down, SoundName.click_up,
                CAMERA_WIDTH - res.tBtnShop[0].getRegionWidth() - POS_X_BTN, DELTA_Y + 33, 0, 0, 0, 0,
                new IButtonListener() {
                    @Override
                    public void onTouchUp() {
                        gm.getLeaf().setStartLeaf(GameManager.SceneName.SHOP, 0);
                    }
                }));
        inputMultiplexer.addProcessor(button.getInputAdapter());

        // Unlike the other buttons, it passes -7 for the four values after its position.
        btnAch = new Button(res.tBtnAchievements[0], res.tBtnAchievements[1],
                SoundName.click_down, SoundName.click_up,
                POS_X_BTN, DELTA_Y + 33, -7, -7, -7, -7, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if (!gm.mGameServicesManager.isSignedIn()) {
                    // Android gets the Play Games achievements text, and every other platform gets
                    // the Game Center text.
                    mSignPopup.openPopup((CUR_PLATFORM == Data.PlatformValue.ANDROID) ?
                            Language.get(Str.POPUP_SIGN_IN_ACHIEVEMENTS) :
                            Language.get(Str.SIGN_GAME_CENTER));
                } else {
                    gm.gameServicesResolver.showAchievements();
                }
            }
        });
        arrButtons.add(btnAch);
        inputMultiplexer.addProcessor(btnAch.getInputAdapter());

        arrButtons.add(button = new Button(res.tBtnPlay[0], res.tBtnPlay[1],
                SoundName.click_down, SoundName.click_up,
                (CAMERA_WIDTH - res.tBtnPlay[0].getRegionWidth()) * 0.5f, PADDING_Y_MAX + 47, 0, 0, 0, 0,
                new IButtonListener() {
                    @Override
                    public void onTouchUp() {
                        // The fullscreen ad is deferred until the transition animation to GAME
                        // ends, and it is shown only on Android when data.isWer() is false.
                        gm.getLeaf().setStartLeaf(GameManager.SceneName.GAME, 0, new IAnimationEndListener() {
                            @Override
                            public void onEndAnimation() {
                                if (!data.isWer() && CUR_PLATFORM == Data.PlatformValue.ANDROID) {
                                    gm.mAdsManager.showFullscreenAd(AD_FULLSCREEN_ID);
                                }
                            }
                        });
                    }
                }));
        inputMultiplexer.addProcessor(button.getInputAdapter());


        mSpecialHouseAdsPopup = new SpecialHouseAdsPopup(gm, new SpecialHouseAdsPopup.ISpecialHouseAdsPopupListener() {
            @Override
            public void onYes() {
                // Five is added to the saved zxc count before anything else, so the reward is kept
                // even if opening the URL leaves the app.
                data.saveZxc(data.getZxc() + 5);
                mSpecialHouseAdsPopup.closePopup();
                // The package name is recorded in arrLoadApps, which checkHouseAds consults
                // through isLoadApp before offering the same app again.
                gm.getData().arrLoadApps.add(gm.mHouseAds.getPackageName());
                gm.platformResolver.openUrl(gm.mHouseAds.getUrl());
                removeBtnOffer();
                mAddHintPopup.openPopup(Language.get(Str.PLUS_HINTS_5));
                gm.mAnalyticsManager.logContentEvent("SpecialHouseAdsPopup", "Yes");
            }

            @Override
            public void onClose() {
                mSpecialHouseAdsPopup.closePopup();
                gm.mAnalyticsManager.logContentEvent("SpecialHouseAdsPopup", "No");
            }
        });


        // The flag set here is read by checkHouseAdsShown in create's end-of-transition callback.
        gm.getPopups().setHouseAdsListener(new IHouseAdsListener() {
            @Override
            public void fadeIn() {
                // The flag is set before the check so that checkHouseAdsShown passes on later scene
                // entries as well.
                data.isShowAppHouseAds = true;
                checkHouseAds();
            }
        });

        // The order matters: if both flags are set, checkSpecialAds calls removeBtnOffer first, so
        // only the remove-ads plate stays.
        checkSpecialOffer();
        checkSpecialAds();


        gm.getBillingManager().setEventListener(new IBillingEvent() {
            @Override
            public void purchaseCompleted(String sku) {
                // Only these two SKUs are handled, and any other completed purchase is ignored;
                // each one resets its own data flag so the plate does not come back on the next
                // visit.
                if ("jalnoza.alchemy.specialremoveads".equals(sku)) {
                    data.resetSpecialAds();
                    removeBtnOffer();
                } else if ("jalnoza.alchemy.specialoffer".equals(sku)) {
                    data.resetSpecialOffer();
                    removeBtnOffer();
                }
            }
        });
    }

    /**
     * The plate starts at x = CAMERA_WIDTH, just past the right edge, and slides over 5.5 to
     * CAMERA_WIDTH - 164 - DELTA_X. The button is moved straight to that target, so its position
     * does not follow the slide.
     */
    private void createBtnOfferHouseAds() {
        // Any existing plate is removed first so that only one plate and one adapter are
        // registered at a time.
        removeBtnOffer();
        // Passing false with a null listener gives a plate with no timeout callback, unlike the
        // two special plates.
        offerPlate = new OfferPlate(gm, false, null);
        offerPlate.setPosition(CAMERA_WIDTH, CAMERA_HEIGHT - 165 - DELTA_Y);
        btnOffer = new PlateButton(offerPlate, SoundName.click_down, SoundName.click_up, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                mSpecialHouseAdsPopup.openPopup(Language.get(Str.HOUSE_ADS_OFFER));
            }
        });
        arrButtons.add(btnOffer);
        inputMultiplexer.addProcessor(btnOffer.getInputAdapter());

        offerPlate.addMoveAction(CAMERA_WIDTH - 164 - DELTA_X, CAMERA_HEIGHT - 165 - DELTA_Y, 5.5f);
        btnOffer.setPosition(CAMERA_WIDTH - 164 - DELTA_X, CAMERA_HEIGHT - 165 - DELTA_Y);
    }

    private void createBtnSpecialOffer() {
        removeBtnOffer();
        // true marks a timed plate, and timeIsUp removes it through the same path as a purchase.
        offerPlate = new OfferPlate(gm, true, new OfferPlate.IOfferPlateListener() {
            @Override
            public void timeIsUp() {
                removeBtnOffer();
            }
        });
        // The special plates appear in place at 0.79 scale with a bounce, with no slide-in.
        offerPlate.setScale(0.79f);
        offerPlate.setPosition(CAMERA_WIDTH - 164 - DELTA_X, CAMERA_HEIGHT - 165 - DELTA_Y);
        offerPlate.addAllBounceAction(15);
        btnOffer = new PlateButton(offerPlate, SoundName.click_down, SoundName.click_up, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                mSpecialOfferPopup.openPopup(Language.get(Str.SPECIAL_OFFER));
            }
        });
        arrButtons.add(btnOffer);
        inputMultiplexer.addProcessor(btnOffer.getInputAdapter());
    }

    /**
     * Mirrors createBtnSpecialOffer and uses the same SPECIAL_OFFER title, but opens the
     * remove-ads popup.
     */
    private void createBtnSpecialAds() {
        removeBtnOffer();
        offerPlate = new OfferPlate(gm, true, new OfferPlate.IOfferPlateListener() {
            @Override
            public void timeIsUp() {
                removeBtnOffer();
            }
        });
        offerPlate.setScale(0.79f);
        offerPlate.setPosition(CAMERA_WIDTH - 164 - DELTA_X, CAMERA_HEIGHT - 165 - DELTA_Y);
        offerPlate.addAllBounceAction(15);
        btnOffer = new PlateButton(offerPlate, SoundName.click_down, SoundName.click_up, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                mSpecialRemoveAdsPopup.openPopup(Language.get(Str.SPECIAL_OFFER));
            }
        });
        arrButtons.add(btnOffer);
        inputMultiplexer.addProcessor(btnOffer.getInputAdapter());
    }

    /**
     * When no plate is shown this does nothing, so the purchase, timeout and house-ads paths can
     * each call it.
     */
    private void removeBtnOffer() {
        if (offerPlate != null) {
            offerPlate = null;
            arrButtons.remove(btnOffer);
            inputMultiplexer.removeProcessor(btnOffer.getInputAdapter());
        }
    }

    private void checkSpecialOffer() {
        if (data.isSpecialOffer) {
            createBtnSpecialOffer();
        }
    }

    private void checkSpecialAds() {
        if (data.isSpecialAds) {
            createBtnSpecialAds();
        }
    }

    private void checkHouseAds() {
        // The house-ads plate is offered only if the ad was not clicked, its app is not recorded,
        // its offer is above zero, and no special offer or remove-ads plate takes priority.
        if (!data.isClickAppHouseAds && !data.isLoadApp(gm.mHouseAds.getPackageName()) &&
                gm.mHouseAds.getOffer() > 0 && !data.isSpecialOffer && !data.isSpecialAds) {
            createBtnOfferHouseAds();
        }
    }

    private void checkHouseAdsShown() {
        // This is the same test as checkHouseAds, plus isShowAppHouseAds. That flag is set only
        // when the house-ads popup fades in, so the plate waits until the popup has been shown.
        if (data.isShowAppHouseAds && !data.isClickAppHouseAds && !data.isLoadApp(gm.mHouseAds.getPackageName()) &&
                gm.mHouseAds.getOffer() > 0 && !data.isSpecialOffer && !data.isSpecialAds) {
            createBtnOfferHouseAds();
        }
    }

    @Override
    public void create() {
        // isLoadCompleted lives on the GameManager, so the house-ads popup opens only on the first
        // create after loading, not on later returns to the menu.
        if (!gm.isLoadCompleted) {
            gm.isLoadCompleted = true;
            if (gm.mHouseAds.isAds()) {
                gm.getPopups().openHouseAdsPopup(gm.mHouseAds.getImage());
            }
        }

        // Product details and the rewarded video are requested on every create, not only the
        // first.
        gm.mBillingManager.getProductDetails();
        gm.adsResolver.loadRewardedVideo(AD_REWARDED_VIDEO_ID);

        // The house-ads plate check waits until the entry transition finishes, so the plate
        // appears after the leaf animation.
        gm.getLeaf().setEndLeaf(new IAnimationEndListener() {
            @Override
            public void onEndAnimation() {
                checkHouseAdsShown();
            }
        });
    }

    @Override
    public void dispose() {

    }

    @Override
    public void update(float dt) {
        // Only the plate needs per-frame actions, for its slide, bounce and timer; the buttons and
        // popups advance inside their own present calls.
        if (offerPlate != null) {
            offerPlate.act(dt);
        }
    }

    @Override
    public void present(float dt) {
        // present drives update itself, so one call per frame both advances and draws.
        update(dt);

        // The shader is cleared before begin so that a shader left by another scene does not tint
        // the menu.
        batch.setShader(null);
        batch.begin();

        drawBg(dt);
        // The background is drawn under the max-window projection set by beginMaxBg; everything
        // after this uses the full camera.
        setFullCamera(gm.getCamera(), batch);

        for (int i = 0; i < arrButtons.size(); i++) {
            arrButtons.get(i).present(batch, dt);
        }

        if (offerPlate != null) {
            offerPlate.draw(batch, 1);
        }
        // Popups are drawn last, after the buttons and plate, so an open popup covers them.
        mSignPopup.present(batch, dt);
        mExitPopup.present(batch, dt);
        mSpecialOfferPopup.present(batch, dt);
        mSpecialRemoveAdsPopup.present(batch, dt);
        mSpecialHouseAdsPopup.present(batch, dt);
        mAddHintPopup.present(batch, dt);

        batch.end();
    }

    public void drawBg(float dt) {
        // The background is centered in the max window; for example, a 1400-wide window and a
        // 1280-wide texture give x = (1400 - 1280) * 0.5 = 60.
        beginMaxBg(gm.getCamera(), batch);
        batch.draw(res.tBgMain, (WIN_WIDTH_MAX - res.tBgMain.getWidth()) * 0.5f, (WIN_HEIGHT_MAX - res.tBgMain.getHeight()) * 0.5f);
        // The decor pictures, logo and bulb use fixed coordinates in the max-window space, with
        // the bulb particle drawn last over the logo.
        batch.draw(res.tMainPic[0], 909, 16);
        batch.draw(res.tMainPic[1], 177, 231);
        batch.draw(res.tMainPic[2], 62, 398);
        batch.draw(res.tMainPic[3], 294, 623);
        batch.draw(res.tMainPic[4], 1053, 296);
        batch.draw(res.tMainPic[5], 112, 38);
        batch.draw(res.tMainPic[6], 1232, 442);
        batch.draw(res.tMainLogo, 324, 355);
        res.pBulb.draw(batch, dt);
    }

    @Override
    public boolean keyDown(int keycode) {
        // Q is treated like BACK, so the same exit flow works from a keyboard.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.Q) {

            // Only the exit and sign popups are checked: an open exit popup is closed, otherwise
            // an open sign popup is closed, otherwise the exit prompt opens.
            if (mExitPopup.getState()) {
                mExitPopup.closePopup();
            } else if (mSignPopup.getState()) {
                mSignPopup.closePopup();
            } else {
                mExitPopup.openPopup(Language.get(Str.EXIT_GAME));
            }
            // Returning true consumes the key so the button adapters after this scene never see
            // it.
            return true;
        }
        return false;
    }

    /**
     * The remaining handlers return false so every touch and key passes on to the button adapters.
     */
    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    /**
     * Returns the same multiplexer built in the constructor, including every button adapter added
     * or removed since.
     */
    @Override
    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }

    @Override
    public SpriteBatch getBatch() {
        return batch;
    }
}

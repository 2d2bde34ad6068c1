/*
 * Shows a shop with three hint packs and an ad-removal offer, each with a title, a price and a buy
 * button, and passes purchase requests to the billing manager by product id. The constructor
 * builds every label and button, registers each button's input adapter on a multiplexer that it
 * installs as the global input processor, and sets a billing listener that refreshes prices and
 * drops the ad-removal offer once it is bought. present redraws the background, price tables,
 * labels and buttons in one batch pass per frame. The in value decides whether leaving returns to
 * the main scene or the game scene.
 */
package com.jalnoza.alchemy.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.Language;
import com.jalnoza.alchemy.Scene;
import com.jalnoza.alchemy.buttons.Button;
import com.jalnoza.alchemy.buttons.TextButton;
import com.jalnoza.alchemy.enums.Str;
import com.jalnoza.alchemy.interfaces.IBillingEvent;
import com.jalnoza.alchemy.interfaces.IButton;
import com.jalnoza.alchemy.interfaces.IButtonListener;
import com.jalnoza.alchemy.managers.ScreenManager;
import com.jalnoza.alchemy.managers.SoundManager;
import com.jalnoza.alchemy.objects.BillingProduct;
import com.jalnoza.alchemy.sounds.SoundName;
import com.jalnoza.alchemy.tools.LabelAngle;

import java.util.ArrayList;
import java.util.List;

public class ShopScene extends Scene implements InputProcessor {

    /**
     * Mirrors data.isWer(); while true the ad-removal price is not drawn. It is re-read after the
     * ad-removal purchase completes, so the price disappears without rebuilding the scene.
     */
    private boolean isW = false;

    /**
     * Created at field initialization, before the constructor body sets its projection; dispose
     * releases it.
     */
    private SpriteBatch batch = new SpriteBatch();

    // main = 0 || back to game = 1
    private int in;

    /**
     * Holds this scene first and then each button's adapter in creation order, so keyDown here
     * sees keys before any button does.
     */
    InputMultiplexer inputMultiplexer;

    //labels
    private Label textPlus10, textPlus25, textPlus150, textRemoveAds;
    private Label textCost10, textCost25, textCost150, textCostRemoveAds;
    private LabelAngle textBestChoice;

    // buttons
    private ArrayList<IButton> arrButtons;
    /**
     * button is reused as a temporary for each button in turn; buttonRemoveAds stays in its own
     * field so the billing listener can remove it later, and it is only assigned when isWer() was
     * false at construction.
     */
    private IButton button, buttonRemoveAds;

    public ShopScene(GameManager gameManager, int in) {
        super(gameManager);
        batch.setProjectionMatrix(gm.getCamera().combined);

        this.in = in;

        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
        // Replaces whatever processor was installed before. Catching BACK keeps the Android back
        // key from leaving the app so keyDown can handle it.
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        SoundManager.playMusicMenu();

        // The banner ad is hidden for as long as this scene is shown.
        gm.adsResolver.setVisibleBannerAd(false);
        isW = data.isWer();

        // Each column has its own colour, reused for its title, its price and its buy button text.
        Label.LabelStyle stylePack10 = new Label.LabelStyle(gm.getFont(0), new Color(0.502f, 0.286f, 0.137f, 1));
        Label.LabelStyle stylePack25 = new Label.LabelStyle(gm.getFont(0), new Color(0.102f, 0.459f, 0.596f, 1));
        Label.LabelStyle stylePack150 = new Label.LabelStyle(gm.getFont(0), new Color(0.231f, 0.478f, 0.098f, 1));
        Label.LabelStyle styleRemoveAds = new Label.LabelStyle(gm.getFont(0), new Color(0.796f, 0.204f, 0.314f, 1));
        Label.LabelStyle styleBestChoice = new Label.LabelStyle(gm.getFont(0), new Color(0.596f, 0.204f, 0.314f, 1));

        textPlus10 = new Label("", stylePack10);
        // Columns sit at x offsets 138, 386, 637 and 886 from PADDING_X_MAX; titles are at y 443
        // and prices at y 208.
        textPlus10.setPosition(ScreenManager.PADDING_X_MAX + 138, ScreenManager.PADDING_Y_MAX + 443);
        textPlus10.setAlignment(Align.center);
        textPlus10.setText(Language.get(Str.PLUS_HINTS_10));
        // The scale is computed after setText, so it depends on the localized string rather than
        // the empty initial text.
        textPlus10.setFontScale(gm.getTextScale(textPlus10, 170));

        textPlus25 = new Label("", stylePack25);
        textPlus25.setPosition(ScreenManager.PADDING_X_MAX + 386, ScreenManager.PADDING_Y_MAX + 443);
        textPlus25.setAlignment(Align.center);
        textPlus25.setText(Language.get(Str.PLUS_HINTS_25));
        textPlus25.setFontScale(gm.getTextScale(textPlus25, 170));

        textPlus150 = new Label("", stylePack150);
        textPlus150.setPosition(ScreenManager.PADDING_X_MAX + 637, ScreenManager.PADDING_Y_MAX + 443);
        textPlus150.setAlignment(Align.center);
        textPlus150.setText(Language.get(Str.PLUS_HINTS_150));
        textPlus150.setFontScale(gm.getTextScale(textPlus150, 170));

        textRemoveAds = new Label("", styleRemoveAds);
        textRemoveAds.setPosition(ScreenManager.PADDING_X_MAX + 886, ScreenManager.PADDING_Y_MAX + 443);
        textRemoveAds.setAlignment(Align.center);
        textRemoveAds.setText(Language.get(Str.REMOVE_ADS));
        textRemoveAds.setFontScale(gm.getTextScale(textRemoveAds, 170));

        textCost10 = new Label("", stylePack10);
        textCost10.setPosition(ScreenManager.PADDING_X_MAX + 138, ScreenManager.PADDING_Y_MAX + 208);
        textCost10.setAlignment(Align.center);
        // Prices come from data at construction and are replaced later when productDetails fires.
        textCost10.setText(data.costPack10);
        textCost10.setFontScale(0.8f);

        textCost25 = new Label("", stylePack25);
        textCost25.setPosition(ScreenManager.PADDING_X_MAX + 386, ScreenManager.PADDING_Y_MAX + 208);
        textCost25.setAlignment(Align.center);
        textCost25.setText(data.costPack25);
        textCost25.setFontScale(0.8f);

        textCost150 = new Label("", stylePack150);
        textCost150.setPosition(ScreenManager.PADDING_X_MAX + 637, ScreenManager.PADDING_Y_MAX + 208);
        textCost150.setAlignment(Align.center);
        textCost150.setText(data.costPack150);
        textCost150.setFontScale(0.8f);

        textCostRemoveAds = new Label("", styleRemoveAds);
        textCostRemoveAds.setPosition(ScreenManager.PADDING_X_MAX + 886, ScreenManager.PADDING_Y_MAX + 208);
        textCostRemoveAds.setAlignment(Align.center);
        textCostRemoveAds.setText(data.costRemoveAds);
        textCostRemoveAds.setFontScale(0.8f);

        textBestChoice = new LabelAngle("", styleBestChoice, 9);
        // x 636 places this tag over the third column, between its title and its price.
        textBestChoice.setPosition(ScreenManager.PADDING_X_MAX + 636, ScreenManager.PADDING_Y_MAX + 288);
        textBestChoice.setAlignment(Align.center);
        textBestChoice.setText(Language.get(Str.BEST_CHOICE));
        textBestChoice.setFontScale(0.8f);
        textBestChoice.setFontScale(gm.getTextScale(textBestChoice, 190));

        arrButtons = new ArrayList<>();

        // buttons exit
        arrButtons.add(button = new Button(res.tBtnBackGame[0], res.tBtnBackGame[1], SoundName.click_down, SoundName.click_up,
                ScreenManager.POS_X_BTN, ScreenManager.CAMERA_HEIGHT - res.tBtnBackGame[0].getRegionHeight() - 25 - ScreenManager.DELTA_Y, 0, 0, 0, 0,
                new IButtonListener() {
                    @Override
                    public void onTouchUp() {
                        // Only 0 returns to the main scene; any other value returns to the game.
                        if (in == 0) {
                            ShopScene.this.gm.getLeaf().setStartLeaf(GameManager.SceneName.MAIN, 0);
                        } else {
                            ShopScene.this.gm.getLeaf().setStartLeaf(GameManager.SceneName.GAME, 0);
                        }
                    }
                }));
        // Each adapter is added right after its button, so the multiplexer order matches
        // arrButtons.
        inputMultiplexer.addProcessor(button.getInputAdapter());

        arrButtons.add(button = new TextButton(res.tBtnBuy1[0], res.tBtnBuy1[1], Language.get(Str.BUY), gm.getFont(0), 0.9f, 0, 6, true,
                new Color(0.502f, 0.286f, 0.137f, 1), new Color(0.4f, 0.4f, 0.4f, 1),
                SoundName.click_down, SoundName.click_up, ScreenManager.PADDING_X_MAX + 59, ScreenManager.PADDING_Y_MAX + 115, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                // The first buy button at x 59 sits under the first column; pack1, pack2 and pack3
                // follow the column order from left to right.
                ShopScene.this.gm.mBillingManager.buy("jalnoza.alchemy.pack1");
            }
        }));
        inputMultiplexer.addProcessor(button.getInputAdapter());

        arrButtons.add(button = new TextButton(res.tBtnBuy2[0], res.tBtnBuy2[1], Language.get(Str.BUY), gm.getFont(0), 0.9f, 0, 6, true,
                new Color(0.102f, 0.459f, 0.596f, 1), new Color(0.4f, 0.4f, 0.4f, 1),
                SoundName.click_down, SoundName.click_up, ScreenManager.PADDING_X_MAX + 311, ScreenManager.PADDING_Y_MAX + 115, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                ShopScene.this.gm.mBillingManager.buy("jalnoza.alchemy.pack2");
            }
        }));
        inputMultiplexer.addProcessor(button.getInputAdapter());

        arrButtons.add(button = new TextButton(res.tBtnBuy3[0], res.tBtnBuy3[1], Language.get(Str.BUY), gm.getFont(0), 0.9f, 0, 6, true,
                new Color(0.231f, 0.478f, 0.098f, 1), new Color(0.4f, 0.4f, 0.4f, 1),
                SoundName.click_down, SoundName.click_up, ScreenManager.PADDING_X_MAX + 562, ScreenManager.PADDING_Y_MAX + 115, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                ShopScene.this.gm.mBillingManager.buy("jalnoza.alchemy.pack3");
            }
        }));
        inputMultiplexer.addProcessor(button.getInputAdapter());

        // The ad-removal button is only built and registered when the flag is false, so an owner
        // never sees it.
        if (!gm.getData().isWer()) {
            buttonRemoveAds = new TextButton(res.tBtnBuy4[0], res.tBtnBuy4[1], Language.get(Str.BUY), gm.getFont(0), 0.9f, 0, 6, true,
                    new Color(0.796f, 0.204f, 0.314f, 1), new Color(0.4f, 0.4f, 0.4f, 1),
                    SoundName.click_down, SoundName.click_up, ScreenManager.PADDING_X_MAX + 808, ScreenManager.PADDING_Y_MAX + 115, 0, 0, 0, 0, new IButtonListener() {
                @Override
                public void onTouchUp() {
                    ShopScene.this.gm.mBillingManager.buy("jalnoza.alchemy.removeads");
                }
            });
            arrButtons.add(buttonRemoveAds);
            inputMultiplexer.addProcessor(buttonRemoveAds.getInputAdapter());
        }

        // Replaces the billing manager's listener with one that reads and changes this scene's
        // fields.
        gm.getBillingManager().setEventListener(new IBillingEvent() {
            @Override
            public void purchaseCompleted(String identifier) {
                // Any other identifier is ignored here. The button is removed from both the draw
                // list and the multiplexer so it is neither drawn nor clickable, and isW is
                // re-read so the price label is hidden too.
                if ("jalnoza.alchemy.removeads".equals(identifier)) {
                    arrButtons.remove(buttonRemoveAds);
                    inputMultiplexer.removeProcessor(buttonRemoveAds.getInputAdapter());
                    isW = data.isWer();
                }
            }

            @Override
            public void productDetails(List<BillingProduct> products) {
                // The products list is not used; the labels are re-read from data, so data must
                // already hold the new prices when this callback runs.
                textCostRemoveAds.setText(data.costRemoveAds);

                textCost10.setText(data.costPack10);
                textCost25.setText(data.costPack25);
                textCost150.setText(data.costPack150);
            }
        });
    }

    @Override
    public void create() {
        // The only setup step is clearing the end leaf of the scene's leaf object.
        gm.getLeaf().setEndLeaf(null);
    }

    @Override
    public void update(float delta) {
    }

    @Override
    public void present(float delta) {
        // update is empty, so this call currently has no effect.
        update(delta);

        // Resets to the default shader before drawing, in case one is still set on this batch.
        batch.setShader(null);
        batch.begin();

        // drawBg sets the wide background camera, and setFullCamera then switches back before the
        // content is drawn; reversing these two steps would put the tables in background
        // coordinates.
        drawBg();

        ScreenManager.setFullCamera(gm.getCamera(), batch);

        // The four price tables sit at x offsets 22, 272, 520 and 771 from PADDING_X_MAX, all at y
        // 87, behind the labels drawn after them.
        batch.draw(res.tTable[0], ScreenManager.PADDING_X_MAX + 22, ScreenManager.PADDING_Y_MAX + 87);
        batch.draw(res.tTable[1], ScreenManager.PADDING_X_MAX + 272, ScreenManager.PADDING_Y_MAX + 87);
        batch.draw(res.tTable[2], ScreenManager.PADDING_X_MAX + 520, ScreenManager.PADDING_Y_MAX + 87);
        batch.draw(res.tTable[3], ScreenManager.PADDING_X_MAX + 771, ScreenManager.PADDING_Y_MAX + 87);

        textPlus10.draw(batch, 1);
        textPlus25.draw(batch, 1);
        textPlus150.draw(batch, 1);
        textRemoveAds.draw(batch, 1);

        textCost10.draw(batch, 1);
        textCost25.draw(batch, 1);
        textCost150.draw(batch, 1);

        // Only the price is hidden once ads are removed; the title above it is still drawn.
        if (!isW) {
            textCostRemoveAds.draw(batch, 1);
        }

        textBestChoice.draw(batch);

        // Buttons are drawn last so they appear over the tables and labels; the list shrinks by
        // one after the ad-removal purchase.
        for (int i = 0; i < arrButtons.size(); i++) {
            arrButtons.get(i).present(batch, delta);
        }

        batch.end();
    }

    @Override
    public void dispose() {
        // Only the batch is released here.
        batch.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        // BACK and Q both lead out of the shop, to the same scenes as the on-screen back button.
        // Returning true consumes the key so no button adapter receives it.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.Q) {
            if (in == 0) {
                gm.getLeaf().setStartLeaf(GameManager.SceneName.MAIN, 0);
            } else {
                gm.getLeaf().setStartLeaf(GameManager.SceneName.GAME, 0);
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Returning false lets this event reach the button adapters further down the multiplexer.
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Touches are not handled here and return false, so they fall through to the buttons'
        // adapters.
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

    @Override
    public InputMultiplexer getMultiplexer() {
        // Exposes the multiplexer built in the constructor to callers of the Scene interface.
        return inputMultiplexer;
    }

    public void drawBg() {
        ScreenManager.beginMaxBg(gm.getCamera(), batch);

        // Centers the main background in the widest window, e.g. a window width of 1400 and a
        // texture width of 1280 give x = 60.
        batch.draw(res.tBgMain, (ScreenManager.WIN_WIDTH_MAX - res.tBgMain.getWidth()) * 0.5f, (ScreenManager.WIN_HEIGHT_MAX - res.tBgMain.getHeight()) * 0.5f);

        // The frame pieces use the origin and tBgMain's size rather than the centered offset: left
        // at x 0, right aligned to tBgMain's right edge, and each top and bottom pair starting
        // after the left piece's width with its second half placed right after the first.
        batch.draw(res.tSettingsBgLeft, 0, 0);
        batch.draw(res.tSettingsBgRight, res.tBgMain.getWidth() - res.tSettingsBgRight.getRegionWidth(), 0);
        batch.draw(res.tSettingsBgTopL, res.tSettingsBgLeft.getRegionWidth(), res.tBgMain.getHeight() - res.tSettingsBgTopL.getRegionHeight());
        batch.draw(res.tSettingsBgTopR, (res.tSettingsBgLeft.getRegionWidth()) + res.tSettingsBgTopL.getRegionWidth(), res.tBgMain.getHeight() - res.tSettingsBgTopR.getRegionHeight());
        batch.draw(res.tSettingsBgBottomL, res.tSettingsBgLeft.getRegionWidth(), 0);
        batch.draw(res.tSettingsBgBottomR, (res.tSettingsBgLeft.getRegionWidth()) + res.tSettingsBgBottomL.getRegionWidth(), 0);
    }

    @Override
    public SpriteBatch getBatch() {
        // Returns the batch owned by this scene, the same one disposed in dispose.
        return batch;
    }
}

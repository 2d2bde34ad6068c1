/*
 * Shows a timed house-ad popup. The ad image is pasted into a frame assembled from mirrored plate
 * pieces, uploaded as one texture and drawn as a 3D decal that swings in along a circle, waits,
 * then swings out. openPopup builds the texture and routes input to the popup's own multiplexer.
 * present drives update, which runs the swing animation or, once opened, the countdown and
 * back-key handling. Each dismissal path in this class tells the listener why, then goes through
 * closePopup, which restores the saved input processor. When the closing swing ends, dispose frees
 * the texture and calls fadeIn.
 */
package com.jalnoza.alchemy.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.Resources;
import com.jalnoza.alchemy.buttons.Button;
import com.jalnoza.alchemy.enums.StateMode;
import com.jalnoza.alchemy.interfaces.IButton;
import com.jalnoza.alchemy.interfaces.IButtonListener;
import com.jalnoza.alchemy.interfaces.IPopupResolver;
import com.jalnoza.alchemy.managers.ScreenManager;
import com.jalnoza.alchemy.objects.Numeric;

import java.util.ArrayList;

public class HouseAdsPopup implements IPopupResolver {
    /**
     * Callbacks for the owner: onClose for the cross button or back key, onClick for a tap on the
     * ad area, onTimeUp when the countdown runs out, and fadeIn after the closing swing ends and
     * the texture is freed.
     */
    public interface IHouseAdsPopupListener {
        void onClose();
        void fadeIn();
        void onClick();
        void onTimeUp();
    }

    private Texture texture = null;
    /**
     * Countdown start value; it drops by 0.8 per real second, so the popup stays open about 9 /
     * 0.8 = 11.25 seconds before timing out.
     */
    private final float SHOW_TIME = 9.0f;
    private float time;
    private float timeCount;
    private StateMode state = StateMode.CLOSED;
    private final float TIME_S_OPEN = 0.6f;
    private final float TIME_S_CLOSE = 0.4f;
    /**
     * Duration of the animation in progress, set to TIME_S_OPEN or TIME_S_CLOSE by openPopup and
     * closePopup.
     */
    private float TIME_S = 0.7f;
    /**
     * Remaining countdown, shown rounded up on numberTime while the popup is open.
     */
    private float timeClose;
    private Pixmap pixmapPopup;
    /**
     * Size of the assembled plate texture; the ad image is stretched into a WIDTH_ADS by
     * HEIGHT_ADS area at offset 76, 50 inside it.
     */
    private final int WIDTH_POPUP = 806;
    private final int HEIGHT_POPUP = 482;
    private final int WIDTH_ADS = 658;
    private final int HEIGHT_ADS = 385;
    /**
     * Input processor that was active before openPopup, put back by closePopup.
     */
    private InputMultiplexer saveIM;

    private GameManager gm;
    private Resources res;

    private IHouseAdsPopupListener listenerPopup;
    private InputMultiplexer inputMultiplexer;

    //для 3D режима
    private PerspectiveCamera mCamera;
    private Decal decal;
    private DecalBatch decalBatch;

    /**
     * Centre of the circle the decal travels on: screen centre in x and y, and RADIUS behind the z
     * = 0 plane, so at angle 270 the decal sits exactly on z = 0.
     */
    private float posX;
    private float posY;
    private float posZ;

    private final float START_X = ScreenManager.PADDING_X_MAX + ScreenManager.WIN_WIDTH_CONST / 2;
    /**
     * The decal sweeps from 227 to 270 degrees when opening and from 270 to 313 when closing;
     * openPopup and closePopup reassign both bounds.
     */
    private float START_ANGLE = 270 - 43;
    private float END_ANGLE = 270;
    private final float RADIUS = 1300;
    private float angleY;

    private float xCross;
    private float yCross;

    private ArrayList<IButton> arrButtons;
    private Numeric numberTime;
    private IButton button;

    public HouseAdsPopup(GameManager gm, IHouseAdsPopupListener listenerPopup) {
        this.gm = gm;
        res = gm.getResources();
        this.listenerPopup = listenerPopup;
        inputMultiplexer = new InputMultiplexer();

        float tetta = 23.5f;
        // The distance makes half the camera height subtend 23.5 degrees, half of the 47 degree
        // vertical field of view, so one world unit at z = 0 equals one camera pixel and the plate
        // shows at its pixel size when it reaches z = 0.
        float cameraZ = (ScreenManager.CAMERA_HEIGHT / 2f) / (float) Math.tan(Math.toRadians(tetta));
        mCamera = new PerspectiveCamera(94 / 2f, ScreenManager.CAMERA_WIDTH, ScreenManager.CAMERA_HEIGHT);    //угол обзора камеры
        mCamera.position.set(ScreenManager.CAMERA_WIDTH / 2f, ScreenManager.CAMERA_HEIGHT / 2f, cameraZ);
        mCamera.lookAt(ScreenManager.CAMERA_WIDTH / 2f, ScreenManager.CAMERA_HEIGHT / 2f, 0);
        mCamera.near = 1;
        mCamera.far = 2000;
        mCamera.update();

        decalBatch = new DecalBatch(new CameraGroupStrategy(mCamera));

        posX = (ScreenManager.CAMERA_WIDTH / 2f);
        posY = (ScreenManager.CAMERA_HEIGHT / 2f);
        posZ = -RADIUS;

        // Cross button anchor 62 and 61 units in from the plate's right and top edges; the
        // countdown digits are placed relative to it.
        xCross = posX + (WIDTH_POPUP / 2) - 62;
        yCross = posY + (HEIGHT_POPUP / 2) - 61;

        arrButtons = new ArrayList<>();
        numberTime = new Numeric(res.tNumberAds);
        // timeClose is still 0 here; openPopup sets the real start value, and update refreshes the
        // digits each frame while the popup is open.
        numberTime.setNumber((int)timeClose, 36 + xCross, 25 + yCross, 1, Numeric.AnchorMode.CENTER);
        arrButtons.add(button = new Button(res.tBtnCrossAds[0], res.tBtnCrossAds[1], null, null, xCross, yCross, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if (HouseAdsPopup.this.listenerPopup != null) {
                    HouseAdsPopup.this.listenerPopup.onClose();
                }
                closePopup();
            }
        }));
        // The cross button's processor is added before the full-plate button's, so it is offered
        // each touch first.
        inputMultiplexer.addProcessor(button.getInputAdapter());

        // Textureless button covering the whole plate, with half-extents of 403 by 241 around the
        // centre; a tap reports onClick and closes.
        arrButtons.add(button = new Button(null, null, null, null, posX, posY, WIDTH_POPUP/2,WIDTH_POPUP/2,HEIGHT_POPUP/2,HEIGHT_POPUP/2, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if (HouseAdsPopup.this.listenerPopup != null) {
                    HouseAdsPopup.this.listenerPopup.onClick();
                }
                closePopup();
            }
        }));
        inputMultiplexer.addProcessor(button.getInputAdapter());
    }

    /**
     * Builds the frame from two atlas regions: B is copied once and mirrored three ways into the
     * four slots between the side columns, and L and its mirrors fill the left and right columns,
     * so the frame comes out symmetric. For example, B's left-right mirror goes at x = L.width +
     * B.width, right after the original. The ad is stretched over the inner area, the result
     * becomes the texture and decal, and the temporary pixmaps are disposed.
     */
    private void createTexture(Pixmap pixmap) {
        pixmapPopup = new Pixmap(WIDTH_POPUP, HEIGHT_POPUP, Pixmap.Format.RGBA8888);
        // prepare must run before consumePixmap to get the atlas page's pixels; that pixmap is
        // disposed once all pieces are copied.
        res.tPlateAdsB.getTexture().getTextureData().prepare();
        Pixmap pixmap1 = res.tPlateAdsB.getTexture().getTextureData().consumePixmap();
        pixmapPopup.drawPixmap(pixmap1,
                res.tPlateAdsL.getRegionWidth(), res.tPlateAdsL.getRegionHeight() * 2 - res.tPlateAdsB.getRegionHeight(),
                res.tPlateAdsB.getRegionX(), res.tPlateAdsB.getRegionY(), res.tPlateAdsB.getRegionWidth(), res.tPlateAdsB.getRegionHeight());
        drawFlipped(flipX(pixmap1, res.tPlateAdsB.getRegionX(), res.tPlateAdsB.getRegionY(), res.tPlateAdsB.getRegionWidth(), res.tPlateAdsB.getRegionHeight()),
                res.tPlateAdsL.getRegionWidth() + res.tPlateAdsB.getRegionWidth(), res.tPlateAdsL.getRegionHeight() * 2 - res.tPlateAdsB.getRegionHeight());
        drawFlipped(flipY(pixmap1, res.tPlateAdsB.getRegionX(), res.tPlateAdsB.getRegionY(), res.tPlateAdsB.getRegionWidth(), res.tPlateAdsB.getRegionHeight()),
                res.tPlateAdsL.getRegionWidth(), 0);
        drawFlipped(flipXY(pixmap1, res.tPlateAdsB.getRegionX(), res.tPlateAdsB.getRegionY(), res.tPlateAdsB.getRegionWidth(), res.tPlateAdsB.getRegionHeight()),
                res.tPlateAdsL.getRegionWidth() + res.tPlateAdsB.getRegionWidth(), 0);

        pixmapPopup.drawPixmap(pixmap1,
                0, res.tPlateAdsL.getRegionHeight(),
                res.tPlateAdsL.getRegionX(), res.tPlateAdsL.getRegionY(), res.tPlateAdsL.getRegionWidth(), res.tPlateAdsL.getRegionHeight());
        drawFlipped(flipY(pixmap1, res.tPlateAdsL.getRegionX(), res.tPlateAdsL.getRegionY(), res.tPlateAdsL.getRegionWidth(), res.tPlateAdsL.getRegionHeight()),
                0, 0);
        drawFlipped(flipX(pixmap1, res.tPlateAdsL.getRegionX(), res.tPlateAdsL.getRegionY(), res.tPlateAdsL.getRegionWidth(), res.tPlateAdsL.getRegionHeight()),
                res.tPlateAdsL.getRegionWidth() + res.tPlateAdsB.getRegionWidth() * 2, res.tPlateAdsL.getRegionHeight());
        drawFlipped(flipXY(pixmap1, res.tPlateAdsL.getRegionX(), res.tPlateAdsL.getRegionY(), res.tPlateAdsL.getRegionWidth(), res.tPlateAdsL.getRegionHeight()),
                res.tPlateAdsL.getRegionWidth() + res.tPlateAdsB.getRegionWidth() * 2, 0);

        // A null ad pixmap leaves only the frame.
        if (pixmap != null) {
            pixmapPopup.drawPixmap(pixmap, 0, 0, pixmap.getWidth(), pixmap.getHeight(), 76, 50, WIDTH_ADS, HEIGHT_ADS);
        }

        texture = new Texture(pixmapPopup);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        pixmapPopup.dispose();
        pixmapPopup = null;
        pixmap1.dispose();
        decal = Decal.newDecal(new TextureRegion(texture));
        // Starts the decal facing the camera; present then sets its Y rotation every frame.
        decal.lookAt(mCamera.position,mCamera.up);
    }

    // Draws a mirrored copy into the plate, then releases the copy.
    private void drawFlipped(Pixmap flipped, int x, int y) {
        pixmapPopup.drawPixmap(flipped, x, y);
        flipped.dispose();
    }

    /**
     * Copies the w by h region at (x, y) mirrored left to right: destination column i reads source
     * column x + w - 1 - i, so i = 0 takes the region's last column. The caller must dispose the
     * returned pixmap, as drawFlipped does.
     */
    public Pixmap flipX(Pixmap pixmap, int x, int y, int w, int h) {
        Pixmap pixmapResult = new Pixmap(w, h, pixmap.getFormat());
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++)
                pixmapResult.drawPixel(i, j, pixmap.getPixel((x + w) - i - 1, j + y));
        }
        return pixmapResult;
    }

    /**
     * Same copy mirrored top to bottom: destination row j reads source row y + h - 1 - j.
     */
    public Pixmap flipY(Pixmap pixmap, int x, int y, int w, int h) {
        Pixmap pixmapResult = new Pixmap(w, h, pixmap.getFormat());
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++)
                pixmapResult.drawPixel(i, j, pixmap.getPixel(i + x, (y + h) - j - 1));
        }
        return pixmapResult;
    }

    /**
     * Mirrors both axes, which equals a half-turn of the region.
     */
    public Pixmap flipXY(Pixmap pixmap, int x, int y, int w, int h) {
        Pixmap pixmapResult = new Pixmap(w, h, pixmap.getFormat());
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++)
                pixmapResult.drawPixel(i, j, pixmap.getPixel((x + w) - i - 1, (y + h) - j - 1));
        }
        return pixmapResult;
    }

    @Override
    public void changeScene() {

    }

    @Override
    public void openPopup(Object... obj) {
        if (obj.length > 0) {
            createTexture((Pixmap)obj[0]);
        }
        state = StateMode.ANIM_OPEN;
        TIME_S = TIME_S_OPEN;
        timeCount = 0;
        START_ANGLE = 270 - 43;
        END_ANGLE = 270;
        timeClose = SHOW_TIME;

        // The current input processor must be an InputMultiplexer, or this cast throws.
        saveIM = (InputMultiplexer)Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void closePopup() {
        state = StateMode.ANIM_CLOSE;
        TIME_S = TIME_S_CLOSE;
        timeCount = 0;
        START_ANGLE = 270;
        END_ANGLE = 270 + 43;
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        // Ends at once with no closing swing; unlike the animated close, it neither restores the
        // saved input processor nor frees the texture.
        state = StateMode.CLOSED;
    }

    @Override
    public boolean getState() {
        return state != StateMode.CLOSED;
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        if (state == StateMode.CLOSED) return;

        update(delta);

        if (texture != null) {
            Gdx.gl.glEnable(GL20.GL_BLEND);
            // At 270 degrees the cos and sin of -270 give offsets 0 and +RADIUS, putting the decal
            // at the screen centre on z = 0. At 227 degrees the offsets are about -886 in x and
            // +951 in z, so the decal starts left of centre and about 349 units deep. angleY + 90
            // gives 360 at the centre, facing the camera.
            decal.setPosition((float)(posX + Math.cos(-Math.toRadians(angleY)) * RADIUS),
                    posY, (float)(posZ + Math.sin(-Math.toRadians(angleY)) * RADIUS));
            decal.setRotationY(angleY + 90);
            decalBatch.add(decal);
            // flush draws at once, while blending is enabled so the plate's transparent pixels
            // blend.
            decalBatch.flush();
            Gdx.gl.glDisable(GL20.GL_BLEND);
        }

        // Buttons and countdown appear only after the opening swing has finished.
        if (state == StateMode.OPENED) {
            batch.begin();
            for (int i = 0; i < arrButtons.size(); i++)
                arrButtons.get(i).present(batch, delta);

            numberTime.present(batch);
            batch.end();
        }
    }

    /**
     * Advances the fraction of the current swing, clamped to 1. Reaching 1 switches ANIM_OPEN to
     * OPENED, or ANIM_CLOSE to CLOSED followed by dispose. The angle is linear in time: 0.3 s into
     * the 0.6 s opening gives 227 + 43 * 0.5 = 248.5 degrees.
     */
    public void animation(float delta) {
        timeCount += delta;
        time = timeCount / TIME_S;
        if (time > 1) {
            time = 1;
            if (state == StateMode.ANIM_OPEN) {
                state = StateMode.OPENED;
            }
            else if (state == StateMode.ANIM_CLOSE) {
                state = StateMode.CLOSED;
                dispose();
            }
        }
        angleY = START_ANGLE + (END_ANGLE - START_ANGLE) * time;
    }

    public void update(float delta) {
        switch (state) {
            case CLOSED:
                break;
            case ANIM_OPEN:
            case ANIM_CLOSE:
                animation(delta);
                break;
            case OPENED:
                // Back or Q dismisses the popup the same way as the cross button.
                if (Gdx.input.isKeyJustPressed(Input.Keys.BACK) || Gdx.input.isKeyJustPressed(Input.Keys.Q)) {
                    if (listenerPopup != null)
                        listenerPopup.onClose();
                    closePopup();
                }
                if (timeClose > 0) {
                    // (int)(timeClose + 1) rounds the shown number up, so 8.2 shows 9 and 0.4
                    // shows 1; onTimeUp fires on the first frame that timeClose is at or below 0.
                    timeClose -= (delta * 0.8f);
                    numberTime.setNumber((int)(timeClose + 1));
                }
                else {
                    if (listenerPopup != null) {
                        listenerPopup.onTimeUp();
                    }
                    closePopup();
                }
                break;
        }
    }

    /**
     * Runs when the closing swing ends. Freeing the texture and nulling it makes present skip the
     * decal until createTexture builds a new one; fadeIn then notifies the listener.
     */
    public void dispose() {
        if (texture != null) {
            texture.dispose();
            texture = null;
        }
        if (listenerPopup != null)
            listenerPopup.fadeIn();
    }
}

/*
 * Draws a two-state toggle button whose change is animated: on release, two side rolls slide
 * toward the middle while a clipping window over the icon narrows, the state flips when the rolls
 * meet, and then they slide back. The touch callbacks move four boolean flags between off/on and
 * released/pressed, and lastFingerId ties each press to one pointer. touchUp starts the roll
 * through setAnim, and present must be called every frame to advance it through animation, which
 * fires listener.onTouchUp at the midpoint. Every touch handler ignores input while countAnim is
 * non-zero.
 */
package com.jalnoza.alchemy.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.jalnoza.alchemy.interfaces.IButton;
import com.jalnoza.alchemy.interfaces.IButtonListener;
import com.jalnoza.alchemy.managers.ScreenManager;
import com.jalnoza.alchemy.managers.SoundManager;
import com.jalnoza.alchemy.sounds.SoundName;

public class RadioAnimButton extends InputAdapter implements IButton {
    public boolean stateUp, stateDown;
    /**
     * The 1 pair is the off state and the 2 pair is the on state, with _0 meaning released and _1
     * meaning pressed. Each transition clears one flag and sets another, so one flag is set at a
     * time.
     */
    private boolean isState1_0 = false;
    private boolean isState1_1 = false;
    private boolean isState2_0 = false;
    private boolean isState2_1 = false;
    /**
     * Index of the pointer that owns the current press, or -1 when none does; only that pointer's
     * drags and lifts are acted on.
     */
    private int lastFingerId = -1;

    /**
     * Length in seconds of each of the two roll phases, so a full run takes about 0.5 s.
     */
    private final float TIME_S = 0.25f;
    private float time, timeCount;
    /**
     * Phases left in the roll: setAnim sets 2 and animation counts down to 0. The odd count 1 is
     * the return phase.
     */
    private int countAnim = 0;
    /**
     * Bounds of the current phase's roll offset. animation sets them after computing deltaX, so
     * new bounds apply from the next frame.
     */
    private float START_DELTA_X, END_DELTA_X, deltaX;
    /**
     * Largest roll offset; at the peak the clip window is width - 154 wide, e.g. 46 for a 200-unit
     * background.
     */
    private final float MAX_DELTA_X = 77;

    private IButtonListener listener;
    private TextureAtlas.AtlasRegion[] roll;
    private TextureAtlas.AtlasRegion[] icon;
    private TextureAtlas.AtlasRegion cross;
    private SoundName sound_1, sound_2;
    private float posX, posY; // позиция кнопки
    /**
     * The roll positions are derived from posX, and translate shifts them together with it.
     */
    private float posXL, posYL, posXR, posYR;
    private float deltaX_L, deltaX_R, deltaY_T, deltaY_B;
    private float width, height;
    private OrthographicCamera mCamera;
    private Rectangle scissors;
    private Rectangle viewBounds;
    private ShapeRenderer shapeRenderer;

    /**
     * Time in ms of the last sound played. sound_1 and sound_2 share it, so a release 150 ms after
     * the press sound is silent because 150 is not above DELTA_TIME.
     */
    private long saveTime = 0;
    private final int DELTA_TIME = 200;//Задержа между нажатиями на кнопку в масисекундах
    private boolean drawDebug = false; //Флаг для отображения границ кнопки

    /**
     *
     * @param roll     -текстура анимации кнопки
     * @param icon      -текстуры иконок кнопки
     * @param cross     -текстура крестика
     * @param sound_1   -звук при нажатии
     * @param sound_2   -звук при заыускании кнопки
     * @param mCamera   -камера
     * @param posX      -положение кнопки по оси X
     * @param posY      -положение кнопки по оси Y
     * @param deltaX_L  -расширение Левой границы для определения области реакции на нажатие кнопки
     * @param deltaX_R  -расширение Правой границы для определения области реакции на нажатие кнопки
     * @param deltaY_T  -расширение Верхней границы для определения области реакции на нажатие кнопки
     * @param deltaY_B  -расширение Нижней границы для определения области реакции на нажатие кнопки
     * @param selected  -состояние Вкл/Выкл
     * @param listener  -реакция на нажатие кнопки
     */
    public RadioAnimButton(TextureAtlas.AtlasRegion[] roll, TextureAtlas.AtlasRegion[] icon,
                           TextureAtlas.AtlasRegion cross, SoundName sound_1, SoundName sound_2,
                           OrthographicCamera mCamera, float posX, float posY,
                           float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B,
                           boolean selected, IButtonListener listener) {

        this.mCamera = mCamera;
        this.listener = listener;
        this.roll = roll;
        this.icon = icon;
        this.cross = cross;
        this.sound_1 = sound_1;
        this.sound_2 = sound_2;
        // The left roll starts 12 units left of posX and the right roll 173 units right of it.
        this.posXL = posX - 12;
        this.posYL = posY;
        this.posXR = posX + 161 + 12;
        this.posYR = posY;
        this.posX = posX;
        this.posY = posY;
        this.deltaX_L = deltaX_L;
        this.deltaX_R = deltaX_R;
        this.deltaY_T = deltaY_T;
        this.deltaY_B = deltaY_B;

        // The size comes from the background frame roll[0] and sets the hit area, the icon
        // centring and the clip window.
        if (roll != null){
            this.width = roll[0].getRegionWidth();
            this.height = roll[0].getRegionHeight();
        } else {
            this.width = 0f;
            this.height = 0f;
        }

        isState1_1 = false;
        isState2_1 = false;

        // A selected button starts released in the on state; otherwise it starts released in the
        // off state.
        if(selected) {
            isState1_0 = false;
            isState2_0 = true;
        }else {
            isState1_0 = true;
            isState2_0 = false;
        }

        scissors = new Rectangle();
        // The clip window starts as the full background, and animation narrows it.
        viewBounds = new Rectangle(posX, posY, width, height);

        if(drawDebug){
            shapeRenderer = new ShapeRenderer();
        }
    }

    @Override
    public void setAnim(float width, float height) {
        // Both arguments are ignored; this restarts the two-phase roll from its first phase.
        countAnim = 2;
        timeCount = 0;
    }

    /**
     * Advances the roll by delta seconds; time is the fraction of the current 0.25 s phase. Past 1
     * it is clamped, the overshoot is dropped and a phase is used up. From countAnim 2, deltaX
     * rises from 0 to 77. At the switch to 1 the pressed state becomes the opposite released state
     * and onTouchUp fires while the rolls are closed. deltaX then falls back to 0 and the count
     * reaches 0.
     */
    public void animation(float delta) {
        timeCount +=delta;
        time = timeCount/TIME_S;

        if(time > 1) {
            time = 1;
            timeCount = 0;
            countAnim --;
            // If setState cleared the pressed flag during the roll, neither branch runs, but
            // onTouchUp still fires.
            if(countAnim == 1){
                if(isState1_1) {
                    isState1_1 = false;
                    isState2_0 = true;
                }else if(isState2_1) {
                    isState2_1 = false;
                    isState1_0 = true;
                }
                listener.onTouchUp();
            }
        }
        deltaX = START_DELTA_X + time * (END_DELTA_X-START_DELTA_X);

        START_DELTA_X = countAnim%2 == 0 ? 0 : MAX_DELTA_X;
        END_DELTA_X = countAnim%2 == 0 ? MAX_DELTA_X : 0;
        // The window loses deltaX on each side to follow the inward rolls.
        viewBounds.x = posX + deltaX;
        viewBounds.width = width - deltaX*2;
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        // Once the phases run out, deltaX keeps its last value, which is 0 after a full run.
        if(countAnim>0) {
            animation(delta);
        }

        // Flushing draws the sprites already queued before the scissor applies, so they are not
        // clipped by it.
        batch.flush();//важная строчка!
        // Converts the world-space viewBounds to a screen rectangle, using the camera, the
        // viewport held by ScreenManager and the batch transform.
        ScissorStack.calculateScissors(mCamera, ScreenManager.cameraX, ScreenManager.cameraY,
                ScreenManager.cameraWidth, ScreenManager.cameraHeight, batch.getTransformMatrix(), viewBounds, scissors);

        // pushScissors returns false when the window has no area; the background and icon are then
        // skipped and only the rolls are drawn.
        if(ScissorStack.pushScissors(scissors)) {

            //рисуем задний фон кнопки
            batch.draw(roll[0], posX, posY, roll[0].getRegionWidth()/2, roll[0].getRegionHeight()/2,
                    roll[0].getRegionWidth(), roll[0].getRegionHeight(), 1f, 1f, 0);

            // Off shows icon[1] with the cross over it. The pressed variants are drawn at 0.8
            // scale about their centres.
            if (isState1_0) {
                batch.draw(icon[1], posX + (width -icon[1].getRegionWidth()) / 2, posY + (height - icon[1].getRegionHeight()) / 2,
                        icon[1].getRegionWidth() / 2, icon[1].getRegionHeight() / 2, icon[1].getRegionWidth(), icon[1].getRegionHeight(),
                        1f, 1f, 0);
                batch.draw(cross, posX + (width - cross.getRegionWidth()) / 2, posY + (height - cross.getRegionHeight()) / 2,
                        cross.getRegionWidth() / 2, cross.getRegionHeight() / 2, cross.getRegionWidth(), cross.getRegionHeight(),
                        1f, 1f, 0);
            } else if(isState1_1){
                batch.draw(icon[1], posX + (width -icon[1].getRegionWidth()) / 2, posY + (height - icon[1].getRegionHeight()) / 2,
                        icon[1].getRegionWidth() / 2, icon[1].getRegionHeight() / 2, icon[1].getRegionWidth(), icon[1].getRegionHeight(),
                        0.8f, 0.8f, 0);
                batch.draw(cross, posX + (width - cross.getRegionWidth()) / 2, posY + (height - cross.getRegionHeight()) / 2,
                        cross.getRegionWidth() / 2, cross.getRegionHeight() / 2, cross.getRegionWidth(), cross.getRegionHeight(),
                        0.8f, 0.8f, 0);
            } else if(isState2_0) {
                // On shows icon[0] alone at full size.
                batch.draw(icon[0], posX + (width -icon[0].getRegionWidth()) / 2, posY + (height - icon[0].getRegionHeight()) / 2,
                        icon[0].getRegionWidth() / 2, icon[0].getRegionHeight() / 2, icon[0].getRegionWidth(), icon[0].getRegionHeight(),
                        1f, 1f, 0);
            } else if(isState2_1){
                batch.draw(icon[1], posX + (width -icon[1].getRegionWidth()) / 2, posY + (height - icon[1].getRegionHeight()) / 2,
                        icon[1].getRegionWidth() / 2, icon[1].getRegionHeight() / 2, icon[1].getRegionWidth(), icon[1].getRegionHeight(),
                        0.8f, 0.8f, 0);
            }

            // The clipped sprites must reach the GPU while the scissor is still pushed, or they
            // would be drawn unclipped later.
            batch.flush();
            ScissorStack.popScissors();
        }

        //рисуем роллы
        batch.draw(roll[1], posXL + deltaX, posYL, roll[1].getRegionWidth()/2, roll[1].getRegionHeight()/2,
                roll[1].getRegionWidth(), roll[1].getRegionHeight(), 1f, 1f, 0);
        // The rolls are drawn outside the scissor so they stay visible: roll[1] moves right and
        // roll[2] moves left by deltaX.
        batch.draw(roll[2], posXR - deltaX, posYR, roll[2].getRegionWidth()/2, roll[2].getRegionHeight()/2,
                roll[2].getRegionWidth(), roll[2].getRegionHeight(), 1f, 1f, 0);

        // The batch is ended because ShapeRenderer draws on its own. The outline shows the hit
        // area and the current clip window.
        if(drawDebug) {
            batch.end();
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(1, 0, 0, 1);
            shapeRenderer.box(posX - deltaX_L, posY - deltaY_B, 0,
                    width + deltaX_L + deltaX_R, height + deltaY_T + deltaY_B, 0);
            shapeRenderer.box(viewBounds.x, viewBounds.y, 0,
                    viewBounds.width, viewBounds.height, 0);
            shapeRenderer.end();
            batch.begin();
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // A press counts only inside the extended hit area, while no pointer owns the button and
        // no roll is running.
        if (contains(ScreenManager.getMaxScreenX(screenX), ScreenManager.getMaxScreenY(screenY)) && lastFingerId == -1 && countAnim == 0) {
            if(isState1_0) {
                isState1_0 = false;
                isState1_1 = true;
            }else if(isState2_0) {
                isState2_0 = false;
                isState2_1 = true;
            }
            lastFingerId = pointer;
            // The sound plays only if more than DELTA_TIME ms have passed since this button's last
            // sound.
            if(sound_1 != null && (System.currentTimeMillis()-saveTime) > DELTA_TIME) {
                SoundManager.play(sound_1);
                saveTime = System.currentTimeMillis();
            }
            listener.onTouchDown();
            return true;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // A drag inside by the owning pointer only reports movement.
        if (contains(ScreenManager.getMaxScreenX(screenX), ScreenManager.getMaxScreenY(screenY)) && lastFingerId == pointer && countAnim == 0) {
            listener.onTouchMoved();
        } else if(contains(ScreenManager.getMaxScreenX(screenX), ScreenManager.getMaxScreenY(screenY)) && lastFingerId == -1 && countAnim == 0) {
            if(isState1_0) {
                isState1_0 = false;
                isState1_1 = true;
            }else if(isState2_0) {
                isState2_0 = false;
                isState2_1 = true;
            }
            lastFingerId = pointer;
            if(sound_1 != null && (System.currentTimeMillis()-saveTime) > DELTA_TIME) {
                SoundManager.play(sound_1);
                saveTime = System.currentTimeMillis();
            }
            listener.onState();
        } else if(!contains(ScreenManager.getMaxScreenX(screenX), ScreenManager.getMaxScreenY(screenY)) && lastFingerId == pointer && countAnim == 0) {
            if(isState1_1) {
                isState1_1 = false;
                isState1_0 = true;
            }else if(isState2_1) {
                isState2_1 = false;
                isState2_0 = true;
            }
            lastFingerId = -1;
            if(sound_2 != null && (System.currentTimeMillis()-saveTime) > DELTA_TIME) {
                SoundManager.play(sound_2);
                saveTime = System.currentTimeMillis();
            }
            listener.offState();
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // A lift inside only drops ownership and starts the roll. The state stays pressed until
        // animation flips it at the midpoint.
        if (contains(ScreenManager.getMaxScreenX(screenX), ScreenManager.getMaxScreenY(screenY)) && lastFingerId == pointer && countAnim == 0) {
            lastFingerId = -1;
            if(sound_2 != null && (System.currentTimeMillis()-saveTime) > DELTA_TIME) {
                SoundManager.play(sound_2);
                saveTime = System.currentTimeMillis();
            }
            setAnim(0,0);
            return true;
        } else if (lastFingerId == pointer) {
            // The owner lifted outside, with no drag out first, cancels as a drag out does.
            touchDragged(screenX, screenY, pointer);
        }
        return false;
    }

    public boolean contains(int x, int y) {
        // The deltas widen each edge of the background, and points on the edges count as inside.
        return x >= posX - deltaX_L && x <= posX + deltaX_R + width && y >= posY - deltaY_B && y <= posY + deltaY_T + height;
    }

    @Override
    public void setPosition(float x, float y) {
        // Moves the button by the difference, so the clip window and the rolls move with it.
        translate(x - posX, y - posY);
    }

    @Override
    public void setState(boolean selected){
        if(selected) {
            isState1_0 = false;
            isState1_1 = false;
            isState2_0 = true;
            isState2_1 = false;
        } else {
            isState1_0 = true;
            isState1_1 = false;
            isState2_0 = false;
            isState2_1 = false;
        }
    }

    @Override
    public float getX() {
        return posX;
    }

    @Override
    public float getY() {
        return posY;
    }

    @Override
    public void translate(float x, float y) {
        // Every stored position moves, including the clip window, so the rolls and scissor stay
        // aligned with the background.
        posX+=x;
        posY+=y;
        posXL+=x;
        posYL+=y;
        posXR+=x;
        posYR+=y;
        viewBounds.x+=x;
        viewBounds.y+=y;
    }

    @Override
    public InputAdapter getInputAdapter(){return this;}
}

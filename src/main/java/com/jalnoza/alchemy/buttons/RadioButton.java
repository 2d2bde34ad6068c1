/*
 * Draws a two-state toggle button from four textures, one for each combination of off/on and
 * released/pressed, and turns touch callbacks into state changes and listener calls. A press is
 * owned by one pointer and shows the pressed texture. Lifting inside flips off and on at once and
 * fires onTouchUp, while sliding out cancels the press. setAnim starts a short size pulse of the
 * off texture, which present advances each frame through animation. Unlike RadioAnimButton, touch
 * handling does not wait for the animation to finish.
 */
package com.jalnoza.alchemy.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.jalnoza.alchemy.interfaces.IButton;
import com.jalnoza.alchemy.interfaces.IButtonListener;
import com.jalnoza.alchemy.managers.ScreenManager;
import com.jalnoza.alchemy.managers.SoundManager;
import com.jalnoza.alchemy.sounds.SoundName;

public class RadioButton extends InputAdapter implements IButton {
    public boolean stateUp, stateDown;
    /**
     * The 1 pair is the off state and the 2 pair is the on state, with _0 meaning released and _1
     * meaning pressed. Each transition clears one flag and sets another.
     */
    private boolean isState1_0 = false;
    private boolean isState1_1 = false;
    private boolean isState2_0 = false;
    private boolean isState2_1 = false;
    /**
     * Index of the pointer that owns the current press, or -1 when none does.
     */
    private int lastFingerId = -1;

    /**
     * Half-pulses left: setAnim sets 6, and animation counts down to 0, growing on even counts and
     * shrinking on odd ones.
     */
    private int countScale = 0;
    /**
     * Each half-pulse lasts TIME_S seconds and peaks at MAX_S extra scale, so a full run is three
     * 10% pulses over 0.6 s.
     */
    private final float TIME_S = 0.1f, MAX_S = 0.1f;
    private final int COUNT_S = 6;
    private float time, timeCount, START_SCALE, END_SCALE, scale;

    private IButtonListener listener;
    private TextureAtlas.AtlasRegion button_0;
    private TextureAtlas.AtlasRegion button_1;
    private TextureAtlas.AtlasRegion button_2;
    private TextureAtlas.AtlasRegion button_3;
    private SoundName sound_1;
    private SoundName sound_2;
    private float posX, posY; // позиция кнопки
    private float deltaX_L, deltaX_R, deltaY_T, deltaY_B;
    private float width, height;
    private ShapeRenderer shapeRenderer;

    /**
     * Time in ms of the last sound played, shared by both sounds, so any sound within DELTA_TIME
     * ms of the previous one is skipped.
     */
    private long saveTime = 0;
    private final int DELTA_TIME = 200;//Задержа между нажатиями на кнопку в масисекундах
    private boolean drawDebug = false; //Флаг для отображения границ кнопки

    //Радио кнока с анимированием надписи при нажатии
    /**
     *
     * @param button_0  -текстурf кнопки при Выкл
     * @param button_1  -2я текстурf кнопки при Выкл (нажатый)
     * @param button_2  -текстурf кнопки при Вкл
     * @param button_3  -2я текстурf кнопки при Вкл (нажатый)
     * @param sound_1   -звук при нажатии
     * @param sound_2   -звук при заыускании кнопки
     * @param posX      -положение кнопки по оси X
     * @param posY      -положение кнопки по оси Y
     * @param deltaX_L  -расширение Левой границы для определения области реакции на нажатие кнопки
     * @param deltaX_R  -расширение Правой границы для определения области реакции на нажатие кнопки
     * @param deltaY_T  -расширение Верхней границы для определения области реакции на нажатие кнопки
     * @param deltaY_B  -расширение Нижней границы для определения области реакции на нажатие кнопки
     * @param selected  -состояние Вкл/Выкл
     * @param listener  -реакция на нажатие кнопки
     */
    public RadioButton(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1,
                       TextureAtlas.AtlasRegion button_2, TextureAtlas.AtlasRegion button_3,
                           SoundName sound_1, SoundName sound_2, float posX,
                           float posY, float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B,
                                                                        boolean selected, IButtonListener listener) {
        this.listener = listener;

        this.button_0 = button_0;
        this.button_1 = button_1;
        this.button_2 = button_2;
        this.button_3 = button_3;
        this.sound_1 = sound_1;
        this.sound_2 = sound_2;

        this.posX = posX;
        this.posY = posY;
        this.deltaX_L = deltaX_L;
        this.deltaX_R = deltaX_R;
        this.deltaY_T = deltaY_T;
        this.deltaY_B = deltaY_B;

        // The size comes from the first non-null texture and sets the hit area and the pivot for
        // scaling.
        if (button_0 != null){
            this.width = button_0.getRegionWidth();
            this.height = button_0.getRegionHeight();
        } else if(button_1 != null){
            this.width = button_1.getRegionWidth();
            this.height = button_1.getRegionHeight();
        } else if(button_2 != null){
            this.width = button_2.getRegionWidth();
            this.height = button_2.getRegionHeight();
        } else if(button_3 != null){
            this.width = button_3.getRegionWidth();
            this.height = button_3.getRegionHeight();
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

        if(drawDebug){
            shapeRenderer = new ShapeRenderer();
        }
    }

    @Override
    public void setAnim(float width, float height) {
        // Starts only in the released off state, the only state whose texture present scales; both
        // arguments are ignored.
        if(isState1_0) {
            timeCount = 0;
            countScale = COUNT_S;
            START_SCALE = 0;
            END_SCALE = MAX_S;
        }
    }

    /**
     * From 6, the first segment uses the bounds set by setAnim, so scale rises from 0 to 0.1 over
     * 0.1 s. At the wrap the count drops to 5, and the odd bounds make the next segment fall back
     * to 0. After the sixth segment the count is 0 and scale ends at 0.
     */
    public void animation(float delta) {
        timeCount +=delta;
        time = timeCount/TIME_S;

        // The overshoot past 1 is dropped and one half-pulse is used up.
        if(time > 1) {
            time = 1;
            timeCount = 0;
            countScale --;
        }
        scale = START_SCALE + time * (END_SCALE-START_SCALE);

        // The bounds are set after scale is computed, so a new direction applies from the next
        // frame.
        START_SCALE = countScale%2 == 0 ? 0: MAX_S;
        END_SCALE = countScale%2 == 0 ? MAX_S : 0 ;
    }

    @Override
    public void present(SpriteBatch batch, float delta) {

        // When the count reaches 0, scale keeps its last value, which is 0 after a full run.
        if(countScale>0) {
            animation(delta);
        }

        if (isState1_0) {
            // Scaled about its centre by 1 + scale. The other textures are drawn at their own
            // size.
            batch.draw(button_0, posX, posY, width / 2, height / 2, width, height, 1 + scale, 1 + scale, 0);
        } else if(isState1_1){
            batch.draw(button_1, posX, posY);
        } else if(isState2_0) {
            batch.draw(button_2, posX, posY);
        } else if(isState2_1){
            batch.draw(button_3, posX, posY);
        }

        // The batch is ended because ShapeRenderer draws on its own. The outline shows the
        // extended hit area.
        if(drawDebug) {
            batch.end();
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(1, 0, 0, 1);
            shapeRenderer.box(posX - deltaX_L, posY - deltaY_B, 0,
                    width + deltaX_L + deltaX_R, height + deltaY_T + deltaY_B, 0);
            shapeRenderer.end();
            batch.begin();
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // A press counts only inside the extended hit area while no pointer owns the button.
        if (contains(ScreenManager.getMaxScreenX(screenX), ScreenManager.getMaxScreenY(screenY)) && lastFingerId == -1) {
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
        if (contains(ScreenManager.getMaxScreenX(screenX), ScreenManager.getMaxScreenY(screenY)) && lastFingerId == pointer) {
            listener.onTouchMoved();
        } else if(contains(ScreenManager.getMaxScreenX(screenX), ScreenManager.getMaxScreenY(screenY)) && lastFingerId == -1) {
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
        } else if(!contains(ScreenManager.getMaxScreenX(screenX), ScreenManager.getMaxScreenY(screenY)) && lastFingerId == pointer) {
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
        // A lift inside by the owner flips at once: pressed off becomes released on, and pressed
        // on becomes released off, before onTouchUp fires.
        if (contains(ScreenManager.getMaxScreenX(screenX), ScreenManager.getMaxScreenY(screenY)) && lastFingerId == pointer) {
            if(isState1_1) {
                isState1_1 = false;
                isState2_0 = true;
            }else if(isState2_1) {
                isState2_1 = false;
                isState1_0 = true;
            }
            lastFingerId = -1;
            if(sound_2 != null && (System.currentTimeMillis()-saveTime) > DELTA_TIME) {
                SoundManager.play(sound_2);
                saveTime = System.currentTimeMillis();
            }
            listener.onTouchUp();
            return true;
        } else if (lastFingerId == pointer) {
            // The owner lifted outside, with no drag out first, cancels as a drag out does.
            touchDragged(screenX, screenY, pointer);
        }
        return false;
    }

    public boolean contains(int x, int y) {
        // The deltas widen each edge of the texture, and points on the edges count as inside.
        return x >= posX - deltaX_L && x <= posX + deltaX_R + width && y >= posY - deltaY_B && y <= posY + deltaY_T + height;
    }

    @Override
    public void setPosition(float x, float y) {
        // Drawing and the hit test both read posX and posY, so setting them moves both.
        posX = x;
        posY = y;
    }

    @Override
    public void setState(boolean selected){
        // Leaves countScale untouched, so a running pulse shows only while the state is released
        // off.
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
        posX+=x;
        posY+=y;
    }

    @Override
    public InputAdapter getInputAdapter(){return this;}
}

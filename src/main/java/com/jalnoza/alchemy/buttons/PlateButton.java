package com.jalnoza.alchemy.buttons;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.alchemy.interfaces.IButtonListener;
import com.jalnoza.alchemy.plates.OfferPlate;
import com.jalnoza.alchemy.sounds.SoundName;

/**
 * Invisible button over an offer plate; the scene draws the plate itself. It starts at the plate's
 * position (setPosition moves only the button), and its hit box is the plate's box, scaled about
 * the plate's origin as the plate is drawn.
 */
public class PlateButton extends Button {

    private OfferPlate plate;
    private float deltaX_L, deltaX_R, deltaY_T, deltaY_B;

    public PlateButton(OfferPlate plate, SoundName sound_1, SoundName sound_2,
                       float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, IButtonListener listener) {
        super(null, null, sound_1, sound_2, plate.getX(), plate.getY(), deltaX_L, deltaX_R, deltaY_T, deltaY_B, listener);
        this.plate = plate;
        this.deltaX_L = deltaX_L;
        this.deltaX_R = deltaX_R;
        this.deltaY_T = deltaY_T;
        this.deltaY_B = deltaY_B;
    }

    @Override
    public void present(SpriteBatch batch, float delta) {

    }

    /**
     * A plate 200 wide with origin 100 at scale 0.79 covers x + 21 to x + 179.
     */
    @Override
    public boolean contains(int x, int y) {
        float left = getX() + plate.getOriginX() * (1 - plate.getScaleX());
        float bottom = getY() + plate.getOriginY() * (1 - plate.getScaleY());
        return x >= left - deltaX_L && x <= left + plate.getWidth() * plate.getScaleX() + deltaX_R &&
                y >= bottom - deltaY_B && y <= bottom + plate.getHeight() * plate.getScaleY() + deltaY_T;
    }
}

/*
 * Draws a texture through the masking shader from Resources while a "time" uniform climbs toward
 * 1, frame by frame. The mask texture is kept on texture unit 1, which the shader's u_mask sampler
 * reads, while the batch draws the main texture on unit 0. Call bindTexture, then start, then
 * present every frame; present does nothing until start is called.
 */
package com.jalnoza.alchemy.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.Resources;

public class Mask {

    private Resources res;

    private Texture tex;
    private Texture mask;

    private boolean start = false;
    private float time;
    private float SPEED;

    private int width, height;

    public Mask(GameManager gm, Texture mask, Texture tex, float speed) {
        res = gm.getResources();
        SPEED = speed;

        width = mask.getWidth();
        height = mask.getHeight();

        res.shaderMask.begin();
        res.shaderMask.setUniformi("u_mask", 1);
        res.shaderMask.end();

        // Binding to unit 1 also makes unit 1 active, so unit 0 is selected again here; otherwise
        // the batch's later binds would replace the mask.
        mask.bind(1);
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);

        time = -1;
    }

    /**
     * tex is only assigned here, so this must run before present draws anything.
     */
    public void bindTexture(Texture mask, Texture tex){
        this.tex = tex;
        this.mask = mask;

        mask.bind(1);
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
    }

    public void restoreCompleted(Texture mask) {
        if(mask!=null) {
            this.mask = mask;
            this.mask.bind(1);
            Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
        }
    }

    public void start() {
        start = true;
        // Starting at -1 means the sweep covers -1 to 1; with SPEED 2 it takes about one second.
        time = -1;
    }

    public void present(SpriteBatch batch, float deltaTime, float x, float y) {
        if (start) {
            // Flushing before and after swapping the shader keeps sprites queued earlier or later
            // from being drawn with the mask shader.
            batch.flush();
            batch.setShader(res.shaderMask);
            res.shaderMask.setUniformi("u_mask", 1);

            // When the next step would reach 1, the effect stops, but this frame is still drawn
            // with the previous value; with SPEED 2 and deltaTime 0.25, time goes -0.5, 0, 0.5 and
            // then stops.
            if (time + SPEED * deltaTime < 1) {
                time += SPEED * deltaTime;
                res.shaderMask.setUniformf("time", time);
            } else {
                start = false;
            }

            batch.draw(tex, x, y, width, height);

            batch.flush();
            batch.setShader(null);
        }
    }

    public void dispose() {
    }

}

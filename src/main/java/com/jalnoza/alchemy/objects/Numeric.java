/*
 * Draws a non-negative integer as a row of digit glyphs from atlas regions, anchored left, right
 * or centred on a point. setNumber with a position stores the number, anchor and spacing scale,
 * and present sends it to one of three drawing routines that each split the value into decimal
 * digits. The frameIndex field is scratch space shared by these routines.
 */
package com.jalnoza.alchemy.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Numeric {

    public enum AnchorMode {
        LEFT,
        RIGHT,
        CENTER,
    }

    private int N = 0;
    private int frameIndex;

    /**
     * Indexed by digit, so entry d must be the glyph for d, and ten regions are needed.
     */
    private TextureAtlas.AtlasRegion[] texture;
    private AnchorMode anchor;

    private float posX, posY, delta;

    public Numeric(TextureAtlas.AtlasRegion[] txt) {
        texture = txt;
    }

    /**
     * Must be called before present, because present switches on anchor and a null anchor throws.
     * length scales each glyph's width into the step between digits.
     */
    public void setNumber(int number, float x, float y, float length, AnchorMode mode) {
        N = number;
        posX = x;
        posY = y;
        delta = length;

        anchor = mode;
    }

    public void setNumber(int number) {
        N = number;
    }

    public void present(SpriteBatch batch){

        switch (anchor){
            case LEFT:
                drawTextLeft(batch, N, posX, posY, delta);
                break;

            case RIGHT:
                drawTextRight(batch, N, posX, posY, delta);
                break;

            case CENTER:
                drawTextCenter(batch, N, posX, posY, delta);
                break;

            default:
                drawTextLeft(batch, N, posX, posY, delta);
        }
    }

    /**
     * x is the position of the units digit, and digits are drawn from right to left. Zero draws a
     * single "0", and a negative score skips the loop and draws nothing.
     */
    private void drawTextRight(SpriteBatch batch, int score, float x, float y, float delta) {
        if (score != 0) {
            while (score > 0) {
                frameIndex = score % 10;

                score = score / 10;

                batch.draw(texture[frameIndex], x, y);
                x -= texture[frameIndex].getRegionWidth() * delta;
            }
        } else {
            frameIndex = score;

            batch.draw(texture[frameIndex], x, y);
        }
    }

    /**
     * Reversing the digits lets them be drawn from left to right, but trailing zeros are lost when
     * reversed (1200 becomes 21). count_0 counts every zero, each zero drawn from tempN is
     * subtracted, and the rest are appended: 1200 draws 1, 2, then two zeros.
     */
    private void drawTextLeft(SpriteBatch batch, int score, float x, float y, float delta) {

        // long because a reversed int can exceed the int range, for example 1999999999 reverses to
        // 9999999991.
        long tempN = 0;
        int count_0 = 0;

        if (score != 0) {
            while (score > 0) {
                frameIndex = score % 10;

                if(frameIndex == 0)
                    count_0++;

                tempN = tempN * 10 + frameIndex;

                score = score / 10;

            }

            while (tempN > 0) {
                frameIndex = (int) (tempN % 10);

                if(frameIndex == 0)
                    count_0--;

                tempN = tempN / 10;

                batch.draw(texture[frameIndex], x, y);
                x += texture[frameIndex].getRegionWidth() * delta;
            }

            while (count_0 > 0) {
                frameIndex = 0;

                count_0--;

                batch.draw(texture[frameIndex], x, y);
                x += texture[frameIndex].getRegionWidth() * delta;
            }
        } else {
            frameIndex = score;

            batch.draw(texture[frameIndex], x, y);
        }


    }

    private void drawTextCenter(SpriteBatch batch, int score, float x, float y, float delta) {

        int nScore = score;
        int countN = 0;

        if (nScore != 0) {
            while (nScore > 0) {
                nScore = nScore / 10;

                countN++;
            }
        } else {
            countN = 1;
        }

        // This moves x to the units digit so the row is centred on the given x. It assumes every
        // glyph is as wide as the "0" glyph: with 3 digits, width 20 and delta 1, units sit at
        // x+10, and the digits span x-30 to x+30.
        x = (0.5f * countN * delta) * texture[0].getRegionWidth() + x - texture[0].getRegionWidth() * delta;

        if (score != 0) {
            while (score > 0) {
                frameIndex = score % 10;

                score = score / 10;

                batch.draw(texture[frameIndex], x, y);
                x -= texture[frameIndex].getRegionWidth() * delta;
            }
        } else {
            frameIndex = 0;

            batch.draw(texture[frameIndex], x, y);
        }

    }

}

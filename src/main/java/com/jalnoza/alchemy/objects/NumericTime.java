/*
 * Draws an integer as digit tiles cut from a single sprite-sheet texture, anchored left, right or
 * centred. The constructor splits the sheet into a grid. setNumber stores the value, a minimum
 * digit count, the position and the anchor, and present dispatches on the anchor. Each routine
 * maps a digit to its grid cell, using the shared u, v and tempRegion fields as scratch. Only
 * right anchoring pads with leading zeros up to that minimum.
 */
package com.jalnoza.alchemy.objects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class NumericTime {

    private int N = 0; private int N_COUNT = 0;
    private int frameIndex;
    private int totalFrames = 1;

    private TextureRegion[][] texture;
    private TextureRegion tempRegion;

    private int colSize;
    private int rowSize;

    private int u,v;

    private Numeric.AnchorMode anchor;

    private float posX, posY, delta;

    public NumericTime(Texture txt, int width, int height, int frameCols, int frameRows, int totalFrames) {
        colSize = frameCols;
        rowSize = frameRows;

        this.totalFrames = totalFrames;

        // split cuts cells of width/frameRows by height/frameCols into texture[row][col]. The
        // lookups below treat rowSize as the number of cells per sheet row, so digit d is at [d /
        // rowSize][d % rowSize]; with rowSize 5, digit 7 is at [1][2].
        texture = TextureRegion.split(txt, width / rowSize, height / colSize);
    }

    /**
     * n_count is the minimum number of digits drawn by right anchoring; left and centre anchoring
     * ignore it. This must be called before present, since a null anchor makes the switch throw.
     */
    public void setNumber(int number, int n_count, float x, float y, float length, Numeric.AnchorMode mode) {
        N = number;
        N_COUNT = n_count;

        posX = x;
        posY = y;
        delta = length;

        anchor = mode;
    }

    public void present(SpriteBatch batch, float deltaTime){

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
     * x is the position of the units digit, and digits go leftward, with count_number tracking how
     * many have been drawn.
     */
    private void drawTextRight(SpriteBatch batch, int score, float x, float y, float delta) {

        int count_number = 0;

        if (score != 0) {
            while (score > 0) {
                frameIndex = score % 10;

                u = frameIndex / rowSize;
                v = frameIndex % rowSize;
                tempRegion = texture[u][v];

                score = score / 10;

                batch.draw(tempRegion, x, y);
                x -= tempRegion.getRegionWidth() * delta;

                count_number++;
            }

            // Pads with zero tiles on the left up to N_COUNT; 7 with N_COUNT 2 draws "07", and a
            // longer number is never cut.
            while (count_number < N_COUNT) {
                frameIndex = 0;

                u = frameIndex / rowSize;
                v = frameIndex % rowSize;
                tempRegion = texture[u][v];

                batch.draw(tempRegion, x, y);
                x -= tempRegion.getRegionWidth() * delta;

                count_number++;
            }
        } else {
            // Zero is drawn only as padding, so 0 with N_COUNT 2 draws "00", and with N_COUNT 0 it
            // draws nothing.
            while (count_number < N_COUNT) {
                frameIndex = 0;

                u = frameIndex / rowSize;
                v = frameIndex % rowSize;
                tempRegion = texture[u][v];

                batch.draw(tempRegion, x, y);
                x -= tempRegion.getRegionWidth() * delta;

                count_number++;
            }
        }
    }

    /**
     * Uses the same reversal as Numeric: trailing zeros vanish in tempN, so count_0 tracks them
     * and they are appended afterwards; 1200 draws 1, 2, 0, 0.
     */
    private void drawTextLeft(SpriteBatch batch, int score, float x, float y, float delta) {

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

                u = frameIndex / rowSize;
                v = frameIndex % rowSize;
                tempRegion = texture[u][v];

                tempN = tempN / 10;

                batch.draw(tempRegion, x, y);
                x += tempRegion.getRegionWidth() * delta;
            }

            while (count_0 > 0) {
                // Cell [0][0] is digit 0, since 0 / rowSize and 0 % rowSize are both 0.
                tempRegion = texture[0][0];

                count_0--;

                batch.draw(tempRegion, x, y);
                x += tempRegion.getRegionWidth() * delta;
            }
        } else {
            frameIndex = score;

            u = frameIndex / rowSize;
            v = frameIndex % rowSize;
            tempRegion = texture[u][v];

            batch.draw(tempRegion, x, y);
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

        // Centres on x by starting the units digit at x + (countN/2 - 1) × tile width × delta,
        // taking every tile to be as wide as the zero tile.
        x = (0.5f * countN * delta) * texture[0][0].getRegionWidth() + x - texture[0][0].getRegionWidth() * delta;

        if (score != 0) {
            while (score > 0) {
                frameIndex = score % 10;

                u = frameIndex / rowSize;
                v = frameIndex % rowSize;
                tempRegion = texture[u][v];

                score = score / 10;

                batch.draw(tempRegion, x, y);
                x -= tempRegion.getRegionWidth() * delta;
            }
        } else {
            frameIndex = score;

            u = frameIndex / rowSize;
            v = frameIndex % rowSize;
            tempRegion = texture[u][v];

            batch.draw(tempRegion, x, y);
        }
    }

}

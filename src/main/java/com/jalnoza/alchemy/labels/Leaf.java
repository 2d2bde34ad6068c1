/*
 * Screen transition drawn as a turning page. A paper sprite sweeps left from the right edge while
 * a quadrilateral of texBg grows from the bottom-right corner until it covers the 1024x600 area. A
 * strip of texShadow follows the quadrilateral's moving edge. setStartLeaf runs this covering
 * motion through updateStart and then reports the stored scene and data to the IEndLeaf.
 * setEndLeaf runs it in reverse through updateEnd and then calls the listener it was given.
 * createLeaf must supply the textures first, and draw, called each frame, both advances and
 * renders the motion.
 */
package com.jalnoza.alchemy.labels;

import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.utils.ShortArray;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.interfaces.IAnimationEndListener;
import com.jalnoza.alchemy.tools.Leaf.IEndLeaf;

public class Leaf {
    private float[] vertLeaf = {0, 0, 0, 0, 0, 0, 0, 0};
    private ShortArray trianLeaf;
    private PolygonRegion polyReg;
    private PolygonSprite poly;
    private PolygonSpriteBatch polyBatch;
    private EarClippingTriangulator triangulator;

    private IAnimationEndListener listenerEndAnim = null;
    private TextureRegion texPaper = null;
    private TextureRegion texBg;
    private TextureRegion texShadow;

    /**
     * drawLeaf is true while a motion runs, and start or end requests are ignored until it clears;
     * isStart selects updateStart or updateEnd.
     */
    private boolean drawLeaf = false;
    private IEndLeaf sender = null;
    private boolean isStart = false;

    /**
     * Speeds are in units per second; SPEED_L is the current one, braked or sped up each frame.
     */
    private final int SPEED = 2700;
    private int SPEED_L = SPEED;

    /**
     * deltaLX and deltaLY move the paper; deltaLYD and deltaLXD are the fold's top-edge height and
     * width, and deltaLXA is its bottom width plus 40.
     */
    private float deltaLX = 0;
    private float deltaLY = 0;
    private float deltaLYD = 0;
    private float deltaLXD = 0;
    private float deltaLXA = 0;
    private int countFrame = 0;
    private GameManager.SceneName nScene;
    private int dataScene;

    public Leaf(GameManager gr, IEndLeaf sender) {
        polyBatch = new PolygonSpriteBatch();
        // The projection is taken from the camera once, at construction.
        polyBatch.setProjectionMatrix(gr.getCamera().combined);
        triangulator = new EarClippingTriangulator();

        this.sender = sender;
    }

    public void createLeaf(TextureRegion texPaper, TextureRegion texBg, TextureRegion texShadow) {
        this.texPaper = texPaper;
        this.texBg = texBg;
        this.texShadow = texShadow;

    }

    public void setStartLeaf(GameManager.SceneName n, int data) {
        if (!drawLeaf) {
            drawLeaf = true;
            isStart = true;
            deltaLX = 0;
            deltaLY = 0;
            deltaLYD = 0;
            deltaLXD = 0;
            deltaLXA = 0;
            SPEED_L = SPEED;

            nScene = n;
            dataScene = data;
        }
    }

    /**
     * Starts from the fully covered state: fold 1024 wide and 600 high, paper at 1770, 355. After
     * a covering run SPEED_L keeps the speed that run slowed to; otherwise uncovering starts at
     * 925.
     */
    public void setEndLeaf(IAnimationEndListener listener) {
        if (!drawLeaf) {
            drawLeaf = true;
            deltaLX = 1770;
            deltaLY = 355;
            deltaLYD = 600;
            deltaLXD = 1024;
            deltaLXA = 1024 + 40;
            listenerEndAnim = listener;
            countFrame = 0;

            if (!isStart) {
                SPEED_L = 925;
            }
            isStart = false;

        }
    }

    public void updateStart(float deltaTime) {
        //изменить скорость листочка
        if (SPEED_L - (2 * deltaLX * deltaTime) > 150) {
            SPEED_L -= (2 * deltaLX * deltaTime);
        } else {
            SPEED_L = 150;
        }

        if (deltaLX + (SPEED_L * deltaTime) < 2 * 1024) {
            deltaLX += SPEED_L * deltaTime;
            // The paper climbs 0.2 units for each unit it moves left.
            deltaLY += 0.2f * SPEED_L * deltaTime;
        } else deltaLX = 1024.0f;


        if (deltaLYD + (SPEED_L * 1.9f * deltaTime) < 600) {
            deltaLYD += (SPEED_L * 1.9f * deltaTime);
        } else {
            deltaLYD = 600;
        }
        // The fold widens only once its top edge reaches 600, so it first rises along the right
        // edge and then spreads left along the top.
        if (deltaLYD == 600) {
            if (deltaLXD + (SPEED_L * 0.7f * deltaTime) < 1024) {
                deltaLXD += SPEED_L * 0.7f * deltaTime;
            } else if (deltaLXD < 1024) {
                // Runs once on arrival; for EXIT the leaf stays drawn at 1024 without calling again.
                deltaLXD = 1024;

                if (nScene != GameManager.SceneName.EXIT) {
                    drawLeaf = false;
                }

                if (sender != null && nScene != null) {
                    sender.endLeafAnimation(nScene, dataScene);
                }
            }
        }
        // The bottom edge grows meanwhile at 0.65 of the speed, capped at 1064 so its left vertex
        // lands on x = 0.
        if (deltaLXA + (SPEED_L * 0.65f * deltaTime) < 1024 + 40) {
            deltaLXA += (SPEED_L * 0.65f * deltaTime);
        } else deltaLXA = 1024 + 40;
    }

    public void updateEnd(float deltaTime) {
        //изменить скорость листочка
        if (SPEED_L + (2 * deltaLX * deltaTime) < SPEED) {
            SPEED_L += (2 * deltaLX * deltaTime);
        } else {
            SPEED_L = SPEED;
        }
        // The step grows as the paper nears 0: the multiplier is 1 + 0.3 * floor(150 / deltaLX),
        // so 1 from 150 up, 1.3 from 75 to just under 150, 1.6 from 50 to 75; the added 0.001
        // keeps deltaLX 0 from dividing by zero.
        if (deltaLX - (1 + 0.3f * (int) (150 / (deltaLX + 0.001f))) * SPEED_L * deltaTime > 0) {
            deltaLX -= (1 + 0.3f * (int) (150 / (deltaLX + 0.001f))) * SPEED_L * deltaTime;
            deltaLY -= (0.2f + 0.05f * (int) (150 / (deltaLX + 0.001f))) * SPEED_L * deltaTime;
        } else {
            deltaLX = 0;
            deltaLY = 0;

            // The paper at 0 counts frames; on the third such frame the motion stops and the
            // listener is told, and only setEndLeaf resets the count.
            countFrame++;
            if (countFrame >= 3) {
                drawLeaf = false;
                if (listenerEndAnim != null) {
                    listenerEndAnim.onEndAnimation();
                }
            }
        }
        if (deltaLXD - (0.7f * SPEED_L * deltaTime) > 0) {
            deltaLXD -= (0.7f * SPEED_L * deltaTime);
        } else deltaLXD = 0;
        // Uncovering reverses the order: the top edge first shrinks to width 0 and only then
        // lowers, and the bottom edge starts shrinking once the top width is below 939.
        if (deltaLXD == 0) {
            if (deltaLYD - (1.9f * SPEED_L * deltaTime) > 0) {
                deltaLYD -= (1.9f * SPEED_L * deltaTime);
            } else deltaLYD = 0;
        }
        if (deltaLXD < 939) {
            if (deltaLXA - (SPEED_L * 0.639f * deltaTime) > 0) {
                deltaLXA -= (SPEED_L * 0.639f * deltaTime);
            } else deltaLXA = 0;
        }
    }

    /**
     * Begins and ends batch itself; with texPaper null nothing advances or draws.
     */
    public void draw(SpriteBatch batch, float deltaTime) {

        if (drawLeaf) {
            if (texPaper != null) {
                if (isStart) {
                    updateStart(deltaTime);
                } else {
                    updateEnd(deltaTime);
                }
                //рисовать лист бумаги
                batch.begin();
                // The paper's left edge sits at 1024 - deltaLX, at the right edge at the start,
                // turned 30 degrees clockwise about its bottom-left corner.
                batch.draw(texPaper, 1024 - deltaLX, deltaLY + 25, 0, 0, texPaper.getRegionWidth(),
                        texPaper.getRegionHeight(), 1, 1, -30);
                batch.end();

                polyBatch.begin();
                //рисовать полигон заворота листа
                vertLeaf[0] = 1024 - deltaLXD;
                vertLeaf[1] = deltaLYD;

                vertLeaf[2] = 1024;
                vertLeaf[3] = deltaLYD;

                vertLeaf[4] = 1024;
                vertLeaf[5] = 0;

                // With deltaLXD 1024 and deltaLXA 1064 this quad is the full 0..1024 by 0..600
                // rectangle.
                vertLeaf[6] = 1024 - deltaLXA + 40;
                vertLeaf[7] = 0;

                trianLeaf = triangulator.computeTriangles(vertLeaf);
                polyReg = new PolygonRegion(texBg, vertLeaf, trianLeaf.items);
                poly = new PolygonSprite(polyReg);
                poly.draw(polyBatch);

                //рисовать полигон теней
                vertLeaf[0] = deltaLXA - deltaLXD - 40;
                vertLeaf[1] = deltaLYD;

                vertLeaf[2] = 290;
                vertLeaf[3] = deltaLYD;

                vertLeaf[4] = 290;
                vertLeaf[5] = 0;

                vertLeaf[6] = 0;
                vertLeaf[7] = 0;

                trianLeaf = triangulator.computeTriangles(vertLeaf);
                polyReg = new PolygonRegion(texShadow, vertLeaf, trianLeaf.items);
                poly = new PolygonSprite(polyReg);
                //сместить полигон
                poly.setPosition((1024) - deltaLXA + 39, 0);
                poly.draw(polyBatch);
                polyBatch.end();
            }
        }
    }

    public void dispose() {
        polyBatch.dispose();
    }
}

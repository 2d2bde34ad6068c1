/*
 * A list entry drawn as an image centered on its position, swapped for a selected image while
 * active. A same-sized hit rectangle centered there serves touch tests. select does nothing and
 * isSelect always reports false, so only setActive changes its look.
 */
package com.jalnoza.alchemy.tools;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.jalnoza.alchemy.interfaces.IListObject;

public class ListImageObject implements IListObject {
    public TextureAtlas.AtlasRegion image, imageSelect;
    private Rectangle bounds;
    private float posX, posY;
    private boolean active = false, drawDebug = false;
    private ShapeRenderer shapeRenderer;

    public ListImageObject(TextureAtlas.AtlasRegion image, TextureAtlas.AtlasRegion imageSelect, float x, float y, float width, float height) {
        this.image = image;
        this.imageSelect = imageSelect;
        this.posX = x;
        this.posY = y;
        // Bounds are stored by their bottom-left corner, so x 100 with width 40 gives a box from
        // 80 to 120.
        bounds = new Rectangle(posX - width / 2, posY - height / 2, width, height);

        // drawDebug is false, so no ShapeRenderer is made and the hit box outline never draws.
        if (drawDebug) {
            shapeRenderer = new ShapeRenderer();
        }
    }

    public void present(SpriteBatch batch, float delta) {
        // Both images are offset by the unselected image's region width and original height,
        // halved with integer division. An odd width of 101 therefore offsets by 50.
        if (!active)
            batch.draw(image, posX - image.getRegionWidth() / 2, posY - image.originalHeight / 2);
        else
            batch.draw(imageSelect, posX - image.getRegionWidth() / 2, posY - image.originalHeight / 2);

        if (drawDebug) {
            batch.end();
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(0, 0.7f, 0, 1);
            shapeRenderer.box(bounds.x, bounds.y, 0, bounds.width, bounds.height, 0);
            shapeRenderer.end();
            batch.begin();
        }
    }

    @Override
    public void setPosition(float x, float y) {
        this.posX = x;
        this.posY = y;
        // Only the corner moves; the size set in the constructor is kept.
        bounds.setX(posX - bounds.width / 2);
        bounds.setY(posY - bounds.height / 2);
    }

    public boolean contains(float x, float y) {
        return bounds.contains(x, y);
    }

    public void setActive(boolean flag) {
        active = flag;
    }

    @Override
    public void select(boolean flag) {
    }

    public boolean isSelect() {
        return false;
    }
}

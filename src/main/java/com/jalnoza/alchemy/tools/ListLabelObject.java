/*
 * A list row made of a Label drawn over a background chosen by id parity, or over a highlight
 * texture while selected, with a centered hit rectangle for touches. setActive and select both
 * switch the label between style0 and style1, so whichever was called last decides the style. Only
 * select changes the background, and only select is reported by isSelect.
 */
package com.jalnoza.alchemy.tools;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.alchemy.interfaces.IListObject;

public class ListLabelObject implements IListObject {

    private Label label;
    private int id;
    private Label.LabelStyle style0, style1;
    public TextureAtlas.AtlasRegion[] tItem;
    public TextureAtlas.AtlasRegion tSelect;
    private Rectangle bounds;
    private float posX, posY;
    private boolean active = false, select = false, drawDebug = false;
    private ShapeRenderer shapeRenderer;

    public ListLabelObject(Label label, int id, Label.LabelStyle style0, Label.LabelStyle style1,
                           TextureAtlas.AtlasRegion[] tItem, TextureAtlas.AtlasRegion tSelect, float x, float y, float width, float height) {
        this.label = label;
        this.id = id;
        this.style0 = style0;
        this.style1 = style1;
        this.tItem = tItem;
        this.tSelect = tSelect;
        this.posX = x;
        this.posY = y;
        // Centered bounds: x 200 with width 300 span 50 to 350.
        bounds = new Rectangle(posX - width / 2, posY - height / 2, width, height);

        if (drawDebug) {
            shapeRenderer = new ShapeRenderer();
        }
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        // Exactly one backdrop draws per frame: tSelect when selected, otherwise an item texture.
        if (tSelect != null && select)
            batch.draw(tSelect, posX - tSelect.getRegionWidth() / 2, posY - tSelect.getRegionHeight() / 2);

        if (tItem != null && !select)
            batch.draw(tItem[id % 2], posX - tItem[id % 2].getRegionWidth() / 2, posY - tItem[id % 2].getRegionHeight() / 2);

        label.draw(batch, 1);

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
        bounds.setX(posX - bounds.width / 2);
        bounds.setY(posY - bounds.height / 2);
        // The label is moved only here, its bottom-left corner going to the row center; until then
        // it keeps the position it was given.
        label.setPosition(posX, posY);
    }

    @Override
    public boolean contains(float x, float y) {
        return bounds.contains(x, y);
    }

    @Override
    public void setActive(boolean flag) {
        active = flag;
        if (active)
            label.setStyle(style1);
        else
            label.setStyle(style0);
    }

    @Override
    public void select(boolean flag) {
        select = flag;
        if (select)
            label.setStyle(style1);
        else
            label.setStyle(style0);
    }

    @Override
    public boolean isSelect() {
        return select;
    }

}

package com.jalnoza.alchemy.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.alchemy.Language;
import com.jalnoza.alchemy.Resources;
import com.jalnoza.alchemy.enums.ElementName;

/**
 * One element of the book: its icon (res.tElements[idTex]), its name under it and its two parents.
 * The altar keeps empty ones (idTex -1, no label) and fills them as elements land.
 */
public class Element {
    private final float SPEED_SCALE = 4f, SPEED_ALPHA = 3f;

    private Resources res;
    public int idTex;
    public int index;               // page * 24 + place on the page, as arrGHJ keeps it
    public float posX, posY;
    public float width, widthText;
    public boolean active = false;
    public boolean drawName = true;
    public Label labelName;

    private int id;                 // page
    private ElementName name, parentName1, parentName2;
    private String strName;
    private boolean open;
    private boolean animScale = false;
    private float scale = 1, alpha = 1;

    public Element(Resources res, int idTex, int page, int index, Label.LabelStyle style, ElementName name,
                   ElementName parentName1, ElementName parentName2, boolean open) {
        this.res = res;
        this.idTex = idTex;
        this.id = page;
        this.index = index;
        this.name = name;
        this.parentName1 = parentName1;
        this.parentName2 = parentName2;
        this.open = open;
        if (idTex != -1) width = getAtlasRegion().getRegionWidth();
        if (name != null) strName = Language.get(name);
        if (style != null) {
            labelName = new Label(strName, style);
            // The name may be as wide as the icon and the gap to the next one.
            float maxWidth = width + 39;
            if (labelName.getPrefWidth() > maxWidth) labelName.setFontScale(maxWidth / labelName.getPrefWidth());
            labelName.pack();
            widthText = labelName.getWidth();
        }
    }

    public TextureAtlas.AtlasRegion getAtlasRegion() {
        return res.tElements[idTex];
    }

    public void updatePosition() {
        if (labelName != null) labelName.setPosition(posX + width / 2 - widthText / 2, posY);
    }

    public boolean contains(float x, float y) {
        return x >= posX && x <= posX + width && y >= posY && y <= posY + getAtlasRegion().getRegionHeight();
    }

    /**
     * The name fades in from alpha up to 1, as after a page turn.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * Opens a newly found element; with anim it grows from nothing in its place.
     */
    public void setAnimScale(boolean anim) {
        open = true;
        animScale = anim;
        scale = anim ? 0 : 1;
    }

    public void present(SpriteBatch batch, float delta) {
        if (animScale) {
            scale = Math.min(1, scale + delta * SPEED_SCALE);
            animScale = scale < 1;
        }
        TextureAtlas.AtlasRegion region = getAtlasRegion();
        batch.draw(region, posX, posY, region.getRegionWidth() / 2f, region.getRegionHeight() / 2f,
                region.getRegionWidth(), region.getRegionHeight(), scale, scale, 0);
        if (drawName && labelName != null && !animScale) {
            alpha = Math.min(1, alpha + delta * SPEED_ALPHA);
            labelName.getColor().a = alpha;
            labelName.draw(batch, 1);
        }
    }

    public ElementName getName() {
        return name;
    }

    public void setName(ElementName name) {
        this.name = name;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ElementName getParentName1() {
        return parentName1;
    }

    public ElementName getParentName2() {
        return parentName2;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}

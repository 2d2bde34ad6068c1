/*
 * Draws an element image at the fixed point (477, 250) with its name in an enlarged, wrapped
 * label; setParametrsElement swaps in another image and name so one popup can be reused.
 */
package com.jalnoza.alchemy.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class ElementNewPopup {
    private TextureAtlas.AtlasRegion texElement;

    private Label labelName;
    public int width, height;
    private int widthText = 110;

    private float posX = 477;
    private float posY = 250;

    public ElementNewPopup(TextureAtlas.AtlasRegion tex, Label.LabelStyle style, String strName) {
        texElement = tex;

        width = tex.getRegionWidth();
        height = tex.getRegionHeight();

        labelName = new Label("", style);
        // Centres the 110-wide label on the image using integer halves, e.g. width 64 gives 477 +
        // 32 - 55 = 454.
        labelName.setPosition(posX + width / 2 - widthText / 2, posY);
        labelName.setAlignment(Align.top, Align.center);
        labelName.setWidth(widthText);
        labelName.setWrap(true);

        labelName.setFontScale(1.3f);
        labelName.setText(strName);
    }

    public void present(SpriteBatch batch, float deltaTime) {
        batch.draw(texElement, posX, posY);
        labelName.draw(batch, 1);
    }

    public void setParametrsElement(TextureAtlas.AtlasRegion texElement, String strName) {
        // width, height and the label position keep the constructor's image size, so a new image
        // of another width is not re-centred.
        this.texElement = texElement;
        labelName.setText(strName);
    }
}

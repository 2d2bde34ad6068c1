/*
 * Puts an editable one-line text field on its own Stage and draws a blinking cursor of its own
 * beside the typed text. The constructor sets the field's bounds and font, and installs a key
 * listener that reverts the field when one of six characters is typed and passes each accepted
 * text to the caller's listener. Each present call runs update, which toggles the cursor and
 * measures its pixel offset from the font's glyph advances, then draws the stage between an end
 * and a begin of the caller's batch. The stage receives input only while activate has added it to
 * the shared multiplexer.
 */
package com.jalnoza.alchemy.tools;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.jalnoza.alchemy.GameManager;
import com.jalnoza.alchemy.managers.ScreenManager;

public class InputText {

    private Stage stage;

    public final boolean drawDebug = false;

    private TextField textField;
    /**
     * Last accepted text, used to restore the field when a character is rejected; holds textStart
     * whenever the field is emptied.
     */
    private String TEXT;
    private float xField = 512;
    private float yField = 450;
    private int stateField = 0;

    private ShapeRenderer shapeRenderer;
    private GameManager gm;

    private InputMultiplexer inputMultiplexer;

    private TextureAtlas.AtlasRegion texCursor;
    private int width;
    private int height;

    private float timeCursor = 0.f;
    private boolean drawCursor = false;

    /**
     * Pixel offset of the cursor from the field's left edge: the sum of the glyph advances of the
     * characters before it.
     */
    private int cursorPosition = 0;

    public InputText(float x, float y, int width, int height, GameManager gm, TextureAtlas.AtlasRegion texCursor, final String textStart,
                     int maxLength, InputMultiplexer inputMultiplexer, final ITextListener listener) {
        this.gm = gm;
        this.inputMultiplexer = inputMultiplexer;
        this.texCursor = texCursor;
        this.TEXT = textStart;
        xField = x;
        yField = y;
        this.width = width;
        this.height = height;
        stage = new Stage(new StretchViewport(ScreenManager.WIN_WIDTH_CONST, ScreenManager.WIN_HEIGHT_CONST));
        TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle();
        textFieldStyle.font = gm.getFont(1);
        textFieldStyle.fontColor = new Color(0.004f, 0.0275f, 0.619f, 1f);
        textField = new TextField(TEXT, textFieldStyle);
        textField.setOriginX(0);
        textField.setCursorPosition(textField.getText().length());
        textField.setMaxLength(maxLength);
        // The field starts 30 units right of the left edge of a box centred on x and takes 85% of
        // its width; width / 2 is integer division, so width 401 and x 512 give a left edge of 512
        // - 200 + 30 = 342.
        textField.setBounds(xField - width / 2 + 30, yField - height / 2, width * 0.85f, height);

        cursorPosition = 0;
        // Cursor index kept so that a rejected character can put the cursor back where it was
        // before the key.
        saveCursorPosition = textField.getCursorPosition();
        for (int c = 0; c < textField.getCursorPosition(); c++) {
            cursorPosition += textField.getStyle().font.getData().getGlyph(textField.getText().charAt(c)).xadvance;
        }

        textField.setTextFieldListener(new TextField.TextFieldListener() {
            @Override
            public void keyTyped(TextField textField, char c) {
                // A rejected character is undone by writing back TEXT and the cursor index saved
                // on the last update, so the lines below read the restored text.
                if (c == '/' || c == '\\' || c == '\"' || c == '\'' || c == ';' || c == '#') {
                    textField.setText(TEXT);
                    textField.setCursorPosition(saveCursorPosition);
                }
                TEXT = textField.getText();
                // An empty field stays empty on screen, but TEXT and the listener get textStart
                // instead.
                if (TEXT.length() == 0) {
                    TEXT = textStart;
                }
                if (listener != null) {
                    listener.setText(TEXT);
                }
            }
        });
        stage.addActor(textField);
    }

    public interface ITextListener {
        void setText(String text);
    }

    public void update(float deltaTime) {
        timeCursor += deltaTime;
        // Visible and hidden phases each last 0.55 seconds.
        if (timeCursor >= 0.55f) {
            timeCursor = 0;
            drawCursor = !drawCursor;
        }
        cursorPosition = 0;
        saveCursorPosition = textField.getCursorPosition();
        for (int c = 0; c < textField.getCursorPosition(); c++) {
            cursorPosition += textField.getStyle().font.getData().getGlyph(textField.getText().charAt(c)).xadvance;
        }
    }

    public void present(SpriteBatch spriteBatch, float deltaTime) {
        update(deltaTime);

        // The stage draws with its own batch, so the caller's batch must be begun on entry; it is
        // ended around stage.draw and begun again for the caller's later drawing.
        spriteBatch.end();
        stage.draw();
        spriteBatch.begin();

        if (drawCursor) {
            // Same left edge as the field bounds plus the measured offset, raised 18 units from
            // the field's bottom.
            spriteBatch.draw(texCursor, xField - width / 2 + 30 + cursorPosition, yField - height / 2 + 18);
        }
    }

    private int saveCursorPosition = 0;

    public void setPosition(float x, float y) {
        xField = x;
        yField = y;
        // Bounds use the same formula as the constructor, so the cursor drawn in present stays
        // lined up with the text.
        textField.setBounds(xField - width / 2 + 30, yField - height / 2, width * 0.85f, height);
    }

    public void activate() {
        inputMultiplexer.addProcessor(stage);
    }

    public void dispose() {
        stage.dispose();
    }

    public void deactivate() {
        inputMultiplexer.removeProcessor(stage);
    }

}

/*
 * Blends two textures on one sprite through a moving mask. A custom shader mixes the texture drawn
 * at unit 0 with a second texture at unit 1, weighted by the alpha of a mask at unit 2. The mask
 * is sampled with its x coordinate shifted by time. start() resets time to -1. Each later present
 * call then advances time and draws res.texAlpha through the shader until time would reach 1. The
 * scene's own batch is paused around that draw.
 */
package com.jalnoza.alchemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class Mask {
    private boolean start = false;
    private ShaderProgram shader;
    private Resources res;
    private SpriteBatch batch;
    /**
     * Horizontal shift applied to the mask lookup; start sets it to -1, and it only grows while a
     * sweep runs.
     */
    private float time;
    private float SPEED;
    private int width;
    private int height;

    public Mask(GameManager gm, Texture mask, Texture tex, float speed) {
        res = gm.getResources();
        SPEED = speed;
        width = mask.getWidth();
        height = mask.getHeight();
        //построить шейдер
        ShaderProgram.pedantic = false;
        shader = createShader();
        //шейдер имеет свойства, которые устанавливаются единожды для каждого шейдера,
        //действительны, пока шейдер активен и остаются неизменны
        //установить Юниформы
        shader.begin();
        // Sampler uniforms hold texture unit numbers: u_texture1 reads unit 1 and u_mask unit 2,
        // while u_texture keeps the GLSL default 0, where SpriteBatch binds the texture passed to
        // draw.
        shader.setUniformi("u_texture1", 1);
        shader.setUniformi("u_mask", 2);
        shader.end();
        //связать текстуры
        mask.bind(2);
        tex.bind(1);
        // bind(unit) leaves that unit active, so unit 0 is made active again; otherwise the
        // batch's own texture bind would land on unit 1 and replace tex.
        Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
        //установка спрайта
        batch = new SpriteBatch(1000, shader);
        batch.setShader(shader);
        // The projection is taken from the camera once, at construction.
        batch.setProjectionMatrix(gm.getCamera().combined);
        //время - свойство, передаваемое извне текстуре
        time = -1f;
    }

    private ShaderProgram createShader() {
        // Passes colour and texture coordinate through unchanged.
        String vertexShader =
                "attribute vec4 a_position;\n" +
                        "attribute vec4 a_color;\n" +
                        "attribute vec2 a_texCoord0;\n" +
                        "uniform mat4 u_projTrans;\n" + //проекция и трансформация Юниформы
                        " \n" +
                        "varying vec4 vColor;\n" +
                        "varying vec2 vTexCoord;\n" +
                        "void main() {\n" +
                        "\tvColor = a_color;\n" +
                        "\tvTexCoord = a_texCoord0;\n" +
                        "\tgl_Position =  u_projTrans * a_position;\n" +
                        "}";
        // Mask alpha read at (u - time, v) weights the mix: 0 keeps the drawn texture, 1 shows the
        // second, values between blend; as time rises from -1 the mask pattern slides right across
        // the sprite.
        String fragmentShader =
                "#ifdef GL_ES\n" +
                        "#define LOWP lowp\n" +
                        "precision mediump float;\n" + //точность чисел с плавающей точкой (float)
                        "#else\n" +
                        "#define LOWP \n" +
                        "#endif\n" +
                        "varying LOWP vec4 vColor;\n" +
                        "varying vec2 vTexCoord;\n" +

                        "uniform sampler2D u_texture;\n" + //глобальная текстура
                        "uniform sampler2D u_texture1;\n" + //вторая тесктура
                        "uniform sampler2D u_mask;\n" + //маска
                        "uniform float time;\n" + //время
                        "void main(void) {\n" +
                        "\t//sample the colour from the first texture\n" +
                        "\tvec4 texColor0 = texture2D(u_texture, vTexCoord);\n" +
                        "\n" +
                        "\t//sample the colour from the second texture\n" +
                        "\tvec4 texColor1 = texture2D(u_texture1, vTexCoord);\n" +
                        "\n" +
                        "vec2 distort = vec2(vTexCoord.x - time, vTexCoord.y);\n" +
                        "\n" +
                        "\t//get the mask; we will only use the alpha channel\n" +
                        "\tfloat mask = texture2D(u_mask, distort).a;\n" +
                        "\n" +
                        "\t//interpolate the colours based on the mask\n" +
                        "\tgl_FragColor = vColor * mix(texColor0, texColor1, mask);\n" +
                        "}";

        // Returns null when the GLSL fails to compile; the compile log is not read here.
        ShaderProgram shader = new ShaderProgram(vertexShader, fragmentShader);
        if (!shader.isCompiled()) {
            shader = null;
        }
        return shader;
    }

    public void start() {
        start = true;
        time = -1f;
    }

    public void restoreCompleted() {

    }

    /**
     * Must be called while batchScene is drawing: it ends the scene batch, draws through its own
     * batch and restarts the scene batch, so the two never draw at once.
     */
    public void present(SpriteBatch batchScene, float deltaTime, float x, float y) {
        if (start) {
            batchScene.end(); //закончить прорисовку
            batch.begin();
            // Time advances only while the next step stays below 1; the frame that would reach 1
            // ends the sweep but still draws once with the last value. Example: SPEED 0.5 adds
            // about 0.0083 per frame at 60 fps, so -1 to 1 takes about 4 s.
            if (time + (SPEED * deltaTime) < 1) {
                time += SPEED * deltaTime;
                // batch.begin has already bound this shader, so the uniform goes to the active
                // program.
                shader.setUniformf("time", time);
            } else {
                start = false;
            }
            // res.texAlpha fills unit 0 as u_texture, stretched to the mask's pixel size.
            batch.draw(res.texAlpha, x, y, width, height);
            batch.end();
            batchScene.begin();
        }
    }

    public void dispose() {
        // A SpriteBatch given a custom shader does not dispose it, so the shader is released
        // separately.
        batch.dispose();
        shader.dispose();
    }
}

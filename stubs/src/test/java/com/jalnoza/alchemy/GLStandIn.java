package com.jalnoza.alchemy;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

// Stands in for the GPU: libGDX's AndroidGL20 and the GLSurfaceView's GL10 reach the device's OpenGL ES through
// JNI. This one draws nothing: it hands out ids, compiles and links every shader (with no active attributes or
// uniforms), reports framebuffers complete and names itself OpenGL ES 2.0.
public final class GLStandIn {

    private GLStandIn() {
    }

    /** One object that is both the GL20 for Gdx.gl and the GL10 the renderer is called with. */
    public static GL20 create() {
        int[] lastId = {0};
        return (GL20) Proxy.newProxyInstance(GLStandIn.class.getClassLoader(), new Class<?>[]{GL20.class, GL10.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "glGetString":
                            return (int) args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0" : "";
                        case "glGetError":
                            return GL20.GL_NO_ERROR;
                        case "glCheckFramebufferStatus":
                            return GL20.GL_FRAMEBUFFER_COMPLETE;
                        case "glGetShaderiv":
                            ((IntBuffer) args[2]).put(0, (int) args[1] == GL20.GL_COMPILE_STATUS ? 1 : 0);
                            return null;
                        case "glGetProgramiv":
                            ((IntBuffer) args[2]).put(0, (int) args[1] == GL20.GL_LINK_STATUS ? 1 : 0);
                            return null;
                    }
                    Class<?> type = method.getReturnType();
                    if (type == int.class) return ++lastId[0];
                    if (type == boolean.class) return false;
                    return type == String.class ? "" : null;
                });
    }
}

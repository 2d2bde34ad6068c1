package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

// Stands in for Android's EGLContextImpl, whose constructor makes a JNI-backed GLImpl (EGL10.EGL_NO_CONTEXT is one,
// so loading EGL10 fails off a device). It must come ahead of android-all on the class path. No context here has a
// GL of its own: the host hands the renderer its GL itself.
public class EGLContextImpl extends EGLContext {

    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }
}

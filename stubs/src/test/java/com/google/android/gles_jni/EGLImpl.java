/*
 * Answers come from fields rather than a device: the display and config are fixed objects, and
 * eglMakeCurrent only records what the later getters return.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

// Stands in for Android's EGLImpl, which reaches the device's EGL library through JNI (off a device its static
// init fails with UnsatisfiedLinkError _nativeClassInit). It must come ahead of android-all on the class path.
// There is one display with one config; every call succeeds, and the current context is the one made current last.
public class EGLImpl implements EGL10 {

    private final EGLDisplay display = new EGLDisplayImpl(1);
    private final EGLConfig config = new EGLConfig() { };
    private EGLContext context = EGL_NO_CONTEXT;
    private EGLSurface surface = EGL_NO_SURFACE;

    public EGLDisplay eglGetDisplay(Object nativeDisplay) { return display; }
    public EGLDisplay eglGetCurrentDisplay() { return display; }
    public boolean eglInitialize(EGLDisplay display, int[] version) { return true; }
    public boolean eglTerminate(EGLDisplay display) { return true; }
    /**
     * This gives an empty string, where real EGL reports the vendor, version or extensions.
     */
    public String eglQueryString(EGLDisplay display, int name) { return ""; }
    public int eglGetError() { return EGL_SUCCESS; }

    /**
     * The attributes are ignored, so the single config matches any request.
     */
    public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) {
        return eglGetConfigs(display, configs, size, count);
    }

    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
        if (configs != null && size > 0) configs[0] = config;
        count[0] = 1;
        return true;
    }

    // The config keeps no attributes: callers keep their defaults.
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) { return false; }

    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) {
        return new EGLContextImpl(1);
    }

    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) {
        return new EGLSurfaceImpl(1);
    }

    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) {
        return new EGLSurfaceImpl(1);
    }

    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribs) {
        return new EGLSurfaceImpl(1);
    }

    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        this.context = context;
        surface = draw;
        return true;
    }

    public EGLContext eglGetCurrentContext() { return context; }
    public EGLSurface eglGetCurrentSurface(int readDraw) { return surface; }
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) { return true; }
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) { return true; }
    /**
     * This returns true but leaves value untouched, unlike real EGL, which fills it in.
     */
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) { return true; }
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) { return true; }
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) { return true; }
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) { return true; }
    public boolean eglReleaseThread() { return true; }
    public boolean eglWaitGL() { return true; }
    public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}

/*
 * Lets the AssetManager load shader programs in two phases. loadAsync reads both source files into
 * fields, then loadSync compiles them for the same asset.
 */
package com.jalnoza.alchemy.tools;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Loads a ShaderProgram from an asset name without extension: "shaders/mask" reads
 * shaders/mask.vert and shaders/mask.frag. The sources are read off the GL thread and compiled on it.
 */
public class ShaderLoader extends AsynchronousAssetLoader<ShaderProgram, ShaderLoader.ShaderParameter> {
    /**
     * These hold the sources between the two phases, and each new load overwrites them.
     */
    private String vertexShader, fragmentShader;

    public ShaderLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, ShaderParameter parameter) {
        // The paths go through the loader's resolver, and a missing file makes readString throw.
        vertexShader = resolve(fileName + ".vert").readString();
        fragmentShader = resolve(fileName + ".frag").readString();
    }

    @Override
    public ShaderProgram loadSync(AssetManager manager, String fileName, FileHandle file, ShaderParameter parameter) {
        ShaderProgram shader = new ShaderProgram(vertexShader, fragmentShader);
        // A compile failure aborts the load with the shader's log in the message.
        if (!shader.isCompiled()) throw new GdxRuntimeException("Shader " + fileName + ": " + shader.getLog());
        return shader;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ShaderParameter parameter) {
        // Null means the shader has no dependent assets.
        return null;
    }

    public static class ShaderParameter extends AssetLoaderParameters<ShaderProgram> {
    }
}

package com.eclipsesource.tabris.android.internal.toolkit.view.canvas;

/**
 * The shaders of one drawing pass. A graphical context replaces it whenever its state is reset and
 * after each path drawn with a shader.
 */
public class ShaderCache {
}

/*
 * Holds a width and height, and computes a box of a target aspect ratio that either fits inside a
 * given size or covers it.
 */
package com.valnovan.util;

public class GraphicSize {

    private float width;
    private float height;

    public GraphicSize(float w, float h) {
        width = w;
        height = h;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public static GraphicSize getScaledSize(float width, float height, float scaledAspect) {
        float aspect = getAspect(width, height);
        // Fit keeps the limiting side. For example, 1920x1080 with target aspect 1.0 gives
        // 1080x1080, which lies inside the original.
        if (aspect >= scaledAspect) {
            return new GraphicSize(height * scaledAspect, height);
        } else {
            return new GraphicSize(width, width / scaledAspect);
        }
    }

    public static GraphicSize getScaledSizeFill(float width, float height, float scaledAspect) {
        float aspect = getAspect(width, height);
        // Fill keeps the other side, so 1920x1080 with target aspect 1.0 gives 1920x1920, which
        // covers the original.
        if (aspect < scaledAspect) {
            return new GraphicSize(height * scaledAspect, height);
        } else {
            return new GraphicSize(width, width / scaledAspect);
        }
    }

    public static float getAspect(float width, float height) {
        // A zero height yields infinity or NaN under float rules.
        return width / height;
    }
}

package com.application.zomatomerchant.profile.photos.crop;

/**
 * A stored crop: its offset and size in pixels and the scale it was made at.
 */
public class CropInfo {
    /**
     * Values are kept exactly as given. Nothing checks that the sizes are positive or the scales
     * non-zero, and nothing changes after construction.
     */
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final float scaleX;
    private final float scaleY;

    public CropInfo(int x, int y, int width, int height, float scaleX, float scaleY) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public float getScaleX() { return scaleX; }

    public float getScaleY() { return scaleY; }
}

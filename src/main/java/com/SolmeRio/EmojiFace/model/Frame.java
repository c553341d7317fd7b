package com.SolmeRio.EmojiFace.model;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * The picture being edited: where it sits, the size it is loaded at, its bitmap and whether it
 * has been changed.
 */
public class Frame {
    public float x;
    public float y;
    public float width;
    public float height;
    public boolean isEdited;
    public Bitmap bitmap;
    public int reqWidth;
    public int reqHeight;
    public String path;
    public ImageView imageView;

    public Frame(float x, float y, float width, float height, boolean isEdited, Bitmap bitmap) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.isEdited = isEdited;
        this.bitmap = bitmap;
    }

    public void setDetails(String path, ImageView imageView) {
        this.path = path;
        this.imageView = imageView;
    }
}

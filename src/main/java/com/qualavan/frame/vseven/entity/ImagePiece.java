/*
 * A plain holder pairing a bitmap with its grid position; callers set both fields directly.
 */
package com.qualavan.frame.vseven.entity;

import android.graphics.Bitmap;

/**
 * One piece of a split image: its place in the grid (row-major) and its pixels.
 */
public class ImagePiece {
    public int index;
    public Bitmap bitmap;
}

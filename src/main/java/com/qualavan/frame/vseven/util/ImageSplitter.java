/*
 * Cuts a bitmap into an xPiece by yPiece grid of equal tiles, each returned with its row-major
 * index.
 */
package com.qualavan.frame.vseven.util;

import android.graphics.Bitmap;

import com.qualavan.frame.vseven.entity.ImagePiece;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片切割
 */
public class ImageSplitter {

    public static List<ImagePiece> splitBitmap(Bitmap bitmap, int xPiece, int yPiece) {
        int pieceNum = xPiece * yPiece;
        List<ImagePiece> pieces = new ArrayList<ImagePiece>(pieceNum);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Integer division drops the remainder: a 1000-pixel width in 3 columns gives 333-pixel
        // tiles and leaves the last pixel column out.
        int pieceWidth = width / xPiece;
        int pieceHeight = height / yPiece;
        for (int i = 0; i < yPiece; i++) {
            for (int j = 0; j < xPiece; j++) {
                ImagePiece piece = new ImagePiece();
                // Row i, column j: in a 3-column grid, row 1 column 2 gets index 5.
                piece.index = (i * xPiece + j);
                piece.bitmap = Bitmap.createBitmap(bitmap, j * pieceWidth, i
                        * pieceHeight, pieceWidth, pieceHeight);
                pieces.add(piece);
            }
        }
        return pieces;
    }
}

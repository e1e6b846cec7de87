/*
 * Holds one sticker bitmap with its centre in view coordinates. draw paints the bitmap centred on
 * that point, contains hit-tests the box around it, and moveBy shifts the centre, so later draw
 * and contains calls follow the move.
 */
package com.gartetia.dp.status.stickers;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A sticker on the OperateView: its bitmap and the point of the view where its centre lies.
 */
public class ImageObject {
    private Bitmap bitmap;
    private float centerX;
    private float centerY;

    public ImageObject(Bitmap bitmap, float centerX, float centerY) {
        this.bitmap = bitmap;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, centerX - bitmap.getWidth() / 2f, centerY - bitmap.getHeight() / 2f, null);
    }

    public boolean contains(float x, float y) {
        // Edges count as inside: a 10 by 10 bitmap centred at (20, 20) answers true from 15 to 25
        // on each axis, so a touch exactly on the border still grabs it.
        return Math.abs(x - centerX) <= bitmap.getWidth() / 2f && Math.abs(y - centerY) <= bitmap.getHeight() / 2f;
    }

    public void moveBy(float dx, float dy) {
        centerX += dx;
        centerY += dy;
    }
}

/*
 * Keeps the photo and an ordered sticker list. addItem either appends or first empties the list,
 * depending on setMultiAdd, and onDraw paints the photo and then each sticker, so later stickers
 * cover earlier ones. onTouchEvent picks a sticker on ACTION_DOWN and moves it by each
 * ACTION_MOVE's delta, which rests on lastX and lastY saved from the previous event.
 */
package com.gartetia.dp.status.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the photo at its top left with the stickers on it, in the order added, and lets a finger
 * drag the topmost sticker under it. Without multi add, a new sticker replaces those there.
 */
public class OperateView extends View {
    private Bitmap bitmap;
    private List<ImageObject> imgLists = new ArrayList<ImageObject>();
    private boolean multiAdd;
    private ImageObject dragged;
    private float lastX, lastY;

    public OperateView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    public void setMultiAdd(boolean multiAdd) {
        this.multiAdd = multiAdd;
    }

    public void addItem(ImageObject imageObject) {
        if (!multiAdd) {
            // Drops every sticker, not just the last one added.
            imgLists.clear();
        }
        imgLists.add(imageObject);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        for (ImageObject imageObject : imgLists) {
            imageObject.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragged = null;
            // Scans from the end so the sticker added last, which is drawn on top, wins where
            // stickers overlap.
            for (int i = imgLists.size() - 1; i >= 0 && dragged == null; i--) {
                if (imgLists.get(i).contains(x, y)) {
                    dragged = imgLists.get(i);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && dragged != null) {
            dragged.moveBy(x - lastX, y - lastY);
            invalidate();
        }
        // Stored on every event, DOWN included, so the first MOVE's delta is measured from the
        // touch-down point: DOWN at x 20 then MOVE at x 30 moves the sticker 10.
        lastX = x;
        lastY = y;
        // Returning false when DOWN hits nothing tells a parent ViewGroup to stop sending the rest
        // of that gesture here.
        return dragged != null;
    }
}

/*
 * Exercises OperateView and OperateUtils.getImageObject directly, without an activity. Stickers
 * are solid bitmaps, drawing goes through View.draw into a 100 by 60 black bitmap, and touches go
 * through dispatchTouchEvent. Each test then reads pixels or hit tests to see where the stickers
 * ended up.
 */
package com.gartetia.dp.status.stickers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.gartetia.dp.status.utils.OperateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the editor rests on: replace versus multi add, dragging, and getImageObject's corners.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OperateViewTest {
    /**
     * A blue 100 by 60 photo; JUnit makes a new test instance for each method, so every test
     * starts with an empty view.
     */
    private final OperateView view = new OperateView(RuntimeEnvironment.getApplication(), solid(Color.BLUE, 100, 60));

    private static Bitmap solid(int colour, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    private Bitmap shot() {
        Bitmap bitmap = solid(Color.BLACK, 100, 60);
        // onDraw paints at fixed coordinates, so the shot shows the photo and stickers even though
        // the first two tests never lay the view out.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void touch(int action, float x, float y) {
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; both times
        // stay 0 because nothing here reads them.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void newItemReplacesTheOldUnlessMultiAddIsOn() {
        view.addItem(new ImageObject(solid(Color.RED, 10, 10), 20, 20));
        view.addItem(new ImageObject(solid(Color.GREEN, 10, 10), 70, 40));
        // The green add, made without multi add, removed the red sticker, so its spot now shows
        // the blue photo.
        assertEquals(Color.BLUE, shot().getPixel(20, 20));
        assertEquals(Color.GREEN, shot().getPixel(70, 40));
        view.setMultiAdd(true);
        view.addItem(new ImageObject(solid(Color.RED, 10, 10), 20, 20));
        assertEquals(Color.RED, shot().getPixel(20, 20));
        assertEquals(Color.GREEN, shot().getPixel(70, 40));
    }

    @Test
    public void dragStartedBesideEveryStickerMovesNone() {
        view.addItem(new ImageObject(solid(Color.RED, 10, 10), 20, 20));
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        touch(MotionEvent.ACTION_MOVE, 30, 20);
        // The first drag moved the red centre from 20 to 30, so the sticker covers x 25 to 35.
        // This DOWN at x 70 hits nothing, so the MOVE to 90 moves nothing and x 50 stays blue.
        touch(MotionEvent.ACTION_DOWN, 70, 20);
        touch(MotionEvent.ACTION_MOVE, 90, 20);
        assertEquals(Color.RED, shot().getPixel(30, 20));
        assertEquals(Color.BLUE, shot().getPixel(50, 20));
    }

    @Test
    public void getImageObjectPlacesTheCentreFromTheNamedCornerOrTheMiddle() {
        // Layout gives the view the 100 by 60 size that getImageObject reads.
        view.layout(0, 0, 100, 60);
        OperateUtils utils = new OperateUtils(RuntimeEnvironment.getApplication());
        // A 1 by 1 dot has a half-size of 0.5, so contains is true only at its exact centre, which
        // pins each placement to one pixel.
        Bitmap dot = solid(Color.RED, 1, 1);
        // Expected centres for the inset (10, 20). Each corner measures from its own edges, and 5,
        // expected to be none of the corner codes, falls to the middle at (50, 30).
        int[][] expected = { { OperateConstants.LEFTTOP, 10, 20 }, { OperateConstants.RIGHTTOP, 90, 20 },
                { OperateConstants.RIGHTBOTTOM, 90, 40 }, { OperateConstants.LEFTBOTTOM, 10, 40 }, { 5, 50, 30 } };
        for (int[] place : expected) {
            ImageObject object = utils.getImageObject(dot, view, place[0], 10, 20);
            assertTrue("code " + place[0], object.contains(place[1], place[2]));
            assertTrue("code " + place[0], !object.contains(place[1] + 1, place[2]) && !object.contains(place[1], place[2] + 1));
        }
    }
}

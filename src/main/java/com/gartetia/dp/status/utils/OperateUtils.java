/*
 * Turns a corner code and an inset into a centre point, measured from the OperateView's current
 * size, and wraps the bitmap in an ImageObject at that point.
 */
package com.gartetia.dp.status.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.gartetia.dp.status.stickers.ImageObject;
import com.gartetia.dp.status.stickers.OperateConstants;
import com.gartetia.dp.status.stickers.OperateView;

public class OperateUtils {

    /**
     * The context is not kept; the constructor does nothing.
     */
    public OperateUtils(Context context) {
    }

    /**
     * Places the bitmap's centre x, y pixels in from the corner of the view that quadrant names with
     * OperateConstants' corner codes; any other code centres it on the view.
     */
    public ImageObject getImageObject(Bitmap bitmap, OperateView operateView, int quadrant, int x, int y) {
        // Both sizes come from the last layout, so before layout they are 0 and the right or
        // bottom cases give negative centres.
        int width = operateView.getWidth();
        int height = operateView.getHeight();
        // With a 100 by 60 view and x=10, y=20, RIGHTTOP gives (90, 20) and RIGHTBOTTOM gives (90,
        // 40).
        switch (quadrant) {
        case OperateConstants.LEFTTOP:
            return new ImageObject(bitmap, x, y);
        case OperateConstants.RIGHTTOP:
            return new ImageObject(bitmap, width - x, y);
        case OperateConstants.RIGHTBOTTOM:
            return new ImageObject(bitmap, width - x, height - y);
        case OperateConstants.LEFTBOTTOM:
            return new ImageObject(bitmap, x, height - y);
        default:
            // Divides as floats, so an odd width such as 101 gives 50.5.
            return new ImageObject(bitmap, width / 2f, height / 2f);
        }
    }
}

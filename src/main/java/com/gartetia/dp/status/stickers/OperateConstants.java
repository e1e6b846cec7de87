/*
 * Holds two string face identifiers and four corner codes numbered 1 to 4, clockwise from
 * top-left.
 */
package com.gartetia.dp.status.stickers;

public class OperateConstants
{
    public static final String FACE_BYGF = "bygf3500";
    public static final String FACE_BY = "by3500";

    public static final int LEFTTOP = 1;
    public static final int RIGHTTOP = 2;
    public static final int RIGHTBOTTOM = 3;
    public static final int LEFTBOTTOM = 4;

}

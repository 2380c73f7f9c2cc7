/*
 * Stand-in for the keyboard app's key: a code, a label, a rectangle on the keyboard and the hit
 * box that touches are matched against.
 */
package com.android.inputmethod.keyboard;

import android.graphics.Rect;

public class Key {
    private final int mCode;
    private final String mLabel;
    private final boolean mModifier;
    private int mX;
    private int mY;
    private int mWidth;
    private int mHeight;
    private final Rect mHitBox = new Rect();

    public Key(final int code, final String label, final boolean modifier, final int x,
            final int y, final int width, final int height) {
        mCode = code;
        mLabel = label;
        mModifier = modifier;
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
        recalculateHitBox();
    }

    public int getCode() { return mCode; }
    public String getLabel() { return mLabel; }
    public boolean isModifier() { return mModifier; }
    public int getX() { return mX; }
    public int getY() { return mY; }
    public int getWidth() { return mWidth; }
    public int getHeight() { return mHeight; }
    public void setX(final int x) { mX = x; }
    public void setY(final int y) { mY = y; }
    public void setWidth(final int width) { mWidth = width; }
    public void setHeight(final int height) { mHeight = height; }
    public void addX(final int dx) { mX += dx; }
    public void addY(final int dy) { mY += dy; }
    public void addWidth(final int dw) { mWidth += dw; }
    public void addHeight(final int dh) { mHeight += dh; }

    public Rect getHitBox() {
        return mHitBox;
    }

    public void recalculateHitBox() {
        mHitBox.set(mX, mY, mX + mWidth, mY + mHeight);
    }
}

/*
 * Stand-in for the keyboard app's touch point list: one x and y per typed character.
 */
package com.android.inputmethod.latin.common;

import java.util.Arrays;

public final class InputPointers {
    private int[] mXCoordinates = new int[0];
    private int[] mYCoordinates = new int[0];

    public void addPointer(final int x, final int y) {
        mXCoordinates = Arrays.copyOf(mXCoordinates, mXCoordinates.length + 1);
        mYCoordinates = Arrays.copyOf(mYCoordinates, mYCoordinates.length + 1);
        mXCoordinates[mXCoordinates.length - 1] = x;
        mYCoordinates[mYCoordinates.length - 1] = y;
    }

    public void removeLastPointer() {
        mXCoordinates = Arrays.copyOf(mXCoordinates, mXCoordinates.length - 1);
        mYCoordinates = Arrays.copyOf(mYCoordinates, mYCoordinates.length - 1);
    }

    /**
     * Arrays here are exactly as long as the pointer count; the keyboard app's may be longer.
     */
    public int[] getXCoordinates() {
        return mXCoordinates;
    }

    public int[] getYCoordinates() {
        return mYCoordinates;
    }
}

/*
 * Stand-in for the keyboard app's input event: one key press with its code and touch position.
 * Negative key codes are functional keys (delete, shift, ...); the others are code points.
 */
package com.android.inputmethod.event;

public final class Event {
    public static final int NOT_A_CODE_POINT = -1;
    public static final int NOT_A_KEY_CODE = 0;

    public final int mCodePoint;
    public final int mKeyCode;
    public final int mX;
    public final int mY;

    private Event(final int codePoint, final int keyCode, final int x, final int y) {
        mCodePoint = codePoint;
        mKeyCode = keyCode;
        mX = x;
        mY = y;
    }

    public static Event createEvent(final int code, final int x, final int y) {
        return code < 0 ? new Event(NOT_A_CODE_POINT, code, x, y)
                : new Event(code, NOT_A_KEY_CODE, x, y);
    }

    public boolean isFunctionalKeyEvent() {
        return mCodePoint == NOT_A_CODE_POINT;
    }

    // This stand-in has no combiner, so no event is ever consumed by one.
    public boolean isConsumed() {
        return false;
    }
}

/*
 * Stand-in for the keyboard app's keyboard: its keys sorted top to bottom, left to right, with the
 * proximity and distance rules the project's code asks for.
 */
package com.android.inputmethod.keyboard;

import app.keyboard.geometry.KeyPosition;
import app.keyboard.geometry.KeyboardLayoutData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Keyboard {
    public final KeyboardId mId;
    public final int mOccupiedWidth;
    public final int mOccupiedHeight;
    public final int mMostCommonKeyWidth;
    public final int mMostCommonKeyHeight;
    private final List<Key> mSortedKeys;
    private KeyboardLayoutData mResizeInfo;

    public Keyboard(final KeyboardId id, final List<Key> keys, final int width, final int height) {
        mId = id;
        mOccupiedWidth = width;
        mOccupiedHeight = height;
        final ArrayList<Key> sorted = new ArrayList<>(keys);
        Collections.sort(sorted, (a, b) -> a.getY() != b.getY() ? a.getY() - b.getY()
                : a.getX() - b.getX());
        mSortedKeys = Collections.unmodifiableList(sorted);
        mMostCommonKeyWidth = mostCommon(sorted, true);
        mMostCommonKeyHeight = mostCommon(sorted, false);
    }

    private static int mostCommon(final List<Key> keys, final boolean width) {
        int best = 0;
        int bestCount = 0;
        for (final Key key : keys) {
            final int size = width ? key.getWidth() : key.getHeight();
            int count = 0;
            for (final Key other : keys) {
                if ((width ? other.getWidth() : other.getHeight()) == size) count++;
            }
            if (count > bestCount) {
                best = size;
                bestCount = count;
            }
        }
        return best;
    }

    public List<Key> getSortedKeys() {
        return mSortedKeys;
    }

    /**
     * Keys whose rectangle lies within one common key width of the point.
     */
    public List<Key> getNearestKeys(final int x, final int y) {
        // Every key is scanned on each call, unlike the keyboard app, which clamps the point into
        // the keyboard and reads the keys from a grid precomputed by its proximity info.
        final ArrayList<Key> nearest = new ArrayList<>();
        final long limit = (long) mMostCommonKeyWidth * mMostCommonKeyWidth;
        for (final Key key : mSortedKeys) {
            final int dx = Math.max(0, Math.max(key.getX() - x, x - (key.getX() + key.getWidth())));
            final int dy = Math.max(0, Math.max(key.getY() - y, y - (key.getY() + key.getHeight())));
            if ((long) dx * dx + (long) dy * dy < limit) nearest.add(key);
        }
        return nearest;
    }

    /**
     * The key whose hit box holds the point, or null.
     */
    public Key getKeyAt(final int x, final int y) {
        for (final Key key : mSortedKeys) {
            if (key.getHitBox().contains(x, y)) return key;
        }
        return null;
    }

    /**
     * Squared distance, in pixels, from the touch to the key's centre.
     */
    public static int distanceFor(final Key key, final KeyPosition position) {
        final int dx = key.getX() + key.getWidth() / 2 - position.x;
        final int dy = key.getY() + key.getHeight() / 2 - position.y;
        return dx * dx + dy * dy;
    }

    public KeyboardLayoutData getResizeInfo() {
        return mResizeInfo;
    }

    public void setResizeInfo(final KeyboardLayoutData info) {
        mResizeInfo = info;
    }
}

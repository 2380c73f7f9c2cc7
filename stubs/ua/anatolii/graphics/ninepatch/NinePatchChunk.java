/*
 * Stand-in for the nine-patch helper library, which no registry here serves: turns a .9.png image,
 * with its one-pixel border of black markers, into a stretchable NinePatchDrawable. The top and
 * left markers give the stretchable columns and rows, the bottom and right ones the padding.
 */
package ua.anatolii.graphics.ninepatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Drops the one-pixel border and scans it for opaque pure-black runs: top row and left column give
 * stretch bounds, bottom row and right column padding from first start and last end. The chunk
 * lists those bounds and marks every region as having no color. Images under 3 pixels wide or high
 * come back as plain bitmaps; null gives null.
 */
public final class NinePatchChunk {
    private static final int NO_COLOR = 0x00000001;

    public static Drawable create9PatchDrawable(final Context context, final Bitmap bitmap,
            final String srcName) {
        if (bitmap == null) return null;
        final int width = bitmap.getWidth() - 2;
        final int height = bitmap.getHeight() - 2;
        if (width < 1 || height < 1) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        final Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, width, height);
        final List<Integer> xDivs = markers(bitmap, width, true, 0);
        final List<Integer> yDivs = markers(bitmap, height, false, 0);
        final List<Integer> xPadding = markers(bitmap, width, true, bitmap.getHeight() - 1);
        final List<Integer> yPadding = markers(bitmap, height, false, bitmap.getWidth() - 1);
        final Rect padding = new Rect(
                xPadding.isEmpty() ? 0 : xPadding.get(0),
                yPadding.isEmpty() ? 0 : yPadding.get(0),
                xPadding.isEmpty() ? 0 : width - xPadding.get(xPadding.size() - 1),
                yPadding.isEmpty() ? 0 : height - yPadding.get(yPadding.size() - 1));
        return new NinePatchDrawable(context.getResources(), content,
                chunk(xDivs, yDivs, padding), padding, srcName);
    }

    /**
     * Start and end positions (end exclusive) of the runs of black pixels along one border line.
     */
    private static List<Integer> markers(final Bitmap bitmap, final int length,
            final boolean horizontal, final int line) {
        final List<Integer> divs = new ArrayList<>();
        boolean inside = false;
        for (int i = 0; i < length; i++) {
            final int pixel = horizontal ? bitmap.getPixel(i + 1, line) : bitmap.getPixel(line, i + 1);
            final boolean marked = Color.alpha(pixel) == 255 && (pixel & 0xFFFFFF) == 0;
            if (marked != inside) {
                divs.add(i);
                inside = marked;
            }
        }
        if (inside) divs.add(length);
        return divs;
    }

    /**
     * The serialized Res_png_9patch structure that NinePatch reads.
     */
    private static byte[] chunk(final List<Integer> xDivs, final List<Integer> yDivs,
            final Rect padding) {
        final int colors = (xDivs.size() + 1) * (yDivs.size() + 1);
        final ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + colors))
                .order(ByteOrder.nativeOrder());
        buffer.put((byte) 1).put((byte) xDivs.size()).put((byte) yDivs.size()).put((byte) colors);
        buffer.putInt(32).putInt(32 + 4 * xDivs.size());
        buffer.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom);
        buffer.putInt(32 + 4 * (xDivs.size() + yDivs.size()));
        for (final int div : xDivs) buffer.putInt(div);
        for (final int div : yDivs) buffer.putInt(div);
        for (int i = 0; i < colors; i++) buffer.putInt(NO_COLOR);
        return buffer.array();
    }
}

package net.lorvito.norravik.manman;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

import java.util.TreeSet;

/**
 * A keyboard of the older version, read from an XML key layout, whose rows can be re-laid at
 * another key height.
 */
public class KeyboardLayout extends Keyboard {
    private static final int KEYCODE_VOICE = -6;
    private static final int KEYCODE_COMMA = 44;
    private static int defaultKeyHeight;

    // Assigned while the superclass constructor reads the XML, so these carry no initializer.
    public Key symbolKey;
    private Key voiceKey;
    private int totalHeight;

    public KeyboardLayout(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    /** Height of every row of keyboards created afterwards; 0 keeps the layout's own. */
    public static void setDefaultKeyHeight(int height) {
        defaultKeyHeight = height;
    }

    @Override
    protected Row createRowFromXml(Resources res, XmlResourceParser parser) {
        Row row = super.createRowFromXml(res, parser);
        if (defaultKeyHeight > 0) row.defaultHeight = defaultKeyHeight;
        return row;
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
            XmlResourceParser parser) {
        Key key = super.createKeyFromXml(res, parent, x, y, parser);
        if (key.codes[0] == KEYCODE_MODE_CHANGE) symbolKey = key;
        if (key.codes[0] == KEYCODE_VOICE) voiceKey = key;
        return key;
    }

    /** Re-lays the rows, top to bottom, at the given key height. */
    @Override
    public void setKeyHeight(int height) {
        super.setKeyHeight(height);
        TreeSet<Integer> rows = new TreeSet<>();
        for (Key key : getKeys()) rows.add(key.y);
        int gap = getVerticalGap();
        for (Key key : getKeys()) {
            key.y = rows.headSet(key.y).size() * (height + gap);
            key.height = height;
        }
        totalHeight = rows.size() * (height + gap) - gap;
    }

    @Override
    public int getHeight() {
        return totalHeight > 0 ? totalHeight : super.getHeight();
    }

    /** The voice key types a comma while voice typing is off. */
    public void setVoiceKeyEnabled(boolean enabled) {
        if (voiceKey == null) return;
        voiceKey.codes = new int[]{enabled ? KEYCODE_VOICE : KEYCODE_COMMA};
        voiceKey.label = enabled ? "Mic" : ",";
    }
}

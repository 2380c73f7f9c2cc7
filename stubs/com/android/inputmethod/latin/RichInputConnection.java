/*
 * Stand-in for the keyboard app's input connection wrapper: reads and edits the text field the
 * input method is started in.
 */
package com.android.inputmethod.latin;

import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.InputConnection;

public final class RichInputConnection {
    private final InputMethodService mParent;

    public RichInputConnection(final InputMethodService parent) {
        mParent = parent;
    }

    private InputConnection connection() {
        return mParent.getCurrentInputConnection();
    }

    /**
     * Asks the editor every time; the keyboard app answers from its cached text before the cursor
     * when that covers the request.
     */
    public CharSequence getTextBeforeCursor(final int n, final int flags) {
        final InputConnection ic = connection();
        return ic == null ? null : ic.getTextBeforeCursor(n, flags);
    }

    public void setComposingText(final CharSequence text) {
        final InputConnection ic = connection();
        if (ic != null) ic.setComposingText(text, 1);
    }

    public void commitText(final CharSequence text) {
        final InputConnection ic = connection();
        if (ic != null) ic.commitText(text, 1);
    }

    public void finishComposingText() {
        final InputConnection ic = connection();
        if (ic != null) ic.finishComposingText();
    }

    public void deleteTextBeforeCursor(final int length) {
        final InputConnection ic = connection();
        if (ic != null) ic.deleteSurroundingText(length, 0);
    }
}

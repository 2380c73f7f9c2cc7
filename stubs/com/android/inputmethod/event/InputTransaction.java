/*
 * Stand-in for the keyboard app's input transaction: the result of one event, telling the input
 * method whether suggestions are to be updated afterwards.
 */
package com.android.inputmethod.event;

public final class InputTransaction {
    private boolean mDontUpdateSuggestions;

    public InputTransaction(final Event event) {
    }

    public void setDontUpdateSuggestions() {
        mDontUpdateSuggestions = true;
    }

    public boolean shouldUpdateSuggestions() {
        return !mDontUpdateSuggestions;
    }
}

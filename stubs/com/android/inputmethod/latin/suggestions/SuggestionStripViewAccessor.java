/*
 * Stand-in for the keyboard app's access to the suggestion strip.
 */
package com.android.inputmethod.latin.suggestions;

import com.android.inputmethod.latin.SuggestedWords;

public interface SuggestionStripViewAccessor {
    void setSuggestedWords(SuggestedWords suggestedWords);
}

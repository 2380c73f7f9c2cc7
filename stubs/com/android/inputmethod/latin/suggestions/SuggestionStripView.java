/*
 * Stand-in for the keyboard app's suggestion strip: one button a word; tapping a word picks it.
 */
package com.android.inputmethod.latin.suggestions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.SuggestedWords;

/**
 * Each update rebuilds one TextView per word, right-to-left if asked; a tap hands that word's info
 * to the listener, if set.
 */
public final class SuggestionStripView extends LinearLayout {
    private LatinIME mListener;

    public SuggestionStripView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setListener(final LatinIME listener) {
        mListener = listener;
    }

    public void updateVisibility(final boolean shouldBeVisible, final boolean isFullscreenMode) {
        setVisibility(shouldBeVisible ? VISIBLE : (isFullscreenMode ? GONE : INVISIBLE));
    }

    public void setSuggestions(final SuggestedWords suggestedWords, final boolean isRtlLanguage) {
        removeAllViews();
        setLayoutDirection(isRtlLanguage ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR);
        for (int i = 0; i < suggestedWords.size(); i++) {
            final SuggestedWords.SuggestedWordInfo info = suggestedWords.getInfo(i);
            final TextView word = new TextView(getContext());
            word.setText(info.mWord);
            word.setPadding(24, 0, 24, 0);
            word.setOnClickListener((View v) -> {
                if (mListener != null) mListener.pickSuggestionManually(info);
            });
            addView(word);
        }
    }
}

/*
 * Settings screen that shows a preview keyboard and lets the user set the keyboard height scale
 * and the key letter ratio with two seek bars. onCreate initialises Settings, copies the stored
 * values into the bars and builds the preview. The height bar maps progress 0 to 100 onto scales
 * 0.5 to 1.5; while it is dragged, the preview is hidden and the container is resized, and the
 * preview is rebuilt at the new height when the drag ends. The font bar updates the letter ratio
 * live, and both values are written to the default shared preferences on pause.
 */
package net.lorvito.norravik.manman.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.android.inputmethod.accessibility.AccessibilityUtils;
import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.KeyboardLayoutSet;
import com.android.inputmethod.latin.RichInputMethodSubtype;
import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.settings.SettingsValues;
import com.android.inputmethod.latin.suggestions.SuggestionStripView;
import com.android.inputmethod.latin.utils.ResourceUtils;

import java.util.List;

import keyboard.InputMethodSubtypes;

import net.lorvito.norravik.manman.R;

public class AdjustKeyboardSizeActivity extends Activity implements SeekBar.OnSeekBarChangeListener,
        View.OnClickListener {
    private LinearLayout mKeyboardContainer;
    private PreviewKeyboardView m_PreviewKeyboardView;
    private SuggestionStripView m_SuggestionStripView;
    private SeekBar m_sbHeight, m_sbFontSize;
    private Button m_btnReset;
    /**
     * The keyboard height is the unscaled default; the suggestion strip height is added on top
     * when the container is sized.
     */
    private int m_nKeyboardHeight, m_nSuggestionStripHeight;
    private final EditorInfo m_EditorInfo = new EditorInfo();
    private Settings m_Settings;

    /**
     * Rebuilds the preview from scratch: it clears the container, inflates the frame in the ManMan
     * theme, and lays out keyboard 0 of the first listed subtype at the default width and the
     * scaled default height.
     */
    private void buildPreviewKeyboard() {
        mKeyboardContainer.removeAllViews();
        final Context context = this;
        final Context settingsContext = new ContextThemeWrapper(context, R.style.KeyboardTheme_ManMan);
        LayoutInflater.from(settingsContext).inflate(R.layout.preview_keyboard_frame, mKeyboardContainer);
        m_PreviewKeyboardView = (PreviewKeyboardView)
                mKeyboardContainer.findViewById(R.id.keyboard_view);
        m_SuggestionStripView = (SuggestionStripView)
                mKeyboardContainer.findViewById(R.id.suggestion_strip_view);
        m_nSuggestionStripHeight = (int)getResources().getDimension(
                R.dimen.config_suggestions_strip_height);
        final KeyboardLayoutSet.Builder builder = new KeyboardLayoutSet.Builder(
                settingsContext, m_EditorInfo);
        final Resources res = settingsContext.getResources();
        final int keyboardWidth = ResourceUtils.getDefaultKeyboardWidth(settingsContext);
        m_nKeyboardHeight = ResourceUtils.getDefaultKeyboardHeight(res);
        builder.setKeyboardGeometry(keyboardWidth,
                (int) (m_nKeyboardHeight * getHeightScale()));
        List<InputMethodSubtype> enabledSubtypes = InputMethodSubtypes.getSubtypes();
        // The list of subtypes must not be empty, because the first entry is used for the preview.
        final InputMethodSubtype enSubtype = enabledSubtypes.get(0);
        final RichInputMethodSubtype subtype = new RichInputMethodSubtype(enSubtype);
        builder.setSubtype(subtype);
        builder.setVoiceInputKeyEnabled(false);
        builder.setLanguageSwitchKeyEnabled(true);
        builder.setSplitLayoutEnabledByUser(false);
        KeyboardLayoutSet ls = builder.build();
        final Keyboard keyboard = ls.getKeyboard(0);
        m_PreviewKeyboardView.setHardwareAcceleratedDrawingEnabled(false);
        m_PreviewKeyboardView.setKeyboard(keyboard);
        m_PreviewKeyboardView.updateKeyRatio(getFontScale());
    }

    private float getHeightScale() {
        // For example, a progress of 30 gives (50 + 30) / 100 = 0.8, and a progress of 100 gives
        // 1.5.
        return (50 + m_sbHeight.getProgress()) / 100.f;
    }

    private float getFontScale() {
        // With the bar's default maximum of 100, the ratio runs from 0 to 1.0; for example, a
        // progress of 35 gives 0.35.
        return (float) (m_sbFontSize.getProgress() / 100.0);
    }

    private void loadSettings() {
        m_Settings = Settings.getInstance();
        m_Settings.loadSettingsFrom(this);
        SettingsValues values = m_Settings.getCurrent();
        // When the resize flag is off, the stored scale is ignored and the bar is set to the 1.0
        // position.
        float ratio = values.mHasKeyboardResize ? values.mKeyboardHeightScale : 1.0f;
        // Inverse of getHeightScale, rounded: 1.0 gives 50, and 1.157 gives 65.7, set as 66.
        int x = Math.round((ratio * 100.0f) - 50);
        m_sbHeight.setProgress(x);
        x = Math.round(values.mKeyLetterRatio * 100.0f);
        m_sbFontSize.setProgress(x);
    }

    private void saveSettings(float height_scale, float font_scale) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                this);
        // The resize flag is true only when height_scale is not exactly 1.0. The stored height
        // scale is always taken from the height bar through getHeightScale, not from height_scale.
        boolean hasResized = (height_scale != 1.0f);
        prefs.edit()
                .putBoolean("pref_resize_keyboard", hasResized)
                .putFloat("pref_keyboard_height_scale", getHeightScale())
                .putFloat("key_letter_ratio", font_scale)
                .apply();
    }

    public void saveCurrentValues() {
        saveSettings(getHeightScale(), getFontScale());
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btnReset:
                // Reset writes a scale of 1.0 and a ratio of 0, reloads the bars, rebuilds the
                // preview, then resizes the container through onProgressChanged with fromUser true
                // so its height matches the reloaded bar.
                saveSettings(1.0f, 0.0f);
                loadSettings();
                buildPreviewKeyboard();
                onProgressChanged(m_sbHeight, m_sbHeight.getProgress(), true);
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_keyboard_size);
        mKeyboardContainer = (LinearLayout) findViewById(R.id.keyboardContainer);
        m_btnReset = (Button) findViewById(R.id.btnReset);
        m_sbHeight = (SeekBar) findViewById(R.id.sbHeight);
        m_sbFontSize = (SeekBar) findViewById(R.id.sbFontSize);
        m_sbHeight.setOnSeekBarChangeListener(this);
        m_sbFontSize.setOnSeekBarChangeListener(this);
        m_btnReset.setOnClickListener(this);
        m_sbHeight.setMax(100); // 50 to 150 %
        final Context context = this;
        // Settings is initialised here because loadSettings reads it through Settings.getInstance.
        Settings.init(context);
        AccessibilityUtils.init(context);
        loadSettings();
        buildPreviewKeyboard();
    }

    @Override
    protected void onPause() {
        // Values are saved on every pause, so leaving the screen by any route keeps the current
        // positions of both bars.
        saveCurrentValues();
        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                             boolean fromUser) {
        // Changes made in code, such as setProgress in loadSettings, are ignored here, so loading
        // values does not resize anything.
        if (!fromUser) {
            return;
        }
        switch (seekBar.getId()) {
            case R.id.sbHeight:
                final ViewGroup.LayoutParams layoutParams =
                        mKeyboardContainer.getLayoutParams();
                if (layoutParams != null) {
                    // For example, with a default height of 500 and a progress of 30, the
                    // container becomes 500 × 0.8 = 400 plus the strip height.
                    layoutParams.height = (int) (m_nKeyboardHeight * getHeightScale()
                            + m_nSuggestionStripHeight);
                    mKeyboardContainer.setLayoutParams(layoutParams);
                }
                break;
            case R.id.sbFontSize:
                m_PreviewKeyboardView.updateKeyRatio(getFontScale());
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.sbHeight:
                // Both views are hidden during a height drag, because the preview keeps its old
                // geometry until it is rebuilt when the drag ends.
                m_PreviewKeyboardView.setVisibility(View.INVISIBLE);
                m_SuggestionStripView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.sbHeight:
                // Rebuilding replaces the hidden views with newly inflated ones laid out at the
                // new height scale.
                buildPreviewKeyboard();
                break;
        }
    }
}

/*
 * Reads a JSON theme file from a fixed path on external storage and turns its entries into
 * drawables, colors, dimensions and flags that override the keyboard's built-in look. One shared
 * instance, obtained through getInstance, parses the file lazily; each lookup walks a
 * slash-separated path through the parsed JSON, and a missing key, unreadable file or absent theme
 * falls back to a caller-supplied default. File existence is cached in static fields until reset,
 * and the theme counts as active only when the file exists and the static enabled switch is set.
 */
package app.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.util.TypedValue;

import com.android.inputmethod.keyboard.KeyboardTheme;
import com.android.inputmethod.keyboard.internal.KeyPreviewDrawParams;
import com.android.inputmethod.keyboard.internal.KeyVisualAttributes;
import com.android.inputmethod.keyboard.internal.KeyboardIconsSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import net.lorvito.norravik.manman.R;

import org.json.JSONException;
import org.json.JSONObject;

import ua.anatolii.graphics.ninepatch.NinePatchChunk;

public class FileThemeLoader {
    /**
     * Seventeen tab key prefixes with the recents tab first; hasEmojiTabIcon and getEmojiTabIcon
     * index into this array, so valid indexes run from 0 to 16.
     */
    private static final String[] emojiTabIconKeys = new String[]{"emojiKeyboard/iconEmojiRecentsTab", "emojiKeyboard/iconEmojiCategory1Tab", "emojiKeyboard/iconEmojiCategory2Tab", "emojiKeyboard/iconEmojiCategory3Tab", "emojiKeyboard/iconEmojiCategory4Tab", "emojiKeyboard/iconEmojiCategory5Tab", "emojiKeyboard/iconEmojiCategory6Tab", "emojiKeyboard/iconEmojiCategory7Tab", "emojiKeyboard/iconEmojiCategory8Tab", "emojiKeyboard/iconEmojiCategory9Tab", "emojiKeyboard/iconEmojiCategory10Tab", "emojiKeyboard/iconEmojiCategory11Tab", "emojiKeyboard/iconEmojiCategory12Tab", "emojiKeyboard/iconEmojiCategory13Tab", "emojiKeyboard/iconEmojiCategory14Tab", "emojiKeyboard/iconEmojiCategory15Tab", "emojiKeyboard/iconEmojiCategory16Tab"};
    /**
     * Read by isThemeActive; while it stays false an existing theme file alone does not make the
     * theme active.
     */
    public static boolean enabled = false;
    private static final String logTag = "FileThemeLoader";
    /**
     * Created on the first getInstance call; later calls reuse it and ignore their context.
     */
    private static FileThemeLoader instance = null;
    private static boolean themeFileExists = false;
    /**
     * checked and themeFileExists cache the file-existence test until reset clears checked.
     */
    private static boolean checked = false;
    private Context context;
    /**
     * Null when no file was found or parsing failed; every lookup then returns null, so all
     * getters fall back to their defaults.
     */
    private JSONObject themeJson;

    public FileThemeLoader(Context context) {
        this.context = context;
    }

    /**
     * True only when the path resolves to a value; the override methods use it to leave attributes
     * untouched when the theme omits a key.
     */
    private boolean hasKey(String key) {
        return this.lookupString(key) != null;
    }

    /**
     * Uses the cached existence result, so a file added or removed after the first check goes
     * unnoticed until reset or isThemeFilePresent refreshes the cache.
     */
    public static boolean isThemeActive() {
        return checkThemeFileExists(true) && enabled;
    }

    /**
     * Always re-tests the file system and stores the fresh answer in the cache that isThemeActive
     * and ensureThemeLoaded read.
     */
    public static boolean isThemeFilePresent() {
        return checkThemeFileExists(false);
    }

    /**
     * With useCache true and an earlier check recorded, returns the stored answer without touching
     * the disk; otherwise tests the file, stores the result and marks the cache valid.
     */
    public static boolean checkThemeFileExists(boolean useCache) {
        if(useCache && checked) {
            return themeFileExists;
        } else {
            themeFileExists = (new File("/sdcard/manman/theme.json")).exists();
            checked = true;
            return themeFileExists;
        }
    }

    /**
     * Builds a new theme object on every call, with id 100 and the app's theme style resource.
     */
    public static KeyboardTheme getFileTheme() {
        return new KeyboardTheme(100, "File-based theme", R.style.KeyboardTheme_ManMan);
    }

    /**
     * Joins the file's lines into one string; dropping the line breaks is harmless because JSON
     * treats them as whitespace. themeJson is assigned only after a full read and parse, so any
     * error leaves its previous value, normally null.
     */
    private void loadThemeFile() {
        try {
            FileInputStream stream = new FileInputStream("/sdcard/manman/theme.json");
            InputStreamReader reader = new InputStreamReader(stream);
            BufferedReader freader = new BufferedReader(reader);
            StringBuilder builder = new StringBuilder();
            for(String s = freader.readLine(); s != null; s = freader.readLine()) {
                builder.append(s);
            }

            freader.close();
            reader.close();
            stream.close();
            this.themeJson = new JSONObject(builder.toString());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w(logTag, "Invalid JSON Exception");
            e.printStackTrace();
        }
    }

    /**
     * A non-null themeJson skips the load, and so does a missing file; if a load fails, the next
     * getInstance call tries again.
     */
    private void ensureThemeLoaded() {
        if(this.themeJson == null && checkThemeFileExists(true)) {
            this.loadThemeFile();
        }

    }

    // resolves a slash-separated path such as "keyBackground/normal_keys/normal"
    private String lookupString(String key) {
        // Every segment but the last selects a nested object and the last names the value:
        // "keyBackground/normal_keys/normal" descends twice and reads "normal", while a key
        // without slashes reads straight from the root.
        String[] keys = key.split("/");
        JSONObject obj = this.themeJson;
        if(this.themeJson == null) {
            return null;
        } else {
            for(int i = 0; i < keys.length - 1; ++i) {
                if(obj.has(keys[i])) {
                    try {
                        // A segment that exists but is not an object makes getJSONObject throw,
                        // and the whole lookup yields null.
                        obj = obj.getJSONObject(keys[i]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.w(logTag, "failed to find keys " + key);
                        return null;
                    }
                }
            }

            if(obj == null) {
                return null;
            } else {
                try {
                    // A missing final key throws here and becomes null after a warning.
                    return obj.getString(keys[keys.length - 1]);
                } catch (JSONException e) {
                    Log.w(logTag, "failed to find keys " + key);
                    return null;
                }
            }
        }
    }

    /**
     * Clearing checked forces a fresh existence test, and clearing themeJson forces a reparse,
     * both on the next getInstance call. getInstance runs first and may load the file; themeJson
     * is cleared afterwards, so the real reload happens lazily later, not inside reset.
     */
    public static void reset(Context context) {
        checked = false;
        FileThemeLoader loader = getInstance(context);
        loader.themeJson = null;
    }

    /**
     * The result is truncated to int, so 7.5 pixels becomes 7; an absent key gives 0.
     */
    private int lookupDimension(String key) {
        String value = this.lookupString(key);
        float result = 0.0f;
        if(value != null) {
            Resources resources = context.getResources();
            // "8dp" at density 2 gives 16, and "12px" gives
            // 12. Any other suffix gives 0, and a malformed number throws NumberFormatException.
            if(value.endsWith("dp")) {
                float dp = Float.parseFloat(value.substring(0, value.length() - 2));
                result = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
            } else if(value.endsWith("px")) {
                result = Float.parseFloat(value.substring(0, value.length() - 2));
            } else {
                Log.w(logTag, "warning got not support dimension " + key + " : " + value);
                result = 0.0f;
            }
        }

        return (int)result;
    }

    /**
     * The default resource is loaded before the theme is consulted, so the id must be valid even
     * when the theme supplies a value.
     */
    private Drawable resolveDrawable(String key, int defaultId) {
        return this.resolveDrawable(key, this.context.getResources().getDrawable(defaultId));
    }

    /**
     * Tries three forms in order: a leading # means a hex color, a name ending in .9.png a
     * nine-patch image, anything else a plain bitmap; image names are relative to the theme file's
     * directory. Without a theme or an entry for the key, the given default is returned, which may
     * be null.
     */
    private Drawable resolveDrawable(String key, Drawable defaultDrawable) {
        if(this.themeJson != null) {
            String value = this.lookupString(key);
            if(value != null) {
                Bitmap bm;
                if(value.startsWith("#")) {
                    // Parsing as a long accepts eight-digit values above 0x7FFFFFFF, and the cast
                    // keeps the low 32 bits as an ARGB int. A six-digit value such as #ffffff
                    // becomes 0x00ffffff, whose alpha is zero.
                    return new ColorDrawable((int)Long.parseLong(value.substring(1).toLowerCase(), 16));
                }

                // Must come before the plain bitmap fallback, which accepts any name, so
                // nine-patch files are built as nine-patch drawables rather than flat bitmaps.
                if(value.endsWith(".9.png")) {
                    bm = BitmapFactory.decodeFile("/sdcard/manman/" + value);
                    return NinePatchChunk.create9PatchDrawable(context, bm, value);
                }

                bm = BitmapFactory.decodeFile("/sdcard/manman/" + value);
                return new BitmapDrawable(this.context.getResources(), bm);
            }
        }

        return defaultDrawable;
    }

    /**
     * The context matters only when the instance is first created, but every call tries to load
     * the theme if none is loaded yet.
     */
    public static FileThemeLoader getInstance(Context context) {
        if(instance == null) {
            instance = new FileThemeLoader(context);
        }

        instance.ensureThemeLoaded();
        return instance;
    }

    /**
     * Replaces icon slots by numeric id; each slot gets the theme's image for its icons/ key or,
     * when that is absent, the built-in dark drawable. The delete slot goes through getDeleteIcon
     * so it matches what that getter returns.
     */
    public void overrideIcons(KeyboardIconsSet keyIconSets) {
        keyIconSets.overrideIcon(15, this.resolveDrawable("icons/iconShiftKey", R.drawable.sym_keyboard_shift_holo_dark));
        keyIconSets.overrideIcon(1, this.getDeleteIcon());
        keyIconSets.overrideIcon(14, this.resolveDrawable("icons/iconSettingsKey", R.drawable.sym_keyboard_settings_holo_dark));
        keyIconSets.overrideIcon(5, this.resolveDrawable("icons/iconEnterKey", R.drawable.sym_keyboard_return_holo_dark));
        keyIconSets.overrideIcon(12, this.resolveDrawable("icons/iconSearchKey", R.drawable.sym_keyboard_search_holo_dark));
        keyIconSets.overrideIcon(21, this.resolveDrawable("icons/iconTabKey", R.drawable.sym_keyboard_tab_holo_dark));
        keyIconSets.overrideIcon(17, this.resolveDrawable("icons/iconShortcutKey", R.drawable.sym_keyboard_voice_holo_dark));
        keyIconSets.overrideIcon(20, this.resolveDrawable("icons/iconSpaceKeyForNumberLayout", R.drawable.sym_keyboard_space_holo_dark));
        keyIconSets.overrideIcon(16, this.resolveDrawable("icons/iconShiftKeyShifted", R.drawable.sym_keyboard_shift_locked_holo_dark));
        keyIconSets.overrideIcon(18, this.resolveDrawable("icons/iconShortcutKeyDisabled", R.drawable.sym_keyboard_voice_off_holo_dark));
        keyIconSets.overrideIcon(9, this.resolveDrawable("icons/iconLanguageSwitchKey", R.drawable.sym_keyboard_language_switch_dark));
        keyIconSets.overrideIcon(23, this.resolveDrawable("icons/iconZwnjKey", R.drawable.sym_keyboard_zwnj_holo_dark));
        keyIconSets.overrideIcon(22, this.resolveDrawable("icons/iconZwjKey", R.drawable.sym_keyboard_zwj_holo_dark));
        keyIconSets.overrideIcon(3, this.resolveDrawable("icons/iconEmojiActionKey", R.drawable.sym_keyboard_smiley_holo_dark));
        keyIconSets.overrideIcon(4, this.resolveDrawable("icons/iconEmojiNormalKey", R.drawable.sym_keyboard_smiley_holo_dark));
    }

    /**
     * Only keys present in the theme are applied, so missing ones leave the caller's preview
     * values as they were; a present key in an unsupported unit sets the value to 0.
     */
    public void overridePreviewParams(KeyPreviewDrawParams drawParams) {
        if(this.hasKey("keyPreviewHeight")) {
            drawParams.mPreviewHeight = this.lookupDimension("keyPreviewHeight");
        }

        if(this.hasKey("keyPreviewOffset")) {
            drawParams.mPreviewOffset = this.lookupDimension("keyPreviewOffset");
        }

    }

    /**
     * Each color is overwritten only when its key exists. lookupColor drops the first character
     * and parses the rest as hex, so "#ff202020" works while a non-hex value throws
     * NumberFormatException.
     */
    public void overrideTextColors(KeyVisualAttributes attributes) {
        if(this.hasKey("keyTextColor")) {
            attributes.mTextColor = this.lookupColor("keyTextColor");
        }

        if(this.hasKey("keyTextInactivatedColor")) {
            attributes.mTextInactivatedColor = this.lookupColor("keyTextInactivatedColor");
        }

        if(this.hasKey("functionalTextColor")) {
            attributes.mFunctionalTextColor = this.lookupColor("functionalTextColor");
        }

        if(this.hasKey("keyHintLetterColor")) {
            attributes.mHintLetterColor = this.lookupColor("keyHintLetterColor");
        }

        if(this.hasKey("keyHintLabelColor")) {
            attributes.mHintLabelColor = this.lookupColor("keyHintLabelColor");
        }

        if(this.hasKey("keyShiftedLetterHintInactivatedColor")) {
            attributes.mShiftedLetterHintInactivatedColor = this.lookupColor("keyShiftedLetterHintInactivatedColor");
        }

        if(this.hasKey("keyShiftedLetterHintActivatedColor")) {
            attributes.mShiftedLetterHintActivatedColor = this.lookupColor("keyShiftedLetterHintActivatedColor");
        }

        if(this.hasKey("keyPreviewTextColor")) {
            attributes.mPreviewTextColor = this.lookupColor("keyPreviewTextColor");
        }

    }

    /**
     * A state list uses the first entry whose states all match, so the pressed entry must precede
     * the empty catch-all array; if they were swapped, the normal drawable would always show.
     */
    public StateListDrawable getFunctionalKeyBackground() {
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_pressed}, this.resolveDrawable("functionalKeyBackground/pressed", new ColorDrawable(0xFFA0A0A0)));
        sd.addState(new int[0], this.resolveDrawable("functionalKeyBackground/normal", new ColorDrawable(0xFF282828)));
        return sd;
    }

    /**
     * Same two-state layout as the functional key background, with its own theme keys and
     * defaults.
     */
    public StateListDrawable getSpacebarBackground() {
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_pressed}, this.resolveDrawable("spacebarBackground/pressed", new ColorDrawable(0xFFA0A0A0)));
        sd.addState(new int[0], this.resolveDrawable("spacebarBackground/normal", new ColorDrawable(0xFF404040)));
        return sd;
    }

    public Drawable getKeyboardBackground() {
        return this.resolveDrawable("background", R.drawable.keyboard_background_holo);
    }

    /**
     * Entries run from most to least specific because the first match wins: action keys, then
     * toggle keys, then keys with an empty background, then ordinary keys, ending with the
     * catch-all. A pressed checkable key that is not checked skips checked_pressed and matches
     * toggle_keys/pressed.
     */
    public StateListDrawable getKeyBackground() {
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_active, android.R.attr.state_pressed}, this.resolveDrawable("keyBackground/action_keys/pressed", new ColorDrawable(0xFFA0A0A0)));
        sd.addState(new int[]{android.R.attr.state_active}, this.resolveDrawable("keyBackground/action_keys/normal", new ColorDrawable(0xFF282828)));
        sd.addState(new int[]{android.R.attr.state_checkable, android.R.attr.state_checked, android.R.attr.state_pressed}, this.resolveDrawable("keyBackground/toggle_keys/checked_pressed", new ColorDrawable(0xFF282828)));
        sd.addState(new int[]{android.R.attr.state_checkable, android.R.attr.state_pressed}, this.resolveDrawable("keyBackground/toggle_keys/pressed", new ColorDrawable(0xFFA0A0A0)));
        sd.addState(new int[]{android.R.attr.state_checkable, android.R.attr.state_checked}, this.resolveDrawable("keyBackground/toggle_keys/checked", new ColorDrawable(0xFFA0A0A0)));
        sd.addState(new int[]{android.R.attr.state_checkable}, this.resolveDrawable("keyBackground/toggle_keys/normal", new ColorDrawable(0xFF282828)));
        sd.addState(new int[]{android.R.attr.state_empty, android.R.attr.state_pressed}, this.resolveDrawable("keyBackground/empty_background_keys/pressed", new ColorDrawable(0xFFA0A0A0)));
        sd.addState(new int[]{android.R.attr.state_empty}, this.resolveDrawable("keyBackground/empty_background_keys/normal", new ColorDrawable(0)));
        sd.addState(new int[]{android.R.attr.state_pressed}, this.resolveDrawable("keyBackground/normal_keys/pressed", new ColorDrawable(0xFFA0A0A0)));
        sd.addState(new int[0], this.resolveDrawable("keyBackground/normal_keys/normal", new ColorDrawable(0xFF404040)));
        return sd;
    }

    /**
     * Edge entries come before the generic ones so keys at the left or right edge get their edge
     * drawables; within each group the has_morekeys variant precedes the plain one.
     */
    public StateListDrawable getKeyPreviewBackground() {
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{R.attr.state_left_edge, R.attr.state_has_morekeys}, this.resolveDrawable("keyPreviewBackground/left_edge/has_morekeys", R.drawable.keyboard_key_feedback_more_background_lxx_dark));
        sd.addState(new int[]{R.attr.state_left_edge}, this.resolveDrawable("keyPreviewBackground/left_edge/normal", R.drawable.keyboard_key_feedback_background_lxx_dark));
        sd.addState(new int[]{R.attr.state_right_edge, R.attr.state_has_morekeys}, this.resolveDrawable("keyPreviewBackground/right_edge/has_morekeys", R.drawable.keyboard_key_feedback_more_background_lxx_dark));
        sd.addState(new int[]{R.attr.state_right_edge}, this.resolveDrawable("keyPreviewBackground/right_edge/normal", R.drawable.keyboard_key_feedback_background_lxx_dark));
        sd.addState(new int[]{R.attr.state_has_morekeys}, this.resolveDrawable("keyPreviewBackground/else/has_morekeys", R.drawable.keyboard_key_feedback_more_background_lxx_dark));
        sd.addState(new int[0], this.resolveDrawable("keyPreviewBackground/else/normal", R.drawable.keyboard_key_feedback_background_lxx_dark));
        return sd;
    }

    public Drawable getMoreKeysBackground() {
        return this.resolveDrawable("moreKeys/background", R.drawable.keyboard_popup_panel_background_lxx_dark);
    }

    public Drawable getMoreKeysDivider() {
        return this.resolveDrawable("moreKeys/divider", R.drawable.more_keys_divider);
    }

    /**
     * Only the pressed state has a built-in resource as default; the normal state falls back to a
     * ColorDrawable of 0.
     */
    public StateListDrawable getMoreKeysKeyBackground() {
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_pressed}, this.resolveDrawable("moreKeys/keyBackground/pressed", R.drawable.btn_keyboard_key_popup_selected_lxx_dark));
        sd.addState(new int[0], this.resolveDrawable("moreKeys/keyBackground/normal", new ColorDrawable(0)));
        return sd;
    }

    public Drawable getSuggestionStripBackground() {
        return this.resolveDrawable("suggestionStrip/background", R.drawable.keyboard_suggest_strip_lxx_dark);
    }

    public Drawable getSuggestionStripDivider() {
        return this.resolveDrawable("suggestionStrip/divider", R.drawable.suggestions_strip_divider_lxx_dark);
    }

    /**
     * Only the activated variant is tested, so a theme that defines just normal for a tab reports
     * no icon; an index outside 0 to 16 throws.
     */
    public boolean hasEmojiTabIcon(int index) {
        return this.hasKey(emojiTabIconKeys[index] + "/activated");
    }

    /**
     * Focused, pressed and selected share the activated drawable, and every other state uses
     * normal; both are null when missing, since no built-in default is passed.
     */
    public StateListDrawable getEmojiTabIcon(int index) {
        StateListDrawable sd = new StateListDrawable();
        String key = emojiTabIconKeys[index];
        Drawable activated = this.resolveDrawable(key + "/activated", null);
        sd.addState(new int[]{android.R.attr.state_focused}, activated);
        sd.addState(new int[]{android.R.attr.state_pressed}, activated);
        sd.addState(new int[]{android.R.attr.state_selected}, activated);
        sd.addState(new int[0], this.resolveDrawable(key + "/normal", null));
        return sd;
    }

    /**
     * No built-in default, so this returns null when the theme lacks the entry.
     */
    public Drawable getEmojiCategoryIndicatorBackground() {
        return this.resolveDrawable("emojiKeyboard/categoryIndicatorBackground", null);
    }

    /**
     * Also null when the theme lacks the entry.
     */
    public Drawable getEmojiCategoryIndicatorDrawable() {
        return this.resolveDrawable("emojiKeyboard/categoryIndicatorDrawable", null);
    }

    public Drawable getEmojiOverlayIcon() {
        return this.resolveDrawable("icons/emojiOverlayIcon", R.drawable.ic_emoji_people_activated_lxx_dark);
    }

    public Drawable getDeleteIcon() {
        return this.resolveDrawable("icons/iconDeleteKey", R.drawable.sym_keyboard_delete_holo_dark);
    }

    /**
     * An absent key gives 0.
     */
    public int lookupColor(String key) {
        return this.lookupColor(key, 0);
    }

    /**
     * Parses through a long so the high alpha bit survives the cast: "#80ffffff" gives 0x80ffffff.
     * A value with nothing after its first character, or with non-hex digits, throws
     * NumberFormatException.
     */
    public int lookupColor(String key, int defaultColor) {
        String s = this.lookupString(key);
        return s != null?(int)Long.parseLong(s.substring(1).toLowerCase(), 16):defaultColor;
    }

    /**
     * The value is a percentage of the keyboard height, with any % signs removed: "5%" on a
     * 400-pixel keyboard gives 20. The product is truncated, and an unparsable value throws
     * NumberFormatException.
     */
    public int getKeyVerticalGap(int keyboardHeight, int defaultVGap) {
        String s = this.lookupString("keyVerticalGap");
        if(s != null) {
            float vgap = Float.parseFloat(s.replace("%", ""));
            return (int)(keyboardHeight * vgap / 100.0D);
        } else {
            return defaultVGap;
        }
    }

    /**
     * Same rule applied to the width: "2.5%" of 1080 gives 27.
     */
    public int getKeyHorizontalGap(int keyboardWidth, int defaultHGap) {
        String s = this.lookupString("keyHorizontalGap");
        if(s != null) {
            float hgap = Float.parseFloat(s.replace("%", ""));
            return (int)(keyboardWidth * hgap / 100.0D);
        } else {
            return defaultHGap;
        }
    }

    /**
     * A present but non-numeric value throws NumberFormatException instead of returning the
     * default.
     */
    public float lookupFloat(String key, float defaultFloat) {
        String s = this.lookupString(key);
        if(s != null) {
            return Float.parseFloat(s);
        } else {
            return defaultFloat;
        }
    }

    /**
     * Only the exact lowercase string true counts; "True", "yes" or "1" give false, not the
     * default.
     */
    public boolean lookupBoolean(String key, boolean defaultBool) {
        String s = this.lookupString(key);
        return s != null ? s.equals("true") : defaultBool;
    }
}

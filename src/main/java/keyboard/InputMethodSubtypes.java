/*
 * Builds and caches the fixed catalogue of input method subtypes this keyboard offers, one
 * InputMethodSubtype per locale and layout pairing, each created through
 * InputMethodSubtypeCompatUtils.newInputMethodSubtype. Callers go through getSubtypes, which fills
 * the shared static list on first use and returns that same list afterwards. The two public
 * factories build the English and Thai entries from an optional layout name, and the list-building
 * code calls each of them with null to get their default forms. Each entry's behaviour is set by a
 * comma-separated extra-value string of flags and KeyboardLayoutSet=name pairs, and that string is
 * where most entries differ.
 */
package keyboard;

import android.view.inputmethod.InputMethodSubtype;

import com.android.inputmethod.compat.InputMethodSubtypeCompatUtils;

import java.util.ArrayList;
import java.util.List;

import net.lorvito.norravik.manman.R;

/**
 * Declared abstract and holding only static members, so it cannot be instantiated directly and
 * nothing here depends on an instance.
 */
public abstract class InputMethodSubtypes
{
    /**
     * Null until the first getSubtypes call, then the one list all callers share; it is filled
     * once with 82 entries and never reset or replaced by this class.
     */
    private static List<InputMethodSubtype> subtypes;

    /**
     * Returns the cached catalogue, building it on the first call. The same list object comes back
     * every time, so a caller that adds or removes entries changes what every later caller sees.
     */
    public static List<InputMethodSubtype> getSubtypes()
    {
        // Must run before the return because the field starts as null; skipping it would hand the
        // first caller null instead of a list.
        initSubtypes();
        // Hands back the field itself rather than a copy of it.
        return subtypes;
    }

    /**
     * Builds the English subtype, whose extra value always carries TrySuppressingImeSwitcher,
     * AsciiCapable, SupportTouchPositionCorrection and EmojiCapable, optionally preceded by a
     * layout. For example "qwerty" yields
     * "KeyboardLayoutSet=qwerty,TrySuppressingImeSwitcher,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable",
     * while null or "" yields the four flags alone with no KeyboardLayoutSet key at all.
     */
    public static InputMethodSubtype createEnglishSubtype(String layoutSetName)
    {
        StringBuilder builder = new StringBuilder();
        // Null and the empty string are both treated as no layout; testing null first keeps
        // length() from being called on a null reference.
        if(layoutSetName != null && layoutSetName.length() > 0)
        {
            builder.append("KeyboardLayoutSet=");
            builder.append(layoutSetName);
            // The trailing comma separates the layout pair from the fixed flags appended at the
            // return; without it the layout name and the first flag would run together into one
            // value.
            builder.append(",");
        }
        // Uses the keyboard_manman name resource rather than the generic one, locale en_US, mode
        // keyboard, false for both booleans and a fixed integer passed through unchanged; the
        // flags are appended to whatever the builder already holds before it becomes a string.
        return InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.keyboard_manman, R.drawable.ic_ime_switcher_dark, "en_US", "keyboard", builder.append("TrySuppressingImeSwitcher,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable").toString(), false, false, -921088104);
    }

    /**
     * Builds the Thai subtype, which unlike the English one always names a layout: a non-empty
     * argument is used as given, and null or "" falls back to thai. So "abc" gives
     * "KeyboardLayoutSet=abc,EmojiCapable" and null gives "KeyboardLayoutSet=thai,EmojiCapable".
     */
    public static InputMethodSubtype createThaiSubtype(String layoutSetName)
    {
        StringBuilder builder = new StringBuilder();
        if(layoutSetName != null && layoutSetName.length() > 0)
        {
            builder.append("KeyboardLayoutSet=");
            // No comma is appended here because the flag added at the return starts with its own
            // comma.
            builder.append(layoutSetName);
        } else
        {
            // Default used whenever the caller gives no usable layout name, so the Thai entry
            // never lacks a KeyboardLayoutSet key.
            builder.append("KeyboardLayoutSet=thai");
        }
        // Locale th with the generic name resource; EmojiCapable is the only flag, so this entry
        // carries neither AsciiCapable nor SupportTouchPositionCorrection.
        return InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "th", "keyboard", builder.append(",EmojiCapable").toString(), false, false, 529847764);
    }

    /**
     * Fills the shared list in a fixed order the first time it is needed and returns at once
     * afterwards, so repeated getSubtypes calls cost only a null check.
     */
    private static void initSubtypes()
    {
        // Guard that makes the build happen once; without it each call would replace the list and
        // leave earlier callers holding a different object from later ones.
        if(subtypes != null)
            return;
        // Capacity matches the 82 entries added below, so the list does not need to grow while it
        // is filled; adding or removing entries keeps it correct but no longer exact.
        subtypes = new ArrayList<>(82);
        // The first two entries come from the public factories with null, giving the English entry
        // without a layout key and the Thai entry with the thai layout.
        subtypes.add(createEnglishSubtype(null));
        subtypes.add(createThaiSubtype(null));
        // Same flags as the default English entry but with locale en_GB and its own name resource;
        // entries from here on are built inline rather than through the factories.
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_en_GB, R.drawable.ic_ime_switcher_dark, "en_GB", "keyboard", "TrySuppressingImeSwitcher,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", false, false, -1337596075));
        // Most remaining entries use the generic name resource, the same icon, mode keyboard and
        // false for both booleans, and differ in locale, extra value and trailing integer.
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "af", "keyboard", "KeyboardLayoutSet=qwerty,AsciiCapable,EmojiCapable", false, false, 1872175968));
        // Has no KeyboardLayoutSet key and no AsciiCapable flag, only touch correction and emoji;
        // several other locales below also leave the layout key out.
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "ar", "keyboard", "SupportTouchPositionCorrection,EmojiCapable", false, false, 1494081088));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "az_AZ", "keyboard", "KeyboardLayoutSet=qwerty,AsciiCapable,EmojiCapable", false, false, 1890646388));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "be_BY", "keyboard", "KeyboardLayoutSet=east_slavic,EmojiCapable", false, false, 499361881));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "bg", "keyboard", "KeyboardLayoutSet=bulgarian,EmojiCapable", false, false, 195674344));
        // Second entry for locale bg; a distinct layout and its own name resource set it apart
        // from the generic bg entry just before, so a locale alone does not identify an entry in
        // this list.
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_bulgarian_bds, R.drawable.ic_ime_switcher_dark, "bg", "keyboard", "KeyboardLayoutSet=bulgarian_bds,EmojiCapable", false, false, 1599191706));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "bn_BD", "keyboard", "KeyboardLayoutSet=bengali_akkhor,EmojiCapable", false, false, -1575728372));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "bn_IN", "keyboard", "KeyboardLayoutSet=bengali,EmojiCapable", false, false, -1074423700));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "ca", "keyboard", "KeyboardLayoutSet=spanish,AsciiCapable,EmojiCapable", false, false, -756735787));
        // Like several later entries, this one pairs AsciiCapable with touch correction and emoji
        // but names no layout.
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "cs", "keyboard", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", false, false, 758984400));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "da", "keyboard", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", false, false, 770990173));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "de", "keyboard", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", false, false, 774684257));
        // Regional variants such as this one name a layout explicitly, while the base de entry
        // above leaves it unnamed.
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "de_CH", "keyboard", "KeyboardLayoutSet=swiss,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", false, false, 2060439722));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "el", "keyboard", "KeyboardLayoutSet=greek,EmojiCapable", false, false, 242746067));
        // Built inline with a qwerty layout and the generic name, so it lacks the
        // TrySuppressingImeSwitcher and touch-correction flags that the English factory always
        // adds.
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "en_IN", "keyboard", "KeyboardLayoutSet=qwerty,AsciiCapable,EmojiCapable", false, false, -1923548115));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "eo", "keyboard", "KeyboardLayoutSet=spanish,EmojiCapable", false, false, 1083200842));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "es", "keyboard", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", false, false, 816242702));
        // Gets its own name resource, while the es_419 entry below uses the generic one with the
        // identical extra value.
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_es_US, R.drawable.ic_ime_switcher_dark, "es_US", "keyboard", "KeyboardLayoutSet=spanish,AsciiCapable,EmojiCapable", false, false, -2066550842));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "es_419", "keyboard", "KeyboardLayoutSet=spanish,AsciiCapable,EmojiCapable", false, false, -1572971239));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "et_EE", "keyboard", "KeyboardLayoutSet=nordic,AsciiCapable,EmojiCapable", false, false, -332580523));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "eu_ES", "keyboard", "KeyboardLayoutSet=spanish,AsciiCapable,EmojiCapable", false, false, 118381575));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "fa", "keyboard", "KeyboardLayoutSet=farsi,EmojiCapable", false, false, -1100561836));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "fi", "keyboard", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", false, false, 835636643));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "fr", "keyboard", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", false, false, 843948332));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "fr_CA", "keyboard", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", false, false, -354699631));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "fr_CH", "keyboard", "KeyboardLayoutSet=swiss,AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", false, false, -354658827));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "gl_ES", "keyboard", "KeyboardLayoutSet=spanish,AsciiCapable,EmojiCapable", false, false, -1187424452));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "hi", "keyboard", "KeyboardLayoutSet=hindi,EmojiCapable", false, false, 963984255));
        // Second hi entry, told apart from the first by the compact layout and the compact-named
        // resource.
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic_compact, R.drawable.ic_ime_switcher_dark, "hi", "keyboard", "KeyboardLayoutSet=hindi_compact,EmojiCapable", false, false, -459503199));
        // Lists AsciiCapable before KeyboardLayoutSet; keys in these extra-value strings follow no
        // single order across entries.
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_hi_ZZ, R.drawable.ic_ime_switcher_dark, "hi_ZZ", "keyboard", "AsciiCapable,KeyboardLayoutSet=qwerty,EmojiCapable", false, false, 892253052));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "hr", "keyboard", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", false, false, 901206634));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "hu", "keyboard", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", false, false, 903977197));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "hy_AM", "keyboard", "KeyboardLayoutSet=armenian_phonetic,EmojiCapable", false, false, -476396598));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "in", "keyboard", "KeyboardLayoutSet=qwerty,AsciiCapable,EmojiCapable", false, false, 2108597344));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "is", "keyboard", "KeyboardLayoutSet=qwerty,AsciiCapable,EmojiCapable", false, false, 2113214949));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "it", "keyboard", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", false, false, 931682827));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "it_CH", "keyboard", "KeyboardLayoutSet=swiss,AsciiCapable,EmojiCapable", false, false, -652935654));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "iw", "keyboard", "SupportTouchPositionCorrection,EmojiCapable", false, false, 1727731901));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "ka_GE", "keyboard", "KeyboardLayoutSet=georgian,EmojiCapable", false, false, 1846648426));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "kk", "keyboard", "KeyboardLayoutSet=east_slavic,EmojiCapable", false, false, 762565366));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "km_KH", "keyboard", "KeyboardLayoutSet=khmer,EmojiCapable", false, false, 325412922));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "kn_IN", "keyboard", "KeyboardLayoutSet=kannada,EmojiCapable", false, false, -1938291121));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "ky", "keyboard", "KeyboardLayoutSet=east_slavic,EmojiCapable", false, false, 775494660));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "lo_LA", "keyboard", "KeyboardLayoutSet=lao,EmojiCapable", false, false, -2095745236));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "lt", "keyboard", "KeyboardLayoutSet=qwerty,AsciiCapable,EmojiCapable", false, false, -2094941373));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "lv", "keyboard", "KeyboardLayoutSet=qwerty,AsciiCapable,EmojiCapable", false, false, -2093094331));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "mk", "keyboard", "KeyboardLayoutSet=south_slavic,EmojiCapable", false, false, -1353667716));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "ml_IN", "keyboard", "KeyboardLayoutSet=malayalam,EmojiCapable", false, false, -1048384556));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "mn_MN", "keyboard", "KeyboardLayoutSet=mongolian,EmojiCapable", false, false, -842021973));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "mr_IN", "keyboard", "KeyboardLayoutSet=marathi,EmojiCapable", false, false, 1954258691));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "ms_MY", "keyboard", "KeyboardLayoutSet=qwerty,AsciiCapable,EmojiCapable", false, false, -2067235743));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "nb", "keyboard", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", false, false, 1058205204));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "ne_NP", "keyboard", "KeyboardLayoutSet=nepali_romanized,EmojiCapable", false, false, -670413586));
        // Second ne_NP entry, told apart from the previous one by its traditional layout and name
        // resource.
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic_traditional, R.drawable.ic_ime_switcher_dark, "ne_NP", "keyboard", "KeyboardLayoutSet=nepali_traditional,EmojiCapable", false, false, 1605364360));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "nl", "keyboard", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", false, false, 1067440414));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "nl_BE", "keyboard", "KeyboardLayoutSet=azerty,AsciiCapable,EmojiCapable", false, false, 1343007020));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "pl", "keyboard", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", false, false, 1124698716));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "pt_BR", "keyboard", "KeyboardLayoutSet=qwerty,AsciiCapable,EmojiCapable", false, false, -889195354));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "pt_PT", "keyboard", "KeyboardLayoutSet=qwerty,AsciiCapable,EmojiCapable", false, false, -486540198));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "ro", "keyboard", "KeyboardLayoutSet=qwerty,AsciiCapable,EmojiCapable", false, false, -1927784072));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "ru", "keyboard", "SupportTouchPositionCorrection,EmojiCapable", false, false, 1983547218));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "si_LK", "keyboard", "KeyboardLayoutSet=sinhala,EmojiCapable", false, false, 1550531550));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "sk", "keyboard", "KeyboardLayoutSet=qwerty,AsciiCapable,EmojiCapable", false, false, -1902849005));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "sl", "keyboard", "KeyboardLayoutSet=qwerty,AsciiCapable,EmojiCapable", false, false, -1901925484));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "sr", "keyboard", "SupportTouchPositionCorrection,EmojiCapable", false, false, 2009405806));
        // Unlike the plain sr entry above, which names no layout, this sr_ZZ entry names a layout,
        // adds AsciiCapable and has its own name resource.
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_sr_ZZ, R.drawable.ic_ime_switcher_dark, "sr_ZZ", "keyboard", "KeyboardLayoutSet=serbian_qwertz,AsciiCapable,EmojiCapable", false, false, -190490980));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "sv", "keyboard", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", false, false, 1219821379));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "sw", "keyboard", "KeyboardLayoutSet=qwerty,AsciiCapable,EmojiCapable", false, false, -1891766753));
        // The ta_IN, ta_LK and ta_SG entries share the tamil layout and flags and differ only in
        // locale and trailing integer.
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "ta_IN", "keyboard", "KeyboardLayoutSet=tamil,EmojiCapable", false, false, 1739385386));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "ta_LK", "keyboard", "KeyboardLayoutSet=tamil,EmojiCapable", false, false, 1822502276));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "ta_SG", "keyboard", "KeyboardLayoutSet=tamil,EmojiCapable", false, false, 2019212249));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "te_IN", "keyboard", "KeyboardLayoutSet=telugu,EmojiCapable", false, false, 504853385));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "tl", "keyboard", "KeyboardLayoutSet=spanish,AsciiCapable,EmojiCapable", false, false, -259881489));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "tr", "keyboard", "AsciiCapable,SupportTouchPositionCorrection,EmojiCapable", false, false, 1244756446));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "uk", "keyboard", "KeyboardLayoutSet=east_slavic,EmojiCapable", false, false, 1048856876));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "uz_UZ", "keyboard", "KeyboardLayoutSet=uzbek,AsciiCapable,EmojiCapable", false, false, -1386416138));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "vi", "keyboard", "KeyboardLayoutSet=qwerty,AsciiCapable,EmojiCapable", false, false, -1818808594));
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_generic, R.drawable.ic_ime_switcher_dark, "zu", "keyboard", "KeyboardLayoutSet=qwerty,AsciiCapable,EmojiCapable", false, false, -1693209738));
        // Last entry and the only one carrying EnabledWhenDefaultIsNotAsciiCapable; its locale zz
        // and no-language name resource set it apart from every language-specific entry above.
        subtypes.add(InputMethodSubtypeCompatUtils.newInputMethodSubtype(R.string.subtype_no_language_qwerty, R.drawable.ic_ime_switcher_dark, "zz", "keyboard", "KeyboardLayoutSet=qwerty,AsciiCapable,EnabledWhenDefaultIsNotAsciiCapable,EmojiCapable", false, false, -1573262419));
    }
}

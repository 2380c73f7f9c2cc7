/*
 * Stand-in for the keyboard app's dictionary statistics record.
 */
package com.android.inputmethod.latin;

public final class DictionaryStats {
}

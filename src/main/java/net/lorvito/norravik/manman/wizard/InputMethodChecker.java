package net.lorvito.norravik.manman.wizard;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

import net.lorvito.norravik.manman.ManManKeyboard;

/**
 * Tells whether this keyboard is enabled and whether it is the selected input method, from the
 * system's secure settings.
 */
public class InputMethodChecker {
	private final Context context;
	private final ComponentName keyboard;

	public InputMethodChecker(Context context) {
		this.context = context;
		this.keyboard = new ComponentName(context, ManManKeyboard.class);
	}

	private boolean isKeyboard(String id) {
		return id != null && keyboard.equals(ComponentName.unflattenFromString(id));
	}

	public boolean isKeyboardEnabled() {
		String enabled = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ENABLED_INPUT_METHODS);
		if (enabled == null) return false;
		// Entries are separated by ':', and each may carry its subtypes after ';'.
		for (String entry : enabled.split(":")) {
			if (isKeyboard(entry.split(";")[0])) return true;
		}
		return false;
	}

	public boolean isKeyboardSelected() {
		return isKeyboard(Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD));
	}
}

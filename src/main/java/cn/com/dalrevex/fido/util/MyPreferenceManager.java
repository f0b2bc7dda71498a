/*
 * Wraps one private SharedPreferences file, opened by name through a single lazily created shared
 * instance. Its typed getters fall back to a default the caller gives, and its setters each commit
 * one value on their own.
 */
package cn.com.dalrevex.fido.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sharedpreferences manager
 */

public class MyPreferenceManager {
	public static final String PREPERENCE_KEY = "authenticate.preferences";

	private SharedPreferences preferences;

	private static MyPreferenceManager instance;

	private MyPreferenceManager(Context context) {
		preferences = context.getSharedPreferences(PREPERENCE_KEY,
				Context.MODE_PRIVATE);
	}

	/**
	 * Only the first call's context opens the file. Once instance exists, later contexts are
	 * ignored.
	 */
	public static MyPreferenceManager getInstance(Context context) {
		if (instance == null) {
			instance = new MyPreferenceManager(context);
		}
		return instance;
	}

	public void clearPreferencesData() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		// apply updates the in-memory values at once, so later getters see the change, and writes
		// to disk in the background.
		editor.apply();
	}

	public boolean getPreferencesBoolean(String key, boolean defaultValue) {
		// Reading a key that was stored under a different type throws ClassCastException.
		return preferences.getBoolean(key, defaultValue);
	}

	public int getPreferencesInteger(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	public long getPreferencesLong(String key, long defaultValue) {
		return preferences.getLong(key, defaultValue);
	}

	public String getPreferencesString(String key) {
		// Because no default can be given, null means the key is absent.
		return preferences.getString(key, null);
	}

	public void savePreferencesBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	public void savePreferencesInteger(String key, int value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public void savePreferencesLong(String key, long value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.apply();
	}

	public void savePreferencesString(String key, String value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.apply();
	}
}

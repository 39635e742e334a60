/*
 * Wraps the application's default SharedPreferences with typed save and get methods. Each save
 * opens its own editor, writes one key and commits synchronously, so every call is a separate
 * write that has finished before it returns. Each get passes the caller's default straight through
 * for a missing key.
 */
package lib.kaka.android.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import java.util.Set;

public class KaKaPreference {
	
	/**
	 * The app-wide default preferences file, shared with any other code that uses
	 * getDefaultSharedPreferences, so keys from different callers must not collide.
	 */
	private SharedPreferences preferences;
	
	public KaKaPreference(Context context){
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	public void removeByKey(String key){
		Editor editor = preferences.edit();
		editor.remove(key);
		// commit blocks the calling thread until the write completes; its boolean success result
		// is discarded here and in every other save method.
		editor.commit();
	}
	
	public void saveBoolean(String key, final boolean value) {
		Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean getBoolean(String key, boolean defaultValue){
		return preferences.getBoolean(key, defaultValue);
	}

	public void saveInt(String key, int value){
		Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public int getInt(String key, int defaultValue){
		return preferences.getInt(key, defaultValue);
	}
	
	public void saveLong(String key, long value){
		Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	public long getLong(String key, long defaultValue){
		return preferences.getLong(key, defaultValue);
	}
	
	public void saveFloat(String key, float value){
		Editor editor = preferences.edit();
		editor.putFloat(key, value);
		editor.commit();
	}
	
	public float getFloat(String key, float defaultValue){
		return preferences.getFloat(key, defaultValue);
	}

	public void saveString(String key, String value){
		Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public String getString(String key, String defaultValue){
		return preferences.getString(key, defaultValue);
	}
	
	public void saveStringSet(String key, Set<String> value) {
		Editor editor = preferences.edit();
		// putStringSet needs API level 11 or later.
		editor.putStringSet(key, value);
		editor.commit();
	}
	
	public Set<String> getStringSet(String key, Set<String> defaultValue) {
		// The returned set may be the instance held by SharedPreferences, so callers should copy
		// it before changing it.
		return preferences.getStringSet(key, defaultValue);
	}
	
}

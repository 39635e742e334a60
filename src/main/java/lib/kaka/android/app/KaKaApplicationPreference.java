/*
 * Stores app-level flags and remembered login details in the default shared preferences through
 * the inherited KaKaPreference helpers. One-time tips are tracked per tip name under a derived
 * key. Username and password are kept as strings that read back as empty when unset. Three
 * social-network binding flags are saved as true when bound and removed when unbound, so every
 * read falls back to false.
 */
package lib.kaka.android.app;

import android.content.Context;

public class KaKaApplicationPreference extends KaKaPreference {
	
	/**
	 * Combined with each tip name by getPreferenceKey, e.g. tip "home" is stored under key
	 * "__tip_home".
	 */
	private static final String TIP_PREFIX_KEY = "__tip";
	public static final String REMEMBER_USERNAME_PREFERENCE_KEY = "__member_remember_username";
	public static final String REMEMBER_PASSWORD_PERFERENCE_KEY = "__member_remember_password";
	public static final String WEIBO_BINDING_KEY = "__sns_weibo_binding_key";
	public static final String QQZONE_BINDING_KEY = "__sns_qzone_binding_key";
	public static final String RENREN_BINDING_KEY = "__sns_renren_bind_key";
	public KaKaApplicationPreference(Context context) {
		super(context);
	}
	
	public boolean hasTipPlayed(String tip) {
		String key = getPreferenceKey(TIP_PREFIX_KEY, tip);
		return getBoolean(key, false);
	}
	
	public void flagTipPlayed(String tip){
		String key = getPreferenceKey(TIP_PREFIX_KEY, tip);
		saveBoolean(key, true);
	}
	
	public void saveUsername(String username){
		this.saveString(REMEMBER_USERNAME_PREFERENCE_KEY, username);
	}

	public String getSavedUsername(){
		// Returns an empty string, not null, when nothing has been saved.
		return this.getString(REMEMBER_USERNAME_PREFERENCE_KEY, "");
	}
	
	public void savePassword(String password){
		saveString(REMEMBER_PASSWORD_PERFERENCE_KEY, password);
	}

	public String getSavedPassword(){
		return getString(REMEMBER_PASSWORD_PERFERENCE_KEY, "");
	}
	
	public boolean isSinaWeiboBound() {
		return getBoolean(WEIBO_BINDING_KEY, false);
	}	
	
	public void flagBoundSinaWeibo(){
		saveBoolean(WEIBO_BINDING_KEY, true);
	}	
	
	/**
	 * Removing the key rather than saving false makes isSinaWeiboBound fall back to its false
	 * default; the QZone and Renren unbind methods work the same way.
	 */
	public void unboundSinaWeibo(){
		removeByKey(WEIBO_BINDING_KEY);
	}
	
	public boolean isQZoneBound() {
		return getBoolean(QQZONE_BINDING_KEY, false);
	}	
	
	public void flagBoundQZone(){
		saveBoolean(QQZONE_BINDING_KEY, true);
	}	
	
	public void unboundQZone(){
		removeByKey(QQZONE_BINDING_KEY);
	}
	
	public boolean isRenrenBound() {
		return getBoolean(RENREN_BINDING_KEY, false);
	}	
	
	public void flagBoundRenren(){
		saveBoolean(RENREN_BINDING_KEY, true);
	}	
	
	public void unboundRenren(){
		removeByKey(RENREN_BINDING_KEY);
	}
	
	/**
	 * Joins prefix and tip with an underscore; a null tip yields the literal suffix "null" from
	 * String.format, so all null tips share one key.
	 */
	private String getPreferenceKey(String prefix, String tip){
		return String.format("%s_%s", prefix, tip);
	}
	
}

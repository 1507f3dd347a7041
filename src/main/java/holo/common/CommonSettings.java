/*
 * Persists the app's light-mode and interface preferences in the default SharedPreferences of the
 * context returned by CommonAplication.getAppContext(). A single instance, made lazily by
 * getInstance or replaced by createInstance, reads PACKAGE_NAME and opens one editor in its
 * constructor. Each typed setter writes PACKAGE_NAME plus a key suffix and commits synchronously.
 * Its getter reads the same key and falls back to a fixed default when the key is absent, so a
 * fresh install sees those defaults. The raw setString and getString use the caller's keys without
 * the prefix.
 */
package holo.common;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import holo.settings.ScreenLightSettings;

public class CommonSettings {

	public static String PACKAGE_NAME;
	private static CommonSettings singleton = null;
	private SharedPreferences _prefs;
	private SharedPreferences.Editor _editor;
	/**
	 * Key suffixes; every accessor prepends PACKAGE_NAME, so a setter and its getter must name the
	 * same field, or the getter returns its default.
	 */
	private String KEY_SD_CARD_STATE = ".KEY_SD_CARD_STATE";
	private String KEY_STORAGE_ROOT_PATH = ".KEY_STORAGE_ROOT_PATH";
	private String DEFAULT_SCREEN_BRIGHTNESS = ".DEFAULT_SCREEN_BRIGHTNESS";

	private String textLightSpeed = ".textLightSpeed";
	private String textLightSize = ".textLightSize";
	private String textLightRepeat = ".textLightRepeat";
	private String textLightMode = ".textLightMode";
	private String textLightSelectedColer = ".textLightSelectedColer";
	private String textLightRandomColorEnabled = ".textLightRandomColorEnabled";
	private String textLightTouchToEit = ".textLightTouchToEit";

	private String strobLightOnInterval = ".strobLightOnInterval";
	private String strobLightOffInterval = ".strobLightOffInterval";
	private String strobLightSelectedColer = ".strobLightSelectedColer";
	private String strobLightRandomColorEnabled = ".strobLightRandomColorEnabled";
	private String strobLightTouchToEit = ".strobLightTouchToEit";

	private String sosLightSpeed = ".sosLightSpeed";
	private String sosLightSelectedColer = ".sosLightSelectedColer";
	private String sosLightRandomColorEnabled = ".sosLightRandomColorEnabled";
	private String sosLightTouchToEit = ".sosLightTouchToEit";
	private String sosLightRepeat = ".sosLightRepeat";

	private String screenLightSpeed = ".screenLightSpeed";
	private String screenLightSelectedColer = ".screenLightSelectedColer";
	private String screenLightRandomColorEnabled = ".screenLightRandomColorEnabled";
	private String screenLightTouchToEit = ".screenLightTouchToEit";

	private String interfaceBatteryShow=".interfaceBatteryShow";
	private String interfaceBatteryTempShow=".interfaceBatteryTempShow";
	private String interfaceTimerShow=".interfaceTimerShow";
	private String gloablAskOnQuit=".gloablAskOnQuit";

	/**
	 * Requires CommonAplication.getAppContext() to return a context already, because construction
	 * calls methods on it at once.
	 */
	private CommonSettings() {
		// PACKAGE_NAME is static and reassigned by every construction, and every key string
		// depends on it.
		PACKAGE_NAME = CommonAplication.getAppContext().getPackageName();
		_prefs = PreferenceManager.getDefaultSharedPreferences(CommonAplication.getAppContext());
		_editor = _prefs.edit();
	}

	/**
	 * Discards any existing instance and builds a new one. The activity argument is not read;
	 * preferences come from the application context.
	 */
	public static void createInstance(Activity context) {
		singleton = new CommonSettings();
	}

	/**
	 * Creates the instance on first use; createInstance can replace it later, and callers still
	 * holding the old reference keep using its own editor.
	 */
	public static CommonSettings getInstance() {
		if (singleton == null) {
			singleton = new CommonSettings();
		}
		return singleton;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return new CloneNotSupportedException();
	}

	/**
	 * No PACKAGE_NAME prefix here. A string stored under a key that a typed getter reads would
	 * make that getter throw ClassCastException.
	 */
	public void setString(String key, String value) {

		_editor.putString(key, value);
		// commit() writes before returning, and its boolean result is ignored; every setter below
		// follows the same pattern.
		_editor.commit();
	}

	public String getString(String key) {

		return _prefs.getString(key, null);
	}

	public void setSDCardState(boolean value) {

		_editor.putBoolean(PACKAGE_NAME + KEY_SD_CARD_STATE, value);
		_editor.commit();
	}

	/**
	 * Defaults to true when never set.
	 */
	public boolean getSDCardState() {
		return _prefs.getBoolean(PACKAGE_NAME + KEY_SD_CARD_STATE, true);
	}

	/**
	 * Returns null until setStorageRootPath has stored a value.
	 */
	public String getStorageRootPath() {
		return _prefs.getString(PACKAGE_NAME + KEY_STORAGE_ROOT_PATH, null);
	}

	public void setStorageRootPath(String value) {

		_editor.putString(PACKAGE_NAME + KEY_STORAGE_ROOT_PATH, value);
		_editor.commit();

	}

	public int getDEFAULT_SCREEN_BRIGHTNESS() {

		// 0 when never stored.
		return _prefs.getInt(PACKAGE_NAME + DEFAULT_SCREEN_BRIGHTNESS, 0);

	}

	public void setDEFAULT_SCREEN_BRIGHTNESS(int value) {
		_editor.putInt(PACKAGE_NAME + DEFAULT_SCREEN_BRIGHTNESS, value);
		_editor.commit();
	}

	public void setTextLightMode(int textLightMode) {

		// The parameter shadows the key field, so this. selects the key suffix while the bare name
		// is the value. Without this., the key would be built from the value, e.g. PACKAGE_NAME +
		// 3; the other setters rely on the same qualification.
		_editor.putInt(PACKAGE_NAME + this.textLightMode, textLightMode);
		_editor.commit();

	}

	public int getTextLightMode() {
		// Default 1 when unset.
		return _prefs.getInt(PACKAGE_NAME + textLightMode, 1);
	}

	public void setTextLightRepeat(boolean textLightRepeat) {
		_editor.putBoolean(PACKAGE_NAME + this.textLightRepeat, textLightRepeat);
		_editor.commit();
	}

	public boolean getTextLightRepeat() {

		// Default true; every Repeat, TouchToEit and interface Show getter also defaults to true.
		return _prefs.getBoolean(PACKAGE_NAME + textLightRepeat, true);
	}

	public void setTextLightSize(int textLightSize) {
		_editor.putInt(PACKAGE_NAME + this.textLightSize, textLightSize);
		_editor.commit();
	}

	public int getTextLightSize() {

		// Default 166 when unset.
		return _prefs.getInt(PACKAGE_NAME + textLightSize, 166);
	}

	public void setTextLightSpeed(int textLightSpeed) {
		_editor.putInt(PACKAGE_NAME + this.textLightSpeed, textLightSpeed);
		_editor.commit();
	}

	public int getTextLightSpeed() {
		// Default 750 when unset.
		return _prefs.getInt(PACKAGE_NAME + textLightSpeed, 750);
	}

	public void setTextLightSelectedColer(int textLightSelectedColer) {
		_editor.putInt(PACKAGE_NAME + this.textLightSelectedColer,
				textLightSelectedColer);
		_editor.commit();
	}

	public int getTextLightSelectedColer() {
		// All four SelectedColer getters default to -1, and all four RandomColorEnabled getters
		// default to false.
		return _prefs.getInt(PACKAGE_NAME + textLightSelectedColer, -1);
	}

	public void setTextLightRandomColorEnabled(
			boolean textLightRandomColorEnabled) {
		_editor.putBoolean(PACKAGE_NAME + this.textLightRandomColorEnabled,
				textLightRandomColorEnabled);
		_editor.commit();
	}

	public boolean getTextLightRandomColorEnabled() {
		return _prefs.getBoolean(PACKAGE_NAME + textLightRandomColorEnabled,
				false);
	}

	public boolean getTextLightTouchToEit() {
		return _prefs.getBoolean(PACKAGE_NAME + textLightTouchToEit, true);
	}

	public void setTextLightTouchToEit(boolean textLightTouchToEit) {
		_editor.putBoolean(PACKAGE_NAME + this.textLightTouchToEit,
				textLightTouchToEit);
		_editor.commit();
	}

	public void setStrobLightSelectedColer(int strobLightSelectedColer) {
		_editor.putInt(PACKAGE_NAME + this.strobLightSelectedColer,
				strobLightSelectedColer);
		_editor.commit();
	}

	public int getStrobLightSelectedColer() {
		return _prefs.getInt(PACKAGE_NAME + strobLightSelectedColer, -1);
	}

	public void setStrobLightRandomColorEnabled(
			boolean strobLightRandomColorEnabled) {
		_editor.putBoolean(PACKAGE_NAME + this.strobLightRandomColorEnabled,
				strobLightRandomColorEnabled);
		_editor.commit();
	}

	public boolean getStrobLightRandomColorEnabled() {
		return _prefs.getBoolean(PACKAGE_NAME + strobLightRandomColorEnabled,
				false);
	}
	
	public void setStrobLightOnInterval(int strobLightOnInterval) {
		_editor.putInt(PACKAGE_NAME + this.strobLightOnInterval,
				strobLightOnInterval);
		_editor.commit();
	}

	public int getStrobLightOnInterval() {
		// Both intervals default to 2500, so unset on and off intervals are equal.
		return _prefs.getInt(PACKAGE_NAME + strobLightOnInterval, 2500);
	}
	public void setStrobLightOffInterval(int strobLightOffInterval) {
		_editor.putInt(PACKAGE_NAME + this.strobLightOffInterval,
				strobLightOffInterval);
		_editor.commit();
	}

	public int getStrobLightOffInterval() {
		return _prefs.getInt(PACKAGE_NAME + strobLightOffInterval, 2500);
	}

	public boolean getStrobLightTouchToEit() {
		return _prefs.getBoolean(PACKAGE_NAME + strobLightTouchToEit, true);
	}

	public void setStrobLightTouchToEit(boolean strobLightTouchToEit) {
		_editor.putBoolean(PACKAGE_NAME + this.strobLightTouchToEit,
				strobLightTouchToEit);
		_editor.commit();
	}

	/**
	 * The three interface Show flags read true until they are set false.
	 */
	public void setInterfaceBatteryShow(boolean interfaceBatteryShow) {
		_editor.putBoolean(PACKAGE_NAME + this.interfaceBatteryShow,
				interfaceBatteryShow);
		_editor.commit();
	}
	public boolean getInterfaceBatteryShow() {
		return _prefs.getBoolean(PACKAGE_NAME + interfaceBatteryShow,
				true);
	}
	
	public void setInterfaceBatteryTempShow(boolean interfaceBatteryTempShow) {
		_editor.putBoolean(PACKAGE_NAME + this.interfaceBatteryTempShow,
				interfaceBatteryTempShow);
		_editor.commit();
	}
	
	public boolean getInterfaceBatteryTempShow() {
		return _prefs.getBoolean(PACKAGE_NAME + interfaceBatteryTempShow,
				true);
	}
	
	public void setInterfaceTimerShow(boolean interfaceTimerShow) {
		_editor.putBoolean(PACKAGE_NAME + this.interfaceTimerShow,
				interfaceTimerShow);
		_editor.commit();
	}
	public boolean getInterfaceTimerShow() {
		return _prefs.getBoolean(PACKAGE_NAME + interfaceTimerShow,
				true);
	}
	
	public boolean getGloablAskOnQuit() {
		// Unlike the interface flags above, this one defaults to false.
		return _prefs.getBoolean(PACKAGE_NAME + gloablAskOnQuit, false);
	}
	
	public void setGloablAskOnQuit(boolean gloablAskOnQuit) {
		_editor.putBoolean(PACKAGE_NAME + this.gloablAskOnQuit,
				gloablAskOnQuit);
		_editor.commit();
	}

	public void setSosLightSelectedColer(int sosLightSelectedColer) {
		_editor.putInt(PACKAGE_NAME + this.sosLightSelectedColer,
				sosLightSelectedColer);
		_editor.commit();
	}

	public int getSosLightSelectedColer() {
		return _prefs.getInt(PACKAGE_NAME + sosLightSelectedColer, -1);
	}

	public void setSosLightRandomColorEnabled(
			boolean sosLightRandomColorEnabled) {
		_editor.putBoolean(PACKAGE_NAME + this.sosLightRandomColorEnabled,
				sosLightRandomColorEnabled);
		_editor.commit();
	}

	public boolean getSosLightRandomColorEnabled() {
		return _prefs.getBoolean(PACKAGE_NAME + sosLightRandomColorEnabled,
				false);
	}

	public void setSosLightSpeed(int sosLightSpeed) {
		_editor.putInt(PACKAGE_NAME + this.sosLightSpeed, sosLightSpeed);
		_editor.commit();
	}

	public int getSosLightSpeed() {
		// Default 500 when unset.
		return _prefs.getInt(PACKAGE_NAME + sosLightSpeed, 500);
	}

	public boolean getSosLightTouchToEit() {
		return _prefs.getBoolean(PACKAGE_NAME + sosLightTouchToEit, true);
	}

	public void setSosLightTouchToEit(boolean sosLightTouchToEit) {
		_editor.putBoolean(PACKAGE_NAME + this.sosLightTouchToEit,
				sosLightTouchToEit);
		_editor.commit();
	}
	
	public void setSosLightRepeat(boolean sosLightRepeat) {
		_editor.putBoolean(PACKAGE_NAME + this.sosLightRepeat, sosLightRepeat);
		_editor.commit();
	}

	public boolean getSosLightRepeat() {
		return _prefs.getBoolean(PACKAGE_NAME + sosLightRepeat, true);
	}

	public void setScreenLightSelectedColer(int screenLightSelectedColer) {
		_editor.putInt(PACKAGE_NAME + this.screenLightSelectedColer,
				screenLightSelectedColer);
		_editor.commit();
	}

	public int getScreenLightSelectedColer() {
		return _prefs.getInt(PACKAGE_NAME + screenLightSelectedColer, -1);
	}

	public void setScreenLightRandomColorEnabled(
			boolean screenLightRandomColorEnabled) {
		_editor.putBoolean(PACKAGE_NAME + this.screenLightRandomColorEnabled,
				screenLightRandomColorEnabled);
		_editor.commit();
	}

	public boolean getScreenLightRandomColorEnabled() {
		return _prefs.getBoolean(PACKAGE_NAME + screenLightRandomColorEnabled,
				false);
	}

	public void setScreenLightSpeed(int screenLightSpeed) {
		_editor.putInt(PACKAGE_NAME + this.screenLightSpeed, screenLightSpeed);
		_editor.commit();
	}

	public int getScreenLightSpeed() {
		// The default is computed on each call with integer division, e.g. a maxSeekValue of 10
		// gives 2 and one of 3 gives 0.
		return _prefs.getInt(PACKAGE_NAME + screenLightSpeed,
				ScreenLightSettings.maxSeekValue / 4);
	}

	public boolean getScreenLightTouchToEit() {
		return _prefs.getBoolean(PACKAGE_NAME + screenLightTouchToEit, true);
	}

	public void setScreenLightTouchToEit(boolean screenLightTouchToEit) {
		_editor.putBoolean(PACKAGE_NAME + this.screenLightTouchToEit,
				screenLightTouchToEit);
		_editor.commit();
	}

}

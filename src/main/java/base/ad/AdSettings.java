/*
 * Singleton over the default SharedPreferences. It stores the banner and interstitial ad unit IDs
 * and a banner-requested flag, each under PACKAGE_NAME plus a key suffix, and holds the one
 * AdController that createCont builds. createCont must run before getAdController, which otherwise
 * dereferences a null controller. Every setter commits at once through the single shared editor.
 */
package base.ad;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AdSettings {
	public static String PACKAGE_NAME;
	private static AdSettings singleton = null;
	private SharedPreferences _prefs;
	private SharedPreferences.Editor _editor;

	/**
	 * Floors for createCont: a waitSec below 30 becomes 30, and a limit below 5 becomes 5.
	 */
	private final int minWaitSec = 30;
	private final int minRequestCounterLimit = 5;

	private String KEY_BANNER_PROB_STATE = ".KEY_BANNER_PROB_STATE";
	private String KEY_BANNER_ID = ".KEY_BANNER_ID";
	private String KEY_INTERS_ID = ".KEY_INTERS_ID";

	private static AdController adController;

	private AdSettings(Activity context) {

		PACKAGE_NAME = context.getPackageName();
		_prefs = PreferenceManager.getDefaultSharedPreferences(context);
		_editor = _prefs.edit();
	}

	/**
	 * The activity must implement IAd, or the cast throws ClassCastException. Its setBannerAd runs
	 * only while the flag is false, which holds after createCont and until setUpBannerAddview sets
	 * it.
	 */
	public static void setBannerAd(Activity context) {
		IAd iAd = (IAd) context;
		if (!getInstance(context).getBannerProbState()) {
			iAd.setBannerAd();
		}
	}

	public AdController createCont(Activity context, String unitIDBanner,
			String unitIDInter, int waitSec, int minRequestCounterLimit) {

		getInstance(context).setBannerID(unitIDBanner);
		getInstance(context).setIntersID(unitIDInter);
		getInstance(context).setBannerProbState(false);

		if (waitSec < minWaitSec) {
			waitSec = minWaitSec;
		}
		// The parameter shadows the field, so this. picks the floor of 5: passing 3 yields 5, and
		// passing 8 keeps 8.
		if (minRequestCounterLimit < this.minRequestCounterLimit) {
			minRequestCounterLimit = this.minRequestCounterLimit;
		}
		adController = new AdController(context, waitSec, this,
				minRequestCounterLimit);
		return adController;
	}

	public AdController getAdController(Activity context) {
		adController.setContext(context);
		return adController;
	}

	/**
	 * Only the first activity passed builds the instance and sets PACKAGE_NAME; later arguments
	 * are ignored.
	 */
	public static AdSettings getInstance(Activity context) {
		if (singleton == null) {
			singleton = new AdSettings(context);
		}
		return singleton;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return new CloneNotSupportedException();
	}

	/**
	 * Raw keys without the PACKAGE_NAME prefix; getString returns null for an absent key.
	 */
	public void setString(String key, String value) {

		_editor.putString(key, value);
		_editor.commit();
	}

	public String getString(String key) {
		return _prefs.getString(key, null);
	}

	public void setBoolean(String key, boolean value) {

		_editor.putBoolean(key, value);
		_editor.commit();
	}

	public boolean getBoolean(String key) {
		return _prefs.getBoolean(key, false);
	}

	public void setBannerID(String value) {

		_editor.putString(PACKAGE_NAME + KEY_BANNER_ID, value);
		_editor.commit();
	}

	public String getBannerID() {
		return _prefs.getString(PACKAGE_NAME + KEY_BANNER_ID, null);
	}

	public void setIntersID(String value) {

		_editor.putString(PACKAGE_NAME + KEY_INTERS_ID, value);
		_editor.commit();
	}

	public String getIntersID() {
		return _prefs.getString(PACKAGE_NAME + KEY_INTERS_ID, null);
	}

	public boolean getBannerProbState() {

		return _prefs.getBoolean(PACKAGE_NAME + KEY_BANNER_PROB_STATE, false);
	}

	public void setBannerProbState(boolean value) {

		_editor.putBoolean(PACKAGE_NAME + KEY_BANNER_PROB_STATE, value);
		_editor.commit();
	}

}

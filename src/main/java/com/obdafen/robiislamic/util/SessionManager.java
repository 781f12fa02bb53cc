package com.obdafen.robiislamic.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in account and the app's small saved settings, kept in SharedPreferences so they
 * survive a restart. Strings default to "" (never null) unless noted.
 */
public class SessionManager {
    /** Zila the Ramadan calendar asks for until the user picks one (position 0 of the list). */
    public static final String DEFAULT_ZILA_CODE = "dhaka";

    private static final String PHONE = "phone";
    private static final String PASSWORD = "password";
    /** "yes" when the network reported this device's number, "no" when it reported none. */
    private static final String IS_MSISDN = "isMsisdn";
    private static final String LOGGED_IN = "loggedIn";
    private static final String LOGIN_TOKEN = "loginToken";
    private static final String RESULT_STATUS = "resultStatus";
    private static final String PACK_CODE = "packCode";
    private static final String PACK_TEXT = "packText";
    private static final String PACKAGE = "package";
    private static final String PLAY_STATUS = "playStatus";
    private static final String CONCURRENT_VALUE = "concurrentValue";
    private static final String CURRENT_VERSION = "currentVersion";
    private static final String FIREBASE_SENT = "firebaseDeviceidIsSend";
    private static final String TASBIH_COUNT = "tasbihCount";
    private static final String TASBIH_HUNDRED_COUNT = "tasbihHundredCount";
    private static final String SILVER_PRICE = "silverPrice";
    private static final String ZILA_CODE = "zilaCode";
    private static final String ZILA_POSITION = "zilaPosition";

    /** Cleared by logout(); the push-token flag, tasbih counts, silver price and zila stay. */
    private static final String[] LOGIN_KEYS = {PHONE, PASSWORD, IS_MSISDN, LOGGED_IN, LOGIN_TOKEN,
            RESULT_STATUS, PACK_CODE, PACK_TEXT, PACKAGE, PLAY_STATUS, CONCURRENT_VALUE, CURRENT_VERSION};

    private final SharedPreferences prefs;

    public SessionManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    private String get(String key, String def) {
        return prefs.getString(key, def);
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value == null ? "" : value).apply();
    }

    public String getPhone() { return get(PHONE, ""); }
    public void setPhone(String phone) { put(PHONE, phone); }

    public String getPassword() { return get(PASSWORD, ""); }
    public void setPassword(String password) { put(PASSWORD, password); }

    /** The splash's "yes"/"no" number flag; the same stored value as getIsMsisdn(). */
    public String getMsisdn() { return get(IS_MSISDN, ""); }
    public void setMsisdn(String flag) { put(IS_MSISDN, flag); }
    public String getIsMsisdn() { return get(IS_MSISDN, ""); }

    public void setLoggedIn() { prefs.edit().putBoolean(LOGGED_IN, true).apply(); }

    public String getLoginToken() { return get(LOGIN_TOKEN, ""); }
    public void setLoginToken(String token) { put(LOGIN_TOKEN, token); }

    public String getResultStatus() { return get(RESULT_STATUS, ""); }
    public void setResultStatus(String result) { put(RESULT_STATUS, result); }

    public String getPackCode() { return get(PACK_CODE, ""); }
    public void setPackCode(String packCode) { put(PACK_CODE, packCode); }

    public String getPackText() { return get(PACK_TEXT, ""); }
    public void setPackText(String packText) { put(PACK_TEXT, packText); }

    /** The name of the package last chosen on the subscription screen. */
    public void setPackage(String packName) { put(PACKAGE, packName); }

    /** 1 when the account may play content, 0 otherwise. */
    public int getPlayStatus() { return prefs.getInt(PLAY_STATUS, 0); }
    public void setPlayStatus(int play) { prefs.edit().putInt(PLAY_STATUS, play).apply(); }

    /** 0 unless the account is signed in on another device. */
    public int getConcurrentValue() { return prefs.getInt(CONCURRENT_VALUE, 0); }
    public void setConcurrentValue(int concurrent) { prefs.edit().putInt(CONCURRENT_VALUE, concurrent).apply(); }

    public long getCurrentVersion() { return prefs.getLong(CURRENT_VERSION, 0L); }
    public void setCurrentVersion(long version) { prefs.edit().putLong(CURRENT_VERSION, version).apply(); }

    /** "yes" once the portal has stored this device's push token, else "no". */
    public String getFirebaseDeviceidIsSend() { return get(FIREBASE_SENT, "no"); }
    public void setFirebaseDeviceidIsSend(String sent) { put(FIREBASE_SENT, sent); }

    public Integer getTasbihCount() { return prefs.getInt(TASBIH_COUNT, 0); }
    public void setTasbihCount(Integer count) { prefs.edit().putInt(TASBIH_COUNT, count == null ? 0 : count).apply(); }

    public Integer getTasbihHundredCount() { return prefs.getInt(TASBIH_HUNDRED_COUNT, 0); }
    public void setTasbihHundredCount(Integer count) { prefs.edit().putInt(TASBIH_HUNDRED_COUNT, count == null ? 0 : count).apply(); }

    /** The silver price of the last zakat calculation, "" before the first. */
    public String getSilverPrice() { return get(SILVER_PRICE, ""); }
    public void setSilverPrice(String price) { put(SILVER_PRICE, price); }

    public String getZilaCode() { return get(ZILA_CODE, DEFAULT_ZILA_CODE); }
    public void setZilaCode(String zilaCode) { put(ZILA_CODE, zilaCode); }

    public int getZilaPosition() { return prefs.getInt(ZILA_POSITION, 0); }
    public void setZilaPosition(int position) { prefs.edit().putInt(ZILA_POSITION, position).apply(); }

    /** Forgets the account; see LOGIN_KEYS. */
    public void logout() {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : LOGIN_KEYS) editor.remove(key);
        editor.apply();
    }
}

/*
 * Mirrors the user's login state in the shared preferences. login posts the credentials, writes
 * every returned field and a pictures JSON string under the keys in KEYS, then calls load to copy
 * them back into the fields. logout removes keys and reloads, and refresh runs login again on a
 * background thread. Every change is committed to the preferences first and then reloaded, so the
 * fields always match what is stored once a call returns.
 */
package com.cylato.shareselfie;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.SparseArray;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's account, kept in the shared preferences: the login state, the details and the
 * session key that the server gave at login, and the user's own pictures by category, keyed by
 * picture id. A new object reads the stored state.
 */
public class UserAccount {

    private static final String LOGIN_URL = "https://www.photo-share.example/apps/selfie/json/account_login.php";
    /**
     * The keys that login writes and logout removes. A new stored key has to be added here, or
     * logout leaves it behind.
     */
    private static final String[] KEYS = {"user_logged", "user_keep_logged", "user_blocked", "user_id", "user_key",
            "user_email", "user_password", "user_username", "user_name", "user_surname", "user_birthdate",
            "user_gender", "user_pictures"};

    private final SharedPreferences preferences;

    boolean loggedIn;
    boolean keepLogged;
    boolean blocked;
    String userId;
    String sessionKey;
    String email;
    String passwordHash;
    String username;
    String name;
    String surname;
    String birthdate;
    int gender;
    /**
     * PictureItems keyed by numeric picture id; null when no pictures are stored or the stored
     * JSON fails to parse.
     */
    SparseArray selfies;
    SparseArray belfies;

    public UserAccount(SharedPreferences preferences) {
        this.preferences = preferences;
        load();
    }

    private void load() {
        loggedIn = preferences.getBoolean("user_logged", false);
        keepLogged = preferences.getBoolean("user_keep_logged", false);
        blocked = preferences.getBoolean("user_blocked", false);
        userId = preferences.getString("user_id", null);
        sessionKey = preferences.getString("user_key", null);
        email = preferences.getString("user_email", null);
        passwordHash = preferences.getString("user_password", null);
        // Text details default to "", while id, key, email and password default to null. A
        // logged-out account therefore has null credentials.
        username = preferences.getString("user_username", "");
        name = preferences.getString("user_name", "");
        surname = preferences.getString("user_surname", "");
        birthdate = preferences.getString("user_birthdate", "");
        gender = preferences.getInt("user_gender", 1);
        // Reset before parsing, so a failed parse can't leave lists from an earlier load.
        selfies = null;
        belfies = null;
        String pictures = preferences.getString("user_pictures", null);
        if (pictures != null) {
            try {
                JSONObject root = new JSONObject(pictures);
                selfies = parsePictures(root.optJSONObject("selfies"));
                belfies = parsePictures(root.optJSONObject("belfies"));
            } catch (JSONException e) {
                Logger.logError("UserAccount - load() | JSONException - " + e.getMessage());
            }
        }
    }

    private static SparseArray parsePictures(JSONObject list) throws JSONException {
        SparseArray pictures = new SparseArray();
        // A missing list gives an empty array rather than null. Ids must parse as ints, and
        // SparseArray keeps them in ascending order.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject picture = list.getJSONObject(list.names().getString(i));
            pictures.put(Integer.parseInt(picture.getString("id")), new PictureItem(picture.getString("id"),
                    picture.optString("title"), picture.getString("url"), null, picture.optInt("positive_rating")));
        }
        return pictures;
    }

    /**
     * Logs in with the password's hash; automatic is "1" for a login that the app makes by itself.
     * Returns 1 logged in, 2 blocked, 3 not activated, 4 email not registered, 0 otherwise. Runs
     * the request on the calling thread.
     */
    int login(String email, String passwordHash, boolean keepLogged, String automatic) {
        int result = 0;
        try {
            // Posted as form fields e email, p password hash, a automatic flag.
            String data = SelfieServer.post(LOGIN_URL, "e", email, "p", passwordHash, "a", automatic);
            // A null reply parses "", which throws JSONException and leads to the catch below.
            JSONObject root = new JSONObject(data != null ? data : "");
            if (root.getString("result").equals("ok")) {
                JSONObject user = root.getJSONObject("user");
                // Both lists are stored as one JSON string, which load splits again. Putting a
                // null list with org.json drops that key, so parsePictures later gives an empty
                // array for it.
                JSONObject pictures = new JSONObject();
                pictures.put("selfies", root.optJSONObject("selfies"));
                pictures.put("belfies", root.optJSONObject("belfies"));
                // Every getString runs before commit, so a missing user field throws before
                // anything is written, and the result stays 0.
                preferences.edit()
                        .putBoolean("user_logged", true)
                        .putBoolean("user_keep_logged", keepLogged)
                        .putBoolean("user_blocked", user.optBoolean("blocked"))
                        .putString("user_id", user.getString("id"))
                        .putString("user_key", user.getString("key"))
                        .putString("user_email", email)
                        .putString("user_password", passwordHash)
                        .putString("user_username", user.getString("username"))
                        .putString("user_name", user.getString("name"))
                        .putString("user_surname", user.getString("surname"))
                        .putString("user_birthdate", user.getString("birthdate"))
                        .putInt("user_gender", user.getInt("gender"))
                        .putString("user_pictures", pictures.toString())
                        .commit();
                result = 1;
            } else {
                // Blocked is also stored, so the flag survives; any other or missing error returns
                // 0.
                String error = root.optString("error");
                if (error.equals("blocked")) {
                    preferences.edit().putBoolean("user_blocked", true).commit();
                    result = 2;
                } else if (error.equals("notActivated")) {
                    result = 3;
                } else if (error.equals("emailNotExists")) {
                    result = 4;
                }
            }
        } catch (IOException e) {
            Logger.logError("UserAccount - login() | IOException - " + e.getMessage());
            new ErrorReporter("UserAccount - login() | IOException - " + e.getMessage());
        } catch (JSONException e) {
            // This flag is not in KEYS, so logout never clears it.
            preferences.edit().putBoolean("user_login_xml_error", true).commit();
            Logger.logError("UserAccount - login() | JSONException - " + e.getMessage());
            new ErrorReporter("UserAccount - login() | JSONException - " + e.getMessage());
        }
        // Runs on every path, including failures, so the fields match the preferences whatever
        // happened.
        load();
        return result;
    }

    /**
     * Logs in again with the stored email and password hash, as the app does at its start when the
     * user chose to stay logged in.
     */
    int autoLogin() {
        return login(email, passwordHash, true, "1");
    }

    /**
     * Forgets the login. When the app closes (appClosing), a login that the user chose to keep
     * keeps what autoLogin needs, so the next start is logged in once autoLogin succeeds.
     */
    void logout(boolean appClosing) {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : KEYS) {
            // Example: appClosing false removes every key. appClosing true with keepLogged false
            // also removes every key. appClosing true with keepLogged true removes only
            // user_logged, so the stored email and hash remain for autoLogin.
            if (!appClosing || !keepLogged || key.equals("user_logged")) {
                editor.remove(key);
            }
        }
        editor.commit();
        load();
    }

    /**
     * Logs in again in the background, so that the stored details and pictures are the server's
     * current ones; then clears refresh_user.
     */
    void refresh() {
        // Uses the credentials from the last load.
        if (!loggedIn) {
            return;
        }
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // login runs on an AsyncTask pool thread, where it writes the preferences and
                // reassigns these fields. A failed refresh leaves refresh_user set.
                if (login(email, passwordHash, keepLogged, "1") == 1) {
                    preferences.edit().remove("refresh_user").commit();
                }
            }
        });
    }

    /**
     * Stores the hash of a password that the user changed, for the next login.
     */
    void setPassword(String passwordHash) {
        this.passwordHash = passwordHash;
        // The field is updated too, so autoLogin uses the new hash without a reload.
        preferences.edit().putString("user_password", passwordHash).commit();
    }
}

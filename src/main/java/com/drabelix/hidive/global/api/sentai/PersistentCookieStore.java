/*
 * Keeps cookies in an in-memory CookieStore taken from a fresh CookieManager and mirrors every
 * added cookie into a JSON array in private SharedPreferences. The constructor reads that array
 * back, drops entries whose absolute expiry has passed, and rebuilds the rest as HttpCookies with
 * their remaining max age. It re-adds them through add, which saves again. Reads go straight to
 * the in-memory store. add, remove and removeAll update the saved map and rewrite the whole array
 * each time, all synchronized on the instance.
 */
package com.drabelix.hidive.global.api.sentai;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A cookie store kept in SharedPreferences, so the backend's cookies outlive the process. Expired
 * cookies are not restored.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String PREFERENCES = "cookies";
    private static final String KEY = "cookies";

    private final SharedPreferences preferences;
    private final CookieStore store = new CookieManager().getCookieStore();
    /** Each stored cookie by name, domain and path, with its uri and expiry time. */
    private final Map<String, JSONObject> saved = new LinkedHashMap<>();

    public PersistentCookieStore(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        try {
            JSONArray array = new JSONArray(preferences.getString(KEY, "[]"));
            long now = System.currentTimeMillis();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // -1 marks a cookie with no expiry, which is always restored.
                long expires = item.optLong("expires", -1);
                // An expiry equal to or before now is dropped, so a cookie that expired one
                // millisecond ago is not restored.
                if (expires >= 0 && expires <= now) {
                    continue;
                }
                HttpCookie cookie = new HttpCookie(item.getString("name"), item.getString("value"));
                cookie.setDomain(item.optString("domain", null));
                cookie.setPath(item.optString("path", null));
                cookie.setSecure(item.optBoolean("secure"));
                // Converts the absolute expiry back to seconds left: an expiry at now + 90500 ms
                // gives a max age of 90, because integer division truncates.
                cookie.setMaxAge(expires < 0 ? -1 : (expires - now) / 1000);
                add(item.isNull("uri") ? null : URI.create(item.getString("uri")), cookie);
            }
        } catch (JSONException e) {
            // Unreadable JSON wipes the stored array. Cookies already added before the bad item
            // stay in memory and in saved, so the next save writes them back.
            preferences.edit().remove(KEY).apply();
        }
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        store.add(uri, cookie);
        String key = cookie.getName() + "|" + cookie.getDomain() + "|" + cookie.getPath();
        // A max age of 0 deletes the saved entry instead of storing it.
        if (cookie.getMaxAge() == 0) {
            saved.remove(key);
        } else {
            try {
                JSONObject item = new JSONObject();
                item.put("uri", uri == null ? JSONObject.NULL : uri.toString());
                item.put("name", cookie.getName());
                item.put("value", cookie.getValue());
                item.put("domain", cookie.getDomain());
                item.put("path", cookie.getPath());
                item.put("secure", cookie.getSecure());
                // Stores an absolute time so the remaining age can be recomputed on restore: a max
                // age of 3600 s becomes now + 3,600,000 ms.
                item.put("expires", cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000);
                saved.put(key, item);
            } catch (JSONException e) {
                // If building the JSON fails, the cookie is still in the in-memory store but
                // nothing is persisted.
                return;
            }
        }
        save();
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        return store.get(uri);
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public synchronized List<URI> getURIs() {
        return store.getURIs();
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        // The saved entry is dropped and the array rewritten even when store.remove finds nothing.
        saved.remove(cookie.getName() + "|" + cookie.getDomain() + "|" + cookie.getPath());
        save();
        return store.remove(uri, cookie);
    }

    @Override
    public synchronized boolean removeAll() {
        saved.clear();
        save();
        return store.removeAll();
    }

    private void save() {
        // apply() commits the preference change asynchronously, and the whole array is rewritten
        // on every change.
        preferences.edit().putString(KEY, new JSONArray(saved.values()).toString()).apply();
    }
}

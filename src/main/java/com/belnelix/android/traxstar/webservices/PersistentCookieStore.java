/*
 * The constructor loads every stored preference into the in-memory list, and each mutator then
 * updates list and preferences together and commits at once, so the two stay equal. All public
 * methods are synchronized on the store, so the HTTP client and other threads see one consistent
 * list.
 */
package com.belnelix.android.traxstar.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * A cookie store kept in memory and in SharedPreferences, so the server session survives an app
 * restart. Each cookie is one preference, keyed by name, domain and path, holding
 * name, value, domain, path and expiry (epoch ms, empty when none) separated by ";", which
 * cannot occur in any of them.
 */
public class PersistentCookieStore implements CookieStore {

	private final SharedPreferences prefs;
	private final List<Cookie> cookies = new ArrayList<Cookie>();

	public PersistentCookieStore(Context context) {
		prefs = context.getSharedPreferences("PersistentCookieStore", Context.MODE_PRIVATE);
		for (Object stored : prefs.getAll().values()) {
			// A limit of -1 keeps trailing empty fields, so a cookie with no domain, path or
			// expiry, stored as sid;abc;;; still splits into five fields and fields[4] exists.
			String[] fields = ((String) stored).split(";", -1);
			BasicClientCookie cookie = new BasicClientCookie(fields[0], fields[1]);
			cookie.setDomain(fields[2].length() == 0 ? null : fields[2]);
			cookie.setPath(fields[3].length() == 0 ? null : fields[3]);
			if (fields[4].length() > 0)
				cookie.setExpiryDate(new Date(Long.parseLong(fields[4])));
			cookies.add(cookie);
		}
	}

	/**
	 * A null domain or path appears as the text null, e.g. name sid, no domain, path / gives
	 * sid;null;/.
	 */
	private static String key(Cookie cookie) {
		return cookie.getName() + ";" + cookie.getDomain() + ";" + cookie.getPath();
	}

	/**
	 * A cookie replaces any with the same key; an already expired one just deletes that key from
	 * memory and preferences.
	 */
	public synchronized void addCookie(Cookie cookie) {
		for (Iterator<Cookie> it = cookies.iterator(); it.hasNext();) {
			if (key(it.next()).equals(key(cookie)))
				it.remove();
		}
		SharedPreferences.Editor editor = prefs.edit().remove(key(cookie));
		// In HttpClient's cookie classes a cookie with no expiry date is not expired, so session
		// cookies are kept and stored.
		if (!cookie.isExpired(new Date())) {
			cookies.add(cookie);
			editor.putString(key(cookie), cookie.getName() + ";" + cookie.getValue() + ";"
					+ (cookie.getDomain() == null ? "" : cookie.getDomain()) + ";"
					+ (cookie.getPath() == null ? "" : cookie.getPath()) + ";"
					+ (cookie.getExpiryDate() == null ? "" : cookie.getExpiryDate().getTime()));
		}
		editor.commit();
	}

	public synchronized List<Cookie> getCookies() {
		// Returns a copy, so callers may iterate or change it without touching the store.
		return new ArrayList<Cookie>(cookies);
	}

	public synchronized boolean clearExpired(Date date) {
		boolean removed = false;
		SharedPreferences.Editor editor = prefs.edit();
		for (Iterator<Cookie> it = cookies.iterator(); it.hasNext();) {
			Cookie cookie = it.next();
			if (cookie.isExpired(date)) {
				it.remove();
				editor.remove(key(cookie));
				removed = true;
			}
		}
		editor.commit();
		return removed;
	}

	public synchronized void clear() {
		cookies.clear();
		prefs.edit().clear().commit();
	}
}

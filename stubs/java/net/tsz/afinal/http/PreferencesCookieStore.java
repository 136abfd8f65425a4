// Replacement for afinal's cookie store, written from the callers: keeps cookies in SharedPreferences.
package net.tsz.afinal.http;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class PreferencesCookieStore implements CookieStore {
	private static final String PREFS = "CookiePrefsFile";
	private final SharedPreferences prefs;

	public PreferencesCookieStore(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public void addCookie(Cookie cookie) {
		if (cookie == null) {
			return;
		}
		// An expired cookie is stored like any other here, unlike afinal's cookie store, which
		// does not keep it and removes any saved cookie of that name instead.
		String key = cookie.getName() + "@" + cookie.getDomain();
		StringBuilder value = new StringBuilder();
		value.append(cookie.getName()).append('\n').append(cookie.getValue()).append('\n')
				.append(cookie.getDomain() == null ? "" : cookie.getDomain()).append('\n')
				.append(cookie.getPath() == null ? "/" : cookie.getPath()).append('\n')
				.append(cookie.getExpiryDate() == null ? "" : String.valueOf(cookie.getExpiryDate().getTime()));
		prefs.edit().putString(key, value.toString()).commit();
	}

	public List<Cookie> getCookies() {
		List<Cookie> cookies = new ArrayList<Cookie>();
		for (Object o : prefs.getAll().values()) {
			String[] parts = String.valueOf(o).split("\n", -1);
			if (parts.length < 5) {
				continue;
			}
			BasicClientCookie cookie = new BasicClientCookie(parts[0], parts[1]);
			cookie.setDomain(parts[2].length() == 0 ? null : parts[2]);
			cookie.setPath(parts[3]);
			if (parts[4].length() > 0) {
				cookie.setExpiryDate(new Date(Long.parseLong(parts[4])));
			}
			cookies.add(cookie);
		}
		return cookies;
	}

	public boolean clearExpired(Date date) {
		boolean removed = false;
		for (Cookie cookie : getCookies()) {
			if (cookie.isExpired(date)) {
				prefs.edit().remove(cookie.getName() + "@" + cookie.getDomain()).commit();
				removed = true;
			}
		}
		return removed;
	}

	public void clear() {
		prefs.edit().clear().commit();
	}
}

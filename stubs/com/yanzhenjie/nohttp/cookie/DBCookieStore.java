/*
 * Replacement for the HTTP library's cookie store (the library is not served): while enabled it keeps the
 * cookies servers set, in memory, and sends them back; the app turns it off.
 */
package com.yanzhenjie.nohttp.cookie;

import android.content.Context;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.List;
import java.util.Map;

public class DBCookieStore {

    private final CookieManager cookies = new CookieManager();
    private boolean enable = true;

    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public void apply(HttpURLConnection connection) {
        if (!enable) {
            return;
        }
        try {
            List<HttpCookie> list = cookies.getCookieStore().get(connection.getURL().toURI());
            StringBuilder header = new StringBuilder();
            for (HttpCookie cookie : list) {
                header.append(header.length() > 0 ? "; " : "").append(cookie.getName()).append('=').append(cookie.getValue());
            }
            if (header.length() > 0) {
                connection.setRequestProperty("Cookie", header.toString());
            }
        } catch (Exception ignored) {
        }
    }

    public void save(HttpURLConnection connection) {
        if (!enable) {
            return;
        }
        try {
            URI uri = connection.getURL().toURI();
            Map<String, List<String>> headers = connection.getHeaderFields();
            cookies.put(uri, headers);
        } catch (Exception ignored) {
        }
    }
}

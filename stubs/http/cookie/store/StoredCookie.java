/*
 * Stand-in for the outside cookie library (see CookieStoreHandler): one kept cookie.
 */
package http.cookie.store;

import java.net.HttpCookie;

public class StoredCookie {

    private final HttpCookie cookie;

    StoredCookie(HttpCookie cookie) {
        this.cookie = cookie;
    }

    public String getName() {
        return cookie.getName();
    }

    public String getValue() {
        return cookie.getValue();
    }
}

/*
 * Stand-in for the outside cookie library that the app uses as its CookieHandler, which no
 * package registry serves. Keeps the cookies that server answers set, in memory, and sends them
 * back on later calls to the same server.
 */
package http.cookie.store;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CookieStoreHandler extends CookieHandler {

    private final CookieManager manager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    private final Store store = new Store(manager.getCookieStore());

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        return manager.get(uri, requestHeaders);
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        manager.put(uri, responseHeaders);
    }

    public Store getCookieStore() {
        return store;
    }

    /**
     * The kept cookies.
     */
    public static class Store {

        private final CookieStore cookies;

        Store(CookieStore cookies) {
            this.cookies = cookies;
        }

        public List<StoredCookie> getCookies() {
            List<StoredCookie> list = new ArrayList<>();
            for (HttpCookie cookie : cookies.getCookies()) {
                list.add(new StoredCookie(cookie));
            }
            return list;
        }

        public void removeAll() {
            cookies.removeAll();
        }
    }
}

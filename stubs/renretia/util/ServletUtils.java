package renretia.util;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the host platform's servlet helpers.
 */
public class ServletUtils {

    /**
     * The request's cookies by name; empty when it has none.
     */
    public static Map<String, Cookie> getCookies(HttpServletRequest request) {
        Map<String, Cookie> cookies = new HashMap<>();
        if (request.getCookies() != null) {
            for (Cookie cookie : request.getCookies()) {
                cookies.put(cookie.getName(), cookie);
            }
        }
        return cookies;
    }
}

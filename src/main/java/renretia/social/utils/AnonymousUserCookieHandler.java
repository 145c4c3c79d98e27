/*
 * Reads and writes the anonymous visitor id held in a browser cookie.
 */
package renretia.social.utils;

import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

import renretia.util.ServletUtils;

public class AnonymousUserCookieHandler {

    public static final String ANONYMOUS_USER_COOKIE = "renretia.anonymous.id";

    public static String getAnonymousUserId(HttpServletRequest request) {
        Map<String, Cookie> cookies = ServletUtils.getCookies(request);
        // Returns null when the request carries no such cookie, as on a first visit.
        if (cookies.containsKey(ANONYMOUS_USER_COOKIE)) {
            return cookies.get(ANONYMOUS_USER_COOKIE).getValue();
        }
        return null;
    }

    public static void storeAnonymousUserId(HttpServletRequest request, HttpServletResponse response, String userId) {
        Cookie anonymousUserCookie = new Cookie(ANONYMOUS_USER_COOKIE, userId);
        // Scopes the cookie to the application's context path, or to the root when that path is
        // blank.
        anonymousUserCookie.setPath(StringUtils.isNotBlank(request.getContextPath()) ? request.getContextPath() : "/");
        // A positive max age keeps the cookie across browser restarts.
        anonymousUserCookie.setMaxAge(Integer.MAX_VALUE);
        response.addCookie(anonymousUserCookie);
    }

}

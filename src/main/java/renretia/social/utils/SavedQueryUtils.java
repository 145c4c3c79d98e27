/*
 * Strips the page parameter from query strings, so one query gives the same string on every page.
 */
package renretia.social.utils;

import java.util.regex.Pattern;

import renretia.model.Query;

public class SavedQueryUtils {

    /**
     * The first alternative removes the parameter at the start together with its trailing '&'; the
     * second removes it elsewhere together with its preceding '&'.
     */
    private final static Pattern PAGE_PATTERN = Pattern.compile("^" + Query.QueryParameter.PAGE.toString() + "=[0-9]+&?|&" + Query.QueryParameter.PAGE.toString() + "=[0-9]+");

    // Removes the page parameter from the query string, keeping a leading '?' if present.
    public static String normaliseQueryString(String queryString) {
        if (queryString != null && queryString.contains(Query.QueryParameter.PAGE.toString() + "=")) {
            String prefix = "";
            if (queryString.startsWith("?")) {
                prefix = "?";
                queryString = queryString.substring(1);
            }
            queryString = prefix + PAGE_PATTERN.matcher(queryString).replaceAll("");
            // Drops a trailing '&' the input already ended with, which the pattern leaves in
            // place.
            if (queryString.endsWith("&")) {
                queryString = queryString.substring(0, queryString.length() - 1);
            }
        }
        return queryString;
    }

}

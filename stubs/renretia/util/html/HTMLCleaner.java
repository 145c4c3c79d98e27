package renretia.util.html;

import org.jsoup.Jsoup;
import org.jsoup.safety.Safelist;

/**
 * Stand-in for the host platform's HTML cleaner, handing the work to jsoup. Null stays null.
 */
public class HTMLCleaner {

    /**
     * Removes all markup and escapes what is left, so that the text is safe inside a page.
     */
    public static String clean(String text) {
        return text == null ? null : Jsoup.clean(text, Safelist.none());
    }

    /**
     * Removes all markup only: the text is kept as it reads.
     */
    public static String cleanOnly(String text) {
        return text == null ? null : Jsoup.parse(text).text();
    }
}

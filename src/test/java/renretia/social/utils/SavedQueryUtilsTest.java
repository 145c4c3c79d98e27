/*
 * Checks that normaliseQueryString removes a page parameter at the start, middle or end, keeps a
 * leading "?" and the remaining "&" separators, returns "" when page was the only parameter,
 * leaves a name that merely ends in "page" such as homepage alone, and returns null for null.
 */
package renretia.social.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SavedQueryUtilsTest {

    @Test
    public void dropsThePageParameterWhereverItStands() {
        assertEquals("q=a&f=b", SavedQueryUtils.normaliseQueryString("page=2&q=a&f=b"));
        assertEquals("q=a&f=b", SavedQueryUtils.normaliseQueryString("q=a&page=12&f=b"));
        assertEquals("q=a&f=b", SavedQueryUtils.normaliseQueryString("q=a&f=b&page=3"));
        assertEquals("?q=a", SavedQueryUtils.normaliseQueryString("?page=2&q=a"));
        assertEquals("?q=a", SavedQueryUtils.normaliseQueryString("?q=a&page=2"));
        assertEquals("", SavedQueryUtils.normaliseQueryString("page=2"));
        assertEquals("q=a&homepage=x", SavedQueryUtils.normaliseQueryString("q=a&homepage=x"));
        assertNull(SavedQueryUtils.normaliseQueryString(null));
    }
}

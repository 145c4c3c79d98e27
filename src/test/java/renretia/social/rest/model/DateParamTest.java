/*
 * Checks how DateParam turns text into a Date: with the base-time argument digits are read as
 * epoch milliseconds and a non-number gives null, a pattern argument parses with that pattern,
 * getDate() with no argument uses RestModel.DATE_FORMAT, empty text gives null, and text the
 * default format cannot parse raises a WebApplicationException with status 400.
 */
package renretia.social.rest.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;

import javax.ws.rs.WebApplicationException;

import org.junit.Test;

public class DateParamTest {

    @Test
    public void readsEpochMillisecondsAndPatterns() throws Exception {
        assertEquals(1234567L, new DateParam("1234567").getDate("BaseTime").getTime());
        assertNull(new DateParam("not a number").getDate(RestModel.BASE_TIME));
        assertEquals(new SimpleDateFormat(RestModel.DATE_FORMAT).parse("2026-03-04 05:06:07"),
                new DateParam("2026-03-04 05:06:07").getDate());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").parse("04/03/2026"), new DateParam("04/03/2026").getDate("dd/MM/yyyy"));
        assertNull(new DateParam("").getDate());
    }

    @Test
    public void aDateThatDoesNotParseIsABadRequest() {
        try {
            new DateParam("yesterday").getDate();
            fail();
        } catch (WebApplicationException e) {
            assertEquals(400, e.getResponse().getStatus());
        }
    }
}

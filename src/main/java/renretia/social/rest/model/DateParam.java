/*
 * Wraps a raw date string from a REST request and parses it only when getDate is called. A null or
 * empty string, or a null format, yields null. The format "basetime" (any case) reads the string
 * as epoch milliseconds and yields null when it is not a number. Any other format is used as a
 * SimpleDateFormat pattern, and a parse failure or a bad pattern becomes an HTTP 400 response.
 */
package renretia.social.rest.model;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

/**
 * A wrapper class to handle serialization of date params in REST requests
 */
public class DateParam implements RestModel {
	private final String dateStr;

	public DateParam(String dateStr)
			throws WebApplicationException {
		this.dateStr = dateStr;
	}

	public Date getDate() {
		// Uses the shared default pattern, so a caller that needs milliseconds or epoch input must
		// pass a format itself.
		return getDate(RestModel.DATE_FORMAT);
	}

	public Date getDate(String format) {
		if (dateStr == null || dateStr.length() == 0 || format == null) {
			return null;
		} else if (format.equalsIgnoreCase(BASE_TIME)) {
			try {
				// For example, "1000" gives one second after the epoch, while "abc" gives null
				// rather than a 400.
				return new Date(Long.parseLong(dateStr));
			} catch (NumberFormatException nfe) {
				return null;
			}
		} else {
			try {
				// A new SimpleDateFormat is made on each call because instances are not
				// thread-safe; an invalid pattern throws IllegalArgumentException here.
				DateFormat sdf = new SimpleDateFormat(format);
				return sdf.parse(dateStr);
			} catch (ParseException | IllegalArgumentException e) {
				throw new WebApplicationException(
						Response.status(Response.Status.BAD_REQUEST)
								.entity("Couldn't parse date string: " + e.getMessage() + " - format should be '" + format + "'")
								.build());
			}
		}
	}
}

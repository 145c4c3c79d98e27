/*
 * Holds the date pattern constants shared by the REST model types; BASE_TIME is a keyword, not a
 * pattern.
 */
package renretia.social.rest.model;

public interface RestModel {
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String PRECISE_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
    public static final String BASE_TIME = "basetime";
}

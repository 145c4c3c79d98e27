/*
 * Builds anonymous user ids from a fixed prefix and a random UUID.
 */
package renretia.social.utils;

import java.util.UUID;

public class AnonymousUserSequenceGenerator {

    public static String next() {
        return "anonymous-" + UUID.randomUUID().toString();
    }

}

package renretia.social.util;

/**
 * User ids are compared without regard to case or surrounding white space, so that one user
 * always maps to one profile.
 */
public class UserUtils {

    /**
     * A null id gives null back. For example, "  Alice " becomes "alice".
     */
    public static String normalise(String userId) {
        return userId == null ? null : userId.trim().toLowerCase();
    }
}

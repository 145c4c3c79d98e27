/*
 * Holds the current profile per thread; setProfile always removes the old value first, so passing
 * null clears it.
 */
package renretia.social.profile;

import renretia.social.model.Profile;

public class ProfileContext {

    private static final ThreadLocal<Profile> threadLocal = new ThreadLocal<>();

    public static Profile getProfile() {
        return threadLocal.get();
    }

    public static void setProfile(final Profile profile) {
        threadLocal.remove();

        if (profile != null) {
            threadLocal.set(profile);
        }
    }
}

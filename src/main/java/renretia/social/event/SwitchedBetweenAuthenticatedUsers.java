/*
 * Event object posted when the current user changes. It carries the previous user id, the new
 * profile, and whether the previous user was anonymous, which is the flag
 * AnonymousProfileMigrationHandler checks before migrating data.
 */
package renretia.social.event;

import renretia.social.model.Profile;

public class SwitchedBetweenAuthenticatedUsers {
    protected String oldUserId;
    protected Profile newProfile;
    protected boolean wasAnonymous;

    public SwitchedBetweenAuthenticatedUsers(String oldUserId, Profile newProfile,
            boolean wasAnonymous) {
        this.oldUserId = oldUserId;
        this.newProfile = newProfile;
        this.wasAnonymous = wasAnonymous;
    }

    public String getOldUserId() {
        return oldUserId;
    }

    public Profile getNewProfile() {
        return newProfile;
    }

    public boolean wasAnonymous() {
        return wasAnonymous;
    }
}

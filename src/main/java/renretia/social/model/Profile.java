/*
 * One user's social profile, keyed by a generated numeric id and the user's id. Equality uses
 * both.
 */
package renretia.social.model;

import java.util.Objects;

/**
 * The social profile of one user, named by the user's id; stores key on it.
 */
public class Profile extends Persistable {

    protected String userId;

    protected String fullName;

    protected boolean anonymous;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    @Override
    public boolean equals(Object o) {
        // Both id and userId must match. An unsaved copy (id 0) is therefore not equal to the
        // saved profile for the same user. The in-memory finders compare creators with this
        // method.
        return o instanceof Profile && ((Profile) o).id == id && Objects.equals(((Profile) o).userId, userId);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals, so equal profiles hash alike in maps and sets.
        return Objects.hash(id, userId);
    }

    @Override
    public String toString() {
        return "Profile{id=" + id + ", userId='" + userId + "'}";
    }
}

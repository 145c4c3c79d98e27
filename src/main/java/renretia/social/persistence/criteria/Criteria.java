/*
 * Base query filter for annotation lookups, holding an optional user to match as creator, a paging
 * offset and a result count. Subclasses extend isTrivial to report when no filter value is set.
 */
package renretia.social.persistence.criteria;

import java.util.Date;

import renretia.social.model.Profile;

public abstract class Criteria {

    public static final int SHOW_ALL = 0;

    protected Profile user;

    protected Date offset;

    protected int results;

    public Criteria(Profile user) {
        results = Criteria.SHOW_ALL;
        this.user = user;
    }

    public boolean isTrivial() {
        return user == null;
    }

    public Profile getUser() {
        return user;
    }

    public void setUser(Profile user) {
        this.user = user;
    }

    public Date getOffset() {
        // When no offset was set, returns a new date one millisecond past the current time. It is
        // computed again on every call and the stored field stays null.
        return offset == null ? new Date(System.currentTimeMillis() + 1) : offset;
    }

    public void setOffset(Date offset) {
        this.offset = offset;
    }

    public int getResults() {
        return results;
    }

    public void setResults(int results) {
        this.results = results;
    }

    @Override
    public String toString() {
        return "Criteria{" +
                "user=" + user +
                ", offset=" + offset +
                ", results=" + results +
                '}';
    }
}

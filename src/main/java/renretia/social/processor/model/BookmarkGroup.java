/*
 * Holds one bucket of bookmark totals: how many were added, whether the given user made any of
 * them, and that bookmark's id.
 */
package renretia.social.processor.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import renretia.model.DataObject;
import renretia.model.Key;
import renretia.model.auth.User;
import renretia.social.model.Bookmark;

class BookmarkGroup extends DataObject {

    @Key
    protected int count = 0;

    @Key("bookmarked_by_user")
    protected boolean bookmarkedByUser;

    @Key
    protected String id;

    public String getId() {
        return id;
    }

    @JsonIgnore
    public void setId(long id) {
        // Stores the numeric id as its decimal text, so 42 becomes "42" and both overloads fill
        // the same String field.
        this.id = Long.toString(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isBookmarkedByUser() {
        return this.bookmarkedByUser;
    }

    public void setBookmarkedByUser(boolean bookmarkedByUser) {
        this.bookmarkedByUser = bookmarkedByUser;
    }

    /**
     * Counts every bookmark. The user check compares the creator's user id to the user's id
     * ignoring case, so with a null user only the count moves. When several of the user's
     * bookmarks land here, id ends up holding the last one added.
     */
    public void addBookmark(Bookmark bookmark, User user) {
        if(user != null && bookmark.getCreator().getUserId().equalsIgnoreCase(user.getId())) {
            this.bookmarkedByUser = true;
            setId(bookmark.getId());
        }
        count++;
    }

}

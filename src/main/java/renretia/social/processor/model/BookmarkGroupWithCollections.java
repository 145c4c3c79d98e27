/*
 * Adds a per-collection split on top of a bookmark bucket: bookmarks naming a collection go into a
 * child bucket keyed by that name, and the rest are counted in this bucket's own totals.
 */
package renretia.social.processor.model;

import java.util.HashMap;
import java.util.Map;

import renretia.model.Key;
import renretia.model.auth.User;
import renretia.social.model.Bookmark;

class BookmarkGroupWithCollections extends BookmarkGroup {

    @Key
    protected Map<String, BookmarkGroup> collections = new HashMap<>();

    public BookmarkGroupWithCollections() { }

    public Map<String, BookmarkGroup> getCollections() {
        return this.collections;
    }

    public void setCollections(Map<String, BookmarkGroup> collections) {
        this.collections = collections;
    }

    /**
     * A bookmark with a collection is counted only in its child bucket and not also here, so this
     * bucket's count covers just collection-less bookmarks. A missing child is created lazily and
     * must be put back so later bookmarks of that collection find it.
     */
    public void addBookmark(Bookmark bookmark, User user) {
        if(bookmark.getCollection() != null) {
            String collection = bookmark.getCollection();
            BookmarkGroup group = collections.get(collection);
            if(group == null) {
                group = new BookmarkGroup();
            }
            group.addBookmark(bookmark, user);
            collections.put(collection, group);
        } else {
            super.addBookmark(bookmark, user);
        }
    }

}

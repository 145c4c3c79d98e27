/*
 * Sorts bookmarks into a three-level tally: by topic id, then by collection name inside that
 * topic, then a plain count. addBookmark checks the topic first and passes topic-less bookmarks to
 * the inherited collection level. That level in turn sends collection-less ones to the root
 * counters, so each bookmark is counted in exactly one group.
 */
package renretia.social.processor.model;

import java.util.HashMap;
import java.util.Map;

import renretia.model.Key;
import renretia.model.auth.User;
import renretia.social.model.Bookmark;

public class BookmarkAnnotations extends BookmarkGroupWithCollections {

    @Key
    protected Map<Long, BookmarkGroupWithCollections> topics = new HashMap<>();

    public Map<Long, BookmarkGroupWithCollections> getTopics() {
        return this.topics;
    }

    public void setTopics(Map<Long, BookmarkGroupWithCollections> topics) {
        this.topics = topics;
    }

    public void addBookmark(Bookmark bookmark, User user) {
        if(bookmark.getTopic() != null) {
            long topicId = bookmark.getTopic().getId();
            BookmarkGroupWithCollections group = topics.get(topicId);
            if(group == null) {
                group = new BookmarkGroupWithCollections();
            }
            group.addBookmark(bookmark, user);
            // Putting the group back matters only for a newly made group; re-putting an existing
            // one changes nothing.
            topics.put(topicId, group);
        } else {
            super.addBookmark(bookmark, user);
        }
    }

}

package renretia.social.persistence.memory;

import renretia.social.model.Annotation;
import renretia.social.model.Bookmark;
import renretia.social.model.Profile;
import renretia.social.model.Topic;
import renretia.social.persistence.BookmarkDAO;
import renretia.social.persistence.criteria.AnnotationCriteria;
import renretia.social.profile.ProfileContext;

public class MemoryBookmarkDAO extends AbstractMemoryAnnotationDAO<Bookmark> implements BookmarkDAO {

    public MemoryBookmarkDAO(Annotations annotations) {
        super(annotations, Bookmark.class);
    }

    @Override
    public void deleteByTopicAndCurrentUser(Topic topic) {
        // With no topic the criteria would match every topic, so nothing is deleted.
        if(topic == null) {
            return;
        }
        deleteCurrentUsersBookmarks(topic, null);
    }

    @Override
    public void deleteByCollectionAndCurrentUser(String collection) {
        deleteCurrentUsersBookmarks(null, collection);
    }

    @Override
    public void deleteByCurrentUser() {
        // Deletes every bookmark by the current user.
        deleteCurrentUsersBookmarks(null, null);
    }

    /**
     * Only bookmarks are deleted; with no current profile the criteria would match every user, so
     * nothing is deleted.
     */
    private void deleteCurrentUsersBookmarks(Topic topic, String collection) {
        if(ProfileContext.getProfile() == null) {
            return;
        }
        for(Annotation ann : annotations.find(new AnnotationCriteria(null, ProfileContext.getProfile(), topic, collection), Bookmark.class)) {
            // Removing while iterating is allowed because find returns a fresh list, not the
            // store's own list.
            annotations.remove(ann);
        }
    }

    @Override
    public long getBookmarkCount(Profile profile, Topic topic) {
        // A null profile and topic count every bookmark.
        return annotations.find(new AnnotationCriteria(null, profile, topic), Bookmark.class).size();
    }

}

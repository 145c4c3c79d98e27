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
        // The search has no type filter, so annotations of every type by this user under the topic
        // are deleted, not only bookmarks.
        for(Annotation ann : annotations.find(new AnnotationCriteria(null, ProfileContext.getProfile(), topic))) {
            // Removing while iterating is allowed because find returns a fresh list, not the
            // store's own list.
            annotations.remove(ann);
        }
    }

    @Override
    public void deleteByCollectionAndCurrentUser(String collection) {
        for(Annotation ann : annotations.find(new AnnotationCriteria(null, ProfileContext.getProfile(), null, collection))) {
            annotations.remove(ann);
        }
    }

    @Override
    public void deleteByCurrentUser() {
        // Deletes every annotation of any type by the current user; if there is no current
        // profile, the criteria is unfiltered and everything is removed.
        for(Annotation ann : annotations.find(new AnnotationCriteria(null, ProfileContext.getProfile()))) {
            annotations.remove(ann);
        }
    }

    @Override
    public long getBookmarkCount(Profile profile, Topic topic) {
        // A null profile and topic count every bookmark.
        return annotations.find(new AnnotationCriteria(null, profile, topic), Bookmark.class).size();
    }

}

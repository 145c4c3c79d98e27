/*
 * Bookmark DAO whose delete methods take no profile and act on the current user, plus a count of
 * one creator's bookmarks within a topic.
 */
package renretia.social.persistence;

import renretia.social.model.Bookmark;
import renretia.social.model.Profile;
import renretia.social.model.Topic;

public interface BookmarkDAO extends AnnotationDAO<Bookmark> {

    void deleteByTopicAndCurrentUser(Topic topic);

    void deleteByCollectionAndCurrentUser(String collection);

    void deleteByCurrentUser();

    long getBookmarkCount(Profile creator, Topic topic);


}

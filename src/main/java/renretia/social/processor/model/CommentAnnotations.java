/*
 * Groups comments by topic id, then by collection name, and comments lacking either fall back to
 * the inherited levels. Unlike the bookmark grouping, each leaf keeps the comment objects
 * themselves as well as a count.
 */
package renretia.social.processor.model;

import java.util.HashMap;
import java.util.Map;

import renretia.model.Key;
import renretia.model.auth.User;
import renretia.social.model.Comment;

public class CommentAnnotations extends CommentGroupWithCollections {

    @Key
    protected Map<Long, CommentGroupWithCollections> topics = new HashMap<>();

    public Map<Long, CommentGroupWithCollections> getTopics() {
        return this.topics;
    }

    public void setTopics(Map<Long, CommentGroupWithCollections> topics) {
        this.topics = topics;
    }

    /**
     * A null comment skips the topic lookup and goes to the inherited path, which also treats it
     * as collection-less, so it reaches the root bucket. Topic groups are made on first use and
     * stored back under the topic id.
     */
    public void addComment(Comment comment, User user) {
        if(comment != null && comment.getTopic() != null) {
            long topicId = comment.getTopic().getId();
            CommentGroupWithCollections group = topics.get(topicId);
            if(group == null) {
                group = new CommentGroupWithCollections();
            }
            group.addComment(comment, user);
            topics.put(topicId, group);
        } else {
            super.addComment(comment, user);
        }
    }

}

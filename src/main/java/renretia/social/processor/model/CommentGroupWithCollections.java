/*
 * Splits comments by collection name into child buckets, and keeps collection-less comments in
 * this bucket's own list and count.
 */
package renretia.social.processor.model;

import java.util.HashMap;
import java.util.Map;

import renretia.model.Key;
import renretia.model.auth.User;
import renretia.social.model.Comment;

class CommentGroupWithCollections extends CommentGroup {

    @Key
    protected Map<String, CommentGroup> collections = new HashMap<>();

    public CommentGroupWithCollections() { }

    public Map<String, CommentGroup> getCollections() {
        return this.collections;
    }

    public void setCollections(Map<String, CommentGroup> collections) {
        this.collections = collections;
    }

    /**
     * The null check comes first so getCollection is never called on a null comment, which falls
     * through to the parent. For example, two comments in collection "a" and one with none give
     * collections {a: count 2} and count 1 here.
     */
    public void addComment(Comment comment, User user) {
        if(comment != null && comment.getCollection() != null) {
            String collection = comment.getCollection();
            CommentGroup group = collections.get(collection);
            if(group == null) {
                group = new CommentGroup();
            }
            group.addComment(comment, user);
            collections.put(collection, group);
        } else {
            super.addComment(comment, user);
        }
    }

}

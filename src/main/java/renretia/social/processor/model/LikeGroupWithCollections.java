/*
 * Routes each like either into a child bucket for its collection name or, when there is no
 * collection or the link is null, into this bucket's own count and user flag.
 */
package renretia.social.processor.model;

import java.util.HashMap;
import java.util.Map;

import renretia.model.Key;
import renretia.model.auth.User;
import renretia.social.model.Link;

class LikeGroupWithCollections extends LikeGroup {

    @Key
    protected Map<String, LikeGroup> collections = new HashMap<>();

    public LikeGroupWithCollections() { }

    public Map<String, LikeGroup> getCollections() {
        return this.collections;
    }

    public void setCollections(Map<String, LikeGroup> collections) {
        this.collections = collections;
    }

    /**
     * Likes sent to a child are not also counted here, so the child counts plus this count equal
     * the likes added through addLike. A new child must be stored with put, because get returned
     * null for it.
     */
    public void addLike(Link link, User user) {
        if(link != null && link.getCollection() != null) {
            String collection = link.getCollection();
            LikeGroup group = collections.get(collection);
            if(group == null) {
                group = new LikeGroup();
            }
            group.addLike(link, user);
            collections.put(collection, group);
        } else {
            super.addLike(link, user);
        }
    }

}

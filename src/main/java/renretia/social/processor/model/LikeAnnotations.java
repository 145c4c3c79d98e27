/*
 * Tallies likes, passed in as Link objects, by topic id and then by collection name, and counts
 * likes lacking a topic or collection at the inherited levels. The user flag and id at each level
 * come from the leaf bucket logic.
 */
package renretia.social.processor.model;

import java.util.HashMap;
import java.util.Map;

import renretia.model.Key;
import renretia.model.auth.User;
import renretia.social.model.Link;

public class LikeAnnotations extends LikeGroupWithCollections {

    @Key
    protected Map<Long, LikeGroupWithCollections> topics = new HashMap<>();

    public Map<Long, LikeGroupWithCollections> getTopics() {
        return this.topics;
    }

    public void setTopics(Map<Long, LikeGroupWithCollections> topics) {
        this.topics = topics;
    }

    /**
     * A null link, or one without a topic, goes to the inherited collection split; topic groups
     * are created on first use and put back.
     */
    public void addLike(Link link, User user) {
        if(link != null && link.getTopic() != null) {
            long topicId = link.getTopic().getId();
            LikeGroupWithCollections group = topics.get(topicId);
            if(group == null) {
                group = new LikeGroupWithCollections();
            }
            group.addLike(link, user);
            topics.put(topicId, group);
        } else {
            super.addLike(link, user);
        }
    }

}

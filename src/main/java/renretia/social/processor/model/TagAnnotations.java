/*
 * Tallies tags by topic id and then by collection name, and counts tags lacking a topic or
 * collection at the inherited levels. Each bucket records a count and whether the given user
 * applied one of its tags.
 */
package renretia.social.processor.model;

import java.util.HashMap;
import java.util.Map;

import renretia.model.Key;
import renretia.model.auth.User;
import renretia.social.model.Tag;

public class TagAnnotations extends TagGroupWithCollections {

    @Key
    protected Map<Long, TagGroupWithCollections> topics = new HashMap<>();

    public Map<Long, TagGroupWithCollections> getTopics() {
        return this.topics;
    }

    public void setTopics(Map<Long, TagGroupWithCollections> topics) {
        this.topics = topics;
    }

    /**
     * A null tag, or one without a topic, is handed to the inherited addTag; otherwise the topic's
     * group is fetched or made and then stored back.
     */
    public void addTag(Tag tag, User user) {
        if(tag != null && tag.getTopic() != null) {
            long topicId = tag.getTopic().getId();
            TagGroupWithCollections group = topics.get(topicId);
            if(group == null) {
                group = new TagGroupWithCollections();
            }
            group.addTag(tag, user);
            topics.put(topicId, group);
        } else {
            super.addTag(tag, user);
        }
    }

}

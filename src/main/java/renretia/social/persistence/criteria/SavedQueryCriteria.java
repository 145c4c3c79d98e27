package renretia.social.persistence.criteria;

import renretia.social.model.Profile;
import renretia.social.model.Topic;

/**
 * Filter for saved queries; a field left null matches every value.
 */
public class SavedQueryCriteria extends Criteria {

    /**
     * Compared with Topic.equals, which is reference identity, so this must be the stored
     * instance.
     */
    protected Topic topic;

    public SavedQueryCriteria(Profile user, Topic topic) {
        super(user);
        this.topic = topic;
    }

    public Topic getTopic() {
        return topic;
    }
}

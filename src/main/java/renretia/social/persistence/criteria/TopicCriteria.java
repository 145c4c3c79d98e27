/*
 * Topic filter by creator, collection and title. Each null field matches every value.
 */
package renretia.social.persistence.criteria;

import renretia.social.model.Profile;

/**
 * Filter for topics; a field left null matches every value.
 */
public class TopicCriteria extends Criteria {

    protected String collection;

    /**
     * Not set by the constructor, so it stays null, matching every title, until setTitle is
     * called.
     */
    protected String title;

    public TopicCriteria(Profile user, String collection) {
        super(user);
        this.collection = collection;
    }

    public String getCollection() {
        return collection;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

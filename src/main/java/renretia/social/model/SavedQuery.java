/*
 * A named query URL saved by a user, optionally filed under a topic.
 */
package renretia.social.model;

public class SavedQuery extends Persistable {

    protected String name;

    protected Topic topic;

    protected String queryUrl;

    /**
     * Filled by the in-memory store on the first save, from the current profile.
     */
    protected Profile creator;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public String getQueryUrl() {
        return queryUrl;
    }

    public void setQueryUrl(String queryUrl) {
        this.queryUrl = queryUrl;
    }

    public Profile getCreator() {
        return creator;
    }

    public void setCreator(Profile creator) {
        this.creator = creator;
    }
}

/*
 * Base of the per-target annotation types: bookmark, comment, link and tag. It holds the creator,
 * target, optional topic and collection, and a creation time. The in-memory DAOs filter and key
 * resources on these fields.
 */
package renretia.social.model;

import java.util.Date;

/**
 * What a user made on a target (a result id), optionally in a topic and a collection.
 */
public abstract class Annotation extends Persistable {

    protected Profile creator;

    protected String target;

    protected Topic topic;

    protected String collection;

    /**
     * Set when the object is constructed and has no setter. MemoryAnnotatedDAO tests its date
     * ranges against this value.
     */
    protected Date created = new Date();

    public Profile getCreator() {
        return creator;
    }

    public void setCreator(Profile creator) {
        this.creator = creator;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public Date getCreated() {
        return created;
    }
}

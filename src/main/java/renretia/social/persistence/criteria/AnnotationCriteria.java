/*
 * Filter for annotation queries that adds a target, topic and collection to the user filter from
 * Criteria. Any of them left null places no limit on that attribute, and the in-memory store
 * matches each set value by equals.
 */
package renretia.social.persistence.criteria;

import renretia.social.model.Profile;
import renretia.social.model.Topic;

public class AnnotationCriteria extends Criteria {

    protected Topic topic;

    protected String target;

    protected String collection;

    /**
     * Full constructor; the shorter ones below delegate here and pass null for the omitted
     * arguments, so those attributes match anything.
     */
    public AnnotationCriteria(String target, Profile user, Topic topic, String collection) {
        super(user);
        this.target = target;
        this.topic = topic;
        this.collection = collection;
    }

    public AnnotationCriteria(String target, Profile user, Topic topic) {
        this(target, user, topic, null);
    }

    public AnnotationCriteria(String target, Profile user) {
        this(target, user, null, null);
    }

    public AnnotationCriteria(String target) {
        this(target, null, null, null);
    }

    @Override
    public boolean isTrivial() {
        // True only when the user and all three annotation attributes are null; for example
        // AnnotationCriteria(null) is trivial while AnnotationCriteria("x") is not.
        return super.isTrivial() && target == null && topic == null && collection == null;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    @Override
    public String toString() {
        return "AnnotationCriteria{" +
                "topic=" + topic +
                ", target='" + target + '\'' +
                ", collection='" + collection + '\'' +
                "} " + super.toString();
    }
}

package renretia.social.persistence.criteria;

import java.util.Date;

import renretia.social.model.Profile;
import renretia.social.model.Topic;

/**
 * Filter for annotated resources: annotations on any target, created from one date to another
 * (either end left null is open), and narrowed by user, topic and collection.
 */
public class AnnotatedCriteria extends AnnotationCriteria {

    /**
     * Both bounds are inclusive, as MemoryAnnotatedDAO applies them.
     */
    protected Date from;

    protected Date to;

    public AnnotatedCriteria(Date from, Date to, Profile user, Topic topic, String collection) {
        // A null target leaves targets unfiltered. The dates are not in the parent criteria, so
        // callers must apply from and to themselves.
        super(null, user, topic, collection);
        this.from = from;
        this.to = to;
    }

    public Date getFrom() {
        return from;
    }

    public Date getTo() {
        return to;
    }
}

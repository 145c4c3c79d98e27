/*
 * Answers annotated-resource queries from the shared Annotations store. Every overload funnels
 * into find(AnnotatedCriteria). That method takes the store's matches for the criteria, keeps
 * those created within the date bounds, and reduces them to distinct target and collection keys.
 */
package renretia.social.persistence.memory;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import renretia.social.model.Annotation;
import renretia.social.model.Profile;
import renretia.social.model.ResourceKey;
import renretia.social.model.Topic;
import renretia.social.persistence.AnnotatedDAO;
import renretia.social.persistence.criteria.AnnotatedCriteria;

/**
 * In-memory keys of annotated resources over the shared store; a single date is the open range
 * from that date on.
 */
public class MemoryAnnotatedDAO implements AnnotatedDAO {

    protected Annotations annotations;

    public MemoryAnnotatedDAO(Annotations annotations) {
        this.annotations = annotations;
    }

    @Override
    public Collection<ResourceKey> find(Profile profile) {
        return find(null, null, profile, null);
    }

    @Override
    public Collection<ResourceKey> find(Topic topic) {
        return find(null, null, null, topic);
    }

    @Override
    public Collection<ResourceKey> find(Profile profile, Topic topic) {
        return find(null, null, profile, topic);
    }

    @Override
    public Collection<ResourceKey> find(Date date) {
        // Only a start date, so the range is open at its end.
        return find(date, null, null, null);
    }

    @Override
    public Collection<ResourceKey> find(Date date, Profile profile) {
        return find(date, null, profile, null);
    }

    @Override
    public Collection<ResourceKey> find(Date date, Topic topic) {
        return find(date, null, null, topic);
    }

    @Override
    public Collection<ResourceKey> find(Date date, Profile profile, Topic topic) {
        return find(date, null, profile, topic);
    }

    @Override
    public Collection<ResourceKey> find(Date startDate, Date endDate) {
        return find(startDate, endDate, null, null);
    }

    @Override
    public Collection<ResourceKey> find(Date startDate, Date endDate, Profile profile) {
        return find(startDate, endDate, profile, null);
    }

    @Override
    public Collection<ResourceKey> find(Date startDate, Date endDate, Topic topic) {
        return find(startDate, endDate, null, topic);
    }

    @Override
    public Collection<ResourceKey> find(Date startDate, Date endDate, Profile profile, Topic topic) {
        // The collection is always null on this path.
        return find(new AnnotatedCriteria(startDate, endDate, profile, topic, null));
    }

    @Override
    public Collection<ResourceKey> find(AnnotatedCriteria criteria) {
        // A set, so that several annotations on one resource give one key.
        Set<ResourceKey> keys = new LinkedHashSet<ResourceKey>();
        // The store picks the annotations for the criteria. The date bounds are checked here on
        // each result.
        for(Annotation ann : annotations.find(criteria)) {
            // Both bounds are inclusive because before and after are strict. For example, with
            // from set to 10:00, an annotation created at exactly 10:00 is not before it and is
            // kept.
            if((criteria.getFrom() == null || !ann.getCreated().before(criteria.getFrom()))
                    && (criteria.getTo() == null || !ann.getCreated().after(criteria.getTo()))) {
                // The LinkedHashSet keeps the order in which resources were first seen and drops
                // repeat keys.
                keys.add(new ResourceKey(ann.getTarget(), ann.getCollection()));
            }
        }
        return keys;
    }
}

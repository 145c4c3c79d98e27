/*
 * Shared in-memory store of annotations of every type, kept in a list for scans and a map from id
 * for direct lookup; add and remove update both. find scans the list in order, filtering by class,
 * creator and, for AnnotationCriteria, topic, target and collection, then sorts only when given a
 * comparator.
 */
package renretia.social.persistence.memory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import renretia.social.model.Annotation;
import renretia.social.persistence.criteria.AnnotationCriteria;
import renretia.social.persistence.criteria.Criteria;

public class Annotations {

    protected List<Annotation> annotations;

    protected Map<Long, Annotation> idMap;

    public Annotations() {
        this(new ArrayList<Annotation>());
    }

    public Annotations(List<Annotation> annotations) {
        this.annotations = annotations;
        if(annotations != null) {
            // If two annotations in the given list share an id, the later one wins in the map
            // while both stay in the list.
            idMap = new HashMap<Long, Annotation>(annotations.size());
            for(Annotation ann : annotations) {
                idMap.put(ann.getId(), ann);
            }
        } else {
            idMap = new HashMap<Long, Annotation>();
        }
    }

    public List<Annotation> findAll() {
        return annotations;
    }

    public Annotation add(Annotation ann) {
        if(ann != null) {
            annotations.add(ann);
            idMap.put(ann.getId(), ann);
        }
        return ann;
    }

    public void remove(Annotation ann) {
        if(ann != null) {
            // The list removes the first element equal to ann, while the map drops whatever entry
            // has its id.
            annotations.remove(ann);
            idMap.remove(ann.getId());
        }
    }

    public Annotation get(long id) {
        return idMap.get(id);
    }

    public List<Annotation> find(Criteria criteria) {
        return find(criteria, Annotation.class);
    }

    public List<Annotation> find(Criteria criteria, Class type) {
        return find(criteria, type, null);
    }

    public List<Annotation> find(Criteria criteria, Class type, Comparator<Annotation> comparator) {
        List<Annotation> matches = new ArrayList<Annotation>();
        for(Annotation ann : annotations) {
            if(type != null && !type.isInstance(ann)) {
                continue;
            }
            if(criteria.getUser() != null && !criteria.getUser().equals(ann.getCreator())) {
                continue;
            }
            if(criteria instanceof AnnotationCriteria) {
                AnnotationCriteria aq = (AnnotationCriteria)criteria;
                // Because && binds tighter than ||, each clause means "set and different"; with
                // target "a" and null topic, an annotation on "a" in any topic passes.
                if(aq.getTopic() != null && !aq.getTopic().equals(ann.getTopic())
                        || aq.getTarget() != null && !aq.getTarget().equals(ann.getTarget())
                        || aq.getCollection() != null && !aq.getCollection().equals(ann.getCollection())) {
                    continue;
                }
            }
            matches.add(ann);
        }
        if(comparator != null) {
            Collections.sort(matches, comparator);
        }
        return matches;
    }
}

/*
 * Annotation DAO over the shared store with Annotation itself as its entity class. It adds a
 * lookup of the collections a target appears in.
 */
package renretia.social.persistence.memory;

import java.util.ArrayList;
import java.util.List;

import renretia.social.model.Annotation;
import renretia.social.persistence.GenericAnnotationDAO;
import renretia.social.persistence.criteria.AnnotationCriteria;

/**
 * In-memory annotations of every type in the shared store.
 */
public class MemoryGenericAnnotationDAO extends AbstractMemoryAnnotationDAO<Annotation> implements GenericAnnotationDAO {

    public MemoryGenericAnnotationDAO(Annotations annotations) {
        super(annotations, Annotation.class);
    }

    @Override
    public List<String> findCollections(String target) {
        List<String> collections = new ArrayList<String>();
        // Uses the one-argument AnnotationCriteria and the base Annotation class held in
        // entityClass.
        for(Annotation ann : annotations.find(new AnnotationCriteria(target), entityClass)) {
            // Skips null collections and repeats while keeping first-seen order. For example, a,
            // null, b, a gives [a, b].
            if(ann.getCollection() != null && !collections.contains(ann.getCollection())) {
                collections.add(ann.getCollection());
            }
        }
        return collections;
    }
}

package renretia.social.persistence;

import java.util.List;

import renretia.social.model.Annotation;

/**
 * The <code>GenericAnnotationDAO</code> interface provides access to
 * annotations of any type.
 */
public interface GenericAnnotationDAO extends AnnotationDAO<Annotation> {

    /**
     * Returns the collections that hold annotations on the given target.
     */
    List<String> findCollections(String target);
    
}

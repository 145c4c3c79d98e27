/*
 * Fixes AnnotationDAO to Tag and adds no methods.
 */
package renretia.social.persistence;

import renretia.social.model.Tag;

public interface TagDAO extends AnnotationDAO<Tag> {
}

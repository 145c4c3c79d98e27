package renretia.social.persistence;

import renretia.social.model.Link;

/**
 * Definition of the DAO for accessing Link data
 */
public interface LinkDAO extends AnnotationDAO<Link> {
}

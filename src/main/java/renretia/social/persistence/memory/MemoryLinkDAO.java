/*
 * Link DAO over the shared in-memory store, with lookups limited to Link instances.
 */
package renretia.social.persistence.memory;

import renretia.social.model.Link;
import renretia.social.persistence.LinkDAO;

public class MemoryLinkDAO extends AbstractMemoryAnnotationDAO<Link> implements LinkDAO {

    public MemoryLinkDAO(Annotations annotations) {
        super(annotations, Link.class);
    }
}

/*
 * Tag DAO over the shared in-memory store, with lookups limited to Tag instances.
 */
package renretia.social.persistence.memory;

import renretia.social.model.Tag;
import renretia.social.persistence.TagDAO;

public class MemoryTagDAO extends AbstractMemoryAnnotationDAO<Tag> implements TagDAO {

    public MemoryTagDAO(Annotations annotations) {
        super(annotations, Tag.class);
    }
}

package renretia.social.persistence;

import renretia.social.model.Metadata;

/**
 * DAO for reading Metadata.
 */
public interface MetadataDAO {
    /**
     * Looks up metadata by its string id.
     */
    Metadata get(String id);
}

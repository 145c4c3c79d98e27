/*
 * Reassigns every annotation created by one profile to another in the shared store.
 */
package renretia.social.persistence.memory;

import renretia.social.model.Annotation;
import renretia.social.model.Profile;
import renretia.social.persistence.MigrationDAO;
import renretia.social.persistence.criteria.AnnotationCriteria;

/**
 * Moves the annotations of one profile in the shared store to another.
 */
public class MemoryMigrationDAO implements MigrationDAO {

    protected Annotations annotations;

    public MemoryMigrationDAO(Annotations annotations) {
        this.annotations = annotations;
    }

    @Override
    public void transferOwnership(Profile fromProfile, Profile toProfile) {
        // The criteria gives no target and only the source profile.
        for(Annotation ann : annotations.find(new AnnotationCriteria(null, fromProfile))) {
            // The creator is changed on the returned annotation objects themselves; no save call
            // follows.
            ann.setCreator(toProfile);
        }
    }
}

package renretia.social.persistence.memory;

import java.util.Map;
import java.util.NoSuchElementException;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import renretia.social.model.Profile;
import renretia.social.persistence.ProfileDAO;
import renretia.social.util.UserUtils;

/**
 * In-memory profiles by id.
 */
public class MemoryProfileDAO implements ProfileDAO {

    /**
     * Keyed by profile id; a concurrent map so filter and resource threads can read and write
     * together.
     */
    protected Map<Long, Profile> profiles = new ConcurrentHashMap<Long, Profile>();

    @Override
    public Profile get(long id) {
        return profiles.get(id);
    }

    @Override
    public Profile save(Profile profile) {
        // As with annotations, an id of zero marks a new profile.
        if(profile.getId() == 0) {
            // Same derivation as the entity DAOs: a random int hash plus the current millis.
            profile.setId(UUID.randomUUID().hashCode() + System.currentTimeMillis());
        }
        // put replaces any profile already stored under this id.
        profiles.put(profile.getId(), profile);
        return profile;
    }

    @Override
    public void delete(long id) {
        // Removing an id that is not stored does nothing.
        profiles.remove(id);
    }

    /**
     * Throws NoSuchElementException when no profile has the user id, which the profile filter
     * takes as the sign to create one.
     */
    @Override
    public Profile findByUserId(String userId) {
        // Both sides are normalised before comparing. A null normalised id matches nothing and
        // ends in the exception.
        String normalised = UserUtils.normalise(userId);
        // A linear scan. If several profiles share a normalised id, map iteration order decides
        // which is returned.
        for(Profile profile : profiles.values()) {
            if(normalised != null && normalised.equals(UserUtils.normalise(profile.getUserId()))) {
                return profile;
            }
        }
        throw new NoSuchElementException("No profile for user " + userId);
    }
}

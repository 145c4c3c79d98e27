package renretia.social.persistence.memory;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import renretia.social.model.Persistable;
import renretia.social.model.Profile;
import renretia.social.persistence.PersistentEntityDAO;
import renretia.social.profile.ProfileContext;

/**
 * Shared in-memory store of one kind of entity that has a creator, such as topics and saved
 * queries.
 */
public abstract class AbstractMemoryEntityDAO<T extends Persistable> implements PersistentEntityDAO<T> {

    /**
     * Copy-on-write lets select and first stream over a snapshot while save and delete run
     * elsewhere. Every write copies the whole list.
     */
    protected List<T> entities = new CopyOnWriteArrayList<T>();

    @Override
    public T get(long id) {
        return first(e -> e.getId() == id);
    }

    @Override
    public T save(T entity) {
        // As with annotations, an id of zero marks a new entity, which gets an id and the current
        // profile as creator.
        if(entity.getId() == 0) {
            // A random int hash plus the current millis. For example, a hash of -5 at millis 1000
            // gives the id 995.
            entity.setId(UUID.randomUUID().hashCode() + System.currentTimeMillis());
            // The creator is set only on the first save; later saves keep it.
            setCreator(entity, ProfileContext.getProfile());
        }
        // contains uses equals, which is identity for Topic and SavedQuery, so saving one instance
        // again stores it once.
        if(!entities.contains(entity)) {
            entities.add(entity);
        }
        return entity;
    }

    @Override
    public void delete(T entity) {
        // Removes by equals; removing an instance that is not stored does nothing.
        entities.remove(entity);
    }

    protected abstract void setCreator(T entity, Profile creator);

    protected List<T> select(Predicate<T> predicate) {
        return entities.stream().filter(predicate).collect(Collectors.toList());
    }

    protected T first(Predicate<T> predicate) {
        return entities.stream().filter(predicate).findFirst().orElse(null);
    }

    /**
     * A null value in a criteria matches every value.
     */
    protected static boolean matches(Object wanted, Object actual) {
        return wanted == null || wanted.equals(actual);
    }

    /**
     * A null value asked for by a finder matches nothing.
     */
    protected static boolean same(Object wanted, Object actual) {
        return wanted != null && wanted.equals(actual);
    }
}

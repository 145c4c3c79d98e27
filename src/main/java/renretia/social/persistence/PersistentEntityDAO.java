package renretia.social.persistence;

import java.util.List;

import renretia.social.model.Persistable;
import renretia.social.model.UserData;
import renretia.social.persistence.criteria.Criteria;

/**
 * An extension of the <code>UserData</code> interface that provides methods
 * for querying for collections of persistent entity data.
 */
public interface PersistentEntityDAO<T extends Persistable> extends UserData<T> {

    /**
     * Entities use numeric ids; the inherited lookup is narrowed to return T.
     */
    @Override
    T get(long id);

    T save(T entity);

    void delete(T entity);

    /**
     * Returns the entities that match the given criteria.
     */
    List<T> find( Criteria criteria );

}

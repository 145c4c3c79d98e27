package renretia.social.model;

/**
 * Data that belongs to users, looked up by its numeric id.
 */
public interface UserData<T> {

    /**
     * The contract does not say what an unknown id gives.
     */
    T get(long id);
}

package renretia.social.model;

/**
 * An entity that is stored under a numeric id; zero until it is first saved.
 */
public abstract class Persistable {

    /**
     * Zero is the only unsaved marker. The memory DAOs assign an id to any entity saved with zero.
     */
    protected long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}

package renretia.social.rest;

/**
 * Transaction control over a handler of type H obtained from get(); begin, end and rollback each
 * take that same handler.
 */
public interface TransactionHandler<H> {

    public abstract H get();

    public abstract void beginTransaction(H handler);

    public abstract void endTransaction(H handler);

    /**
     * Used to identify whether the service is available to handle the request.
     * If not, no need in issuing transactions.
     */
    public abstract boolean isServiceAvailable(H handler);

    public abstract void rollback(H handler);

}

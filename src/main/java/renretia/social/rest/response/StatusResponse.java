package renretia.social.rest.response;

/**
 * What a save answers: the saved data and the status of the save.
 */
public class StatusResponse<D, S> {

    /**
     * Both fields are protected and not final, so subclasses can change them after construction.
     */
    protected D data;

    protected S status;

    public StatusResponse(D data, S status) {
        this.data = data;
        this.status = status;
    }

    public D getData() {
        return data;
    }

    public S getStatus() {
        return status;
    }
}

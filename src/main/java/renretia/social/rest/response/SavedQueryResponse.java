/*
 * Pairs a SavedQuery payload with its outcome status through the generic StatusResponse base.
 */
package renretia.social.rest.response;

import renretia.social.model.SavedQuery;

public class SavedQueryResponse extends StatusResponse<SavedQuery, SavedQueryResponse.Status> {

    /**
     * A positive code marks success and a negative code marks a name clash.
     */
    public static enum Status {
        SUCCESS(1),
        NAME_ALREADY_EXISTS(-1);

        private int code;

        Status(int code) {
            this.code = code;
        }
    }

    public SavedQueryResponse(SavedQuery data, Status status) {
        super(data, status);
    }

}

/*
 * Pairs a Topic payload with its outcome status through the generic StatusResponse base.
 */
package renretia.social.rest.response;

import renretia.social.model.Topic;

public class TopicResponse extends StatusResponse<Topic, TopicResponse.Status> {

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

    public TopicResponse(Topic data, Status status) {
        super(data, status);
    }

}

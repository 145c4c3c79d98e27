package renretia.processor;

import renretia.model.Response;

/**
 * Stand-in for the host platform's processor that the host runs on each search response.
 */
public abstract class ResponseProcessor extends Processor {

    public abstract Response change(Response response);
}

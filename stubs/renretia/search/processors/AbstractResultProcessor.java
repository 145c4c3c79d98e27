package renretia.search.processors;

import renretia.model.Response;
import renretia.model.Result;
import renretia.processor.ResponseProcessor;

/**
 * Stand-in for the host platform's response processor that handles each result in turn.
 */
public abstract class AbstractResultProcessor extends ResponseProcessor {

    @Override
    public Response change(Response response) {
        process(response);
        return response;
    }

    public void process(Response response) {
        for (int i = 0; i < response.getResults().size(); i++) {
            processResult(i, response.getResults().get(i));
        }
    }

    public abstract void processResult(int index, Result result);
}

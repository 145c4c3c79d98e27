package renretia.processor;

import renretia.model.Query;

/**
 * Stand-in for the host platform's processor that the host runs on each query before the search.
 */
public abstract class QueryProcessor extends Processor {

    public abstract void process(Query query);
}

package renretia.model;

import java.util.List;

/**
 * Stand-in for the host platform's search response: its query, its results and its facts.
 */
public class Response {

    private final Query query;

    private final List<Result> results;

    private final Facts facts = new Facts();

    public Response(Query query, List<Result> results) {
        this.query = query;
        this.results = results;
    }

    public Query getQuery() {
        return query;
    }

    public List<Result> getResults() {
        return results;
    }

    public Facts getFacts() {
        return facts;
    }

    public void addFact(String name, Object value) {
        facts.addValue(name, value);
    }
}

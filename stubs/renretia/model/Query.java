package renretia.model;

import java.util.ArrayList;
import java.util.List;

import renretia.model.auth.User;

/**
 * Stand-in for the host platform's search query: the searching user and the filters.
 */
public class Query {

    public enum QueryParameter {
        PAGE;

        @Override
        public String toString() {
            return name().toLowerCase();
        }
    }

    private final User user;

    private final List<Filter> filters = new ArrayList<>();

    public Query(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public void addFilter(Filter filter) {
        filters.add(filter);
    }

    public List<Filter> getFilters() {
        return filters;
    }
}

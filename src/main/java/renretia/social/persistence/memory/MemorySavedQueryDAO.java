/*
 * Saved queries in memory, on the base list store. The finders use matches, where null means any,
 * and same, where null means none.
 */
package renretia.social.persistence.memory;

import java.util.List;

import renretia.social.model.Profile;
import renretia.social.model.SavedQuery;
import renretia.social.model.Topic;
import renretia.social.persistence.SavedQueryDAO;
import renretia.social.persistence.criteria.Criteria;
import renretia.social.persistence.criteria.SavedQueryCriteria;

/**
 * In-memory saved queries.
 */
public class MemorySavedQueryDAO extends AbstractMemoryEntityDAO<SavedQuery> implements SavedQueryDAO {

    @Override
    protected void setCreator(SavedQuery savedQuery, Profile creator) {
        // Called by the base save only for a new query (id 0), with the current profile.
        savedQuery.setCreator(creator);
    }

    @Override
    public List<SavedQuery> find(Criteria criteria) {
        // A criteria that is not a SavedQueryCriteria carries no topic, so topic is not filtered.
        Topic topic = criteria instanceof SavedQueryCriteria ? ((SavedQueryCriteria) criteria).getTopic() : null;
        return select(q -> matches(criteria.getUser(), q.getCreator()) && matches(topic, q.getTopic()));
    }

    @Override
    public List<SavedQuery> findByUser(Profile creator) {
        // A null topic here matches any topic, but a null creator matches nothing because same is
        // used.
        return findByUserAndTopic(creator, null);
    }

    @Override
    public List<SavedQuery> findByTopic(Topic topic) {
        // A null topic returns an empty list; it does not return queries that have no topic.
        return select(q -> same(topic, q.getTopic()));
    }

    @Override
    public SavedQuery getByUserAndName(Profile creator, String name) {
        return first(q -> same(creator, q.getCreator()) && same(name, q.getName()));
    }

    @Override
    public List<SavedQuery> findByUserAndTopic(Profile creator, Topic topic) {
        // The creator is required while the topic is optional.
        return select(q -> same(creator, q.getCreator()) && matches(topic, q.getTopic()));
    }
}

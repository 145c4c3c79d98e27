/*
 * Topics in memory, on the base list store. find applies criteria with null meaning any. The named
 * finders use same, so a null argument matches nothing.
 */
package renretia.social.persistence.memory;

import java.util.List;

import renretia.social.model.Profile;
import renretia.social.model.Topic;
import renretia.social.persistence.TopicDAO;
import renretia.social.persistence.criteria.Criteria;
import renretia.social.persistence.criteria.TopicCriteria;

/**
 * In-memory topics.
 */
public class MemoryTopicDAO extends AbstractMemoryEntityDAO<Topic> implements TopicDAO {

    @Override
    protected void setCreator(Topic topic, Profile creator) {
        topic.setCreator(creator);
    }

    @Override
    public List<Topic> find(Criteria criteria) {
        // A plain Criteria is wrapped with a null collection and title, so only the creator
        // filters.
        TopicCriteria topicCriteria = criteria instanceof TopicCriteria ? (TopicCriteria) criteria : new TopicCriteria(criteria.getUser(), null);
        return select(t -> matches(topicCriteria.getUser(), t.getCreator())
                && matches(topicCriteria.getCollection(), t.getCollection())
                && matches(topicCriteria.getTitle(), t.getTitle()));
    }

    @Override
    public List<Topic> findAll() {
        // Returns a new list each call, taken from the store at that moment.
        return select(t -> true);
    }

    @Override
    public List<Topic> findByTitle(String title) {
        // A null title yields an empty list.
        return select(t -> same(title, t.getTitle()));
    }

    @Override
    public List<Topic> findByUser(Profile creator) {
        return select(t -> same(creator, t.getCreator()));
    }

    @Override
    public Topic getByTitleAndUser(String title, Profile creator) {
        // The first topic in insertion order that has both that creator and that title.
        return first(t -> same(creator, t.getCreator()) && same(title, t.getTitle()));
    }

    /**
     * The public topic with the path, by any creator.
     */
    @Override
    public Topic getByPath(String path) {
        return first(t -> !t.getIsPrivate() && same(path, t.getPath()));
    }

    @Override
    public Topic getByPath(String path, Profile creator) {
        // Unlike the one-argument lookup, this also returns the creator's private topics.
        return first(t -> same(creator, t.getCreator()) && same(path, t.getPath()));
    }
}

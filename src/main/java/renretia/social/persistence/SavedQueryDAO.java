/*
 * DAO for saved queries, with lookups by creator, by topic, or by both, and a single-result lookup
 * by creator and name. It also redeclares the criteria find with a SavedQuery result.
 */
package renretia.social.persistence;

import java.util.List;

import renretia.social.model.Profile;
import renretia.social.model.SavedQuery;
import renretia.social.model.Topic;
import renretia.social.persistence.criteria.Criteria;

public interface SavedQueryDAO extends PersistentEntityDAO<SavedQuery> {

    List<SavedQuery> findByUser(Profile creator);

    List<SavedQuery> findByTopic(Topic topic);

    SavedQuery getByUserAndName(Profile creator, String name);

    List<SavedQuery> findByUserAndTopic(Profile creator, Topic topic);

    @Override
    List<SavedQuery> find(Criteria criteria);
}

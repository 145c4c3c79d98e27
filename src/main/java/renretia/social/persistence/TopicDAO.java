/*
 * Topic DAO that redeclares the inherited get, save and delete with Topic types. It adds list
 * lookups (all topics, by title, by creator) and single-result lookups by title with a creator, or
 * by path with or without a creator.
 */
package renretia.social.persistence;

import java.util.List;

import renretia.social.model.Profile;
import renretia.social.model.Topic;

public interface TopicDAO extends PersistentEntityDAO<Topic> {

    @Override
    public Topic get(long id);
    
    @Override
    public Topic save(Topic topic);

	@Override
	public void delete(Topic topic);
    
    public List<Topic> findAll();

    public List<Topic> findByTitle(String title);

    public List<Topic> findByUser(Profile creator);

    public Topic getByTitleAndUser(String title, Profile creator);

    public Topic getByPath(String path);

    public Topic getByPath(String path, Profile creator);


}

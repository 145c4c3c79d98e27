/*
 * Serves topics at the inherited service path. Its save and delete hooks call the topic DAO
 * directly, and the profile DAO is only passed to the superclass.
 */
package renretia.social.rest;

import com.google.inject.Inject;

import javax.ws.rs.Path;

import renretia.social.model.Topic;
import renretia.social.persistence.ProfileDAO;
import renretia.social.persistence.TopicDAO;

@Path(AbstractTopicResource.SERVICE_URL)
public class TopicResource extends AbstractTopicResource {

    @Inject
    public TopicResource(final TopicDAO topicDAO, final ProfileDAO profileDAO) {
        super(topicDAO, profileDAO);
    }

    @Override
    protected void saveTopic(final Topic topic) {
        this.topicDAO.save(topic);
    }

    @Override
    protected void deleteTopic(final Topic topic) {
        this.topicDAO.delete(topic);
    }
}

/*
 * Binds the tag search endpoint to the inherited path and hands the tag, topic and profile DAOs to
 * the superclass, with no logic of its own.
 */
package renretia.social.rest;

import com.google.inject.Inject;

import javax.ws.rs.Path;

import renretia.social.persistence.ProfileDAO;
import renretia.social.persistence.TagDAO;
import renretia.social.persistence.TopicDAO;

@Path(AbstractTagFindResource.SERVICE_URL)
public class TagFindResource extends AbstractTagFindResource {

    @Inject
    public TagFindResource(final TagDAO service, final TopicDAO topicDAO, final ProfileDAO userProfileDAO) {
        super(service, topicDAO, userProfileDAO);
    }
}

/*
 * Exposes the base comment finder at its service URL, built with the comment, topic and profile
 * DAOs.
 */
package renretia.social.rest;

import com.google.inject.Inject;

import javax.ws.rs.Path;

import renretia.social.persistence.CommentDAO;
import renretia.social.persistence.ProfileDAO;
import renretia.social.persistence.TopicDAO;

/**
 * The path comes from the base class constant.
 */
@Path(AbstractCommentFindResource.SERVICE_URL)
public class CommentFindResource extends AbstractCommentFindResource {

    @Inject
    public CommentFindResource(final CommentDAO service, final TopicDAO topicDAO, final ProfileDAO userProfileDAO) {
        super(service, topicDAO, userProfileDAO);
    }
}

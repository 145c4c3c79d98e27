/*
 * Binds the inherited annotation search to comments and names the comment listing path in
 * SERVICE_URL; it adds no behaviour of its own.
 */
package renretia.social.rest;

import renretia.social.model.Comment;
import renretia.social.persistence.CommentDAO;
import renretia.social.persistence.ProfileDAO;
import renretia.social.persistence.TopicDAO;

public abstract class AbstractCommentFindResource extends AbstractAnnotationFindResource<Comment> {

    public static final String SERVICE_URL = "/social/comments";

    public AbstractCommentFindResource(final CommentDAO service, final TopicDAO topicDAO, final ProfileDAO userProfileDAO) {
        super(service, userProfileDAO, topicDAO);
    }
}

/*
 * Creates a comment from a form post and saves it with the request context. Text and collection
 * are cleaned with HTMLCleaner.clean, and target with HTMLCleaner.cleanOnly.
 */
package renretia.social.rest;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.core.Context;

import renretia.http.filter.RenretiaContextProvider;
import renretia.security.SecurityProvider;
import renretia.social.model.Comment;
import renretia.social.model.Topic;
import renretia.social.persistence.CommentDAO;
import renretia.social.persistence.ProfileDAO;
import renretia.social.persistence.TopicDAO;
import renretia.util.html.HTMLCleaner;

public abstract class AbstractCommentResource extends AbstractAnnotationResource<Comment> {

	public static final String SERVICE_URL = "/social/comment";

    private RenretiaContextProvider renretiaContextProvider;

    public AbstractCommentResource(final CommentDAO commentDAO, final TopicDAO topicDAO, final ProfileDAO userProfileDAO, final SecurityProvider securityProvider, final RenretiaContextProvider renretiaContextProvider) {
        super(commentDAO, userProfileDAO, topicDAO, securityProvider);

        this.renretiaContextProvider = renretiaContextProvider;
    }

    @POST
    @Consumes("application/x-www-form-urlencoded")
    public Comment save(@FormParam ("target") final String target,
                        @FormParam ("text") final String text,
                        @FormParam ("collection") final String collection,
                        @FormParam("topic") final long topicId,
                        @Context final HttpServletRequest httpServletRequest,
                        @Context final HttpServletResponse httpServletResponse) {

        final Comment c = new Comment();

        c.setTarget(HTMLCleaner.cleanOnly(target));
        c.setText(HTMLCleaner.clean(text));
        c.setCollection(HTMLCleaner.clean(collection));

        // Topic IDs of 0 or less, including a missing form field, leave the comment without a
        // topic.
        if (topicId > 0) {
            Topic topic = this.topicDAO.get(topicId);
            c.setTopic(topic);
        }

        // Goes through the base save, which rejects null and passes the context built from this
        // request to saveAnnotation; it returns what that produces.
        return super.save(this.renretiaContextProvider.getContext(httpServletRequest, httpServletResponse), c);
    }

}

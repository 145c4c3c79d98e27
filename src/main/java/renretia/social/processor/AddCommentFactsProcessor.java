/*
 * Groups the comments fetched for the results' targets by result and stores each group as a
 * CommentAnnotations fact under "comments", passing the query's user with every comment that is
 * added.
 */
package renretia.social.processor;

import com.google.inject.Inject;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.model.Response;
import renretia.model.Result;
import renretia.model.auth.User;
import renretia.social.model.Comment;
import renretia.social.persistence.AnnotationDAO;
import renretia.social.persistence.CommentDAO;
import renretia.social.processor.model.CommentAnnotations;

public class AddCommentFactsProcessor extends AbstractAnnotationProcessor<Comment> {

    private static Logger logger = LoggerFactory.getLogger(AddCommentFactsProcessor.class);

    public static final String COMMENTS = "comments";

    @Inject
    private CommentDAO service;

    @Override
    protected AnnotationDAO<Comment> getService() {
        return service;
    }

    @Override
    protected void addAnnotationsToResponse(Response response, List<Comment> list) {

        // The user is read once from the query and passed unchanged to every addComment call.
        User user = response.getQuery().getUser();

        for (Result result : response.getResults()) {

            // A holder is created for every result even when nothing matches, so each result ends
            // up with a "comments" fact, which may be empty.
            CommentAnnotations comments = new CommentAnnotations();

            int c = 0;

            for (Comment comment : list) {
                // Matching ignores case and compares with the result's target, the field value when
                // fieldName is set.
                if (comment.getTarget() != null && comment.getTarget().equalsIgnoreCase(getTarget(result))) {
                    c++;
                    comments.addComment(comment, user);
                }
            }

            result.getFacts().addValue(COMMENTS, comments);

            logger.trace("Adding {} comments facts to result {}", c, result.getId());

        }
    }

}

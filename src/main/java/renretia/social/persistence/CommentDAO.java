package renretia.social.persistence;

import renretia.social.model.Comment;

/**
 * The <code>CommentDAO</code> interface provides methods for creating and
 * deleting <code>Comment</code>s as well as querying for comments.
 */
public interface CommentDAO extends AnnotationDAO<Comment> {
}

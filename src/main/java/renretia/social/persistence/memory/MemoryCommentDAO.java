/*
 * Comment DAO backed by the shared in-memory store, with every lookup limited to Comment
 * instances.
 */
package renretia.social.persistence.memory;

import renretia.social.model.Comment;
import renretia.social.persistence.CommentDAO;

public class MemoryCommentDAO extends AbstractMemoryAnnotationDAO<Comment> implements CommentDAO {

    public MemoryCommentDAO(Annotations annotations) {
        super(annotations, Comment.class);
    }
}

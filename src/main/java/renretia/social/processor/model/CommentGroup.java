/*
 * Keeps one bucket of comments: the comments themselves in arrival order, their count, and whether
 * the given user wrote any of them.
 */
package renretia.social.processor.model;

import java.util.ArrayList;
import java.util.List;

import renretia.model.DataObject;
import renretia.model.Key;
import renretia.model.auth.User;
import renretia.social.model.Comment;

class CommentGroup extends DataObject {

    @Key
    protected int count = 0;

    @Key("commented_by_user")
    protected boolean commentedByUser = false;

    @Key
    protected List<Comment> comments;

    /**
     * The list is created here so addComment can append without a null check.
     */
    public CommentGroup() {
        this.comments = new ArrayList<>();
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isCommentByUser() {
        return this.commentedByUser;
    }

    public void setCommentByUser(boolean commentedByUser) {
        this.commentedByUser = commentedByUser;
    }

    /**
     * Each call appends the comment and raises count by one, so the two stay in step unless
     * setCount is used. The authorship flag compares creator and user ids ignoring case and, once
     * true, stays true.
     */
    public void addComment(Comment comment, User user) {
        if(user != null && comment != null && comment.getCreator().getUserId().equalsIgnoreCase(user.getId())) {
            this.commentedByUser = true;
        }
        count++;
        this.comments.add(comment);
    }

}

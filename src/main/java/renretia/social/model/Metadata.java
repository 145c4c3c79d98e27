/*
 * A plain holder of the social summary of one target: its comments, its collections, the profiles
 * that bookmarked or linked it, its topics and its tags. Each list is null until its setter is
 * called.
 */
package renretia.social.model;

import java.util.List;

/**
 * The social summary of one target.
 */
public class Metadata {

    protected String target;

    protected List<Comment> comments;

    /**
     * Collection names as strings, not objects.
     */
    protected List<String> collections;

    /**
     * Profiles, not bookmarks: each entry is a creator rather than the annotation itself.
     */
    protected List<Profile> bookmarkedBy;

    protected List<Profile> linkedBy;

    protected List<Topic> topics;

    protected List<Tag> tags;

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public List<Comment> getComments() {
        return comments;
    }

    /**
     * Stores the list it is given; later changes the caller makes to that list show through this
     * object.
     */
    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public List<String> getCollections() {
        return collections;
    }

    public void setCollections(List<String> collections) {
        this.collections = collections;
    }

    public List<Profile> getBookmarkedBy() {
        return bookmarkedBy;
    }

    public void setBookmarkedBy(List<Profile> bookmarkedBy) {
        this.bookmarkedBy = bookmarkedBy;
    }

    public List<Profile> getLinkedBy() {
        return linkedBy;
    }

    public void setLinkedBy(List<Profile> linkedBy) {
        this.linkedBy = linkedBy;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }
}

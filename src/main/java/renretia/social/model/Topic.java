/*
 * A user-created topic with a title, description, path, collection and privacy flag.
 * MemoryTopicDAO matches on these fields.
 */
package renretia.social.model;

public class Topic extends Persistable {

    protected String title;

    protected String description;

    /**
     * Looked up by MemoryTopicDAO.getByPath. The one-argument lookup skips private topics.
     */
    protected String path;

    protected boolean isPrivate;

    protected String collection;

    protected Profile creator;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Named getIsPrivate rather than isPrivate, matching the field name.
     */
    public boolean getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public Profile getCreator() {
        return creator;
    }

    public void setCreator(Profile creator) {
        this.creator = creator;
    }
}

/*
 * An annotation that records a titled URL with a description against its target.
 */
package renretia.social.model;

public class Bookmark extends Annotation {

    protected String title;

    /**
     * Stored as given; nothing here checks its format.
     */
    protected String url;

    protected String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

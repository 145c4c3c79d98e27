/*
 * Holds one bucket of tag totals: a count, whether the given user applied any of the tags, and the
 * id of that user's tag.
 */
package renretia.social.processor.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import renretia.model.DataObject;
import renretia.model.Key;
import renretia.model.auth.User;
import renretia.social.model.Tag;

class TagGroup extends DataObject {

    @Key
    protected int count = 0;

    @Key("tagged_by_user")
    protected boolean taggedByUser;

    @Key
    protected String id;

    public String getId() {
        return id;
    }

    @JsonIgnore
    public void setId(long id) {
        // Stores the numeric id as decimal text so both overloads fill one String field.
        this.id = Long.toString(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isTaggedByUser() {
        return this.taggedByUser;
    }

    public void setTaggedByUser(boolean taggedByUser) {
        this.taggedByUser = taggedByUser;
    }

    /**
     * Every call adds one to count. When the tag's creator user id equals the user's id ignoring
     * case, the flag is set and the id is overwritten, so the last matching tag's id is kept. A
     * null user leaves flag and id alone.
     */
    public void addTag(Tag tag, User user) {
        if(user != null && tag.getCreator().getUserId().equalsIgnoreCase(user.getId())) {
            this.taggedByUser = true;
            setId(tag.getId());
        }
        count++;
    }

}

/*
 * Holds one bucket of like totals: a count, whether the given user made any of the likes, and the
 * id of that user's like.
 */
package renretia.social.processor.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import renretia.model.DataObject;
import renretia.model.Key;
import renretia.model.auth.User;
import renretia.social.model.Link;

class LikeGroup extends DataObject {

    @Key
    protected int count = 0;

    @Key("liked_by_user")
    protected boolean likedByUser;

    @Key
    protected String id;

    public String getId() {
        return id;
    }

    @JsonIgnore
    public void setId(long id) {
        // Turns a numeric id into its decimal text, so 7 becomes "7".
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

    public boolean isLikedByUser() {
        return this.likedByUser;
    }

    public void setLikedByUser(boolean likedByUser) {
        this.likedByUser = likedByUser;
    }

    /**
     * The checks on user and link keep the creator lookup from running unless both are present,
     * and the match ignores case. The count rises on every call, even for a null link, and when
     * several likes belong to the user the last one's id is kept.
     */
    public void addLike(Link link, User user) {
        if(user != null && link != null && link.getCreator().getUserId().equalsIgnoreCase(user.getId())) {
            this.likedByUser = true;
            setId(link.getId());
        }
        count++;
    }

}

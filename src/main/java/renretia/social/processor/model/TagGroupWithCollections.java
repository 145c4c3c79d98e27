/*
 * Splits tags by collection name into child buckets and counts collection-less tags in this bucket
 * itself.
 */
package renretia.social.processor.model;

import java.util.HashMap;
import java.util.Map;

import renretia.model.Key;
import renretia.model.auth.User;
import renretia.social.model.Tag;

class TagGroupWithCollections extends TagGroup {

    @Key
    protected Map<String, TagGroup> collections = new HashMap<>();

    public TagGroupWithCollections() { }

    public Map<String, TagGroup> getCollections() {
        return this.collections;
    }

    public void setCollections(Map<String, TagGroup> collections) {
        this.collections = collections;
    }

    /**
     * Each tag is counted at exactly one level: either its collection's child or here. For
     * example, tags in collections "x", "x" and none give collections {x: count 2} and count 1. A
     * new child is stored with put so later tags find it.
     */
    public void addTag(Tag tag, User user) {
        if(tag.getCollection() != null) {
            String collection = tag.getCollection();
            TagGroup group = collections.get(collection);
            if(group == null) {
                group = new TagGroup();
            }
            group.addTag(tag, user);
            collections.put(collection, group);
        } else {
            super.addTag(tag, user);
        }
    }

}

/*
 * Immutable key of an annotated resource, made from its target and collection and used as a set
 * element.
 */
package renretia.social.model;

import java.util.Objects;

/**
 * Names an annotated resource: its target in its collection. Equal keys name one resource.
 */
public class ResourceKey {

    protected String target;

    protected String collection;

    public ResourceKey(String target, String collection) {
        this.target = target;
        this.collection = collection;
    }

    public String getTarget() {
        return target;
    }

    public String getCollection() {
        return collection;
    }

    @Override
    public boolean equals(Object o) {
        // Null-safe on both fields, so ("r1", null) equals ("r1", null) but not ("r1", "c").
        return o instanceof ResourceKey && Objects.equals(((ResourceKey) o).target, target)
                && Objects.equals(((ResourceKey) o).collection, collection);
    }

    @Override
    public int hashCode() {
        // Consistent with equals, which lets a LinkedHashSet collapse several annotations on one
        // resource into one key.
        return Objects.hash(target, collection);
    }
}

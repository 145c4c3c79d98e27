/*
 * Typed DAO for one kind of annotation, where each subinterface fixes T (Bookmark, Comment, Link,
 * Tag or Annotation). Beyond the inherited get, save, delete and criteria find, it queries by
 * target string, creator profile and topic in each combination. It also offers per-target
 * aggregates: the topics used, the annotating users and their count, and counts per user.
 */
package renretia.social.persistence;

import java.util.List;

import renretia.http.model.RenretiaContext;
import renretia.social.model.Annotation;
import renretia.social.model.Profile;
import renretia.social.model.Topic;

/**
 * An Annotation DAO is a specialised <code>UserData</code> interface that
 * provides additional functionality for querying over annotations.
 *
 */
public interface AnnotationDAO<T extends Annotation> extends PersistentEntityDAO<T> {

    List<T> find(String target);

    List<T> find(Profile creator);

    List<T> find(Topic topic);

    List<T> find(String target, Profile profile);

    List<T> find(Profile profile, Topic topic);

    List<T> find(String target, Topic topic);

    List<T> find(String target, Profile profile, Topic topic);

    List<T> findByTargets(String... targets);

    /**
     * Returns topics rather than annotations of type T.
     */
    List<Topic> findTopicsWithAnnotations(String iri);

    boolean isAnnotatedByUser(String target, Profile profile);

    List<Profile> findAnnotatingUsers(String target);

    long getNumberOfAnnotatingUsers(String target);

    long getNumberOfAnnotationsByUser(String target, Profile profile);

    /**
     * An overload of the inherited save(T) that also takes the request context.
     */
    T save(RenretiaContext context, T annotation);

}

/*
 * In-memory base for annotation DAOs of one type. Subclasses share an Annotations store and pass
 * their entity class, which limits each lookup to instances of that class. The find overloads
 * funnel into find(Criteria), which rejects trivial criteria and sorts matches newest first; the
 * topic, user and count helpers query the store directly.
 */
package renretia.social.persistence.memory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.http.model.RenretiaContext;
import renretia.social.model.Annotation;
import renretia.social.model.Profile;
import renretia.social.model.Topic;
import renretia.social.persistence.AnnotationDAO;
import renretia.social.persistence.criteria.AnnotationCriteria;
import renretia.social.persistence.criteria.Criteria;
import renretia.social.profile.ProfileContext;

public abstract class AbstractMemoryAnnotationDAO<T extends Annotation> implements AnnotationDAO<T> {

    private static final Logger logger = LoggerFactory.getLogger(AbstractMemoryAnnotationDAO.class);

    /**
     * Raw class used as the instance-of filter in store queries, so a store shared by several DAOs
     * returns only this DAO's type.
     */
    protected Class entityClass;

    protected Annotations annotations;

    public AbstractMemoryAnnotationDAO(Annotations annotations, Class entityClass) {
        this.annotations = annotations;
        this.entityClass = entityClass;
    }

    @Override
    public T get(long id) {
        return (T)annotations.get(id);
    }

    @Override
    public T save(T obj) {
        return save(null, obj);
    }

    @Override
    public T save(RenretiaContext renretiaContext, T obj) {
        // An id of 0 marks an unsaved object, which gets a generated id and the current profile as
        // creator. Any other id is appended to the list again, while the id map keeps one entry
        // per id.
        if(obj.getId() == 0) {
            obj.setId(UUID.randomUUID().hashCode() + System.currentTimeMillis());
            obj.setCreator(ProfileContext.getProfile());
        }
        return (T) annotations.add(obj);
    }

    @Override
    public void delete(T obj) {
        annotations.remove(obj);
    }

    @Override
    public List<T> find(String target) {
        return find(target, null, null);
    }

    @Override
    public List<T> find(Profile user) {
        return find(null, user, null);
    }

    @Override
    public List<T> find(Topic topic) {
        return find(null, null, topic);
    }

    @Override
    public List<T> find(String target, Profile user) {
        return find(target, user, null);
    }

    @Override
    public List<T> find(String target, Topic topic) {
        return find(target, null, topic);
    }

    @Override
    public List<T> find(Profile user, Topic topic) {
        return find(null, user, topic);
    }

    @Override
    public List<T> find(String target, Profile user, Topic topic) {
        return find(new AnnotationCriteria(target, user, topic));
    }

    @Override
    public List<T> find(Criteria criteria) {
        if(logger.isTraceEnabled()) {
            logger.trace("Finding all annotations matching criteria {}", criteria);
        }
        // A criteria with no user, target, topic or collection would match everything, so it
        // yields an empty list instead.
        if(criteria.isTrivial()) {
            return Collections.EMPTY_LIST;
        }
        return (List<T>) (List) annotations.find(criteria, entityClass, new Comparator<Annotation>() {
            @Override
            public int compare(Annotation o1, Annotation o2) {
                if (o1.getCreated().equals(o2.getCreated())) {
                    return 0;
                }
                // An earlier creation date compares as greater, so the newest comes first; with
                // creation times 5 and 9, the one at 9 is listed first.
                if (o1.getCreated().before(o2.getCreated())) {
                    return 1;
                }
                return -1;
            }
        });
    }

    @Override
    public boolean isAnnotatedByUser(String target, Profile user) {
        // A null user is answered false up front, since a criteria without a user would count
        // every user's annotations on the target.
        return user != null ? getNumberOfAnnotationsByUser(target, user) > 0L : false;
    }

    @Override
    public List<Topic> findTopicsWithAnnotations(String target) {
        List<Topic> topics = new ArrayList<Topic>();
        // Skips find's trivial check, so a null target matches every annotation of this type;
        // topics repeat once per annotation in store order.
        for(Annotation ann : annotations.find(new AnnotationCriteria(target), entityClass)) {
            if(ann.getTopic() != null) {
                topics.add(ann.getTopic());
            }
        }
        return topics;
    }

    @Override
    public List<Profile> findAnnotatingUsers(String target) {
        // The set drops repeats by Profile equality, so each creator appears once, in no defined
        // order.
        Set<Profile> users = new HashSet<Profile>();
        for(Annotation ann : annotations.find(new AnnotationCriteria(target), entityClass)) {
            if(ann.getCreator() != null) {
                users.add(ann.getCreator());
            }
        }
        return new ArrayList<Profile>(users);
    }

    @Override
    public long getNumberOfAnnotatingUsers(String target) {
        return findAnnotatingUsers(target).size();
    }

    @Override
    public long getNumberOfAnnotationsByUser(String target, Profile user) {
        return annotations.find(new AnnotationCriteria(target, user), entityClass).size();
    }

    @Override
    public List<T> findByTargets(String... targets) {
        List<T> results = new ArrayList<T>();
        for(String target : targets) {
            // Results are joined per target without a final sort, so a repeated target repeats its
            // annotations and a null target adds nothing.
            results.addAll(find(target, null, null));
        }
        return results;
    }
}

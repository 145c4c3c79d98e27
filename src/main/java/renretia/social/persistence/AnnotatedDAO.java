/*
 * Lookups that return the keys of resources carrying annotations, filtered by profile, topic, a
 * single date or a start and end date. Each filter combination has its own overload, and the
 * AnnotatedCriteria version covers the cases the fixed overloads do not.
 */
package renretia.social.persistence;

import java.util.Collection;
import java.util.Date;

import renretia.social.model.Profile;
import renretia.social.model.ResourceKey;
import renretia.social.model.Topic;
import renretia.social.persistence.criteria.AnnotatedCriteria;

/**
 * The <code>AnnotatedDAO</code> interface provides methods for querying for
 * annotations that have previously been made against a particular resource.
 */
public interface AnnotatedDAO {
	Collection<ResourceKey> find(Profile profile);
	Collection<ResourceKey> find(Topic topic);
	Collection<ResourceKey> find(Profile profile,Topic topic);
	Collection<ResourceKey> find(Date date);
	Collection<ResourceKey> find(Date date, Profile profile);
	Collection<ResourceKey> find(Date date, Topic topic);
	Collection<ResourceKey> find(Date date, Profile profile, Topic topic);
	Collection<ResourceKey> find(Date startDate, Date endDate);
	Collection<ResourceKey> find(Date startDate, Date endDate, Profile profile);
	Collection<ResourceKey> find(Date startDate, Date endDate, Topic topic);	
	Collection<ResourceKey> find(Date startDate, Date endDate, Profile profile, Topic topic);
	Collection<ResourceKey> find(AnnotatedCriteria criteria);
}

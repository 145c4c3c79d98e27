/*
 * Serves saved queries at the inherited service path. Its save and delete hooks go straight to the
 * saved-query DAO, and the topic DAO and query factory are only handed to the superclass.
 */
package renretia.social.rest;

import com.google.inject.Inject;

import javax.ws.rs.Path;

import renretia.search.QueryFactory;
import renretia.social.model.SavedQuery;
import renretia.social.persistence.SavedQueryDAO;
import renretia.social.persistence.TopicDAO;

@Path(AbstractSavedQueryResource.SERVICE_URL)
public class SavedQueryResource extends AbstractSavedQueryResource {

    @Inject
    public SavedQueryResource(final SavedQueryDAO savedQueryDAO, final TopicDAO topicDAO, final QueryFactory queryFactory) {
        super(savedQueryDAO, topicDAO, queryFactory);
    }

    @Override
    protected void deleteSavedQuery(final SavedQuery savedQuery) {
        this.savedQueryDAO.delete(savedQuery);
    }

    @Override
    protected SavedQuery saveQuery(final SavedQuery savedQuery) {
        // Returns what the DAO's save returns rather than the argument, so callers get the DAO's
        // result.
        return this.savedQueryDAO.save(savedQuery);
    }
}

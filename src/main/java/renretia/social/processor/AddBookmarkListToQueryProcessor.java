/*
 * Before a query runs, adds one optional filter per bookmark of the current thread's profile,
 * matching the configured id field against the bookmark's target. init must run before process,
 * because it reads the field name from the "id" parameter. When ProfileContext has no profile, or
 * the DAO returns a null list, the query is left unchanged.
 */
package renretia.social.processor;

import com.google.inject.Inject;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.model.Filter;
import renretia.model.Query;
import renretia.model.Value;
import renretia.processor.QueryProcessor;
import renretia.social.model.Bookmark;
import renretia.social.model.Profile;
import renretia.social.persistence.BookmarkDAO;
import renretia.social.profile.ProfileContext;

public class AddBookmarkListToQueryProcessor extends QueryProcessor {

    private static final Logger logger = LoggerFactory.getLogger(AddBookmarkListToQueryProcessor.class);

    public static String ID_FIELD = "id";

    private String idFieldName;

    @Inject
    private BookmarkDAO service;

    public void init() {
        idFieldName = getParameterStringValue(ID_FIELD);

        logger.trace("ID field name is: {}", idFieldName);
    }

    @Override
    public void process(Query query) {
        Profile up = ProfileContext.getProfile();
        if (up != null) {
            logger.trace(String.format("Checking Bookmarks for user [%s]", up.getId()));
            List<Bookmark> bookmarks = service.find(up);
            if (bookmarks != null) {
                for (Bookmark bookmark : bookmarks) {
                    logger.trace(String.format("adding bookmark [%s] to query", bookmark.getTarget()));
                    String idToMatch = bookmark.getTarget();
                    Filter filter = new Filter(idFieldName, new Value(idToMatch), true);
                    // Each bookmark gets its own filter, so a profile with N bookmarks adds N
                    // filters to the query, duplicates included.
                    filter.setOptional(Filter.Optional.VALUE);
                    query.addFilter(filter);
                }
            }
        }
    }
}

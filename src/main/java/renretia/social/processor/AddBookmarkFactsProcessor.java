/*
 * Puts bookmark facts on each search result. The base class fetches the bookmarks for all result
 * targets, and addAnnotationsToResponse groups them per result under the "bookmarks" fact, passing
 * the query's user to each addBookmark call.
 */
package renretia.social.processor;

import com.google.inject.Inject;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.model.Response;
import renretia.model.Result;
import renretia.model.auth.User;
import renretia.social.model.Bookmark;
import renretia.social.persistence.AnnotationDAO;
import renretia.social.persistence.BookmarkDAO;
import renretia.social.processor.model.BookmarkAnnotations;

public class AddBookmarkFactsProcessor extends AbstractAnnotationProcessor<Bookmark> {

    private static Logger logger = LoggerFactory.getLogger(AddBookmarkFactsProcessor.class);

    public static final String BOOKMARKS = "bookmarks";

    @Inject
    private BookmarkDAO service;

    @Override
    protected AnnotationDAO<Bookmark> getService() {
        return service;
    }

    @Override
    protected void addAnnotationsToResponse(Response response, List<Bookmark> list) {

        User user = response.getQuery().getUser();

        for (Result result : response.getResults()) {

            // A new holder is created for each result, so a result with no matching bookmarks
            // still gets an empty "bookmarks" fact.
            BookmarkAnnotations bookmarks = new BookmarkAnnotations();

            int c = 0;
            
            // The whole fetched list is scanned for every result, so the work grows with the
            // number of results times the number of bookmarks.
            for (Bookmark bookmark : list) {
                // Matching ignores case and compares with the target that getTarget takes from the
                // result, as the annotations were fetched by it.
                if (bookmark.getTarget() != null && bookmark.getTarget().equalsIgnoreCase(getTarget(result))) {
                    c++;
                    bookmarks.addBookmark(bookmark, user);
                }
            }

            result.getFacts().addValue(BOOKMARKS, bookmarks);

            // c is used only by this trace line.
            logger.trace("Adding {} bookmark facts to result {}", c, result.getId());

        }
    }
}

/*
 * Marks each search result with whether a given profile has bookmarked it, adding the bookmark_id
 * and is_bookmarked_by_user fields. process chooses the DAO for the current thread: the injected
 * BookmarkDAO, or an in-memory DAO built over annotations that BulkAnnotationProcessor stored on
 * the response. It then lets the base class call processResult for each result, and afterwards it
 * clears that choice.
 */
package renretia.social.processor;

import com.google.inject.Inject;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.model.Field;
import renretia.model.Response;
import renretia.model.Result;
import renretia.model.Value;
import renretia.search.processors.AbstractResultProcessor;
import renretia.social.model.Bookmark;
import renretia.social.model.Profile;
import renretia.social.persistence.BookmarkDAO;
import renretia.social.persistence.memory.Annotations;
import renretia.social.persistence.memory.MemoryBookmarkDAO;

public class BookmarkedByUserProcessor extends AbstractResultProcessor {

    private static final Logger logger = LoggerFactory.getLogger(BookmarkedByUserProcessor.class);

    @Inject
    private BookmarkDAO service;

    /**
     * The lambda reads service when a thread first calls get, not at construction, so the injected
     * value is the one returned.
     */
    private final ThreadLocal<BookmarkDAO> responseService = ThreadLocal.withInitial(() -> service);

    @Override
    public void process(Response response) {

        // When an earlier step put annotations on the response, they replace the injected DAO
        // while this response is processed on this thread.
        if (response.getFacts().hasValue(BulkAnnotationProcessor.ANNOTATIONS)) {

            logger.debug("Found annotations on the search response");

            responseService.set(new MemoryBookmarkDAO((Annotations) response.getFacts().getFirst(BulkAnnotationProcessor.ANNOTATIONS)));

        }

        // Calling remove in finally keeps an in-memory DAO built for one response from being
        // reused for a later response handled on the same thread.
        try {
            super.process(response);
        } finally {
            responseService.remove();
        }

    }

    public void processResult(int index, Result result) {
        if (hasParameter("user")) {

            Profile up = (Profile) getParameterValue("user");
            // With context "doc:", result id "42" and suffix "", the bookmark target looked up is
            // "doc:42".
            String rel = getParameterStringValue("context") + result.getId() + getParameterStringValue("suffix");

            if (logger.isTraceEnabled())
                logger.trace(String.format("Checking Bookmark for target [%s] and user [%s]", rel, up.getId()));

            List<Bookmark> bookmarks = responseService.get().find(rel, up);

            // The fields are added only when bookmark_id is absent, so an existing value is kept.
            // When no bookmark is found, the fields are -1 and false.
            if (!result.getFields().containsKey("bookmark_id")) {
                result.addField(new Field("bookmark_id", new Value[]{new Value(bookmarks.size() > 0 ? bookmarks.get(0).getId() : -1L)}));
                result.addField(new Field("is_bookmarked_by_user", new Value[]{new Value(bookmarks.size() > 0)}));
            }
        }
    }
}

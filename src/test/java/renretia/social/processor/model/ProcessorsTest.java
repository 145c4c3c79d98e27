/*
 * Builds one fixture of annotations and runs the social processors over a two-result response,
 * doc-1 and doc-2, to check the facts and fields they add. Processors come from the TestBindings
 * injector, so they read the same in-memory store the fixture wrote to. assertFacts is shared by
 * the one-by-one run and the combined run, so both must produce identical facts. The profile
 * context is empty during every test body unless a test sets it.
 */
package renretia.social.processor.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import renretia.model.Field;
import renretia.model.Query;
import renretia.model.Response;
import renretia.model.Result;
import renretia.model.Value;
import renretia.model.auth.User;
import renretia.social.TestBindings;
import renretia.social.model.Annotation;
import renretia.social.model.Bookmark;
import renretia.social.model.Comment;
import renretia.social.model.Link;
import renretia.social.model.Profile;
import renretia.social.model.Tag;
import renretia.social.model.Topic;
import renretia.social.persistence.GenericAnnotationDAO;
import renretia.social.persistence.TopicDAO;
import renretia.social.persistence.memory.Annotations;
import renretia.social.processor.AddBookmarkFactsProcessor;
import renretia.social.processor.AddBookmarkListToQueryProcessor;
import renretia.social.processor.AddCommentFactsProcessor;
import renretia.social.processor.AddLikeFactsProcessor;
import renretia.social.processor.AddTagFactsProcessor;
import renretia.social.processor.BookmarkedByUserProcessor;
import renretia.social.processor.BulkAnnotationProcessor;
import renretia.social.processor.CombinedAnnotationProcessor;
import renretia.social.profile.ProfileContext;

/**
 * The processors as the host creates and runs them: through the injector, with their parameters set.
 */
public class ProcessorsTest {

    private final TestBindings bindings = new TestBindings();

    private Profile alice;

    private Topic topic;

    private Bookmark inTopic;

    private Bookmark elsewhere;

    private Response response;

    private <T extends Annotation> T save(T annotation, String target, String collection, Topic topic) {
        annotation.setTarget(target);
        annotation.setCollection(collection);
        annotation.setTopic(topic);
        bindings.get(GenericAnnotationDAO.class).save(annotation);
        return annotation;
    }

    @Before
    public void annotate() {
        // Alice annotates doc-1 with a topic bookmark, a news comment, a link and a tag, and
        // bookmarks one URL target.
        alice = bindings.login("alice");
        topic = bindings.get(TopicDAO.class).save(new Topic());
        inTopic = save(new Bookmark(), "doc-1", null, topic);
        save(new Comment(), "doc-1", "news", null);
        save(new Link(), "doc-1", null, null);
        save(new Tag(), "doc-1", null, null);
        elsewhere = save(new Bookmark(), "http://example.org/3", null, null);
        // Bob adds two bookmarks to doc-1, one in news and one with no collection, so doc-1's
        // counts mix two users.
        bindings.login("bob");
        save(new Bookmark(), "doc-1", "news", null);
        save(new Bookmark(), "doc-1", null, null);
        // Cleared while the security provider still returns bob, so the per-user flags below can
        // match alice only through the query's User.
        ProfileContext.setProfile(null);

        // doc-2 has no annotations and covers the empty case.
        response = new Response(new Query(new User("alice", "Alice")), List.of(new Result("doc-1"), new Result("doc-2")));
    }

    @After
    public void clearProfile() {
        ProfileContext.setProfile(null);
    }

    /**
     * Returns the first fact with that name on the result at that index.
     */
    private Object fact(int result, String name) {
        return response.getResults().get(result).getFacts().getFirst(name);
    }

    private String field(int result, String name) {
        return response.getResults().get(result).getFields().get(name).getValue().getDisplay();
    }

    private void assertFacts() {
        BookmarkAnnotations bookmarks = (BookmarkAnnotations) fact(0, AddBookmarkFactsProcessor.BOOKMARKS);
        BookmarkGroupWithCollections ofTopic = bookmarks.getTopics().get(topic.getId());
        assertEquals(1, ofTopic.getCount());
        assertTrue(ofTopic.isBookmarkedByUser());
        // The group's id is the id of alice's bookmark in the topic, as a string.
        assertEquals(String.valueOf(inTopic.getId()), ofTopic.getId());
        // Bob's news bookmark forms the news group, and it is not alice's.
        assertEquals(1, bookmarks.getCollections().get("news").getCount());
        assertFalse(bookmarks.getCollections().get("news").isBookmarkedByUser());
        // The top-level count covers only bookmarks with neither topic nor collection, here bob's
        // plain one, so doc-1's three bookmarks split 1 topic, 1 news and 1 plain.
        assertEquals(1, bookmarks.getCount());
        assertFalse(bookmarks.isBookmarkedByUser());

        CommentAnnotations comments = (CommentAnnotations) fact(0, AddCommentFactsProcessor.COMMENTS);
        // Alice's only comment is in news, so the top-level count is 0 while the news group is
        // flagged as hers.
        assertEquals(0, comments.getCount());
        assertTrue(comments.getCollections().get("news").isCommentByUser());
        LikeAnnotations likes = (LikeAnnotations) fact(0, AddLikeFactsProcessor.LIKES);
        // Alice's link is the only one on doc-1, and the likes fact counts it once for her; the
        // tag is counted the same way.
        assertTrue(likes.isLikedByUser() && likes.getCount() == 1);
        TagAnnotations tags = (TagAnnotations) fact(0, AddTagFactsProcessor.TAGS);
        assertTrue(tags.isTaggedByUser() && tags.getCount() == 1);

        // doc-2 still gets facts, with a zero count and empty maps rather than no fact.
        BookmarkAnnotations none = (BookmarkAnnotations) fact(1, AddBookmarkFactsProcessor.BOOKMARKS);
        assertEquals(0, none.getCount());
        assertTrue(none.getTopics().isEmpty() && none.getCollections().isEmpty());
        assertEquals(0, ((TagAnnotations) fact(1, AddTagFactsProcessor.TAGS)).getCount());
    }

    @Test
    public void factProcessorsCountEachResultsAnnotations() {
        bindings.get(AddBookmarkFactsProcessor.class).change(response);
        bindings.get(AddCommentFactsProcessor.class).change(response);
        bindings.get(AddLikeFactsProcessor.class).change(response);
        bindings.get(AddTagFactsProcessor.class).change(response);

        assertFacts();
    }

    @Test
    public void theFieldNameParameterTakesTheTargetFromThatField() {
        Result result = new Result("doc-3");
        result.addField(new Field("url", new Value[]{new Value("http://example.org/3")}));
        response = new Response(response.getQuery(), List.of(result));
        AddBookmarkFactsProcessor processor = bindings.get(AddBookmarkFactsProcessor.class);
        // The target is taken from the url field, so the result id doc-3 is ignored and alice's
        // bookmark on the URL matches.
        processor.setParameter(AddBookmarkFactsProcessor.FIELD_NAME_PARAM, "url");

        processor.change(response);

        BookmarkAnnotations bookmarks = (BookmarkAnnotations) fact(0, AddBookmarkFactsProcessor.BOOKMARKS);
        assertTrue(bookmarks.isBookmarkedByUser() && bookmarks.getCount() == 1);
    }

    @Test
    public void theCombinedProcessorAddsAllFourFacts() {
        // Reuses the same assertions, so the combined processor must give exactly what the four
        // separate processors give.
        bindings.get(CombinedAnnotationProcessor.class).change(response);

        assertFacts();
    }

    @Test
    public void bulkAnnotationsMarkTheResultsThatTheUserBookmarked() {
        // A preset bookmark_id on doc-2 checks that the later processor leaves an existing value
        // alone.
        response.getResults().get(1).addField(new Field("bookmark_id", new Value[]{new Value(7L)}));
        bindings.get(BulkAnnotationProcessor.class).change(response);
        Annotations annotations = (Annotations) response.getFacts().getFirst(BulkAnnotationProcessor.ANNOTATIONS);
        // Six is every annotation on doc-1, four of alice's and two of bob's; the URL bookmark
        // belongs to no result here.
        assertEquals(6, annotations.findAll().size());

        BookmarkedByUserProcessor processor = bindings.get(BookmarkedByUserProcessor.class);
        processor.setParameter("user", alice);
        // With an empty context and an empty suffix, the assertions read the fields under their
        // bare names.
        processor.setParameter("context", "");
        processor.setParameter("suffix", "");
        processor.change(response);

        // doc-1 gets the id of alice's own bookmark there; bob's two bookmarks do not count for
        // her.
        assertEquals(String.valueOf(inTopic.getId()), field(0, "bookmark_id"));
        assertEquals("true", field(0, "is_bookmarked_by_user"));
        assertEquals("7", field(1, "bookmark_id"));
        // doc-2 kept its 7 and received no flag at all, so a result that already has an id is
        // skipped entirely.
        assertNull(response.getResults().get(1).getFields().get("is_bookmarked_by_user"));

        Result unbookmarked = new Result("doc-2");
        // Called directly on a result with no bookmark, processResult marks it with -1 and false.
        processor.processResult(0, unbookmarked);
        assertEquals("-1", unbookmarked.getFields().get("bookmark_id").getValue().getDisplay());
        assertEquals("false", unbookmarked.getFields().get("is_bookmarked_by_user").getValue().getDisplay());

        response = new Response(response.getQuery(), List.of(new Result("http://example.org/3")));
        // A fresh response without the bulk fact still yields alice's bookmark id for the URL
        // target.
        processor.change(response);
        assertEquals(String.valueOf(elsewhere.getId()), field(0, "bookmark_id"));
    }

    @Test
    public void theUsersBookmarksBecomeOptionalQueryFilters() {
        AddBookmarkListToQueryProcessor processor = bindings.get(AddBookmarkListToQueryProcessor.class);
        processor.setParameter(AddBookmarkListToQueryProcessor.ID_FIELD, "id");
        processor.init();
        Query query = new Query(null);

        processor.process(query);
        // With no profile in context the processor adds no filters.
        assertTrue(query.getFilters().isEmpty());

        ProfileContext.setProfile(alice);
        processor.process(query);
        // With alice's profile there is one optional filter on the id field per bookmarked target;
        // the list is sorted first so filter order does not matter.
        assertEquals(List.of("id:doc-1 optional VALUE", "id:http://example.org/3 optional VALUE"),
                query.getFilters().stream().map(Object::toString).sorted().collect(Collectors.toList()));
    }
}

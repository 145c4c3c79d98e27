/*
 * Drives the social REST resources from TestBindings as the logged-in user alice: it saves, reads,
 * finds and deletes bookmarks, comments, likes, tags, topics and saved queries, and checks the
 * metadata and annotated lookups built from them. A subscriber registered in setUp copies the
 * annotation of every AnnotationCreated event into created, so tests can assert which saves
 * published events and in what order. Several tests move ProfileContext to another login or to
 * null to show that resources act only for the current profile, and clearProfile empties it after
 * each test.
 */
package renretia.social.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import renretia.model.auth.AnonymousUser;
import renretia.social.TestBindings;
import renretia.social.event.AnnotationCreated;
import renretia.social.model.Annotation;
import renretia.social.model.Bookmark;
import renretia.social.model.Comment;
import renretia.social.model.Link;
import renretia.social.model.Metadata;
import renretia.social.model.Profile;
import renretia.social.model.ResourceKey;
import renretia.social.model.SavedQuery;
import renretia.social.model.Tag;
import renretia.social.model.Topic;
import renretia.social.persistence.SavedQueryDAO;
import renretia.social.persistence.TopicDAO;
import renretia.social.profile.ProfileContext;
import renretia.social.rest.model.DateParam;
import renretia.social.rest.response.SavedQueryResponse;
import renretia.social.rest.response.TopicResponse;

public class RestTest {

    private final TestBindings bindings = new TestBindings();

    /**
     * JUnit builds a new instance for each test, so this list and the bindings start fresh every
     * time; only the subscriber from setUp adds to the list.
     */
    private final List<Annotation> created = new ArrayList<>();

    private Profile alice;

    @Before
    public void setUp() {
        // Guava finds the @Subscribe method on this anonymous object by reflection; tests read
        // created right after a save returns, so they rely on the event having been delivered by
        // then.
        bindings.eventBus.register(new Object() {
            @Subscribe
            public void annotationCreated(AnnotationCreated event) {
                created.add(event.getAnnotation());
            }
        });
        // The returned profile is what creators are compared with, and what tests put back into
        // ProfileContext after switching it away.
        alice = bindings.login("alice");
    }

    @After
    public void clearProfile() {
        // ProfileContext is set through a static call, not through the bindings, so a profile left
        // there could be seen by a later test.
        ProfileContext.setProfile(null);
    }

    /**
     * Saves with a fixed title, topic id 0 and null for the other optional arguments; the finder
     * calls below show that 0 and null act as no filter.
     */
    private Bookmark bookmark(String target, String collection) {
        return bindings.get(BookmarkResource.class).save("Title", null, target, null, 0, collection, null, null);
    }

    private static Bookmark bookmark(String target) {
        Bookmark bookmark = new Bookmark();
        bookmark.setTarget(target);
        return bookmark;
    }

    private Topic topic(String title, boolean isPrivate) {
        // The resource takes privacy as text, so the flag goes in as "true" or "false"; the
        // response status is not checked before getData().
        return bindings.get(TopicResource.class).save(null, title, null, String.valueOf(isPrivate), null).getData();
    }

    @SuppressWarnings("unchecked")
    private static Collection<ResourceKey> keys(javax.ws.rs.core.Response response) throws Exception {
        // Reads a field named annotated from the response entity by reflection; getDeclaredField
        // throws if the entity's class does not declare it, which fails the test, and
        // setAccessible lets the read work even when the field is private.
        java.lang.reflect.Field annotated = response.getEntity().getClass().getDeclaredField("annotated");
        annotated.setAccessible(true);
        return (Collection<ResourceKey>) annotated.get(response.getEntity());
    }

    @Test
    public void bookmarks() {
        BookmarkResource resource = bindings.get(BookmarkResource.class);
        BookmarkFindResource finder = bindings.get(BookmarkFindResource.class);
        Topic topic = topic("Reading", false);

        // The markup is stripped, so "<b>Title</b>" is stored as "Title", and the save publishes
        // exactly one event.
        Bookmark saved = resource.save("<b>Title</b>", "About it", "doc-1", "http://example.org/1", 0, "news", null, null);
        assertEquals("Title", saved.getTitle());
        assertEquals(alice, saved.getCreator());
        assertEquals(List.of(saved), created);
        assertSame(saved, resource.get(saved.getId()));

        // A comment on doc-2 in the same collection and topic; the last assertion shows that none
        // of the bookmark deletions below removes it.
        Comment comment = bindings.get(CommentResource.class).save("doc-2", "Nice", "news", topic.getId(), null, null);
        created.clear();
        Bookmark second = bookmark("doc-2");
        second.setTitle("<b>Second</b>");
        Bookmark third = bookmark("doc-3");
        // saveMultiple changes the passed bookmarks themselves: each gets the topic and a
        // sanitised title, and the events arrive in list order.
        resource.saveMultiple(topic.getId(), List.of(second, third));
        assertEquals(topic, second.getTopic());
        assertEquals("Second", second.getTitle());
        assertEquals(List.of(second, third), created);
        // Target doc-1 matches only the first bookmark, the topic query is compared as a set
        // because its order is not asserted, and "news" matches only the first bookmark because
        // the topic's bookmarks have no collection.
        assertEquals(List.of(saved), finder.find("doc-1", 0, 0, null, null, null));
        assertEquals(Set.of(second, third), Set.copyOf(finder.find(null, topic.getId(), 0, null, null, null)));
        assertEquals(List.of(saved), finder.find(null, 0, 0, null, null, "news"));

        // A topic id that matches nothing is called first; deleting by the real topic then removes
        // second and third, leaving only the first bookmark.
        finder.deleteByTopicAndCurrentUser(-1);
        finder.deleteByTopicAndCurrentUser(topic.getId());
        assertEquals(List.of(saved), finder.find(null, 0, 0, null, null, null));
        finder.deleteByCollectionAndCurrentUser("news");
        assertTrue(finder.find(null, 0, 0, null, null, null).isEmpty());

        Bookmark fourth = bookmark("doc-4", null);
        resource.delete(fourth.getId());
        assertNull(resource.get(fourth.getId()));
        bookmark("doc-5", null);
        // With no profile, deleteByCurrentUser removes nothing: once alice is back, doc-5 is still
        // the one bookmark found.
        ProfileContext.setProfile(null);
        finder.deleteByCurrentUser();
        ProfileContext.setProfile(alice);
        assertEquals(1, finder.find(null, 0, 0, null, null, null).size());
        finder.deleteByCurrentUser();
        assertTrue(finder.find(null, 0, 0, null, null, null).isEmpty());
        assertSame(comment, bindings.get(CommentResource.class).get(comment.getId()));
    }

    @Test
    public void comments() {
        CommentResource resource = bindings.get(CommentResource.class);
        // The script element is removed together with its content, leaving "Nice".
        Comment comment = resource.save("doc-1", "<script>x()</script>Nice", null, 0, null, null);

        assertEquals("Nice", comment.getText());
        assertEquals(List.of(comment), created);
        assertSame(comment, resource.get(comment.getId()));
        assertEquals(List.of(comment), bindings.get(CommentFindResource.class).find("doc-1", 0, 0, null, null, null));
        resource.delete(comment.getId());
        assertNull(resource.get(comment.getId()));
    }

    @Test
    public void likes() {
        LinkResource resource = bindings.get(LinkResource.class);
        Link like = resource.save("doc-1", "news");

        assertEquals(alice, like.getCreator());
        assertEquals(List.of(like), created);
        assertSame(like, resource.get(like.getId()));
        assertEquals(List.of(like), bindings.get(LinkFindResource.class).find(null, 0, 0, null, null, "news"));
        resource.delete(like.getId());
        assertNull(resource.get(like.getId()));
    }

    @Test
    public void tags() {
        TagResource resource = bindings.get(TagResource.class);
        Tag tag = resource.save("doc-1", "java", null);
        // The text is split on the separator, pieces are trimmed and empty ones dropped: " guice,
        // jersey,, " gives guice and jersey, so with the tag above doc-1 has three tags and three
        // events were published.
        List<Tag> several = resource.saveMultiple("doc-1", " guice, jersey,, ", ",", null);

        assertEquals(List.of("guice", "jersey"), several.stream().map(Tag::getText).toList());
        assertEquals(alice, several.get(0).getCreator());
        assertSame(tag, resource.get(tag.getId()));
        assertEquals(3, bindings.get(TagFindResource.class).find("doc-1", 0, 0, null, null, null).size());
        assertEquals(3, created.size());
        // With a null separator the call returns an empty list; a target full of query characters
        // is stored exactly as given.
        assertTrue(resource.saveMultiple("doc-1", "a,b", null, null).isEmpty());
        assertEquals("?a=1&b=2", resource.saveMultiple("?a=1&b=2", "java", ",", null).get(0).getTarget());
        resource.delete(tag.getId());
        assertNull(resource.get(tag.getId()));
    }

    @Test
    public void topics() {
        TopicResource resource = bindings.get(TopicResource.class);
        // The first argument becomes the path, "My Reading List" giving "my-reading-list", the
        // title " Reading " is trimmed, and "true" makes the topic private.
        TopicResponse response = resource.save("My Reading List", " Reading ", "<i>Things</i> to read", "true", "news");
        Topic reading = response.getData();
        Topic open = topic("Open Things", false);

        assertEquals(TopicResponse.Status.SUCCESS, response.getStatus());
        assertEquals("my-reading-list", reading.getPath());
        assertEquals("Reading", reading.getTitle());
        assertEquals(alice, reading.getCreator());
        assertSame(reading, resource.get(reading.getId()));
        // The open topic got the path "open-things" from its title, since no path was passed.
        assertSame(reading, resource.getByPrivatePath("my-reading-list"));
        assertSame(open, resource.getByPublicPath("open-things"));
        assertSame(reading, resource.getByPath("my-reading-list", alice.getId()));
        // Topics are listed in creation order, and the "news" filter keeps only the first.
        assertEquals(List.of(reading, open), bindings.get(TopicFindResource.class).find(null, 0, 0, null, null, null));
        assertEquals(List.of(reading), bindings.get(TopicFindResource.class).find(null, 0, 0, null, null, "news"));
        resource.delete(reading.getId());
        assertNull(resource.get(reading.getId()));
    }

    @Test
    public void savedQueries() {
        SavedQueryResource resource = bindings.get(SavedQueryResource.class);
        Topic topic = topic("Reading", false);
        // The page parameter is dropped before saving, so "?q=java&page=3" is stored as "?q=java".
        SavedQueryResponse response = resource.save("mine", topic.getId(), "?q=java&page=3", false);
        SavedQuery query = response.getData();

        assertEquals(SavedQueryResponse.Status.SUCCESS, response.getStatus());
        assertEquals("?q=java", query.getQueryUrl());
        assertEquals(topic, query.getTopic());
        assertSame(query, resource.get(query.getId()));
        assertSame(query, resource.getByUserAndName(alice.getId(), "mine"));
        assertEquals(List.of(query), bindings.get(SavedQueryFindResource.class).find(topic.getId(), null, null, 0));
        resource.delete(query.getId());
        assertNull(resource.get(query.getId()));
    }

    @Test
    public void annotated() throws Exception {
        AnnotatedResource resource = bindings.get(AnnotatedResource.class);
        bookmark("doc-1", "news");
        bindings.get(CommentResource.class).save("doc-1", "Nice", "news", 0, null, null);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A window from one minute before to one minute after now covers the bookmark and comment
        // just saved; a window starting at its end finds nothing.
        DateParam from = new DateParam(format.format(new Date(System.currentTimeMillis() - 60_000)));
        DateParam to = new DateParam(format.format(new Date(System.currentTimeMillis() + 60_000)));

        Set<ResourceKey> doc1 = Set.of(new ResourceKey("doc-1", "news"));
        // Both records are on doc-1 in news, so once copied into a set the result is one key; the
        // user id and collection filters each find that same key.
        assertEquals(doc1, Set.copyOf(keys(resource.find(from, to, 0, 0, null))));
        assertTrue(keys(resource.find(to, null, 0, 0, null)).isEmpty());
        assertEquals(doc1, Set.copyOf(keys(resource.find(null, null, alice.getId(), 0, null))));
        assertEquals(doc1, Set.copyOf(keys(resource.find(null, null, 0, 0, "news"))));
    }

    @Test
    public void metadataOfATarget() {
        bookmark("doc-1", "news");
        Comment comment = bindings.get(CommentResource.class).save("doc-1", "Nice", "blogs", 0, null, null);
        bindings.get(LinkResource.class).save("doc-1", null);
        Tag tag = bindings.get(TagResource.class).save("doc-1", "java", null);
        Topic topic = topic("Reading", false);
        bindings.get(BookmarkResource.class).saveMultiple(topic.getId(), List.of(bookmark("doc-1")));

        Metadata metadata = bindings.get(MetadataResource.class).getByResult("doc-1");
        assertEquals("doc-1", metadata.getTarget());
        assertEquals(List.of(comment), metadata.getComments());
        assertEquals(List.of(tag), metadata.getTags());
        // "news" from the bookmark comes before "blogs" from the comment, and the like's null
        // collection is left out; alice appears once in bookmarkedBy though she bookmarked doc-1
        // twice.
        assertEquals(List.of("news", "blogs"), metadata.getCollections());
        assertEquals(List.of(alice), metadata.getBookmarkedBy());
        assertEquals(List.of(alice), metadata.getLinkedBy());
        assertEquals(List.of(topic), metadata.getTopics());
    }

    @Test
    public void anotherUsersAnnotationsTopicsAndQueriesAreNeitherReturnedNorDeleted() {
        BookmarkResource bookmarks = bindings.get(BookmarkResource.class);
        TopicResource topics = bindings.get(TopicResource.class);
        SavedQueryResource queries = bindings.get(SavedQueryResource.class);
        Bookmark bookmark = bookmark("doc-1", null);
        Topic topic = topic("Secret", true);
        SavedQuery query = queries.save("mine", 0, "q=a", false).getData();
        // From here bob is the current user: alice's bookmark, topic and saved query are neither
        // returned nor deleted for bob, and the annotated lookup by alice's user id gives null
        // rather than an empty result.
        bindings.login("bob");

        assertNull(bookmarks.get(bookmark.getId()));
        bookmarks.delete(bookmark.getId());
        assertNull(topics.get(topic.getId()));
        topics.delete(topic.getId());
        assertNull(topics.getByPath("secret", alice.getId()));
        assertNull(queries.get(query.getId()));
        queries.delete(query.getId());
        assertNull(queries.getByUserAndName(alice.getId(), "mine"));
        assertNull(bindings.get(AnnotatedResource.class).find(null, null, alice.getId(), 0, null));
        ProfileContext.setProfile(null);
        bookmarks.delete(bookmark.getId());
        assertNull(topics.get(topic.getId()));

        ProfileContext.setProfile(alice);
        assertSame(bookmark, bookmarks.get(bookmark.getId()));
        assertSame(topic, bindings.get(TopicDAO.class).get(topic.getId()));
        assertSame(query, bindings.get(SavedQueryDAO.class).get(query.getId()));
    }

    @Test
    public void savesNeedAProfileOfTheUser() {
        // An anonymous user while alice's profile is still in ProfileContext: saving a bookmark
        // must throw IllegalStateException.
        bindings.user = new AnonymousUser();
        try {
            bookmark("doc-1", null);
            // fail throws an AssertionError, which the catch below does not take, so reaching this
            // line fails the test.
            fail("an anonymous user saved under a named profile");
        } catch (IllegalStateException expected) {
        }

        ProfileContext.setProfile(null);
        try {
            bindings.get(LinkResource.class).save("doc-1", null);
            fail("saved without a profile");
        } catch (IllegalStateException expected) {
        }
        // Without a profile a link save throws, while tag, topic and saved query saves return
        // null, and no save publishes an event.
        assertNull(bindings.get(TagResource.class).save("doc-1", "java", null));
        assertNull(bindings.get(TopicResource.class).save(null, "Reading", null, null, null));
        assertNull(bindings.get(SavedQueryResource.class).save("mine", 0, "q=a", false));
        assertTrue(created.isEmpty());
    }

    @Test
    public void aNameTheUserHasIsRefusedUnlessOverwritten() {
        topic("Reading", false);
        // A topic title alice already has is refused even under a different path.
        assertEquals(TopicResponse.Status.NAME_ALREADY_EXISTS,
                bindings.get(TopicResource.class).save("other", "Reading", null, null, null).getStatus());

        SavedQueryResource queries = bindings.get(SavedQueryResource.class);
        SavedQuery query = queries.save("mine", 0, "q=a", false).getData();
        // Without overwrite the same name is refused; with overwrite the stored query is updated
        // in place, keeping the instance, dropping page=2 from "q=b&page=2" and leaving alice one
        // saved query.
        assertEquals(SavedQueryResponse.Status.NAME_ALREADY_EXISTS, queries.save("mine", 0, "q=b", false).getStatus());
        SavedQueryResponse overwritten = queries.save("mine", 0, "q=b&page=2", true);
        assertSame(query, overwritten.getData());
        assertEquals("q=b", query.getQueryUrl());
        assertEquals(List.of(query), bindings.get(SavedQueryDAO.class).findByUser(alice));
    }

    @Test
    public void annotatedWithoutParametersIsEmpty() throws Exception {
        bookmark("doc-1", null);
        // With no dates, user or collection given, neither an empty nor a null collection yields
        // any key, though alice has a bookmark.
        assertTrue(keys(bindings.get(AnnotatedResource.class).find(null, null, 0, 0, "")).isEmpty());
        assertTrue(keys(bindings.get(AnnotatedResource.class).find(null, null, 0, 0, null)).isEmpty());
    }
}

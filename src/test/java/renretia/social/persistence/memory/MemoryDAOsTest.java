/*
 * Tests the in-memory DAOs through TestBindings, so every annotation DAO shares one store and
 * profiles, topics and saved queries live in singleton DAOs. Most tests log in first, because
 * saved objects are expected to take the current profile as their creator. The @After hook clears
 * that profile so it cannot carry into the next test. The assertions fix ordering, null handling,
 * and which lookups return null and which throw.
 */
package renretia.social.persistence.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.After;
import org.junit.Test;

import renretia.social.TestBindings;
import renretia.social.model.Annotation;
import renretia.social.model.Bookmark;
import renretia.social.model.Comment;
import renretia.social.model.Profile;
import renretia.social.model.ResourceKey;
import renretia.social.model.SavedQuery;
import renretia.social.model.Tag;
import renretia.social.model.Topic;
import renretia.social.persistence.AnnotatedDAO;
import renretia.social.persistence.BookmarkDAO;
import renretia.social.persistence.CommentDAO;
import renretia.social.persistence.GenericAnnotationDAO;
import renretia.social.persistence.MigrationDAO;
import renretia.social.persistence.ProfileDAO;
import renretia.social.persistence.SavedQueryDAO;
import renretia.social.persistence.TagDAO;
import renretia.social.persistence.TopicDAO;
import renretia.social.persistence.criteria.AnnotatedCriteria;
import renretia.social.persistence.criteria.TopicCriteria;
import renretia.social.profile.ProfileContext;

public class MemoryDAOsTest {

    private final TestBindings bindings = new TestBindings();

    @After
    public void clearProfile() {
        // The profile context lives outside the test instance, so it is reset after each test.
        ProfileContext.setProfile(null);
    }

    /**
     * Sets the three fields the tests vary and returns the same object typed as its subclass, so
     * it can go straight into a typed DAO's save.
     */
    private static <T extends Annotation> T annotation(T annotation, String target, String collection, Topic topic) {
        annotation.setTarget(target);
        annotation.setCollection(collection);
        annotation.setTopic(topic);
        return annotation;
    }

    private Topic topic(String title, String path, String collection, boolean isPrivate) {
        Topic topic = new Topic();
        topic.setTitle(title);
        topic.setPath(path);
        topic.setCollection(collection);
        topic.setIsPrivate(isPrivate);
        // Returns the DAO's result; later assertSame checks expect that to be the stored instance.
        return bindings.get(TopicDAO.class).save(topic);
    }

    @Test
    public void collectionsOfATargetSpanEveryAnnotationType() {
        bindings.login("alice");
        bindings.get(BookmarkDAO.class).save(annotation(new Bookmark(), "doc-1", "news", null));
        bindings.get(CommentDAO.class).save(annotation(new Comment(), "doc-1", "blogs", null));
        bindings.get(TagDAO.class).save(annotation(new Tag(), "doc-1", "news", null));
        bindings.get(TagDAO.class).save(annotation(new Tag(), "doc-2", "wiki", null));

        // doc-1's collections come back in first-seen order, with the tag's duplicate news
        // dropped; doc-2's wiki is excluded.
        assertEquals(Arrays.asList("news", "blogs"), bindings.get(GenericAnnotationDAO.class).findCollections("doc-1"));
    }

    @Test
    public void annotatedKeysByDateRangeUserTopicAndCollection() throws Exception {
        Profile alice = bindings.login("alice");
        // One second of slack on each side keeps every save inside the range despite clock
        // granularity.
        Date before = new Date(System.currentTimeMillis() - 1000);
        Topic topic = topic("Reading", "reading", null, false);
        bindings.get(BookmarkDAO.class).save(annotation(new Bookmark(), "doc-1", "news", topic));
        bindings.get(CommentDAO.class).save(annotation(new Comment(), "doc-1", "news", null));
        bindings.get(TagDAO.class).save(annotation(new Tag(), "doc-2", null, null));
        bindings.login("bob");
        bindings.get(CommentDAO.class).save(annotation(new Comment(), "doc-3", "wiki", null));
        Date after = new Date(System.currentTimeMillis() + 1000);
        AnnotatedDAO dao = bindings.get(AnnotatedDAO.class);

        ResourceKey doc1 = new ResourceKey("doc-1", "news");
        // Keys are unique per target and collection: doc-1/news appears once although a bookmark
        // and a comment share it, and doc-2's null collection stays part of its key.
        assertEquals(Arrays.asList(doc1, new ResourceKey("doc-2", null), new ResourceKey("doc-3", "wiki")),
                List.copyOf(dao.find(before, after)));
        // The single-date find returns all three keys from the earlier date and none from the
        // later one.
        assertEquals(3, dao.find(before).size());
        assertTrue(dao.find(after).isEmpty());
        // A range that ends before any save is empty.
        assertTrue(dao.find(new Date(0), before).isEmpty());
        // Alice's annotations give two keys, doc-1/news and doc-2; bob's doc-3 is excluded.
        assertEquals(2, dao.find(alice).size());
        // Only the bookmark carries the topic, so its key alone matches.
        assertEquals(List.of(doc1), List.copyOf(dao.find(topic)));
        // These criteria, built from the later date, alice and news, match doc-1 alone.
        assertEquals(List.of(doc1), List.copyOf(dao.find(new AnnotatedCriteria(null, after, alice, null, "news"))));
    }

    @Test
    public void profilesAreFoundByUserIdAndAnUnknownOneThrows() {
        ProfileDAO dao = bindings.get(ProfileDAO.class);
        Profile alice = new Profile();
        alice.setUserId("Alice");
        dao.save(alice);

        // Saving assigns a non-zero id to the profile object itself.
        assertTrue(alice.getId() != 0);
        assertSame(alice, dao.get(alice.getId()));
        // Lookup by user id ignores case: the profile was saved as "Alice" and is found with
        // "alice".
        assertSame(alice, dao.findByUserId("alice"));
        try {
            // An unknown user id throws NoSuchElementException, whereas get by id returns null
            // after a delete.
            dao.findByUserId("bob");
            fail();
        } catch (NoSuchElementException expected) {
        }
        dao.delete(alice.getId());
        assertNull(dao.get(alice.getId()));
    }

    @Test
    public void topicsGetACreatorAndAreFoundByUserCollectionTitleAndPath() {
        Profile alice = bindings.login("alice");
        Topic reading = topic("Reading", "reading", "news", false);
        Topic secret = topic("Secret", "secret", null, true);
        Profile bob = bindings.login("bob");
        // Bob's topic reuses alice's title and path, so the lookups below must tell the two
        // creators apart.
        Topic bobs = topic("Reading", "reading", null, false);
        TopicDAO dao = bindings.get(TopicDAO.class);

        assertEquals(alice, reading.getCreator());
        assertSame(reading, dao.get(reading.getId()));
        // findByUser includes the user's private topic, in creation order.
        assertEquals(List.of(reading, secret), dao.findByUser(alice));
        assertEquals(List.of(reading, bobs), dao.findByTitle("Reading"));
        TopicCriteria criteria = new TopicCriteria(alice, "news");
        criteria.setTitle("Reading");
        assertEquals(List.of(reading), dao.find(criteria));
        // A null user and a null collection in the criteria match every topic.
        assertEquals(List.of(reading, secret, bobs), dao.find(new TopicCriteria(null, null)));
        assertSame(bobs, dao.getByTitleAndUser("Reading", bob));
        // When two public topics share a path, the first saved one is returned.
        assertSame(reading, dao.getByPath("reading"));
        // The one-argument getByPath skips the private topic; the overload finds it for its
        // creator and not for bob.
        assertNull(dao.getByPath("secret"));
        assertSame(secret, dao.getByPath("secret", alice));
        assertNull(dao.getByPath("secret", bob));
        dao.delete(secret);
        // findAll reflects the delete and keeps the order of the remaining topics.
        assertEquals(List.of(reading, bobs), dao.findAll());
    }

    @Test
    public void savedQueriesAreFoundByUserAndName() {
        Profile alice = bindings.login("alice");
        SavedQuery query = new SavedQuery();
        query.setName("mine");
        SavedQueryDAO dao = bindings.get(SavedQueryDAO.class);
        dao.save(query);
        Profile bob = bindings.login("bob");

        // The creator is alice, the profile current at save time, even though login has since
        // switched to bob.
        assertEquals(alice, query.getCreator());
        assertSame(query, dao.getByUserAndName(alice, "mine"));
        assertNull(dao.getByUserAndName(bob, "mine"));
        // A null user matches no saved query and does not throw.
        assertNull(dao.getByUserAndName(null, "mine"));
        assertEquals(List.of(query), dao.findByUser(alice));
    }

    @Test
    public void migrationMovesOnlyTheOldCreatorsAnnotations() {
        Profile anonymous = bindings.login("anonymous-1");
        Bookmark mine = bindings.get(BookmarkDAO.class).save(annotation(new Bookmark(), "doc-1", null, null));
        Comment alsoMine = bindings.get(CommentDAO.class).save(annotation(new Comment(), "doc-1", null, null));
        Profile bob = bindings.login("bob");
        Bookmark bobs = bindings.get(BookmarkDAO.class).save(annotation(new Bookmark(), "doc-1", null, null));
        Profile carol = bindings.login("carol");

        // Moves ownership from anonymous-1 to carol across annotation types, while bob's bookmark
        // on the same target keeps its creator.
        bindings.get(MigrationDAO.class).transferOwnership(anonymous, carol);

        // Creators are read from the objects saved earlier, so the migration is expected to update
        // those stored instances in place.
        assertEquals(carol, mine.getCreator());
        assertEquals(carol, alsoMine.getCreator());
        assertEquals(bob, bobs.getCreator());
    }
}

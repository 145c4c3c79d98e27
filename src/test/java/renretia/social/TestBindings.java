/*
 * Test Guice module that also owns its injector. Every in-memory annotation DAO wraps one shared
 * Annotations instance, so an annotation saved through one DAO is visible through the generic,
 * annotated and migration DAOs. The SecurityProvider is a lambda over the mutable user field, so
 * tests switch users by assigning it or by calling login. Fig wraps the same Config object that
 * tests extend.
 */
package renretia.social;

import com.google.common.eventbus.EventBus;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Singleton;

import renretia.fig.Config;
import renretia.fig.Fig;
import renretia.model.auth.User;
import renretia.security.SecurityProvider;
import renretia.social.model.Profile;
import renretia.social.persistence.AnnotatedDAO;
import renretia.social.persistence.BookmarkDAO;
import renretia.social.persistence.CommentDAO;
import renretia.social.persistence.GenericAnnotationDAO;
import renretia.social.persistence.LinkDAO;
import renretia.social.persistence.MetadataDAO;
import renretia.social.persistence.MigrationDAO;
import renretia.social.persistence.ProfileDAO;
import renretia.social.persistence.SavedQueryDAO;
import renretia.social.persistence.TagDAO;
import renretia.social.persistence.TopicDAO;
import renretia.social.persistence.impl.MetadataDAOImpl;
import renretia.social.persistence.memory.Annotations;
import renretia.social.persistence.memory.MemoryAnnotatedDAO;
import renretia.social.persistence.memory.MemoryBookmarkDAO;
import renretia.social.persistence.memory.MemoryCommentDAO;
import renretia.social.persistence.memory.MemoryGenericAnnotationDAO;
import renretia.social.persistence.memory.MemoryLinkDAO;
import renretia.social.persistence.memory.MemoryMigrationDAO;
import renretia.social.persistence.memory.MemoryProfileDAO;
import renretia.social.persistence.memory.MemorySavedQueryDAO;
import renretia.social.persistence.memory.MemoryTagDAO;
import renretia.social.persistence.memory.MemoryTopicDAO;
import renretia.social.profile.ProfileContext;
import renretia.social.security.CachedRequestTokenStore;
import renretia.social.security.RequestTokenStore;

/**
 * The licence check refuses MemorySocialModule here, so tests start behind it: this binds what the
 * host and the module would bind, over one in-memory store, with a settable user and config.
 */
public class TestBindings extends AbstractModule {

    public final Annotations annotations = new Annotations();

    public final EventBus eventBus = new EventBus();

    public final Config config = new Config();

    public User user = new User("alice", "Alice");

    /**
     * Created in a field initialiser, which runs after the fields above it are set; configure()
     * binds those instances, so a field declared below this line would still be null when
     * configure runs.
     */
    public final Injector injector = Guice.createInjector(this);

    @Override
    protected void configure() {
        bind(EventBus.class).toInstance(eventBus);
        bind(Fig.class).toInstance(new Fig(config));
        // The lambda reads user on every call, so later assignments take effect without rebuilding
        // the injector.
        bind(SecurityProvider.class).toInstance(() -> user);
        bind(RequestTokenStore.class).to(CachedRequestTokenStore.class);

        // Each memory DAO gets the same annotations store; the cross-type lookups the tests rely
        // on depend on this sharing.
        bind(BookmarkDAO.class).toInstance(new MemoryBookmarkDAO(annotations));
        bind(CommentDAO.class).toInstance(new MemoryCommentDAO(annotations));
        bind(LinkDAO.class).toInstance(new MemoryLinkDAO(annotations));
        bind(TagDAO.class).toInstance(new MemoryTagDAO(annotations));
        bind(GenericAnnotationDAO.class).toInstance(new MemoryGenericAnnotationDAO(annotations));
        bind(AnnotatedDAO.class).toInstance(new MemoryAnnotatedDAO(annotations));
        bind(MigrationDAO.class).toInstance(new MemoryMigrationDAO(annotations));
        // Singleton scope makes every get return the same DAO, so profiles, topics and saved
        // queries saved through one lookup are found through the next.
        bind(ProfileDAO.class).to(MemoryProfileDAO.class).in(Singleton.class);
        bind(TopicDAO.class).to(MemoryTopicDAO.class).in(Singleton.class);
        bind(SavedQueryDAO.class).to(MemorySavedQueryDAO.class).in(Singleton.class);
        bind(MetadataDAO.class).to(MetadataDAOImpl.class);
    }

    /**
     * Shorthand for the injector. An instance binding returns the same object each time, while an
     * unscoped class binding such as MetadataDAO yields a new instance per call.
     */
    public <T> T get(Class<T> type) {
        return injector.getInstance(type);
    }

    /**
     * Saves a profile for the user id and makes it the current one, as the profile filter does.
     */
    public Profile login(String userId) {
        Profile profile = new Profile();
        profile.setUserId(userId);
        get(ProfileDAO.class).save(profile);
        ProfileContext.setProfile(profile);
        // Also replaces the security provider's user, so the provider's user id and the current
        // profile agree; the display name is set to the id as well.
        user = new User(userId, userId);
        return profile;
    }
}

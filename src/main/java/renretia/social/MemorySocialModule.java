/*
 * Binds the social module to the in-memory store. It adds the profile filter to the host's
 * authorisation filters and runs the base module's configure(). It then binds every DAO to an
 * in-memory implementation and registers the REST resources. The annotation DAOs all share one
 * Annotations store, so an annotation saved through one DAO can be seen by the others that read
 * that store. Profiles, topics and saved queries each keep their own singleton store.
 */
package renretia.social;

import com.google.inject.Singleton;
import com.google.inject.multibindings.Multibinder;

import renretia.RenreTiaModule;
import renretia.security.filter.AuthorisationFilter;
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
import renretia.social.profile.ProfileFilter;
import renretia.social.rest.BookmarkFindResource;
import renretia.social.rest.BookmarkResource;
import renretia.social.rest.CommentFindResource;
import renretia.social.rest.CommentResource;
import renretia.social.rest.LinkFindResource;
import renretia.social.rest.LinkResource;
import renretia.social.rest.MetadataResource;
import renretia.social.rest.SavedQueryResource;
import renretia.social.rest.TagFindResource;
import renretia.social.rest.TagResource;
import renretia.social.rest.TopicResource;

/**
 * The social module that the host loads: the social bindings over the in-memory store.
 */
public class MemorySocialModule extends SocialModule {

    /**
     * Passes the NORMAL priority of the host module base to SocialModule.
     */
    public MemorySocialModule() {
        super(RenreTiaModule.Priority.NORMAL);
    }

    @Override protected void configure() {
        // The host runs its authorisation filters in the order of their bindings, and the token
        // filter that the licensed configure() may add reads the profile that this filter sets.
        Multibinder.newSetBinder(binder(), AuthorisationFilter.class).addBinding().to(ProfileFilter.class);

        // Runs after the ProfileFilter binding, so any filter the base configure() adds to the
        // same set binder is bound after it.
        super.configure();

        // A single Annotations instance goes to all seven annotation DAOs below. For example, a
        // bookmark saved through BookmarkDAO is reported by MemoryAnnotatedDAO and re-owned by
        // MemoryMigrationDAO. Giving each DAO its own instance would split the data.
        Annotations annotations = new Annotations();
        bind(BookmarkDAO.class).toInstance(new MemoryBookmarkDAO(annotations));
        bind(CommentDAO.class).toInstance(new MemoryCommentDAO(annotations));
        bind(LinkDAO.class).toInstance(new MemoryLinkDAO(annotations));
        bind(TagDAO.class).toInstance(new MemoryTagDAO(annotations));
        bind(GenericAnnotationDAO.class).toInstance(new MemoryGenericAnnotationDAO(annotations));
        bind(AnnotatedDAO.class).toInstance(new MemoryAnnotatedDAO(annotations));
        bind(MigrationDAO.class).toInstance(new MemoryMigrationDAO(annotations));
        // Singleton scope is needed because MemoryProfileDAO keeps its profiles in an instance
        // field. An unscoped binding would hand each injection point a new, empty map. The same
        // holds for the topic and saved-query bindings below.
        bind(ProfileDAO.class).to(MemoryProfileDAO.class).in(Singleton.class);
        bind(TopicDAO.class).to(MemoryTopicDAO.class).in(Singleton.class);
        bind(SavedQueryDAO.class).to(MemorySavedQueryDAO.class).in(Singleton.class);
        // Unscoped, so the injector builds a new MetadataDAOImpl wherever one is injected.
        bind(MetadataDAO.class).to(MetadataDAOImpl.class);

        // The resources are bound explicitly so the injector can build them with the DAOs,
        // security provider and event bus bound here or by the host.
        bind(MetadataResource.class);
        bind(BookmarkResource.class);
        bind(BookmarkFindResource.class);
        bind(CommentResource.class);
        bind(CommentFindResource.class);
        bind(LinkResource.class);
        bind(LinkFindResource.class);
        bind(TagResource.class);
        bind(TagFindResource.class);
        bind(TopicResource.class);
        bind(SavedQueryResource.class);
    }
}

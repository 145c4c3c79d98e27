/*
 * Guice module that checks the "social" licence, binds the notification service, the REST
 * resources and the request-token store, and adds the request-token authorisation filter only when
 * the security config has a csrf extension whose enabled value is true. Guice runs configure while
 * the injector is built. Once the injector exists, afterInjectorInitialised takes the
 * HttpNotificationService bound in configure and registers a subscriber for it on the inherited
 * event bus.
 */
package renretia.social;

import com.google.inject.Injector;
import com.google.inject.multibindings.Multibinder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.AbstractRenreTiaModule;
import renretia.RenreTiaModule;
import renretia.fig.Config;
import renretia.fig.annotation.Configure;
import renretia.license.LicenseException;
import renretia.security.filter.AuthorisationFilter;
import renretia.social.event.AnonymousProfileMigrationHandler;
import renretia.social.event.HttpNotificationServiceSubscriber;
import renretia.social.notifications.HttpNotificationService;
import renretia.social.rest.AnnotatedResource;
import renretia.social.rest.SavedQueryFindResource;
import renretia.social.rest.TopicFindResource;
import renretia.social.security.CachedRequestTokenStore;
import renretia.social.security.RequestTokenStore;
import renretia.social.servlet.RequestTokenFilter;

public abstract class SocialModule extends AbstractRenreTiaModule {

    private static Logger logger = LoggerFactory.getLogger(SocialModule.class);
    
    /**
     * Injected from the "security" config and may be null; configure overwrites it with its csrf
     * extension when one exists.
     */
    @Configure(with="security") private Config config;

    public SocialModule(RenreTiaModule.Priority priority) {
        super(priority);
    }

    @Override protected void configure() {
        try {
        	// Any licence failure is rethrown as an INVALID LicenseException whose message gains "
        	// (collaboration)", so injector creation fails and nothing below is bound.
        	licenseManager.isValid("social");
    	} catch ( LicenseException ex ) {
    		throw new LicenseException(LicenseException.Type.INVALID, null,
                    ex.getMessage() + " (collaboration)");
    	}

        bind(HttpNotificationService.class);
        bind(AnnotatedResource.class);
        bind(SavedQueryFindResource.class);
        bind(TopicFindResource.class);
        bind(RequestTokenStore.class).to(CachedRequestTokenStore.class);

        // CSRF filter is disabled by default
        // Check if the security/csrf.conf file can be found
        boolean isServletFilterEnabled = false;

        // Both checks must pass before narrowing; with no security config or no csrf extension the
        // filter stays off.
        if(config != null && config.extension("csrf") != null) {
            config = config.extension("csrf");
            // Enabled is true when security/csrf.conf exists AND the enabled
            // node in that file has a value of true
            isServletFilterEnabled = config.value("enabled") != null
                    && config.value("enabled").as_boolean();
        }

        if(isServletFilterEnabled) {
            // A set binder lets this filter join a set of AuthorisationFilters that other modules
            // can also contribute to.
            Multibinder<AuthorisationFilter> authorisationBinder =
                    Multibinder.newSetBinder(binder(), AuthorisationFilter.class);

            authorisationBinder.addBinding().to(RequestTokenFilter.class);

            logger.info("CSRF filtering is ENABLED");
        }
        else {
            logger.warn("CSRF filtering is DISABLED");
            logger.info("It is recommended that you enable CSRF filtering to protect against cross-site request forgery");
            logger.info("Filtering can be enabled by setting enabled:true in security/csrf.conf in your config hierarchy");
        }

        bind(AnonymousProfileMigrationHandler.class);
    }

    @Override public void afterInjectorInitialised(Injector injector) {
        // Any failure while creating the service or registering the subscriber is only logged, so
        // startup goes on, but annotation notifications are then never sent.
        try {
            eventBus.register(new HttpNotificationServiceSubscriber(
                    injector.getInstance(HttpNotificationService.class)));
        }
        catch(Throwable t) {
            logger.error("Error when processing injector-ready event", t);
        }
    }


}

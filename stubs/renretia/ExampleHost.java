package renretia;

import com.google.common.eventbus.EventBus;
import com.google.inject.AbstractModule;
import com.google.inject.CreationException;
import com.google.inject.Guice;
import com.google.inject.Injector;

import renretia.fig.Config;
import renretia.fig.Fig;
import renretia.license.LicenseException;
import renretia.security.SecurityProvider;
import renretia.social.MemorySocialModule;

/**
 * Stand-in for the host platform: it does the host's part for the social module (binds what the
 * host provides, creates the injector, calls afterInjectorInitialised) and prints the outcome.
 */
public class ExampleHost {

    public static void main(String[] args) {
        EventBus eventBus = new EventBus();
        MemorySocialModule social = new MemorySocialModule();
        social.setEventBus(eventBus);

        AbstractModule host = new AbstractModule() {
            @Override
            protected void configure() {
                bind(EventBus.class).toInstance(eventBus);
                bind(Fig.class).toInstance(new Fig(new Config()));
                bind(SecurityProvider.class).toInstance(() -> null);
            }
        };

        try {
            Injector injector = Guice.createInjector(host, social);
            social.afterInjectorInitialised(injector);
            System.out.println("The social module started.");
        } catch (CreationException e) {
            // Only creation errors caused by a LicenseException are printed; any other
            // CreationException ends main without output.
            e.getErrorMessages().stream().filter(m -> m.getCause() instanceof LicenseException)
                    .forEach(m -> System.out.println("The social module was refused: " + m.getCause().getMessage()));
        }
    }
}

package renretia;

import com.google.common.eventbus.EventBus;
import com.google.inject.AbstractModule;
import com.google.inject.Injector;

import renretia.license.LicenseManager;

/**
 * Stand-in for the host platform's module base: a Guice module with the host's licence manager and
 * its shared event bus.
 */
public abstract class AbstractRenreTiaModule extends AbstractModule implements RenreTiaModule {

    protected final Priority priority;

    protected final LicenseManager licenseManager = new LicenseManager();

    protected EventBus eventBus = new EventBus();

    public AbstractRenreTiaModule(Priority priority) {
        this.priority = priority;
    }

    /**
     * The host hands its shared event bus to each module before it creates the injector.
     */
    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    /**
     * Called by the host once the injector exists; nothing to do by default.
     */
    public void afterInjectorInitialised(Injector injector) {
    }
}

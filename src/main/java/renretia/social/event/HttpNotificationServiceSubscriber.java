/*
 * Bridges the event bus to HttpNotificationService: for each AnnotationCreated event it passes the
 * annotation's target to notify, which queues one HTTP call per configured endpoint.
 */
package renretia.social.event;

import com.google.common.eventbus.AllowConcurrentEvents;
import com.google.common.eventbus.Subscribe;

import renretia.social.model.Annotation;
import renretia.social.notifications.HttpNotificationService;

public class HttpNotificationServiceSubscriber {

    private HttpNotificationService service;

    public HttpNotificationServiceSubscriber(HttpNotificationService service) {
        this.service = service;
    }

    @Subscribe @AllowConcurrentEvents
    public void annotate(AnnotationCreated event) {
        Annotation annotation = event.getAnnotation();

        // With a null service the subscriber does nothing.
        if(service != null) {
            service.notify(annotation.getTarget());
        }
    }

}

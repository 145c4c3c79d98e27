/*
 * Singleton thread pool that sends HTTP notifications to every endpoint configured under
 * collective/notifications. The constructor reads that config once, may resize the pool, and keeps
 * each config extension as one endpoint. notify submits one Notification task per endpoint. Each
 * task builds its own client, adds preemptive basic auth when both user and password are set,
 * sends a GET or POST with the result id as a header, and logs any failure instead of throwing it.
 */
package renretia.social.notifications;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.AuthCache;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.BasicAuthCache;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renretia.fig.Config;
import renretia.fig.Fig;

@Singleton
public class HttpNotificationService extends ThreadPoolExecutor {

    private static final Logger logger = LoggerFactory.getLogger(HttpNotificationService.class);

    private Fig fig;
    private Collection<Config> confs;

    @Inject public HttpNotificationService(Fig fig){
        // Three core threads, at most four, a 10-second idle timeout and a queue of 100. Extra
        // threads above core are created only when the queue is full, and once both are full,
        // submit throws RejectedExecutionException.
        super(3, 4, 10, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(100));

        this.fig = fig;

        Config notifications = fig.get("collective", "notifications");

        if(notifications != null) {

            if(notifications.has("max-pool-size")) {
                int maximumPoolSize = notifications.value("max-pool-size").as_int();
                logger.trace("Using maximum of {} threads in pool", maximumPoolSize);
                // ThreadPoolExecutor rejects a maximum below the core size of 3, so max-pool-size
                // 2 makes construction throw IllegalArgumentException.
                super.setMaximumPoolSize(maximumPoolSize);
            }

            // Without a notifications config, confs stays null and notify sends nothing.
            confs = notifications.extensions();
        }
    }

    /**
     * One call fans out to every endpoint; with three extensions it submits three tasks.
     */
    public void notify(String resultId) {

        if(confs != null && confs.size() > 0) {
            for(Config c : confs) {
                submit(new Notification(resultId, c));
            }
        }
    }

    public static class Notification implements Runnable {

        private String resultId;
        private Config config;

        public Notification(String resultId, Config config) {
            this.resultId = resultId;
            this.config = config;
        }

        @Override
        public void run(){
            try{
                // host and port are required; if either is missing, run fails and logs the failure.
                HttpHost targetHost = new HttpHost(
                        config.value("host").as_string(),
                        config.value("port").as_int(),
                        "http"
                );

                DefaultHttpClient client = new DefaultHttpClient();
                BasicHttpContext basicHttpContext = null;

                // Password
                if(config.has("user") && config.has("password")) {
                    // The credentials apply only to this host and port.
                    client.getCredentialsProvider().setCredentials(
                            new AuthScope(targetHost.getHostName(), targetHost.getPort()),
                            new UsernamePasswordCredentials(
                                    config.value("user").as_string(),
                                    config.value("password").as_string()
                            )
                    );

                    // Putting a BasicScheme in the auth cache makes the client send credentials
                    // with the first request instead of waiting for a 401 challenge.
                    AuthCache authCache = new BasicAuthCache();
                    BasicScheme basicAuth = new BasicScheme();
                    authCache.put(targetHost, basicAuth);
                    // Add AuthCache to the execution context
                    basicHttpContext = new BasicHttpContext();
                    basicHttpContext.setAttribute(ClientContext.AUTH_CACHE, authCache);
                }

                String url = "http://" + targetHost.getHostName() + ":" + targetHost.getPort() + config.value("path").as_string();

                logger.debug("Notifying URL: " + url);

                HttpUriRequest request;

                // Determine whether to use POST or GET
                if (config.has("method") && config.value("method").as_string().equalsIgnoreCase("post")) {
                    HttpPost httppost = new HttpPost(url);
                    // The result id travels as a request header, not in the URL or the body.
                    httppost.setHeader("resultId", resultId);
                    request = httppost;
                } else {
                    HttpGet httpget = new HttpGet(url);
                    httpget.setHeader("resultId", resultId);
                    request = httpget;
                }

                CloseableHttpResponse response;
                if(basicHttpContext != null) {
                    response = client.execute(request, basicHttpContext);
                }
                else {
                    response = client.execute(request);
                }

                logger.debug(response.toString());
                response.close();
                client.close();

            }catch (IOException | RuntimeException e) {
                logger.error("Failed to send notification", e);
            }
        }
    }
}

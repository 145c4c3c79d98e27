/*
 * Exercises the HTTP notification path end to end. A JDK HttpServer on a loopback port records the
 * method, the resultId header and the Authorization header of each request in a queue. Each test
 * wires MemorySocialModule to the test event bus and posts an AnnotationCreated event for a
 * bookmark on doc-1. The queue is read with timeouts because the request is not expected to have
 * arrived by the time post returns.
 */
package renretia.social.notifications;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import renretia.fig.Config;
import renretia.social.MemorySocialModule;
import renretia.social.TestBindings;
import renretia.social.event.AnnotationCreated;
import renretia.social.model.Bookmark;

public class HttpNotificationServiceTest {

    private final TestBindings bindings = new TestBindings();

    /**
     * Each entry is {method, resultId header, Authorization header}; getFirst yields null for a
     * header that was not sent.
     */
    private final BlockingQueue<String[]> received = new LinkedBlockingQueue<>();

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which endpoint() reads back; backlog 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/notify", exchange -> {
            received.add(new String[]{exchange.getRequestMethod(), exchange.getRequestHeaders().getFirst("resultId"),
                    exchange.getRequestHeaders().getFirst("Authorization")});
            // A length of -1 sends no body, so the exchange can be closed at once.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Config endpoint() {
        // Sets only host, port and path; tests add method and credentials by chaining further set
        // calls, which return the Config.
        return new Config().set("host", "127.0.0.1").set("port", String.valueOf(server.getAddress().getPort())).set("path", "/notify");
    }

    /**
     * Does the host's part after the injector exists, then creates a bookmark on doc-1.
     */
    private void createAnnotation(Config endpoint) {
        if (endpoint != null) {
            // Nests the endpoint under collective.notifications.local. A null endpoint leaves the
            // config untouched, which is the no-configuration case.
            bindings.config.extend("collective", new Config().extend("notifications", new Config().extend("local", endpoint)));
        }
        MemorySocialModule module = new MemorySocialModule();
        // The bus is set first, and then the post-injection step runs against the test injector;
        // the event posted below goes to that same bus.
        module.setEventBus(bindings.eventBus);
        module.afterInjectorInitialised(bindings.injector);

        Bookmark bookmark = new Bookmark();
        bookmark.setTarget("doc-1");
        bindings.eventBus.post(new AnnotationCreated(bookmark));
    }

    @Test
    public void postsTheResultIdWithBasicCredentials() throws Exception {
        createAnnotation(endpoint().set("method", "POST").set("user", "u").set("password", "p"));

        // The resultId header carries the bookmark's target, doc-1, and the method and credentials
        // come from the configured values.
        assertArrayEquals(new String[]{"POST", "doc-1", "Basic dTpw"}, received.poll(10, TimeUnit.SECONDS));
        // A second poll that stays empty for 300 ms checks that one annotation causes exactly one
        // request.
        assertNull(received.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void getsWhenNoMethodIsSet() throws Exception {
        createAnnotation(endpoint());

        // With no method configured the request is a GET, and with no user or password no
        // Authorization header is sent.
        assertArrayEquals(new String[]{"GET", "doc-1", null}, received.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void theConnectionIsClosedOnceAnswered() throws Exception {
        // A bare ServerSocket replaces the HttpServer here, so the test controls the socket and
        // can observe whether the client closes it.
        try (ServerSocket endpoint = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // If no request arrives, accept fails with a timeout after 10 s instead of hanging.
            endpoint.setSoTimeout(10_000);
            createAnnotation(endpoint().set("port", String.valueOf(endpoint.getLocalPort())));
            try (Socket connection = endpoint.accept()) {
                connection.setSoTimeout(5_000);
                BufferedReader request = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.US_ASCII));
                // Consumes the request line and headers up to the blank line that ends them.
                while (!request.readLine().isEmpty()) {
                }
                // A minimal answer with Content-Length 0, so the client knows the body is complete
                // without waiting for the connection to close.
                connection.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                // read returns -1 only at end of stream, that is after the client closed its side;
                // if the client keeps the connection open, the 5 s read timeout throws instead.
                assertEquals(-1, request.read());
            }
        }
    }

    @Test
    public void nothingIsSentWhenNothingIsConfigured() {
        createAnnotation(null);

        // Checked right after the post with no wait: with no endpoint configured the service is
        // expected to report zero tasks.
        assertEquals(0, bindings.get(HttpNotificationService.class).getTaskCount());
    }
}

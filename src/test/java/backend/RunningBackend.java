package backend;

import com.rentenex.jc.Application.APIParams;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;

/**
 * The backend stand-in the tests talk to, on the port of APIParams.HOST, with one seeded account.
 */
public class RunningBackend {

    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "secret1";
    private static final int PORT = URI.create(APIParams.HOST).getPort();
    private static final BackendServer BACKEND = new BackendServer(PHONE + ":" + PASSWORD);
    private static HttpServer server;

    static {
        restore();
    }

    /** Makes sure the backend runs. */
    public static void up() {
    }

    /** The last code the backend sent to the phone. */
    public static String codeFor(String phone) {
        return BACKEND.codes.get(phone);
    }

    /** Until restore(), handler answers every request in the backend's place; null: nothing listens. */
    public static void replace(HttpHandler handler) throws IOException {
        stop();
        if (handler != null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            server.createContext("/", handler);
            server.start();
        }
    }

    private static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void restore() {
        try {
            stop();
            server = BACKEND.start(PORT);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

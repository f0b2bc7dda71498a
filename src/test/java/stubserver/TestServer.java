package stubserver;

import java.io.IOException;

/**
 * The tests' side of the stand-in server: starts the one server of the test JVM, and writes money
 * into a wallet of its store, as a top-up that a bank or payment service had paid. The stand-in's
 * own payment routes answer unpaid; no route or setting of the server leads here.
 */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    /** Starts the server on a free port and returns its address. */
    public static String start() throws IOException {
        server = StubServer.start(0);
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    public static void credit(String phone, String yuan) {
        synchronized (server.store) {
            Store.User u = Accounts.user(server.store, phone);
            long fen = Store.fen(yuan);
            u.available += fen;
            server.store.flow(u, "10", fen, "充值", "");
            server.store.message(u, "PAY", "充值成功", "您已成功充值" + Store.yuan(fen) + "元。");
        }
    }
}

package stubserver;

/**
 * Test helper: writes money into a wallet of the stand-in server's store, as a top-up that a bank
 * or payment service had paid. The stand-in's own payment routes answer unpaid; no route or setting
 * of the server leads here.
 */
public final class TestWallet {
    private TestWallet() {
    }

    public static void credit(StubServer server, String phone, String yuan) {
        synchronized (server.store) {
            Store.User u = Accounts.user(server.store, phone);
            long fen = Store.fen(yuan);
            u.available += fen;
            server.store.flow(u, "10", fen, "充值", "");
            server.store.message(u, "PAY", "充值成功", "您已成功充值" + Store.yuan(fen) + "元。");
        }
    }
}

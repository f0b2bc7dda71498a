/*
 * Acts as a FIDO UAF client inside the app. A server request is parsed and checked against the
 * app's own signing-certificate facet ID, then matched against the authenticators that a GetInfo
 * command to AuthenticatorService reports. After the user picks an authenticator and key where
 * there is a choice, the request becomes a Register, Sign or Deregister command, and the command's
 * reply is turned into the UAF response. Both public entry points queue their work on one
 * single-thread executor, so a request waiting on a selection screen holds back every request
 * queued after it. Stored keys are read from and deleted through SignCounterManager, which each
 * use opens and closes. Failures travel as UafError codes up to the Runnable and leave through
 * sendError.
 */
package cn.com.dalrevex.fido;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.com.dalrevex.fido.bean.authenticator.AuthenticatorStatusCode;
import cn.com.dalrevex.fido.bean.authenticator.command.DeregisterCommand;
import cn.com.dalrevex.fido.bean.authenticator.command.GetInfoResponse;
import cn.com.dalrevex.fido.bean.authenticator.command.RegisterCommand;
import cn.com.dalrevex.fido.bean.authenticator.command.RegisterResponse;
import cn.com.dalrevex.fido.bean.authenticator.command.SignCommand;
import cn.com.dalrevex.fido.bean.authenticator.command.SignResponse;
import cn.com.dalrevex.fido.bean.authenticator.tag.TAG_AUTHENTICATOR_INFO;
import cn.com.dalrevex.fido.bean.db.SignCounterEntity;
import cn.com.dalrevex.fido.bean.uafclient.Authenticator;
import cn.com.dalrevex.fido.bean.uafclient.DiscoveryData;
import cn.com.dalrevex.fido.bean.uafclient.Operation;
import cn.com.dalrevex.fido.bean.uafclient.SimpleAuth;
import cn.com.dalrevex.fido.bean.uafclient.UAFMessage;
import cn.com.dalrevex.fido.common.Constance;
import cn.com.dalrevex.fido.common.FIDOCode;
import cn.com.dalrevex.fido.db.SignCounterManager;
import cn.com.dalrevex.fido.service.AuthenticatorService;
import cn.com.dalrevex.fido.ui.FIDOUISDK;
import cn.com.dalrevex.fido.ui.selection.AuthenticatorSelectionActivity;
import cn.com.dalrevex.fido.ui.selection.UserSelectionActivity;
import cn.com.dalrevex.fido.util.CryptoTools;
import cn.com.dalrevex.fido.util.StringTools;
import cn.com.dalrevex.fido.util.UAFTools;

/**
 * The UAF client. It reads the server's UAF request (version 1.0, op Reg, Auth or Dereg), checks
 * the AppID against this app's facet ID, picks an authenticator that the request's policy accepts
 * (and for Auth one of the keys it names), runs the command on AuthenticatorService and builds the
 * UAF response. Results go to the caller's Handlers: the response as a UAFMessage in msg.obj, an
 * error as the "ERROR" short of msg's data (FIDOCode). Work runs one operation at a time on a
 * worker thread, since the service blocks until its screens report.
 */
public class FidoSDK implements FIDOCode, AuthenticatorStatusCode {

    /**
     * Process-wide instance, replaced by getInstance when it is called with a different
     * application context.
     */
    private static FidoSDK instance;

    private final Context context;
    private final AuthenticatorService service;
    /**
     * With one thread, checkPolicy and processUAFOperation run one after another in submission
     * order. The blocking waits in choose and service.process all happen on this thread, never on
     * the main thread.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** Thrown inside an operation with the error code to report. */
    private static class UafError extends Exception {
        /**
         * A FIDOCode value. The Runnables catch UafError separately so that this code, not
         * PROTOCOL_ERROR, reaches the handler.
         */
        final short code;

        UafError(short code) {
            this.code = code;
        }
    }

    /** One parsed request message. */
    private static class Request {
        /**
         * The first element of the request array whose upv is 1.0. Later steps read challenge,
         * username, policy, transaction or authenticators from it as the op needs.
         */
        JSONObject msg;
        JSONObject header;
        Operation op;
        /**
         * Never empty after parse, because an absent or empty AppID is replaced by facetID.
         */
        String appID;
        String facetID;
    }

    private FidoSDK(Context context) {
        this.context = context;
        CryptoTools.init(context);
        // Built on the calling (main) thread: the service's message handler needs its looper.
        service = new AuthenticatorService(context);
    }

    /**
     * Storing the application context keeps the instance from holding on to a caller's Activity.
     * The method is synchronized so that concurrent first calls build only one instance. When it
     * has to build an instance, it must run on the main thread, for the reason given in the
     * constructor.
     */
    public static synchronized FidoSDK getInstance(Context context) {
        Context app = context.getApplicationContext();
        // An instance built for another application context is replaced, together with its own
        // worker and service.
        if (instance == null || instance.context != app) {
            instance = new FidoSDK(app);
        }
        return instance;
    }

    /** Reports NO_ERROR when this client could carry out the request, else why not. */
    public void checkPolicy(final UAFMessage message, final Handler callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Starts as success. Dereg requests, and Reg or Auth requests with at least one
                // match, keep this value.
                short code = NO_ERROR;
                try {
                    Request r = parse(message);
                    // && binds tighter than ||, so each op is checked only by its own matcher, and
                    // Dereg passes with no check. For example, a Reg request for which matchReg
                    // returns no authenticator sets NO_SUITABLE_AUTHENTICATOR.
                    if (r.op == Operation.Reg && matchReg(r).isEmpty()
                            || r.op == Operation.Auth && matchAuth(r).isEmpty()) {
                        code = NO_SUITABLE_AUTHENTICATOR;
                    }
                } catch (UafError e) {
                    code = e.code;
                } catch (Exception e) {
                    // JSON errors, an unknown op name and similar failures all become
                    // PROTOCOL_ERROR.
                    code = PROTOCOL_ERROR;
                }
                // Sent in every case, NO_ERROR included, as the ERROR short in the message data.
                sendError(callback, code);
            }
        });
    }

    /** Carries out the request; the UAF response (empty for Dereg) goes to responseHandler. */
    public void processUAFOperation(final UAFMessage message, final Handler responseHandler, final Handler errorHandler) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // process blocks this worker thread through selection screens and
                    // authenticator commands. Its UAFMessage goes out in msg.obj with what set to
                    // 0.
                    responseHandler.obtainMessage(0, process(parse(message))).sendToTarget();
                } catch (UafError e) {
                    sendError(errorHandler, e.code);
                } catch (Exception e) {
                    // Any other failure, such as a JSON, index or service exception, is printed
                    // and reported as PROTOCOL_ERROR.
                    e.printStackTrace();
                    sendError(errorHandler, PROTOCOL_ERROR);
                }
            }
        });
    }

    /**
     * The message keeps what at 0 and obj empty, so a receiver can tell the code only from the
     * ERROR entry.
     */
    private static void sendError(Handler handler, short code) {
        Message msg = handler.obtainMessage();
        Bundle data = new Bundle();
        data.putShort("ERROR", code);
        msg.setData(data);
        msg.sendToTarget();
    }

    /** android:apk-key-hash: and the SHA-1 of the signing certificate; null when there is none. */
    private String facetID() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) return null;
            // Only the first signature counts. A 20-byte SHA-1 gives 27 Base64 characters once the
            // single '=' pad is dropped, so the facet is the prefix followed by those 27
            // characters.
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray());
            return "android:apk-key-hash:" + Base64.encodeToString(sha1, Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            return null;
        }
    }

    private Request parse(UAFMessage message) throws Exception {
        // message.uafProtocolMessage must be a JSON array; a bare object or malformed text throws
        // and ends as PROTOCOL_ERROR.
        JSONArray messages = new JSONArray(message.uafProtocolMessage);
        for (int i = 0; i < messages.length(); i++) {
            JSONObject msg = messages.getJSONObject(i);
            JSONObject header = msg.getJSONObject("header");
            JSONObject upv = header.getJSONObject("upv");
            // Messages of any other version are skipped; if none is 1.0, the loop falls through to
            // PROTOCOL_ERROR below.
            if (upv.getInt("major") != 1 || upv.getInt("minor") != 0) continue;
            Request r = new Request();
            r.msg = msg;
            r.header = header;
            // valueOf needs the exact enum name, such as "Reg"; any other text throws
            // IllegalArgumentException.
            r.op = Operation.valueOf(header.getString("op"));
            r.facetID = facetID();
            // The facet check comes first, so a missing signature gives FACETID_NULL even when the
            // AppID would not have matched.
            if (r.facetID == null) throw new UafError(FACETID_NULL);
            // An empty AppID stands for the caller's own facet; any other must be this facet.
            r.appID = header.optString("appID");
            if (r.appID.isEmpty()) {
                r.appID = r.facetID;
            } else if (!r.appID.equals(r.facetID)) {
                throw new UafError(UNTRUSTED_FACET_ID);
            }
            return r;
        }
        throw new UafError(PROTOCOL_ERROR);
    }

    /** The authenticators GetInfo lists. */
    private DiscoveryData discover() {
        GetInfoResponse info = new GetInfoResponse();
        // GetInfo is sent with an empty body. A reply with no TAG_AUTHENTICATOR_INFO entries gives
        // an empty list, which later leads to NO_SUITABLE_AUTHENTICATOR.
        info.deserialize(service.process(UAFTools.wrap(UAFTools.TAG_UAFV1_GETINFO_CMD, new ByteArrayOutputStream()), 0x3401));
        DiscoveryData data = new DiscoveryData();
        data.clientVendor = Constance.CLIENT_VENDOR;
        // Each call queries the service again, so matchReg, matchAuth and dereg each see the list
        // as it stands at that moment.
        for (TAG_AUTHENTICATOR_INFO tag : info.authenticatorInfo) {
            Authenticator a = new Authenticator();
            a.aaid = tag.aaid;
            a.authenticatorIndex = tag.authenticatorIndex;
            // Only the metadata's userVerification bits are copied; matches tests them against the
            // policy.
            a.userVerification = tag.authenticatorMetadata.userVerification;
            a.assertionScheme = tag.assertionScheme;
            a.title = "认证";
            a.description = tag.aaid;
            a.icon = "";
            data.availableAuthenticators.add(a);
        }
        return data;
    }

    /**
     * An exact, case-sensitive comparison; an empty array never matches.
     */
    private static boolean contains(JSONArray values, String value) throws Exception {
        for (int i = 0; i < values.length(); i++) if (value.equals(values.getString(i))) return true;
        return false;
    }

    /** Single-authenticator match criteria of the policy's accepted list. */
    private static List<JSONObject> accepted(Request r) throws Exception {
        List<JSONObject> criteria = new ArrayList<JSONObject>();
        // A missing policy or accepted array throws and ends as PROTOCOL_ERROR.
        JSONArray accepted = r.msg.getJSONObject("policy").getJSONArray("accepted");
        for (int i = 0; i < accepted.length(); i++) {
            JSONArray combination = accepted.getJSONArray(i);
            // Combinations of two or more authenticators, and empty combinations, are dropped. For
            // accepted [[A], [B, C], [D]] the criteria are A and D.
            if (combination.length() == 1) criteria.add(combination.getJSONObject(0));
        }
        return criteria;
    }

    private static boolean matches(JSONObject c, Authenticator a) throws Exception {
        // An absent field accepts any authenticator. userVerification matches when any bit is
        // shared: a policy value of 0x6 against an authenticator's 0x2 gives 0x2, a match, while
        // against 0x1 it gives 0, no match. Fields other than these three, keyIDs included, are
        // not tested here.
        return (!c.has("aaid") || contains(c.getJSONArray("aaid"), a.aaid))
                && (!c.has("userVerification") || (c.getLong("userVerification") & a.userVerification) != 0)
                && (!c.has("assertionSchemes") || contains(c.getJSONArray("assertionSchemes"), a.assertionScheme));
    }

    private List<Authenticator> matchReg(Request r) throws Exception {
        List<Authenticator> found = new ArrayList<Authenticator>();
        List<Authenticator> all = discover().availableAuthenticators;
        for (JSONObject c : accepted(r)) {
            for (Authenticator a : all) {
                // The order follows the criteria and then discovery order. An authenticator met by
                // several criteria is listed only once.
                if (matches(c, a) && !found.contains(a)) found.add(a);
            }
        }
        return found;
    }

    /** Pairs of authenticator and registered key that the policy accepts. */
    private List<Object[]> matchAuth(Request r) throws Exception {
        List<Object[]> found = new ArrayList<Object[]>();
        SignCounterManager counters = new SignCounterManager(context);
        List<SignCounterEntity> keys = counters.getAll();
        // The stored keys are read once, and the database is closed before discovery, so no
        // connection stays open across the service call.
        counters.closeDB();
        List<Authenticator> all = discover().availableAuthenticators;
        for (JSONObject c : accepted(r)) {
            for (Authenticator a : all) {
                if (!matches(c, a)) continue;
                for (SignCounterEntity key : keys) {
                    // A key belongs to an authenticator by AAID, and keyIDs, when present, narrows
                    // the match to the listed IDs. Pairs are not merged, so one key can appear
                    // once for each criterion it meets.
                    if (key.getAaid().equals(a.aaid)
                            && (!c.has("keyIDs") || contains(c.getJSONArray("keyIDs"), key.getKeyID()))) {
                        found.add(new Object[]{a, key});
                    }
                }
            }
        }
        return found;
    }

    /** Shows a selection screen and waits for the row it reports through FIDOUISDK; back cancels. */
    private int choose(Intent intent) throws Exception {
        // Holds -1, meaning no selection, until the handler reports a row.
        final int[] picked = {-1};
        final CountDownLatch done = new CountDownLatch(1);
        // The handler runs on the main looper while the worker thread waits on the latch below. If
        // that wait ran on the main thread, this handler could never run.
        FIDOUISDK.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A what of 0 carries a selection. Any other value still releases the latch but
                // leaves -1, which reads as a cancel.
                if (msg.what == 0) {
                    // The authenticator screen reports sampleAuthIndex and the user screen reports
                    // userId; whichever is present is taken, and -1 if neither is.
                    picked[0] = msg.getData().getInt("sampleAuthIndex", msg.getData().getInt("userId", -1));
                }
                done.countDown();
            }
        });
        // The stored context is the application context, which can start an activity only as a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // There is no timeout: the worker thread, and every operation queued behind it, waits
        // until the screen reports.
        done.await();
        if (picked[0] < 0) throw new UafError(USER_CANCELLED);
        return picked[0];
    }

    private Authenticator chooseAuthenticator(List<Authenticator> list) throws Exception {
        // A single candidate skips the screen. The reported row indexes into list, so a row past
        // its end throws and is reported as PROTOCOL_ERROR.
        if (list.size() == 1) return list.get(0);
        ArrayList<SimpleAuth> items = new ArrayList<SimpleAuth>();
        for (Authenticator a : list) items.add(new SimpleAuth(a.aaid, a.title, a.icon, a.description));
        return list.get(choose(new Intent(context, AuthenticatorSelectionActivity.class)
                .putExtra("authenticators", (Serializable) items)));
    }

    /** The client error for an authenticator's failure status. */
    private static short clientError(short status) {
        // ERR_UNKNOWN, USER_NOT_ENROLLED, CMD_NOT_SUPPORTED and any status not listed here all map
        // to UNKNOWN.
        switch (status) {
            case UAF_CMD_STATUS_ACCESS_DENIED:
                return VERIFY_ERROR;
            case UAF_CMD_STATUS_USER_CANCELLED:
                return USER_CANCELLED;
            case UAF_CMD_STATUS_HW_UNAVAILABLE:
                return HW_UNAVAILABLE;
            case UAF_CMD_STATUS_KEY_INVALIDATED:
                return FINGERS_CHANGE;
            default:
                return UNKNOWN;
        }
    }

    private UAFMessage process(Request r) throws Exception {
        // The access token stands for the AppID and the calling app.
        String khAccessToken = CryptoTools.hash2Hex(r.appID + "|" + context.getPackageName());
        // Dereg carries no challenge, so it returns before fcParams is built.
        if (r.op == Operation.Dereg) {
            return dereg(r, khAccessToken);
        }
        // The final-challenge parameters are a JSON object with an empty channelBinding, encoded
        // as UTF-8 and then URL-safe Base64. A request without a challenge throws here.
        String fcParams = StringTools.urlSafeBase64Enc(new JSONObject()
                .put("appID", r.appID)
                .put("challenge", r.msg.getString("challenge"))
                .put("facetID", r.facetID)
                .put("channelBinding", new JSONObject()).toString().getBytes("UTF-8"));
        // The hash is taken over the Base64 text itself. That same text goes into the response, so
        // the server can hash it again and compare.
        byte[] finalChallenge = CryptoTools.sha256(fcParams.getBytes("UTF-8"));

        Authenticator a;
        byte[] assertion;
        if (r.op == Operation.Reg) {
            List<Authenticator> found = matchReg(r);
            if (found.isEmpty()) throw new UafError(NO_SUITABLE_AUTHENTICATOR);
            a = chooseAuthenticator(found);
            RegisterCommand cmd = new RegisterCommand();
            cmd.authenticatorIndex = a.authenticatorIndex;
            cmd.appID = r.appID;
            cmd.finalChallenge = finalChallenge;
            // Registration needs a username in the request; without one this throws and
            // PROTOCOL_ERROR is reported.
            cmd.userName = r.msg.getString("username");
            cmd.attestationType = (short) UAFTools.TAG_ATTESTATION_BASIC_SURROGATE;
            cmd.khAccessToken = khAccessToken;
            RegisterResponse res = new RegisterResponse();
            res.deserialize(service.process(cmd.serialize(), 0x3402));
            // A failing status is mapped through clientError. On success the assertion is passed
            // on unchanged.
            if (res.statusCode != UAF_CMD_STATUS_OK) throw new UafError(clientError(res.statusCode));
            assertion = res.assertion;
        } else {
            List<Object[]> found = matchAuth(r);
            if (found.isEmpty()) throw new UafError(NO_SUITABLE_AUTHENTICATOR);
            List<Authenticator> authenticators = new ArrayList<Authenticator>();
            // Collects the distinct authenticators in the order their first pair appears.
            for (Object[] pair : found) if (!authenticators.contains(pair[0])) authenticators.add((Authenticator) pair[0]);
            a = chooseAuthenticator(authenticators);
            List<SignCounterEntity> keys = new ArrayList<SignCounterEntity>();
            ArrayList<String> users = new ArrayList<String>();
            for (Object[] pair : found) {
                // The identity comparison works because a is one of the very objects held in the
                // pairs.
                if (pair[0] == a) {
                    keys.add((SignCounterEntity) pair[1]);
                    users.add(((SignCounterEntity) pair[1]).getUserName());
                }
            }
            // One key skips the user screen. Otherwise the row chosen from the user names indexes
            // into keys, which was filled in the same order.
            SignCounterEntity key = keys.size() == 1 ? keys.get(0)
                    : keys.get(choose(new Intent(context, UserSelectionActivity.class).putStringArrayListExtra("userList", users)));
            SignCommand cmd = new SignCommand();
            cmd.authenticatorIndex = a.authenticatorIndex;
            cmd.appID = r.appID;
            cmd.finalChallenge = finalChallenge;
            JSONArray transaction = r.msg.optJSONArray("transaction");
            // Only the first transaction entry is used. Its content is URL-safe Base64 and is
            // decoded to UTF-8 text for the authenticator.
            if (transaction != null && transaction.length() > 0) {
                cmd.transactionContent = new String(StringTools.urlSafeBase64Dec(
                        transaction.getJSONObject(0).getString("content")), "UTF-8");
            }
            cmd.khAccessToken = khAccessToken;
            cmd.userName = key.getUserName();
            // The bytes of the stored key ID string are sent as the only key handle.
            cmd.keyHandles.add(key.getKeyID().getBytes());
            SignResponse res = new SignResponse();
            res.deserialize(service.process(cmd.serialize(), 0x3403));
            if (res.statusCode != UAF_CMD_STATUS_OK) throw new UafError(clientError(res.statusCode));
            assertion = res.assertion;
        }
        // The request header is echoed as received, so an empty appID stays empty in the response.
        // The single assertion carries the authenticator's scheme and the Base64 assertion bytes.
        JSONObject response = new JSONObject()
                .put("header", r.header)
                .put("fcParams", fcParams)
                .put("assertions", new JSONArray().put(new JSONObject()
                        .put("assertionScheme", a.assertionScheme)
                        .put("assertion", StringTools.urlSafeBase64Enc(assertion))));
        UAFMessage out = new UAFMessage();
        // Wrapped in a one-element array, the same shape that parse accepts.
        out.uafProtocolMessage = new JSONArray().put(response).toString();
        return out;
    }

    /** Deletes the named keys (an empty keyID names every key of that AAID). */
    private UAFMessage dereg(Request r, String khAccessToken) throws Exception {
        // Each entry needs an aaid. A missing keyID reads as empty and selects every stored key of
        // that AAID.
        JSONArray list = r.msg.getJSONArray("authenticators");
        List<Authenticator> all = discover().availableAuthenticators;
        SignCounterManager counters = new SignCounterManager(context);
        try {
        for (int i = 0; i < list.length(); i++) {
            String aaid = list.getJSONObject(i).getString("aaid");
            String keyID = list.getJSONObject(i).optString("keyID");
            for (Authenticator a : all) {
                // An entry whose AAID no discovered authenticator has is passed over without
                // error.
                if (!a.aaid.equals(aaid)) continue;
                // The store is read again for each matching authenticator, so keys deleted in
                // earlier passes are not met again.
                for (SignCounterEntity key : counters.getAll()) {
                    if (!key.getAaid().equals(aaid) || !(keyID.isEmpty() || keyID.equals(key.getKeyID()))) continue;
                    DeregisterCommand cmd = new DeregisterCommand();
                    cmd.authenticatorIndex = a.authenticatorIndex;
                    cmd.appID = r.appID;
                    cmd.keyID = key.getKeyID();
                    cmd.khAccessToken = khAccessToken;
                    cmd.userName = key.getUserName();
                    // The reply bytes are not parsed; the stored entry is removed right after each
                    // command returns.
                    service.process(cmd.serialize(), 0x3404);
                    counters.deleteEntity(aaid, key.getKeyID(), key.getUserName());
                }
            }
        }
        } finally {
            // Closes the store even when a command or a JSON read throws.
            counters.closeDB();
        }
        UAFMessage out = new UAFMessage();
        // Dereg has no response body, so the caller receives an empty string.
        out.uafProtocolMessage = "";
        return out;
    }
}

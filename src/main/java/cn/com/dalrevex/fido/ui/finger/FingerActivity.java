package cn.com.dalrevex.fido.ui.finger;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.SecureRandom;
import java.util.Arrays;

import cn.com.dalrevex.fido.bean.authenticator.command.RegisterCommand;
import cn.com.dalrevex.fido.bean.authenticator.command.RegisterResponse;
import cn.com.dalrevex.fido.bean.authenticator.command.SignCommand;
import cn.com.dalrevex.fido.bean.authenticator.command.SignResponse;
import cn.com.dalrevex.fido.bean.authenticator.tag.TAG_UAFV1_REG_ASSERTION;
import cn.com.dalrevex.fido.bean.db.SignCounterEntity;
import cn.com.dalrevex.fido.bean.uafclient.Operation;
import cn.com.dalrevex.fido.common.FingerAuthenticatorInfo;
import cn.com.dalrevex.fido.db.SignCounterManager;
import cn.com.dalrevex.fido.ui.FIDOUISDK;
import cn.com.dalrevex.fido.util.CryptoTools;
import cn.com.dalrevex.fido.util.StringTools;
import cn.com.dalrevex.fido.util.UAFTools;

import static cn.com.dalrevex.fido.util.UAFTools.le;
import static cn.com.dalrevex.fido.util.UAFTools.put;

/**
 * The fingerprint authenticator's screen. It takes the register or sign command ("fidoCmd", with
 * "type" Reg or Auth), asks the sensor for the user's finger, then makes the key (Reg) or the
 * signature (Auth) and reports to FIDOUISDK's handler: 0x10 with the response (arg1 1 register,
 * 2 sign), 0x11 access denied, 0x12 cancelled, 0x13 no usable sensor.
 */
public class FingerActivity extends Activity {

    /** Non-matching fingers allowed before the attempt is refused. */
    private static final int MAX_FAILURES = 3;
    /** SECP256R1 ECDSA SHA256, DER signature. */
    public static final int ALG = 0x0002;
    /** ECC X.962 public key, DER. */
    public static final int KEY_FORMAT = 0x0101;

    private Handler handler;
    private CancellationSignal cancel;
    private TextView hint;
    private int failures;
    private boolean reported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("activity_finger", "layout", getPackageName()));
        hint = (TextView) findViewById(getResources().getIdentifier("finger_hint", "id", getPackageName()));
        findViewById(getResources().getIdentifier("finger_cancel", "id", getPackageName()))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        handler = FIDOUISDK.getHandler();
        CryptoTools.init(this);

        FingerprintManager fm = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        if (fm == null || !fm.isHardwareDetected() || !fm.hasEnrolledFingerprints()) {
            report(0x13, 0, null, null);
            return;
        }
        cancel = new CancellationSignal();
        fm.authenticate(null, cancel, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                verified();
            }

            @Override
            public void onAuthenticationFailed() {
                failures++;
                if (failures >= MAX_FAILURES) {
                    report(0x11, 0, null, null);
                } else {
                    hint.setText("指纹不匹配，请重试");
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                report(errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED ? 0x12 : 0x11, 0, null, null);
            }
        }, null);
    }

    @Override
    public void onBackPressed() {
        report(0x12, 0, null, null);
    }

    /** The finger matched: do the command. */
    private void verified() {
        byte[] cmd = getIntent().getByteArrayExtra("fidoCmd");
        if (Operation.Reg.name().equals(getIntent().getStringExtra("type"))) {
            RegisterCommand registerCmd = new RegisterCommand();
            registerCmd.deserialize(cmd);
            report(0x10, 1, "registerResponse", register(this, registerCmd, FingerAuthenticatorInfo.aaid, ALG, KEY_FORMAT));
        } else {
            SignCommand signCmd = new SignCommand();
            signCmd.deserialize(cmd);
            SignResponse response = sign(this, signCmd, FingerAuthenticatorInfo.aaid, ALG);
            if (response == null) {
                report(0x11, 0, null, null);
            } else {
                report(0x10, 2, "signResponse", response);
            }
        }
    }

    /** The key ID ties the key to the access token the command brings and to the user. */
    private static String keyID(String khAccessToken, String userName) {
        return StringTools.urlSafeBase64Enc(CryptoTools.sha256((khAccessToken + "|" + userName).getBytes()));
    }

    /** keyFormat 0 leaves the public key format out (sign assertions carry none). */
    private static byte[] assertionInfo(int authenticationMode, int alg, int keyFormat) {
        ByteArrayOutputStream info = new ByteArrayOutputStream();
        info.write(le(1, 2), 0, 2); // authenticator version
        info.write(authenticationMode);
        info.write(le(alg, 2), 0, 2);
        if (keyFormat != 0) info.write(le(keyFormat, 2), 0, 2);
        return info.toByteArray();
    }

    /**
     * Makes the user's key for the authenticator aaid and its registration assertion (alg and
     * keyFormat go in its assertion info); the face and PIN authenticators register through here too.
     */
    public static RegisterResponse register(Context context, RegisterCommand registerCmd, String aaid, int alg,
                                            int keyFormat) {
        String alias = registerCmd.userName + aaid;
        KeyPair keyPair = CryptoTools.genKeyPair(alias, "EC");
        String keyID = keyID(registerCmd.khAccessToken, registerCmd.userName);

        TAG_UAFV1_REG_ASSERTION reg = new TAG_UAFV1_REG_ASSERTION();
        reg.aaid = aaid;
        reg.assertionInfo = assertionInfo(1, alg, keyFormat);
        reg.finalChallenge = registerCmd.finalChallenge;
        reg.keyID = keyID.getBytes();
        reg.signCounter = 0;
        reg.regCounter = 0;
        reg.publicKey = keyPair.getPublic().getEncoded();
        reg.signature = CryptoTools.sign(alias, reg.krd());

        SignCounterManager counters = new SignCounterManager(context);
        counters.deleteEntity(reg.aaid, keyID, registerCmd.userName);
        SignCounterEntity entity = new SignCounterEntity();
        entity.setAaid(reg.aaid);
        entity.setKeyID(keyID);
        entity.setUserName(registerCmd.userName);
        entity.setSignCounter(0);
        counters.add(entity);
        counters.closeDB();

        RegisterResponse response = new RegisterResponse();
        response.statusCode = 0;
        response.assertion = reg.serialize();
        response.keyHandle = reg.keyID;
        return response;
    }

    /**
     * Signs the command's challenge with the user's key for the authenticator aaid (alg goes in the
     * assertion info); null when access is refused: the key is not among the command's key handles,
     * has no counter, or was deleted. The face and PIN authenticators sign through here too.
     */
    public static SignResponse sign(Context context, SignCommand signCmd, String aaid, int alg) {
        String alias = signCmd.userName + aaid;
        String keyID = keyID(signCmd.khAccessToken, signCmd.userName);
        boolean allowed = false;
        for (byte[] kh : signCmd.keyHandles) allowed |= Arrays.equals(kh, keyID.getBytes());
        SignCounterManager counters = new SignCounterManager(context);
        SignCounterEntity entity = allowed ? counters.getEntity(aaid, keyID, signCmd.userName) : null;
        if (entity == null) {
            counters.closeDB();
            return null;
        }
        entity.setSignCounter(entity.getSignCounter() + 1);
        counters.updateCounter(entity);
        counters.closeDB();

        boolean hasTc = StringTools.isValidateString(signCmd.transactionContent);
        byte[] nonce = new byte[8];
        new SecureRandom().nextBytes(nonce);
        ByteArrayOutputStream signed = new ByteArrayOutputStream();
        put(signed, UAFTools.TAG_AAID, aaid);
        put(signed, UAFTools.TAG_ASSERTION_INFO, assertionInfo(hasTc ? 2 : 1, alg, 0));
        put(signed, UAFTools.TAG_AUTHENTICATOR_NONCE, nonce);
        put(signed, UAFTools.TAG_FINAL_CHALLENGE, signCmd.finalChallenge);
        put(signed, UAFTools.TAG_TRANSACTION_CONTENT_HASH,
                hasTc ? CryptoTools.sha256(signCmd.transactionContent.getBytes()) : new byte[0]);
        put(signed, UAFTools.TAG_KEYID, keyID.getBytes());
        put(signed, UAFTools.TAG_COUNTERS, le(entity.getSignCounter(), 4));
        byte[] signedData = UAFTools.wrap(UAFTools.TAG_UAFV1_SIGNED_DATA, signed);
        byte[] signature = CryptoTools.sign(alias, signedData);
        if (signature == null) {
            return null; // the key was deleted
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(signedData, 0, signedData.length);
        put(body, UAFTools.TAG_SIGNATURE, signature);

        SignResponse response = new SignResponse();
        response.statusCode = 0;
        response.assertion = UAFTools.wrap(UAFTools.TAG_UAFV1_AUTH_ASSERTION, body);
        return response;
    }

    /** Sends one result to the waiting authenticator and closes; later results are dropped. */
    private void report(int what, int arg1, String key, java.io.Serializable response) {
        if (reported) return;
        reported = true;
        if (cancel != null) cancel.cancel();
        Message msg = handler.obtainMessage(what, arg1, 0);
        if (key != null) {
            Bundle data = new Bundle();
            data.putSerializable(key, response);
            msg.setData(data);
        }
        msg.sendToTarget();
        finish();
    }
}

package com.le.xuanyuantong;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.ralvovan.phoneface.model.GResult;
import com.ralvovan.phoneface.model.SInfo;
import com.ralvovan.phoneface.ui.fragment.CameraFragment;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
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
import cn.com.dalrevex.fido.common.FaceAuthenticatorInfo;
import cn.com.dalrevex.fido.db.SignCounterManager;
import cn.com.dalrevex.fido.ui.FIDOUISDK;
import cn.com.dalrevex.fido.util.CryptoTools;
import cn.com.dalrevex.fido.util.StringTools;
import cn.com.dalrevex.fido.util.UAFTools;

import static cn.com.dalrevex.fido.util.UAFTools.le;
import static cn.com.dalrevex.fido.util.UAFTools.put;

/**
 * The face authenticator's screen, opened by AuthenticatorService with the register or sign
 * command ("fidoCmd", "type" Reg or Auth). CameraFragment captures a face (no action check); when
 * it does, the key is made (Reg) or the challenge signed (Auth) and the response goes to
 * FIDOUISDK's handler as 0x10 (arg1 1 register, 2 sign). A capture that times out reports 0x11,
 * leaving the screen 0x12.
 */
public class FaceActivity extends FragmentActivity {

    /** Capture settings: frontal face, front camera, plain JPEG of the last frame. */
    private static final String CAPTURE_PARAMS = "<param><imgWidth>360</imgWidth><imgHeight>440</imgHeight>"
            + "<imgCompress>90</imgCompress><pupilDistMin>30</pupilDistMin><pupilDistMax>300</pupilDistMax>"
            + "<isActived>0</isActived><timeOut>30</timeOut><isAudio>0</isAudio><deviceIdx>1</deviceIdx>"
            + "<definitionAsk>0</definitionAsk><cryptType>0</cryptType><outType>0</outType><version>1.0</version>"
            + "<actionList>A</actionList><actionOrder>A</actionOrder><action>1</action></param>";

    private Handler handler;
    private CameraFragment cameraFragment;
    private boolean reported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = FIDOUISDK.getHandler();
        CryptoTools.init(this);
        cameraFragment = new CameraFragment();
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, cameraFragment).commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fragment's views exist from here on; the camera opens once its surface is made.
        if (!cameraFragment.isStart) {
            cameraFragment.startCaptureWithResult(new SInfo(getPackageName(), "face", CAPTURE_PARAMS),
                    new CameraFragment.ICameraCallback() {
                        @Override
                        public void result(GResult result) {
                            if (result.getReturnCode() == 0) {
                                verified();
                            } else {
                                report(0x11, 0, null, null);
                            }
                        }
                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return cameraFragment.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        report(0x12, 0, null, null);
    }

    @Override
    protected void onDestroy() {
        // CameraFragment closes the screen whenever it pauses: the waiting command is released.
        report(0x12, 0, null, null);
        super.onDestroy();
    }

    /** A face was captured: do the command. */
    private void verified() {
        byte[] cmd = getIntent().getByteArrayExtra("fidoCmd");
        if (Operation.Reg.name().equals(getIntent().getStringExtra("type"))) {
            RegisterCommand registerCmd = new RegisterCommand();
            registerCmd.deserialize(cmd);
            register(registerCmd);
        } else {
            SignCommand signCmd = new SignCommand();
            signCmd.deserialize(cmd);
            sign(signCmd);
        }
    }

    /** The key ID ties the key to the access token the command brings and to the user. */
    private static String keyID(String khAccessToken, String userName) {
        return StringTools.urlSafeBase64Enc(CryptoTools.sha256((khAccessToken + "|" + userName).getBytes()));
    }

    private static byte[] assertionInfo(int authenticationMode, boolean withKeyFormat) {
        ByteArrayOutputStream info = new ByteArrayOutputStream();
        info.write(le(1, 2), 0, 2); // authenticator version
        info.write(authenticationMode);
        info.write(le(FaceAuthenticatorInfo.authenticationAlg, 2), 0, 2);
        if (withKeyFormat) info.write(le(FaceAuthenticatorInfo.publicKeyFormats, 2), 0, 2);
        return info.toByteArray();
    }

    private void register(RegisterCommand registerCmd) {
        String alias = registerCmd.userName + FaceAuthenticatorInfo.aaid;
        KeyPair keyPair = CryptoTools.genKeyPair(alias, "EC");
        String keyID = keyID(registerCmd.khAccessToken, registerCmd.userName);

        TAG_UAFV1_REG_ASSERTION reg = new TAG_UAFV1_REG_ASSERTION();
        reg.aaid = FaceAuthenticatorInfo.aaid;
        reg.assertionInfo = assertionInfo(1, true);
        reg.finalChallenge = registerCmd.finalChallenge;
        reg.keyID = keyID.getBytes();
        reg.signCounter = 0;
        reg.regCounter = 0;
        reg.publicKey = keyPair.getPublic().getEncoded();
        reg.signature = CryptoTools.sign(alias, reg.krd());

        SignCounterManager counters = new SignCounterManager(this);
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
        report(0x10, 1, "registerResponse", response);
    }

    private void sign(SignCommand signCmd) {
        String alias = signCmd.userName + FaceAuthenticatorInfo.aaid;
        String keyID = keyID(signCmd.khAccessToken, signCmd.userName);
        boolean allowed = false;
        for (byte[] kh : signCmd.keyHandles) allowed |= Arrays.equals(kh, keyID.getBytes());
        SignCounterManager counters = new SignCounterManager(this);
        SignCounterEntity entity = allowed ? counters.getEntity(FaceAuthenticatorInfo.aaid, keyID, signCmd.userName) : null;
        if (entity == null) {
            counters.closeDB();
            report(0x11, 0, null, null);
            return;
        }
        entity.setSignCounter(entity.getSignCounter() + 1);
        counters.updateCounter(entity);
        counters.closeDB();

        boolean hasTc = StringTools.isValidateString(signCmd.transactionContent);
        byte[] nonce = new byte[8];
        new SecureRandom().nextBytes(nonce);
        ByteArrayOutputStream signed = new ByteArrayOutputStream();
        put(signed, UAFTools.TAG_AAID, FaceAuthenticatorInfo.aaid);
        put(signed, UAFTools.TAG_ASSERTION_INFO, assertionInfo(hasTc ? 2 : 1, false));
        put(signed, UAFTools.TAG_AUTHENTICATOR_NONCE, nonce);
        put(signed, UAFTools.TAG_FINAL_CHALLENGE, signCmd.finalChallenge);
        put(signed, UAFTools.TAG_TRANSACTION_CONTENT_HASH,
                hasTc ? CryptoTools.sha256(signCmd.transactionContent.getBytes()) : new byte[0]);
        put(signed, UAFTools.TAG_KEYID, keyID.getBytes());
        put(signed, UAFTools.TAG_COUNTERS, le(entity.getSignCounter(), 4));
        byte[] signedData = UAFTools.wrap(UAFTools.TAG_UAFV1_SIGNED_DATA, signed);
        byte[] signature = CryptoTools.sign(alias, signedData);
        if (signature == null) {
            report(0x11, 0, null, null); // the key was deleted
            return;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(signedData, 0, signedData.length);
        put(body, UAFTools.TAG_SIGNATURE, signature);

        SignResponse response = new SignResponse();
        response.statusCode = 0;
        response.assertion = UAFTools.wrap(UAFTools.TAG_UAFV1_AUTH_ASSERTION, body);
        report(0x10, 2, "signResponse", response);
    }

    /** Sends one result to the waiting authenticator and closes; later results are dropped. */
    private void report(int what, int arg1, String key, Serializable response) {
        if (reported) return;
        reported = true;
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

package com.le.xuanyuantong;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.ralvovan.phoneface.model.GResult;
import com.ralvovan.phoneface.model.SInfo;
import com.ralvovan.phoneface.ui.fragment.CameraFragment;

import java.io.Serializable;

import cn.com.dalrevex.fido.bean.authenticator.command.RegisterCommand;
import cn.com.dalrevex.fido.bean.authenticator.command.SignCommand;
import cn.com.dalrevex.fido.bean.authenticator.command.SignResponse;
import cn.com.dalrevex.fido.bean.uafclient.Operation;
import cn.com.dalrevex.fido.common.FaceAuthenticatorInfo;
import cn.com.dalrevex.fido.ui.FIDOUISDK;
import cn.com.dalrevex.fido.ui.finger.FingerActivity;
import cn.com.dalrevex.fido.util.CryptoTools;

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
            report(0x10, 1, "registerResponse", FingerActivity.register(this, registerCmd, FaceAuthenticatorInfo.aaid,
                    FaceAuthenticatorInfo.authenticationAlg, FaceAuthenticatorInfo.publicKeyFormats));
        } else {
            SignCommand signCmd = new SignCommand();
            signCmd.deserialize(cmd);
            SignResponse response = FingerActivity.sign(this, signCmd, FaceAuthenticatorInfo.aaid,
                    FaceAuthenticatorInfo.authenticationAlg);
            if (response == null) {
                report(0x11, 0, null, null);
            } else {
                report(0x10, 2, "signResponse", response);
            }
        }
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

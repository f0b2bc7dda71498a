/*
 * Collects a PIN and uses it to either register or authenticate, reporting back through the
 * handler held by FIDOUISDK. The intent's isAuth flag picks the path. Registration encrypts the
 * PIN with a key derived from it, stores the ciphertext under uname, then runs
 * FingerActivity.register. Authentication decrypts that stored value with the key derived from the
 * newly typed PIN, and signs only if the result equals that PIN. Each path posts one message and
 * closes the screen.
 */
package cn.com.dalrevex.fido.ui.pin;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.com.dalrevex.fido.bean.authenticator.command.RegisterCommand;
import cn.com.dalrevex.fido.bean.authenticator.command.SignCommand;
import cn.com.dalrevex.fido.bean.authenticator.command.SignResponse;
import cn.com.dalrevex.fido.common.FIDOCode;
import cn.com.dalrevex.fido.common.PinAuthenticatorInfo;
import cn.com.dalrevex.fido.ui.FIDOUISDK;
import cn.com.dalrevex.fido.ui.finger.FingerActivity;
import cn.com.dalrevex.fido.util.CommonTools;
import cn.com.dalrevex.fido.util.CryptoTools;
import cn.com.dalrevex.fido.util.MyPreferenceManager;
import cn.com.dalrevex.fido.util.StringTools;
import cn.com.dalrevex.fido.util.UAFTools;

import java.io.Serializable;
import java.security.KeyPair;
import java.security.PrivateKey;

/**
 * FIDO keyPin界面
 *
 */

public class InputPWDActivity extends Activity implements FIDOCode {

    Context context;
    PasswordView passwordView;

    MyPreferenceManager preferenceManager;

    /**
     * Taken from FIDOUISDK in onCreate, so FIDOUISDK.setHandler must have run before this screen
     * starts; every exit path posts to it.
     */
    Handler handler;


    @Override
    public void onBackPressed() {
        // Back and the cancel icon both post message 18 before closing, so the caller hears about
        // every way out of the screen.
        handler.sendEmptyMessage(18);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout and view ids are looked up by name at run time, so the host package must
        // provide activity_inputpwd and inputpwd_pwd.
        setContentView(this.getResources().getIdentifier("activity_inputpwd", "layout", getPackageName()));

        context = InputPWDActivity.this;
        handler = FIDOUISDK.getHandler();

        preferenceManager = MyPreferenceManager.getInstance(context);
        // A missing isAuth extra falls to the authentication path; uname is the preference key
        // under which this user's encrypted PIN is kept.
        final boolean isAuth = getIntent().getBooleanExtra("isAuth", true);
        final String uname = getIntent().getStringExtra("uname");

        passwordView = (PasswordView) findViewById(this.getResources().getIdentifier("inputpwd_pwd", "id", getPackageName()));
        passwordView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                String password = passwordView.getStrPassword();


                String ciphertext = null;
                String key = null;
                byte[] prvKeyEncodeBytes = null;

                // The key is the 16 characters at offsets 32 to 47 of the hex digest of the PIN,
                // so the same PIN always yields the same key; a digest string shorter than 48
                // characters would make substring throw.
                key = CryptoTools.hash2Hex(password).substring(32, 48);
                // tss joins that key with the device's ANDROID_ID and becomes the obj of the
                // success message.
                StringBuffer tss = new StringBuffer().append(key).append(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

                if (isAuth) {//认证时
                    ciphertext = preferenceManager.getPreferencesString(uname);
                    // On API 23 and above the PIN-derived key decrypts the stored text directly.
                    // On 18 to 22 the key is passed to UAFTools to obtain a private key instead.
                    // Below 18 neither branch runs, prvKeyEncodeBytes stays null, and message 17
                    // follows.
                    if (Build.VERSION.SDK_INT >=23){
                        prvKeyEncodeBytes = CryptoTools.decrypt(key, ciphertext);
                    }
                    if (Build.VERSION.SDK_INT >= 18 && Build.VERSION.SDK_INT  <23) {
                        PrivateKey privateKey =UAFTools.getUAuthPrivateKeyTEE(259, null, key);
                        prvKeyEncodeBytes = CryptoTools.decrypt(StringTools.urlSafeBase64Dec(ciphertext), privateKey);

                    }


                    String priKey = null;
                    if (CommonTools.isValidateByteArray(prvKeyEncodeBytes))
                        priKey = new String(prvKeyEncodeBytes);
                    // A wrong PIN gives a different key, so decryption yields either no bytes or
                    // text that differs from the typed PIN; both cases post 17 without signing.
                    if (!StringTools.isValidateString(priKey) || !priKey.equals(password))
                        handler.sendEmptyMessage(17);
                    else {
                        SignCommand signCmd = new SignCommand();
                        // The fidoCmd extra carries the serialized command; signing uses the PIN
                        // authenticator's aaid with FingerActivity's algorithm.
                        signCmd.deserialize(getIntent().getByteArrayExtra("fidoCmd"));
                        SignResponse response = FingerActivity.sign(context, signCmd, PinAuthenticatorInfo.aaid, FingerActivity.ALG);
                        // A null sign response is reported as 17 instead of being passed on as a
                        // success.
                        if (response == null)
                            handler.sendEmptyMessage(17);
                        else
                            sendResult(2, "signResponse", response, tss.toString());
                        finish();
                    }
                } else {//KeyReg时
                    // Mirrors the auth branch. API 23 and above encrypts with the PIN-derived key.
                    // API 18 to 22 encrypts with the public half of a UAFTools key pair and stores
                    // it as URL-safe Base64, the form the auth path decodes. Below 18 ciphertext
                    // stays null.
                    if (Build.VERSION.SDK_INT >=23)
                        ciphertext = CryptoTools.encrypt(key, password.getBytes());


                    if (Build.VERSION.SDK_INT >= 18 && Build.VERSION.SDK_INT  <23 ) {
                        KeyPair keyPair = null;
                        keyPair = UAFTools.genUAuthKeyPair(4, key, context, false);
                        byte[] enPin = CryptoTools.encrypt(password.getBytes(), keyPair.getPublic());
                        ciphertext = StringTools.urlSafeBase64Enc(enPin);
                    }

                    // Saved before registering, so a later authentication for uname finds the
                    // ciphertext under the same key.
                    preferenceManager.savePreferencesString(uname, ciphertext);


                    RegisterCommand registerCmd = new RegisterCommand();
                    registerCmd.deserialize(getIntent().getByteArrayExtra("fidoCmd"));
                    sendResult(1, "registerResponse", FingerActivity.register(context, registerCmd,
                            PinAuthenticatorInfo.aaid, FingerActivity.ALG, FingerActivity.KEY_FORMAT), tss.toString());
                    finish();
                }
                // Reached on every completed path, including the mismatch branch, which does not
                // finish above, so the screen always closes after one attempt.
                finish();
            }
        });

        String tcInfo = getIntent().getStringExtra("tcInfo");
        // The transaction text is set only when StringTools accepts the tcInfo extra as a valid
        // string.
        if (StringTools.isValidateString(tcInfo)) {
            passwordView.setTransactionContent(tcInfo);
        }
        passwordView.getCancelImageView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(18);
                finish();
            }
        });
    }

    /** Success (16) with the register (arg1 1) or sign (arg1 2) response, as the authenticator reads it. */
    private void sendResult(int arg1, String key, Serializable response, String tss) {
        // tss rides as the message obj and the response as a serializable entry under key, so the
        // receiver gets both from one message.
        Message msg = handler.obtainMessage(16, arg1, 0, tss);
        Bundle data = new Bundle();
        data.putSerializable(key, response);
        msg.setData(data);
        msg.sendToTarget();
    }

}

/*
 * Runs FaceActivity under Robolectric with a shadowed back and front camera and synthetic preview
 * frames. capture opens the screen, creates its preview surface by hand, reads the camera out of
 * the fragment's camera manager and feeds it one frame over and over until a condition holds. The
 * register tests start the screen with a register command and read the message it sends to
 * FIDOUISDK's handler. The last test runs a face bind and a face login through FidoUtils and the
 * login screen, watching FaceEvent and FaceLoginEvent on EventBus, then checks the stored member
 * and the face management screen.
 */
package com.le.xuanyuantong;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.le.xuanyuantong.event.FaceEvent;
import com.le.xuanyuantong.event.FaceLoginEvent;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.FaceManagerActivity;
import com.le.xuanyuantong.ui.Login_Register.FaceRecognitionLoginActivity;
import com.le.xuanyuantong.ui.MainActivity;
import com.le.xuanyuantong.util.FidoUtils;
import com.le.xuanyuantong.util.StoreMember;
import com.ralvovan.phoneface.ui.fragment.CameraFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import cn.com.dalrevex.fido.bean.authenticator.command.RegisterCommand;
import cn.com.dalrevex.fido.bean.authenticator.command.RegisterResponse;
import cn.com.dalrevex.fido.bean.uafclient.Operation;
import cn.com.dalrevex.fido.ui.FIDOUISDK;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FaceActivityTest extends TestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The message sent to FIDOUISDK's handler; it stays null until the screen answers, and
     * register's capture waits on it.
     */
    private Message result;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers camera 0 facing back and camera 1 facing front, so both facings can be found
        // by the screen.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    /** An NV21 640x480 frame: a bright disc (a lit face) in the middle of a dark one, or all dark. */
    private static byte[] frame(boolean face) {
        // NV21 is a full-size Y plane followed by a half-size interleaved chroma plane: 640*480 =
        // 307200 luma bytes plus 153600 chroma bytes, 460800 in all. The fill value 128 is neutral
        // chroma, so the frame is grey.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < 480; y++)
            for (int x = 0; x < 640; x++)
                nv21[y * 640 + x] = (byte) (face && (x - 320) * (x - 320) + (y - 240) * (y - 240) < 100 * 100 ? 200 : 30);
        return nv21;
    }

    /** Brings the screen up, makes its preview surface, feeds it frames until done() holds and closes it. */
    private FaceActivity capture(Intent intent, boolean face, Callable<Boolean> done) throws Exception {
        ActivityController<FaceActivity> controller = Robolectric.buildActivity(FaceActivity.class, intent).setup();
        FaceActivity activity = controller.get();
        CameraFragment fragment = (CameraFragment) activity.getSupportFragmentManager().getFragments().get(0);
        SurfaceView surface = (SurfaceView) ((ViewGroup) fragment.getView()).getChildAt(0);
        // Calls surfaceCreated on each callback registered on the surface's holder so the
        // fragment's preview set-up runs. It then lets a second of main-looper time pass for the
        // camera to open.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
            c.surfaceCreated(surface.getHolder());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The camera is read from the manager's private camera field by reflection, because the
        // preview callback has to be fired on that same Camera object.
        Field f = fragment.getCameraManager().getClass().getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(fragment.getCameraManager());
        byte[] data = frame(face);
        // A frame goes in every 50 ms of real time for up to 40 seconds. The condition is checked
        // once more afterwards, so a timeout fails the test.
        long end = System.currentTimeMillis() + 40000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(camera).invokePreviewCallback(data);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
        controller.pause().stop().destroy(); // stops the capture threads
        return activity;
    }

    /** The screen as AuthenticatorService opens it for a register command, its answer kept. */
    private FaceActivity register(boolean face) throws Exception {
        // The handler is bound to the main looper, which the capture loop idles. It keeps a copy
        // because the dispatched message is recycled after handleMessage returns.
        FIDOUISDK.setHandler(new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                result = Message.obtain(msg);
            }
        });
        RegisterCommand cmd = new RegisterCommand();
        cmd.authenticatorIndex = 5;
        cmd.appID = "app";
        cmd.finalChallenge = "challenge".getBytes();
        cmd.userName = "13800000000";
        cmd.attestationType = 0x3E08;
        cmd.khAccessToken = "token";
        // The screen gets the serialized command under fidoCmd and the operation's name under
        // type.
        Intent intent = new Intent().putExtra("fidoCmd", cmd.serialize()).putExtra("type", Operation.Reg.name());
        return capture(intent, face, () -> result != null);
    }

    @Test
    public void faceInFrameRegistersTheKey() throws Exception {
        FaceActivity activity = register(true);
        assertEquals(0x10, result.what);
        assertEquals(1, result.arg1);
        RegisterResponse response = (RegisterResponse) result.getData().getSerializable("registerResponse");
        assertEquals(0, response.statusCode);
        assertNotNull(response.assertion);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noFaceTimesOutAndIsRefused() throws Exception {
        FaceActivity activity = register(false);
        // With only dark frames, the screen has to give up on its own and answer within capture's
        // 40-second loop.
        assertEquals(0x11, result.what);
        assertTrue(activity.isFinishing());
    }

    /**
     * A subscriber that records each FaceEvent as bind:status and each FaceLoginEvent as
     * login:status, so a test can wait for a particular outcome.
     */
    public static class Events {
        final List<String> seen = new ArrayList<String>();

        @Subscribe public void on(FaceEvent e) { seen.add("bind:" + e.getStatus()); }

        @Subscribe public void on(FaceLoginEvent e) { seen.add("login:" + e.getStatus()); }
    }

    /** The face screen the authenticator opened, fed face frames until the event comes. */
    private void faceScreen(Events events, String event) throws Exception {
        // Waits for the next FaceActivity that is started, popping any other started intents, then
        // feeds it face frames until events has seen event.
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && FaceActivity.class.getName().equals(i.getComponent().getClassName())) started[0] = i;
            return started[0] != null;
        });
        capture(started[0], true, () -> events.seen.contains(event));
    }

    @Test
    public void faceBindThenFaceLoginLandsOnMain() throws Exception {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(new byte[]{0x30, 0x01, 0x02})};
        // 137 followed by eight digits: 10000000 plus 0 to 89999998 gives 10000000 to 99999998, so
        // each run registers a random 11-digit phone.
        String phone = "137" + (10000000 + new Random().nextInt(89999999));
        Retrofit.getApi().getSMSValidCode(phone).execute();
        assertTrue(Retrofit.getApi().register(phone, "pw123456", StubServer.lastSmsCode(phone), "0", 1).execute().body().isSuccess());
        Events events = new Events();
        // Unregistering in finally keeps the subscriber off the default bus for later tests even
        // when an assertion fails.
        EventBus.getDefault().register(events);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // The bind opens the face screen for registration, and faceScreen then waits for a
            // FaceEvent with status true.
            new FidoUtils(activity, "16", "0").bindFido(phone, false, false, "");
            faceScreen(events, "bind:true");
            FaceRecognitionLoginActivity login = Robolectric.buildActivity(FaceRecognitionLoginActivity.class,
                    new Intent().putExtra("cellPhone", phone)).setup().get();
            login.findViewById(R.id.ll_face_recognition).performClick();
            faceScreen(events, "login:true");
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(phone, StoreMember.getInstance().getMember(app).getCELLPHONENUMBER());
            assertFalse(StoreMember.getInstance().getMember(app).getTOKEN().isEmpty());

            // Face management shows the face binding of the logged-in user
            FaceManagerActivity manager = Robolectric.buildActivity(FaceManagerActivity.class).setup().get();
            // The binding state shows up later, so the checkbox is polled while the main looper
            // runs.
            waitFor(() -> ((CheckBox) manager.findViewById(R.id.cb_face)).isChecked());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }
}

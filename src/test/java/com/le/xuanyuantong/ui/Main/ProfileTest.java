/*
 * Robolectric tests for the profile screens, each signing a new phone number in and then driving
 * the real activities through the intents they start. One test goes from the Mine tab to
 * SelfInfoActivity and then SelfNameActivity, and checks that a saved nickname reaches the tab.
 * Another saves a name with an outdated token and expects the login screen and an empty stored
 * user. The third walks the avatar flow from the album pick through the crop result to the upload,
 * the stored portrait URL and the image on the tab. State moves between screens through
 * StoreMember and the server.
 */
package com.le.xuanyuantong.ui.Main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.TestBase;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.Login_Register.AccountLoginActivity;
import com.le.xuanyuantong.util.StoreMember;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends TestBase {

    @Test
    public void nameChangedInProfileShowsOnMineTab() throws Exception {
        // A newly signed-in number has no nickname yet, so the Mine tab is expected to show the
        // prompt 点击设置昵称 ('tap to set nickname').
        signIn("13600570001");
        // MainFragment is hosted in a bare FragmentActivity rather than MainActivity, and
        // commitNow attaches it synchronously so its views can be looked up straight away.
        ActivityController<FragmentActivity> main = Robolectric.buildActivity(FragmentActivity.class).setup();
        main.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainFragment()).commitNow();
        waitFor(() -> true);
        assertEquals("点击设置昵称", ((TextView) main.get().findViewById(R.id.tv_nick)).getText().toString());

        // Robolectric records started activities instead of launching them, so each tap is
        // followed by building the next activity from the intent it recorded: first
        // SelfInfoActivity, then SelfNameActivity.
        main.get().findViewById(R.id.ll_self).performClick();
        Intent info = shadowOf(main.get()).getNextStartedActivity();
        SelfInfoActivity self = Robolectric.buildActivity(SelfInfoActivity.class, info).setup().get();
        waitFor(() -> true);
        self.findViewById(R.id.ll_nick).performClick();
        Intent edit = shadowOf(self).getNextStartedActivity();
        SelfNameActivity name = Robolectric.buildActivity(SelfNameActivity.class, edit).setup().get();
        ((EditText) name.findViewById(R.id.et_content)).setText("小轩");
        waitFor(() -> true);
        name.findViewById(R.id.btn_save).performClick();
        // Once the server accepts the name, the save finishes SelfNameActivity with result code
        // 10011.
        waitFor(name::isFinishing);
        assertEquals(10011, shadowOf(name).getResultCode());

        // The new nickname is only expected after the host goes through pause and resume; the wait
        // then polls the tab's text until it reads the saved name.
        main.pause().resume();
        waitFor(() -> "小轩".equals(((TextView) main.get().findViewById(R.id.tv_nick)).getText().toString()));
    }

    @Test
    public void staleTokenLeadsBackToLoginWithTheUserCleared() throws Exception {
        User user = signIn("13600570002");
        // Overwriting the stored token makes the next request from the name screen carry the token
        // "stale" instead of the one issued at sign-in.
        user.setTOKEN("stale");
        StoreMember.getInstance().saveMember(RuntimeEnvironment.getApplication(), user);
        SelfNameActivity name = Robolectric.buildActivity(SelfNameActivity.class).setup().get();
        ((EditText) name.findViewById(R.id.et_content)).setText("小轩");
        waitFor(() -> true);
        name.findViewById(R.id.btn_save).performClick();
        // The rejected save is expected to start the login activity and remove the stored user,
        // and both are checked next.
        waitFor(() -> shadowOf(name).peekNextStartedActivity() != null);
        assertEquals(AccountLoginActivity.class.getName(), shadowOf(name).getNextStartedActivity().getComponent().getClassName());
        assertNull(StoreMember.getInstance().getMember(RuntimeEnvironment.getApplication()));
    }

    /** Writes a plain square picture file, as the album or the crop step leaves one. */
    private static void picture(File file, int size) throws Exception {
        // The album subfolder under the cache directory does not exist before the first call, and
        // ImageIO cannot create the file without its parent directory.
        file.getParentFile().mkdirs();
        // A new BufferedImage is all black; only its size matters, because the callers later check
        // the width.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    /**
     * Native graphics mode makes Bitmap really decode the written JPEG files, which the width
     * checks on the shown and downloaded avatar depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void albumPictureCroppedIsUploadedAndShownOnMineTab() throws Exception {
        // External storage is reported as mounted before the screen is built, so any check of the
        // storage state in the picture flow sees it as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        User user = signIn("13600570003");
        SelfInfoActivity self = Robolectric.buildActivity(SelfInfoActivity.class).setup().get();
        self.findViewById(R.id.ll_head).performClick();
        // The head row opens a chooser dialog, and its tv_pic entry starts the album request,
        // which is checked to be a GET_CONTENT intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pic).performClick();
        Intent album = shadowOf(self).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());

        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album/a.jpg");
        // The picked file is 400 pixels square and is handed back as the album's result through
        // its file URI.
        picture(picked, 400);
        shadowOf(self).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(self).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request names its output file, and the test writes a 150 pixel square there in
        // the crop step's place, so each later width of 150 shows that the cropped file was used
        // rather than the 400 pixel pick.
        picture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 150);
        shadowOf(self).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The toast 上传成功 ('upload succeeded') marks the end of the upload, after which the head
        // view holds the 150 pixel bitmap.
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(150, ((BitmapDrawable) ((ImageView) self.findViewById(R.id.iv_head)).getDrawable()).getBitmap().getWidth());

        // Asking the server for the avatar directly shows that the stored user's portrait URL
        // matches the upload, and downloading that URL gives back the 150 pixel image.
        String url = (String) Retrofit.getApi().getUserAvatar(user.getCELLPHONENUMBER()).execute().body().getData();
        assertEquals(url, StoreMember.getInstance().getMember(self).getPORTRAITURL());
        try (InputStream in = new URL(url).openStream()) {
            assertEquals(150, ImageIO.read(in).getWidth());
        }

        ActivityController<FragmentActivity> main = Robolectric.buildActivity(FragmentActivity.class).setup();
        main.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainFragment()).commitNow();
        final ImageView head = (ImageView) main.get().findViewById(R.id.iv_head);
        // The head view's first drawable is kept, so the wait only passes once a different bitmap
        // has been loaded into it.
        final Object placeholder = head.getDrawable();
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable && head.getDrawable() != placeholder);
    }
}

/*
 * Shows the signed-in member's profile (portrait, nickname, region, gender and birthday) and lets
 * each one be changed. Clicks from the layout, and from the sex and photo dialogs that get this
 * activity as their listener, all arrive in onClick. Gender, region and birthday are written to
 * the view and to the cached user first, then sent through updateUserInfo, which stores the member
 * and redraws on success. Nickname edits go to SelfNameActivity under request code 101. A portrait
 * goes from the album (1) or the camera (2) to the crop screen (3), then is read from the crop
 * file and uploaded as Base64. The crop file path is also kept in shared preferences under
 * "mytemfile", so the flow can rebuild it if the path fields are empty.
 */
package com.le.xuanyuantong.ui.Main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.application.Constant;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.util.BitmapUtils;
import com.le.xuanyuantong.util.FileTool;
import com.le.xuanyuantong.util.SharedUtils;
import com.le.xuanyuantong.util.StoreMember;
import com.le.xuanyuantong.util.Utils;
import com.le.xuanyuantong.view.CircleImageView;
import com.le.xuanyuantong.view.CityPickerDialog;
import com.le.xuanyuantong.view.DateDialog;
import com.le.xuanyuantong.view.PhotoPickerDialog;
import com.le.xuanyuantong.view.SexDialog;

import java.io.File;
import java.util.Calendar;

/**
 * 类描述：个人信息
 */
public class SelfInfoActivity extends BaseActivity implements View.OnClickListener {

    TextView tvTitle;
    CircleImageView ivHead;
    LinearLayout llHead;
    TextView tvNick;
    LinearLayout llNick;
    TextView tvCity;
    LinearLayout llCity;
    TextView tvSex;
    LinearLayout llSex;
    TextView tvBirth;
    LinearLayout llBirth;


    /**
     * The member shown on screen. initUserInfo reloads it from StoreMember, and the edit paths
     * change it in place before each update request.
     */
    private User userInfo;

    /**
     * File path of the image picked from the album. Null means the lookup failed and "" means
     * nothing was chosen.
     */
    private String img_path = "";// 用于传递图片地址
    /**
     * Bitmap decoded from the cropped file. uploadFile encodes it, and after a successful upload
     * it is shown in ivHead.
     */
    private Bitmap photo;    // 选中的图片

    // 头像文件
    private File protraitFile;
    /**
     * Path of the file the camera writes to and the crop screen writes its result to. Request code
     * 3 reads the bitmap from here.
     */
    private String protraitPath;
    private Uri cropUri;
    /**
     * URI given to the camera as its output. Case 2 crops from it and rebuilds it from the saved
     * path when it is null.
     */
    private Uri origUri;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_info);
        ButterKnife.bind(this);
        tvTitle.setText("个人信息");
        initUserInfo();
    }

    // 初始化基本信息
    public void initUserInfo() {
        // Each call reloads the member from the store, so after a saved update the screen shows
        // what was persisted.
        userInfo = StoreMember.getInstance().getMember(this);
        // Glide shows the my_user_head drawable while the portrait URL is loading.
        Glide.with(this).load(userInfo.getPORTRAITURL()).asBitmap().placeholder(R.drawable.my_user_head).into(ivHead);
        tvNick.setText(userInfo.getNICKNAME());
        // Province and city are shown joined by one space; province "A" and city "B" give "A B".
        tvCity.setText(userInfo.getPROVINCENAME() + " " + userInfo.getCITYNAME());
        // Only the string "1" counts as male; any other gender value, including "0", is shown as
        // female.
        if (userInfo.getGENDER().equals("1")) {
            tvSex.setText("男");
        } else {
            tvSex.setText("女");
        }
        tvBirth.setText(userInfo.getBIRTHDAY());
    }


    @Override
    public void onClick(View view) {
        // The ids from tv_boy onward come from the dialog layouts, not this screen's layout. They
        // arrive here because SexDialog and PhotoPickerDialog were given this activity as their
        // listener.
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_head:  // 修改头像
                PhotoPickerDialog photoPickerDialog = new PhotoPickerDialog(context);
                photoPickerDialog.setListener(this);
                photoPickerDialog.show();
                break;
            case R.id.ll_nick:  // 修改昵称
                // Request code 101 is matched in onActivityResult, where result code 10011 from
                // SelfNameActivity triggers a reload.
                startActivityForResult(new Intent(this, SelfNameActivity.class), 101);
                break;
            case R.id.ll_city:  // 修改区域
                showDirectDialog();
                break;
            case R.id.ll_sex:  // 修改性别
                SexDialog sexDialog = new SexDialog(context);
                sexDialog.setListener(this);
                sexDialog.show();
                break;
            case R.id.ll_birth:  // 修改生日
                showTimeDialog();
                break;

            case R.id.tv_boy:  // 男
                tvSex.setText("男");
                // The view and the cached user change before the request; type 1 sends "1" or "0"
                // as the gender.
                userInfo.setGENDER("1");
                updateUserInfo(userInfo, 1, "1");
                break;
            case R.id.tv_girl:  // 女
                tvSex.setText("女");
                userInfo.setGENDER("0");
                updateUserInfo(userInfo, 1, "0");
                break;


            case R.id.tv_pic: // 从相册选取
                getPhoto();
                break;
            case R.id.tv_camera: // 拍照
                takePhoto();
                break;
        }
    }

    /**
     * 选择年月日
     */
    private void showTimeDialog() {

        // The date dialog opens on today's date, not on the stored birthday.
        Calendar now = Calendar.getInstance();
        DateDialog dialog = new DateDialog(this, now);
        dialog.setOnConfirmListner(new DateDialog.OnConfirmListner() {
            @Override
            public void select(String date) {
                tvBirth.setText(date);
                userInfo.setBIRTHDAY(date);
                // Type 3 sends the chosen date string unchanged as the birthday.
                updateUserInfo(userInfo, 3, date);
            }
        });
        dialog.setOnCancelListner(() -> tvBirth.setText(userInfo.getBIRTHDAY()));
        dialog.show();
    }

    /**
     * 地址选取弹框
     */
    private void showDirectDialog() {
        CityPickerDialog dialog = new CityPickerDialog(this);
        // Preselects the stored province and city so the picker opens on the current region.
        dialog.setOption1(userInfo.getPROVINCENAME());
        dialog.setOption2(userInfo.getCITYNAME());
        dialog.setListener(new CityPickerDialog.OnConfirmListener() {
            @Override
            public void selectString(String tProvince, String tCity, String tDistrict) {
                // 类型为2时传递省份,城市，用","隔开
                tvCity.setText(tProvince + " " + tCity);
                userInfo.setPROVINCENAME(tProvince);
                userInfo.setCITYNAME(tCity);
                // The district is ignored. The server value joins province and city with a comma,
                // as in "A,B", while the view uses a space.
                updateUserInfo(userInfo, 2, tProvince + "," + tCity);
            }
        });
        dialog.show();
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // With EXTRA_OUTPUT set, the camera writes the full image to that file instead of
        // returning a thumbnail; request code 2 then crops that file.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If storage is not mounted, a toast is shown and the camera is not started.
        Uri output = getCameraTempFile();
        if (output == null) {
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        startActivityForResult(intent, 2);
    }

    // 从本地选择照片
    private void getPhoto() {
        Intent openAlbumIntent = new Intent();
        openAlbumIntent.setType("image/*");
        openAlbumIntent.addCategory(Intent.CATEGORY_OPENABLE);
        openAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 1 returns a URI, which onActivityResult turns into a file path before
        // cropping.
        startActivityForResult(openAlbumIntent, 1);
    }

    /**
     * 裁剪图片方法实现
     */
    private void startPhotoZoom(Uri uri, int size) {
        // Uses the camera app's crop action; its result comes back under request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", size);
        intent.putExtra("aspectY", size);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        intent.putExtra("scale", true);//黑边
        intent.putExtra("scaleUpIfNeeded", true);//黑边
        // The crop is written to the file chosen by getUploadTempFile, and case 3 reads that file
        // rather than the returned data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUploadTempFile(uri));
        startActivityForResult(intent, 3);
    }

    // 拍照头像存储
    private Uri getCameraTempFile() {
        // Both temp-file helpers need mounted external storage; otherwise they show a toast and
        // return null, and takePhoto then stops.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File filePath = new File(Constant.FILE_SAVEPATH);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            // The camera always writes to the fixed name head.jpg, so each capture overwrites the
            // last. The path is saved in preferences so cases 2 and 3 can rebuild it if the fields
            // are null.
            protraitPath = Constant.FILE_SAVEPATH + "/" + "head.jpg";
            SharedUtils.put(SelfInfoActivity.this, "mytemfile", protraitPath);
            protraitFile = new File(protraitPath);
            cropUri = Uri.fromFile(protraitFile);
            // origUri and cropUri point at the same file, so a camera photo is cropped from
            // head.jpg.
            origUri = cropUri;
            return cropUri;
        } else {
            showShortToast("无法保存上传的头像，请检查SD卡是否挂载");
            return null;
        }
    }

    // 上传头像图片
    private Uri getUploadTempFile(Uri uri) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File filePath = new File(Constant.FILE_SAVEPATH);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            // With a null uri the previous cropUri is returned unchanged, which is null if neither
            // helper has run before.
            if (uri != null) {
                String thePath = FileTool.getAbsolutePathFromNoStandardUri(uri);
                // 如果是标准Uri
                if (Utils.isEmpty(thePath)) {
                    thePath = FileTool.getAbsoluteImagePath(SelfInfoActivity.this, uri);
                }
                String ext = FileTool.getFileFormat(thePath);
                // Falls back to "jpg" when no format is found, which gives head.jpg; otherwise the
                // name takes whatever format FileTool reports.
                ext = Utils.isEmpty(ext) ? "jpg" : ext;
                // 照片命名
                String cropFileName = "head." + ext;
                // 裁剪头像的绝对路径
                protraitPath = Constant.FILE_SAVEPATH + "/" + cropFileName;
                protraitFile = new File(protraitPath);

                cropUri = Uri.fromFile(protraitFile);
            }
            return this.cropUri;
        } else {
            showShortToast("无法保存上传的头像，请检查SD卡是否挂载");
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1: //相册返回
                if (resultCode == Activity.RESULT_OK) {
                    // 从相册返回的数据
                    Uri uri = data.getData();
                    // The album URI is turned into a file path, which is wrapped back into a file
                    // URI for the crop intent.
                    img_path = FileTool.getFilePath(this, uri);
                    if (img_path == null) {
                        showShortToast("选择图片失败");
                        return;
                    } else {
                        if (img_path.equals("")) {
                            showShortToast("还没有选择图片");
                            return;
                        }
                    }
                    try {
                        // Crops to 150 pixels square. An exception from launching the crop intent,
                        // such as no app handling it, is caught and reported with a toast.
                        startPhotoZoom(Uri.fromFile(new File(img_path)), 150);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showShortToast("无法裁剪图片");
                    }
                }
                break;
            case 2: // 相机拍摄返回
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        if (origUri == null) {
                            // If the activity was recreated while the camera was open, its fields
                            // are empty, so the path saved by getCameraTempFile is read back.
                            protraitFile = new File((String) SharedUtils.get(SelfInfoActivity.this, "mytemfile", ""));
                            origUri = Uri.fromFile(protraitFile);
                        }
                        startPhotoZoom(origUri, 150);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showShortToast("无法裁剪图片");
                    }
                }
                break;
            case 3: { // 裁剪图片返回
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        if (protraitFile == null) {
                            // Same recovery as in case 2, using the saved "mytemfile" path.
                            protraitPath = (String) SharedUtils.get(SelfInfoActivity.this, "mytemfile", "");
                            protraitFile = new File(protraitPath);
                            origUri = Uri.fromFile(protraitFile);
                        }
                        // Reads the crop output from protraitPath; only a bitmap that decodes
                        // successfully is uploaded.
                        photo = FileTool.getBitmapByPath(protraitPath, null);
                        if (photo == null) {
                            showShortToast("头像读取失败");
                        } else {
                            uploadFile();   // 上传头像
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case 101:
                // 10011 is the result SelfNameActivity sets after a saved nickname, and the store
                // already holds that nickname, so a reload shows it. Any other result, such as
                // pressing back, leaves the screen unchanged.
                if(resultCode == 10011) {
                    initUserInfo();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 异步上传头像图片
     */
    public void uploadFile() {
        // 先将头像转化为字符串
        String img = BitmapUtils.bitmapToBase64(photo);
        // 调用网络请求
        showLodingDialog();
        Retrofit.getApi().uploadPortrait(userInfo.getCELLPHONENUMBER(), userInfo.getTOKEN(), img)
                .enqueue(new ApiCallBack<BaseEntity>() {
                    @Override
                    public String onResult(boolean isOk, BaseEntity member, String msg) {
                        // The loading dialog is closed on every result passed to this callback,
                        // before either branch runs.
                        closeLodingDialog();
                        if (isOk) {
                            if (member == null) {
                                showShortToast(context.getString(R.string.no_data));
                            } else {
                                // The response data becomes the new portrait URL and is persisted,
                                // so the next initUserInfo loads it through Glide. The local
                                // bitmap is shown at once, without a download.
                                userInfo.setPORTRAITURL(member.getData().toString());
                                StoreMember.getInstance().saveMember(SelfInfoActivity.this, userInfo);
                                if (photo != null) {
                                    ivHead.setImageBitmap(photo);
                                    showShortToast("上传成功");
                                }
                            }
                        } else {
                            showShortToast(msg);
                        }
                        return msg;
                    }
                });
    }


    /**
     * 修改用户信息：类型 1性别 2区域 3生日；类型为2时传递省份,城市，用","隔开
     */
    public void updateUserInfo(User user, int type, String value) {
        // Callers have already changed the view and userInfo; this sends the change as a type plus
        // a value.
        showLodingDialog();
        Retrofit.getApi().updateUserInfo(user.getCELLPHONENUMBER(), user.getTOKEN(), type, value)
                .enqueue(new ApiCallBack<BaseEntity>() {
                    @Override
                    public String onResult(boolean isOk, BaseEntity member, String msg) {
                        closeLodingDialog();
                        if (isOk) {
                            // Saves the edited user, then initUserInfo reloads it so the screen
                            // shows the stored copy.
                            StoreMember.getInstance().saveMember(SelfInfoActivity.this, user);  // 缓存用户信息
                            initUserInfo();
                            showShortToast("修改成功");
                        } else {
                            // After a token failure no member is stored and the screen is left as it is.
                            if (StoreMember.getInstance().getMember(SelfInfoActivity.this) != null) {
                                // Redraws from the stored member, because saveMember was not
                                // called for this change.
                                initUserInfo();
                            }
                            showShortToast(msg);
                        }
                        return msg;
                    }
                });
    }


}

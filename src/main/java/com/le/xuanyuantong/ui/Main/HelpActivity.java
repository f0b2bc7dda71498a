/*
 * Help center screen with two question tabs and a customer-service view. Each question tab fetches
 * InfoBean items of one type from the help API into listdata, which backs the adapter. A tapped
 * item opens WebActivity with that bean. The service tab hides the list, shows the container and
 * loads a QR image from the server into ivHkmovie. Tapping that image opens an action sheet whose
 * save item writes the shown bitmap to external storage and announces it to the media scanner.
 */
package com.le.xuanyuantong.ui.Main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.application.Constant;
import com.le.xuanyuantong.adapter.HelperAdapter;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.InfoBean;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.WebActivity;
import com.le.xuanyuantong.util.ToastUtil;
import com.le.xuanyuantong.view.ActionSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心
 */

public class HelpActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    TextView tvTitle;
    ListView lv;
    LinearLayout llHkmovie;
    ImageView ivHkmovie;
    /**
     * The adapter holds this same list instance, so it is updated in place with clear and addAll
     * and never reassigned; a new list would leave the adapter showing the old one.
     */
    private List<InfoBean> listdata = new ArrayList<>();
    private HelperAdapter adapter;
    /**
     * Bitmap taken from ivHkmovie at the moment the user chooses to save.
     */
    private Bitmap mBitmap;
    private Drawable drawable;
    private String subForder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
        tvTitle.setText("帮助中心");
        adapter = new HelperAdapter(this, listdata);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        // The screen opens on the bus questions, the same request the bus tab makes in OnClick.
        getQuestionInfo("BusProblems");

        // Must run after ButterKnife.bind, because it replaces the click listener bind put on
        // ivHkmovie.
        initEvent();
    }

    private void initEvent() {
        ivHkmovie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new sheet with one save item, so the which index is not
                // needed.
                new ActionSheetDialog(HelpActivity.this)
                        .builder()
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .addSheetItem("保存图片", ActionSheetDialog.SheetItemColor.Cyan,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        BitmapDrawable bd = (BitmapDrawable) ivHkmovie.getDrawable();
                                        // The drawable is null until an image has been set on the
                                        // view, for example before the service tab is opened; in
                                        // that case nothing is saved.
                                        if (bd == null) {
                                            return;
                                        }
                                        mBitmap = bd.getBitmap();
                                        saveImageToGallery(HelpActivity.this, mBitmap);
                                    }

                                }).show();
            }
        });

    }

    //// drawable转bitmap
    public static Bitmap drawableToBitmap(Drawable drawable) {

        // Intrinsic sizes are -1 for drawables without a size, and createBitmap rejects sizes that
        // are not positive, so the drawable passed in must have a real size.
        int width = drawable.getIntrinsicWidth();    // 取 drawable 的长宽
        int height = drawable.getIntrinsicHeight();
        // A drawable that is not fully opaque gets ARGB_8888 (4 bytes per pixel) to keep alpha,
        // while an opaque one gets RGB_565 (2 bytes). For example, a 100×100 opaque drawable takes
        // 20,000 bytes instead of 40,000.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;  // 取 drawable 的颜色格式
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);     // 建立对应 bitmap
        Canvas canvas = new Canvas(bitmap);         // 建立对应 bitmap 的画布
        // Bounds must be set before draw, or the drawable paints into whatever bounds it had
        // before.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);      // 把 drawable 内容画到画布中
        return bitmap;
    }

    //将url转为bitmap
    public static Bitmap getBitmap(String urlpath) {
        final String urlPath = urlpath;
        Thread t = new Thread() {
        };
        t.start();


        // 创建URL对象
        URL murl = null;
        HttpURLConnection urlcConnection = null;
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            // The GET runs on the calling thread with a 5-second connect timeout, so callers must
            // be off the main thread, where Android refuses network access.
            murl = new URL(urlPath);
            // 创建HttpURLConnection对象
            urlcConnection = (HttpURLConnection) murl.openConnection();
            urlcConnection.setConnectTimeout(5000);
            // 设置请求方法
            urlcConnection.setRequestMethod("GET");
            // 获取返回码
            int responseCode = 0;
            try {
                // Only status 200 leads to decoding. Any other code or any exception falls through
                // to the null at the end, and decodeStream itself returns null for data it cannot
                // decode.
                responseCode = urlcConnection.getResponseCode();
                // 如果返回码是200则成功
                if (responseCode == 200) {
                    is = urlcConnection.getInputStream();
                    // 解析流数据得到bitmap对象
                    bitmap = BitmapFactory.decodeStream(is);
                    // Returning here still runs the finally block, which closes the stream and
                    // disconnects after decoding has read the data.
                    return bitmap;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlcConnection != null) {
                urlcConnection.disconnect();
            }
        }

        return null;
    }

    /**
     * The type string picks the category: "BusProblems" or "CommonProblems". The callback closes
     * the dialog before anything else, so the dialog is dismissed on every outcome.
     */
    private void getQuestionInfo(String type) {
        showLodingDialog();
        Retrofit.getApi().getHelpInfo(0, type)
                .enqueue(new ApiCallBack<BaseEntity<List<InfoBean>>>() {
                    @Override
                    public String onResult(boolean isSuccess, BaseEntity<List<InfoBean>> baseData, String msg) {
                        closeLodingDialog();
                        if (isSuccess) {
                            // A successful call with no body shows the no-data text and leaves the
                            // current list as it was.
                            if (baseData == null) {
                                showShortToast(context.getString(R.string.no_data));
                                return msg;
                            }

                            List<InfoBean> data = baseData.getData();
                            // clear followed by addAll replaces the previous tab's items. A null
                            // data list keeps the old items on screen.
                            if (data != null) {
                                listdata.clear();
                                listdata.addAll(data);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            showShortToast(msg);
                        }
                        return msg;
                    }
                });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, WebActivity.class);
        // The "infoBean" key must match the key the receiving screen reads. position indexes
        // listdata because the adapter was built on this list.
        intent.putExtra("infoBean", listdata.get(position));
        startActivity(intent);
    }

    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;

            case R.id.ll_bus_question:
                // Both question tabs show the list and hide the QR container before reloading,
                // undoing what the service tab does.
                lv.setVisibility(View.VISIBLE);
                llHkmovie.setVisibility(View.GONE);
                getQuestionInfo("BusProblems");
                break;

            case R.id.ll_pay_question:
                lv.setVisibility(View.VISIBLE);
                llHkmovie.setVisibility(View.GONE);
                getQuestionInfo("CommonProblems");
                break;

            case R.id.ll_call_service:
                lv.setVisibility(View.GONE);
                llHkmovie.setVisibility(View.VISIBLE);
                String imgurl = Constant.SERVER_URL + "upload/images/qr.jpg";
                // Glide loads asynchronously, so right after the tab opens the view may still be
                // empty; the save sheet then returns without saving.
                Glide.with(context).load(imgurl).asBitmap().into(ivHkmovie);
                break;
            default:
                break;
        }
    }

    /**
     * 把图片保存到相册
     *
     * @param bitmap  需要保存的bitmap图片
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        //获取SD卡指定路径
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "hkmovie";
        // mkdir creates only the last directory and its result is not checked. If the folder
        // cannot be made, the FileOutputStream below throws and the failure toast shows.
        File appdir = new File(path);
        if (!appdir.exists()) {
            appdir.mkdir();
        }
        //获取图片名称
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appdir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // JPEG at quality 60 of 100 keeps the file small but drops any transparency, since
            // JPEG has no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
            ToastUtil.show(context, "保存成功");
            //通知Gallery更新
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.show(context, "保存失败");
        } finally {
            // This covers the path where compress or flush threw before the close in the try.
            // Closing a FileOutputStream a second time has no effect.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    //拨打帮助中心电话
    public void callPhone() {
        // ACTION_CALL places the call directly without showing the dialer, which is why the
        // CALL_PHONE permission is checked first.
        if (getPermiss(Manifest.permission.CALL_PHONE)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:400-555-0100"));
            startActivity(intent);
        }
    }
}

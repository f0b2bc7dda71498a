/*
 * A SurfaceView that opens an android.hardware.Camera when its surface appears, sizes itself and
 * the camera's picture and preview to the screen's aspect ratio, and saves a captured photo to a
 * file. The surface callbacks run the lifecycle: surfaceCreated opens and configures the camera
 * through openDriver and then starts the preview, and surfaceDestroyed stops the preview and
 * releases the camera. takePicture autofocuses and shows a progress dialog. The raw callback then
 * plays a shutter sound, and the JPEG callback downsamples the image, then rotates or crops it,
 * writes it, notifies the PhotographListener and dismisses the dialog. requestedCameraId picks
 * both which camera opens and which transform the JPEG gets, so it should be set before the
 * surface is created.
 */
package com.le.xuanyuantong.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.le.xuanyuantong.util.ScreenTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback{
    /**
     * Camera ids passed straight to Camera.open as indices, and also the cases that pick the image
     * transform in myjpegCallback.
     */
    public static final int BEHINDACMERA = 0x000000;
    public static final int FRONTACMERA = 0x000001;
    /**
     * When true and the back camera is used, the JPEG is cropped to a fixed box instead of being
     * rotated 90 degrees.
     */
    public boolean isIdcard = true;
    private int requestedCameraId = BEHINDACMERA;
    private SurfaceHolder holder;
    private Context mContext;
    private Camera mCamera;
    private Camera.Parameters parameters;
    private AlertDialog dialog;
    private PhotographListener listener;
    private String filePath;
    /**
     * False right after a camera is opened and set true once setCameraParams has run, so
     * parameters are applied once for each opened camera.
     */
    private boolean initialized;
    /**
     * Guards startPreview and stopPreview; stopPreview releases the camera only while this is
     * true.
     */
    private boolean previewing;
    /**
     * Target size handed to setCameraParams; defaults to the screen size in the two-argument
     * constructor.
     */
    private int mWidth;
    private int mHeight;

    public CameraSurfaceView (Context context) {
        super(context);

    }

    /**
     * The constructor used for layout inflation; it reads the screen size before initView
     * registers the surface callback.
     */
    public CameraSurfaceView (Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mWidth = ScreenTool.getScreenWidth(context);
        mHeight = ScreenTool.getScreenHeight(context);
        initView();
    }

    private void initView(){
        holder=getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);//surfaceview不维护自己的缓冲区，等待屏幕的渲染引擎将内容推送到用户面前
    }

    /**
     * 选择摄像头，0：后置，1：前置
     * @param id
     */
    public void setCameraId(int id){
        requestedCameraId = id;
    }

    /**
     * Only read when parameters are first applied to a newly opened camera, so it must be called
     * before the surface is created to have any effect.
     */
    public void setCameraSize(int width,int height){
        mWidth = width;
        mHeight = height;
    }
    /**
     * surface创建时回调
     * @param holder
     */
    @Override
    public void surfaceCreated (SurfaceHolder holder) {
        // If no camera can be opened the IOException is only printed; startPreview then does
        // nothing because mCamera is still null.
        try {
            openDriver(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        startPreview();
    }

    /**
     * surface改变时回调
     * @param holder
     * @param format
     * @param width
     * @param height
     */
    @Override
    public void surfaceChanged (SurfaceHolder holder, int format, int width, int height) {
        // Restarts the preview directly without touching the previewing flag.
        if(mCamera != null){
            mCamera.startPreview();
        }
    }

    /**
     * surface销毁时回调
     * @param holder
     */
    @Override
    public void surfaceDestroyed (SurfaceHolder holder) {
        // Because stopPreview also releases the camera, the next surfaceCreated opens a fresh
        // camera and reapplies all parameters.
        stopPreview();
    }

    /**
     * 开启预览画面
     */
    public synchronized void startPreview(){
        if (mCamera != null && !previewing) {
            mCamera.startPreview();
            previewing = true;
        }
    }

    /**
     * 关闭预览、释放摄像头
     */
    public synchronized void stopPreview(){
        // mCamera is cleared after release so that openDriver opens a new camera instead of
        // reusing the released one.
        if (mCamera != null && previewing) {
            mCamera.stopPreview();
            //释放摄像头
            mCamera.release();
            mCamera = null;
            previewing = false;
        }
    }

    /**
     * 开灯
     */
    public synchronized void openLight(){
        if (mCamera != null) {
            // Parameters are re-read each time so the flash change is made on top of the camera's
            // current settings; nothing happens before a camera is open.
            parameters = mCamera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(parameters);
        }
    }

    /**
     * 关灯
     */
    public synchronized void offLight(){
        if (mCamera != null) {
            parameters = mCamera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
        }
    }

    /**
     * 打开Camera，设置相关参数
     * @param holder
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // Works on a local copy and only stores the camera in the field once Camera.open has
        // succeeded.
        Camera mCamera = this.mCamera;
        if (mCamera == null) {
            mCamera = open(requestedCameraId);
            if (mCamera == null) {
                throw new IOException();
            }
            this.mCamera = mCamera;
            initialized = false;
        }

        // The preview display is rebound on every call, even when the camera was already open.
        mCamera.setPreviewDisplay(holder);
        // Parameters and layout are applied once for each camera that is opened.
        if (!initialized) {
            initialized = true;
            setCameraParams(mCamera, mWidth, mHeight);
        }
    }

    /**
     * Returns null instead of throwing when there are no cameras, the index is out of range, or
     * Camera.open fails.
     */
    public Camera open(int requestedCameraId) {
        try {
            // Any id of 0 or more, including both constants, is used directly as an index. Only a
            // negative id searches for the first back-facing camera, and it falls back to index 0
            // if none is found; for example, id -1 with cameras [front, back] opens index 1.
            boolean explicitRequest = requestedCameraId >= 0;

            int index = explicitRequest ? requestedCameraId : 0;
            int numCameras = Camera.getNumberOfCameras();
            if (numCameras == 0) {
                return null;
            }

            if (!explicitRequest) {
                //默认打开后置摄像头，如果没有后置摄像头就会打开前置摄像头
                while (index < numCameras) {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(index, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        break;
                    }
                    index++;
                }
            }

            Camera camera;
            if (index < numCameras) {
                camera = Camera.open(index);
            } else {
                // An explicit index past the end gives null; for example, id 1 on a device with a
                // single camera.
                if (explicitRequest) {
                    camera = null;
                } else {
                    camera = Camera.open(0);
                }
            }

            return camera;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * 设置相机参数
     * @param camera
     * @param width
     * @param height
     */
    private void setCameraParams(Camera camera, int width, int height){

        parameters = camera.getParameters();

        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        // Screen ratio is height over width, for example 1920/1080 = 1.777…. It is compared with
        // camera sizes as width over height because camera sizes are reported in landscape.
        float deviceRatio = (float) height/width;
        Camera.Size cameraSize = getProperSize(pictureSizes,deviceRatio);
        if(cameraSize == null){
            // With no matching size the camera's current picture size is kept.
            cameraSize = parameters.getPictureSize();
        }
        float pictureRatio = (float)cameraSize.width/cameraSize.height;
        float surViewHw;
        float surViewWw;
        parameters.setPictureSize(cameraSize.width,cameraSize.height);

        // The view keeps the full screen height and takes its width from the picture ratio. A
        // height of 1920 with a 1920x1080 picture gives 1080x1920, centred in the parent.
        surViewWw = height / pictureRatio;
        surViewHw = height;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int)surViewWw, (int)surViewHw);
        Log.i("sur","width=" + (int)surViewWw + "  ,height=" + (int)surViewHw);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);

        List<Camera.Size> previewSizeList = parameters.getSupportedPreviewSizes();
        for (Camera.Size size : previewSizeList){
            Log.i("camera","previewSizeList size.width=" + size.width + "  size.height=" + size.height);
        }
        // The preview size uses the same ratio choice, but when nothing matches the preview size
        // is left unchanged rather than falling back.
        Camera.Size preSize = getProperSize(previewSizeList,deviceRatio);
        if(preSize != null) {
            Log.i("camera","preSize.width=" + preSize.width + "  preSize.height=" + preSize.height);
            parameters.setPreviewSize(preSize.width, preSize.height);
        }
        parameters.setJpegQuality(100);

        // Rotates the preview 90 degrees so it shows upright in portrait.
        camera.setDisplayOrientation(90);//竖屏显示

        if (parameters.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);

        camera.cancelAutoFocus();
    }

    /**
     * 寻找一个合适的图片尺寸
     * @param pictuSizes
     * @param deviceRatio
     * @return
     */
    private Camera.Size getProperSize(List<Camera.Size> pictuSizes, float deviceRatio) {
        float minDiffRatio;
        Camera.Size picSize = null;
        for (Camera.Size size : pictuSizes) {
            float curRatio = (float) size.width / size.height;
            minDiffRatio = curRatio - deviceRatio;
            if (minDiffRatio != 0) {
                continue;
            } else {
                picSize = size;
                break;
            }
        }
        if(picSize == null){
            for(Camera.Size size : pictuSizes){
                float curRatio = (float) size.width / size.height;
                if (curRatio == (float) 16/9){
                    picSize = size;
                    break;
                }
            }
        }

        return picSize;
    }

    /**
     * 拍照
     */
    public synchronized void takePicture(String filePath){
        // The path is kept in a field for myjpegCallback to read; with no open camera the call
        // does nothing.
        if(mCamera != null){
            this.filePath = filePath;
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    // The capture runs inside the autofocus callback whether or not focusing
                    // succeeded.
                    showDialog();
                    try {
                        // Uses no shutter callback; rawCall supplies the sound and myjpegCallback
                        // saves the file. If takePicture throws, the dialog is dismissed here
                        // because no callback will do it.
                        mCamera.takePicture(null,rawCall,myjpegCallback);
                    }catch (Exception e){
                        e.printStackTrace();
                        if(dialog != null){
                            dialog.dismiss();
                        }
                    }
                }
            });
        }
    }


    /**
     * 加载对话框，显示告诉用户等待
     */
    private void showDialog(){
        // The progress dialog is created once and then reused on later captures.
        if(dialog == null){
            dialog=ProgressDialog.show(getContext(), "", "Loading. Please wait...", true);
            dialog.setCanceledOnTouchOutside(false);
        }else{
            dialog.show();
        }
    }

    /**
     * 拍摄的回调方法
     */
    Camera.PictureCallback rawCall=new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            AudioManager audioMgr = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
            int volume = audioMgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            if (volume != 0) {
                try {
                    //注册声音为系统拍照声音
                    MediaPlayer shootMP = MediaPlayer.create(getContext(), Uri.parse("/system/media/audio/ui/camera_click.ogg"));
                    shootMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    shootMP.start();
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * 对图片进行处理的回调方法
     */
    Camera.PictureCallback myjpegCallback= new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // Decodes at a quarter of each side in RGB_565 (2 bytes per pixel); for example, a
                // 4000x3000 JPEG becomes 1000x750.
                options.inSampleSize = 4;
                options.inJustDecodeBounds = false;
                Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, options);

                Matrix m = new Matrix();
                Bitmap rotatedBitmap = null;
                // Only the two constant ids produce an image; for any other id the save ends in
                // the catch block and the listener is not called.
                switch (requestedCameraId){
                    //后置摄像头，旋转90度
                    case BEHINDACMERA:
                        if(!isIdcard){
                            m.preRotate(90);
                            rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
                        }else {
                            // The crop keeps a box starting 16.1% across and 11% down, 65% wide
                            // and 78.4% high, with no rotation. On a 1000x750 bitmap that is
                            // x=161, y=82, 650x588, which ends at 811 and 670, inside the image.
                            int x = (int) (bm.getWidth() * 0.161);
                            int y = (int) (bm.getHeight() * 0.11);
                            int cropWidth = (int) (bm.getWidth() * 0.65);
                            int cropHeight = (int) (bm.getHeight() * 0.784);
                            rotatedBitmap = Bitmap.createBitmap(bm,x,y,cropWidth,cropHeight, m, true);
                        }
                        break;
                    //前置摄像头，旋转270度
                    case FRONTACMERA:
                        m.preRotate(270);
                        rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
                        break;
                }

                // Overwrites any existing file. The listener receives the path only after the JPEG
                // has been written and the stream closed.
                File file = new File(filePath);
                FileOutputStream fos = new FileOutputStream(file);
                //将图像压缩到流当中
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                rotatedBitmap.recycle();

                if(listener != null){
                    listener.complete(filePath);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if(dialog != null){
                dialog.dismiss();
            }
        }
    };

    public void setPhotographListener(PhotographListener listener){
        this.listener = listener;
    }
    public interface PhotographListener{
        void complete(String path);
    }

    public void setIdcard(boolean idcard) {
        isIdcard = idcard;
    }
}

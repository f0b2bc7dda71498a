/*
 * Runs an overlay keyboard as a bound service, split into a key body docked at the bottom and a
 * centered strip holding a head under a top layer. onCreate chooses the display path, measures the
 * screen, builds both surfaces and hides them. Clients bind, get the service through
 * CKeyBoardBuild, and then show the keyboard for a field given as a view or a name, hide it, or
 * end input. Registering a field passes it to the body, head and top layer; hiding clears it. On
 * Xiaomi or Meizu from KitKat up the surfaces are shown through BottomExToast, and otherwise as
 * WindowManager windows.
 */
package cn.zalreria.iprotect.service;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.plugin.CKbdJniLib;
import cn.zalreria.iprotect.view.BottomExToast;
import cn.zalreria.iprotect.view.CEditTextView;
import cn.zalreria.iprotect.view.CKeyBoardHead;
import cn.zalreria.iprotect.view.CKeyBoardTopLayer;
import cn.zalreria.iprotect.view.CKeyBoardView;

public class CKeyBoardService extends Service {

	private static final String TAG = "CKeyBoardService";
	
	private WindowManager windowManager;
	private WindowManager.LayoutParams wmLayoutParams;
	
	private CKeyBoardView cKeyBoardView;
	private RelativeLayout cKeyBoardFun;
	private CKeyBoardHead cKeyBoardHead;
	private CKeyBoardTopLayer cKeyBoardTopLayer;
	private View gapView;
	private int cKeyBoardWidth;
	private int cKeyBoardHeight;
	private int cFunHeight;
	private int statusBarHeight;
	/**
	 * Showing by name is delayed by delayTime / 2, which is 60 ms, under message what 10000.
	 */
	public static final int delayTime = 120;
	/**
	 * 0 means the gap view has not been sized yet; it is sized once, on the first show.
	 */
	private int gapHeight = 0;
	/*
	 * 代表了当前使用软键盘的输入框的资源ID
	 */
	private String cKeyBoardName = null;
	private CEditTextView cEditTextView;
	
	private BottomExToast bottomExToast;
	private BottomExToast centerExToast;
	private boolean exToastFlag = false;
	/**
	 * Window type of the body, replaced by TYPE_PHONE below KitKat; the head window always uses
	 * TYPE_TOAST.
	 */
	private int layoutParamsType = WindowManager.LayoutParams.TYPE_TOAST;
	private boolean isLowVersion = false;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return new CKeyBoardBuild();
	}
	
	@Override
    public void onCreate() {
		super.onCreate();
		// initFloatType must run first, since its flags decide whether the views get added to the
		// WindowManager.
		initFloatType();
		createCKeyBoardView();
    }
	
	@Override
    public void onDestroy() {
		// Dropping a pending delayed show keeps the handler from touching views that are about to
		// be removed.
		showHandler.removeMessages(10000);
		destroyCKeyBoardView();
		super.onDestroy();
    }
	
	/* 
	 * <method name="initFloatType">
	 * <description>判断Android版本与手机类型</description>
	 */
	private void initFloatType() {
		//android版本判断
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			layoutParamsType = WindowManager.LayoutParams.TYPE_PHONE;
			isLowVersion = true;
		}
		
		//手机型号厂商判断
		if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {//为小米
			exToastFlag = true;
		} else if ("MEIZU".equalsIgnoreCase(Build.MANUFACTURER)) {//为魅族
			exToastFlag = true;
		} else {
			exToastFlag = false;
		}
	}
	
	/* 
	 * <method name="createCKeyBoardView">
	 * <description>初始化KeyBoardView</description>
	 */
	private void createCKeyBoardView() {
		// Order matters: initKeyBoardView sets windowManager and the sizes that the body and head
		// layouts read.
		initKeyBoardView();
		initKeyBoardBody();
		initKeyBoardHead();
		// Starts hidden; on the toast path the toasts do not exist yet, which is why
		// hideCKeyBoardView null-checks them.
		hideCKeyBoardView();
	}
	
	/* 
	 * <method name="destroyCKeyBoardView">
	 * <description>销毁KeyBoardView</description>
	 */
	private void destroyCKeyBoardView() {
		if(!isLowVersion) {
			// On the toast path the views were never added to the WindowManager, so only the toast
			// references are dropped.
			if (exToastFlag) {
				bottomExToast = null;
				centerExToast = null;
			} else {
				if (null != cKeyBoardFun) {
					windowManager.removeView(cKeyBoardFun);
					cKeyBoardFun = null;
				}
				if (null != cKeyBoardView) {
					windowManager.removeView(cKeyBoardView);
					cKeyBoardView = null;
				}
			}
		} else {
			if (null != cKeyBoardFun) {
				windowManager.removeView(cKeyBoardFun);
				cKeyBoardFun = null;
			}
			if (null != cKeyBoardView) {
				windowManager.removeView(cKeyBoardView);
				cKeyBoardView = null;
			}
		}
	}
	
	public CKbdJniLib onInitialize(CEditTextAttrSet cEditTextAttrSet) {
		return cKeyBoardView.onInitialize(cEditTextAttrSet);
	}
	
	/* 
	 * <method name="showCKeyBoardView">
	 * <description>重载切换到另一个输入框的情形</description>
	 */
	private void showCKeyBoardView() 
	{
		//设置顶部的状态栏高度
		if (gapHeight == 0) {
			// Half the status bar height becomes the gap below the head, so 48 px gives 24 px and
			// lifts the head by that much from the bottom of its strip.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gapView.getLayoutParams();
			layoutParams.height = statusBarHeight / 2;
			gapHeight = layoutParams.height;
			gapView.setLayoutParams(layoutParams);
		}
		if(!isLowVersion) {
			if (exToastFlag) {
				bottomExToast.show();
				centerExToast.show();
			} else {
				cKeyBoardView.setVisibility(View.VISIBLE);
				cKeyBoardFun.setVisibility(View.VISIBLE);
			}
		} else {
			cKeyBoardView.setVisibility(View.VISIBLE);
			cKeyBoardFun.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Runs the deferred show queued by the name-based overload on the thread that created the
	 * service.
	 */
	private Handler showHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showCKeyBoardView();
		}
	};
	
	/* 
	 * <method name="showCKeyBoardView">
	 * <description>重载从无键盘到显示键盘的情形</description>
	 */
	public boolean showCKeyBoardView(CEditTextView cEditTextView, int statusBarHeight, 
										CKeyBoardFinishCallBack cKeyBoardFinishCallBack) {
		// The field is registered before the show so that, on the toast path, the toasts exist
		// when shown; this overload shows at once.
		registerCEditTextView(cEditTextView, cKeyBoardFinishCallBack);
		this.statusBarHeight = statusBarHeight;
		showCKeyBoardView();

		return true;
	}
	
	/* 
	 * <method name="showCKeyBoardView">
	 * <description>重载从无键盘到显示键盘的情形</description>
	 */
	public boolean showCKeyBoardView(String cKeyBoardn, int statusBarHeight, 
										CKeyBoardUpdateCallBack cKeyBoardUpdateCallBack,
										CKeyBoardFinishCallBack cKeyBoardFinishCallBack) {
		registerCKeyBoardName(cKeyBoardn, cKeyBoardUpdateCallBack, cKeyBoardFinishCallBack);
		this.statusBarHeight = statusBarHeight;
		// Unlike the view overload, the show is deferred by 60 ms, and a hide in between cancels
		// it.
		showHandler.sendEmptyMessageDelayed(10000, delayTime / 2);
		
		return true;
	}
	
	/* 
	 * <method name="hideCKeyBoardView">
	 * <description>隐藏软键盘</description>
	 */
	public String hideCKeyBoardView() {
		// Cancels a pending deferred show so it cannot reopen the keyboard after this hide.
		showHandler.removeMessages(10000);
		if(!isLowVersion) {
			if (exToastFlag) {
				if (null != bottomExToast)
					bottomExToast.hide();
				if (null != centerExToast)
					centerExToast.hide();
				unregisterCKeyBoardName();
			} else {
				cKeyBoardView.setVisibility(View.INVISIBLE);
				cKeyBoardFun.setVisibility(View.INVISIBLE);
				unregisterCEditTextView();
			}
		} else {
			cKeyBoardView.setVisibility(View.INVISIBLE);
			cKeyBoardFun.setVisibility(View.INVISIBLE);
			unregisterCEditTextView();
		}
		
		return cKeyBoardName;
	}
	
	/**
	 * Returns true only when the body's registered name equals the field's non-empty name and the
	 * active surface (toast or body view) reports itself shown.
	 */
	public boolean isShowCKeyBoardView(CEditTextView cEditTextView) {
		if (cEditTextView == null)
			return false;
		
		if (null == cKeyBoardView)
			return false;
		
		String boardName = cKeyBoardView.getCKeyBoardName();
		
		if (boardName == null || boardName.length() == 0)
			return false;
		
		String name = cEditTextView.getCEditTextName();
		
		if (name == null || name.length() == 0)
			return false;
		
		if (!name.equals(boardName))
			return false;
		
		if(!isLowVersion && exToastFlag) {
			return bottomExToast.isShown();
		} else {
			return cKeyBoardView.isShown();
		}
	}
	
	/* 
	 * <method name="registerCKeyBoardName">
	 * <description>注册输入框资源ID</description>
	 */
	private void registerCKeyBoardName(String cKeyBoardn, CKeyBoardUpdateCallBack cKeyBoardUpdateCallBack,
			CKeyBoardFinishCallBack cKeyBoardFinishCallBack){
		if (cKeyBoardn == null)
			return;
		
		// Re-registering the same name returns early, so the toasts are not rebuilt for the same
		// field.
		if (null != cKeyBoardName && cKeyBoardName.equals(cKeyBoardn)) {		
			return;
		}
		
		cKeyBoardName = cKeyBoardn;
		cKeyBoardView.registerCKeyBoardName(cKeyBoardName, 
				cKeyBoardUpdateCallBack, cKeyBoardFinishCallBack);
		cKeyBoardHead.registerCKeyBoardName(cKeyBoardName);
		cKeyBoardTopLayer.registerCKeyBoardName(cKeyBoardName);
		registerExToast();
	}

	/* 
	 * <method name="registerCEditTextView">
	 * <description>注册输入框资源ID</description>
	 */
	private void registerCEditTextView(CEditTextView cEditTextView,
			CKeyBoardFinishCallBack cKeyBoardFinishCallBack){
	
		// Compared by reference; the same view object already registered is ignored.
		if (this.cEditTextView == cEditTextView) {
			return;
		}
		this.cEditTextView = cEditTextView;
		cKeyBoardView.registerCEditTextView(this.cEditTextView, cKeyBoardFinishCallBack);
		cKeyBoardHead.registerCEditTextView(this.cEditTextView);
		cKeyBoardTopLayer.registerCEditTextView(this.cEditTextView);
		
		registerExToast();
	}
	
	/**
	 * Builds fresh toasts on each registration: the body at the bottom with the keyboard height,
	 * and the strip centered with cFunHeight. Does nothing off the toast path.
	 */
	private void registerExToast() {
		if(!isLowVersion && exToastFlag) {
			bottomExToast = new BottomExToast(getApplicationContext());
			bottomExToast.setGravity(Gravity.BOTTOM);
			bottomExToast.setHeight(cKeyBoardHeight);
			bottomExToast.setView(cKeyBoardView);
			
			centerExToast = new BottomExToast(getApplicationContext());
			centerExToast.setDuration(Toast.LENGTH_SHORT);
			centerExToast.setGravity(Gravity.CENTER);
			centerExToast.setHeight(cFunHeight);
			centerExToast.setView(cKeyBoardFun);
		}
	}
	
	/* 
	 * <method name="unregisterCEditTextView">
	 * <description>解除输入框资源ID</description>
	 */
	private void unregisterCEditTextView() {
		cKeyBoardView.unregisterCEditTextView();
		cEditTextView = null;
		cKeyBoardName = null;
		// Dropping the toasts makes registerExToast build new ones on the next registration.
		bottomExToast = null;
		centerExToast = null;
	}
	
	/* 
	 * <method name="unregisterCKeyBoardName">
	 * <description>解除输入框资源ID</description>
	 */
	private void unregisterCKeyBoardName() {
		cKeyBoardView.unregisterCEditTextView();
		cEditTextView = null;
		cKeyBoardName = null;
		bottomExToast = null;
		centerExToast = null;
	}
	
	public void onFinishInput(CEditTextView cEditTextView) {
		// The field's name is read first; after the keyboard is hidden it is passed to the top
		// layer, head and body in that order.
		String em = cEditTextView.getCEditTextName();
		hideCKeyBoardView();
		cKeyBoardTopLayer.onFinishInput(em);
		cKeyBoardHead.onFinishInput(em);
		cKeyBoardView.onFinishInput(em);
	}
	
	public void onFinishInput(String cKeyBoardn) {
		// Same as the view overload, but the head is notified before the top layer.
		hideCKeyBoardView();
		cKeyBoardHead.onFinishInput(cKeyBoardn);
		cKeyBoardTopLayer.onFinishInput(cKeyBoardn);
		cKeyBoardView.onFinishInput(cKeyBoardn);
	}

	private void initKeyBoardBody() {
		// 设置LayoutParams(全局变量）相关参数
		wmLayoutParams = new WindowManager.LayoutParams();
		wmLayoutParams.type = layoutParamsType;; // 系统提示类型,重要
		wmLayoutParams.format = PixelFormat.RGB_888; // 图片格式
    	// Not focusable, so the app's window keeps input focus; FLAG_SECURE keeps the keyboard out
    	// of screenshots and non-secure displays.
    	wmLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_SECURE;
		
		// 调整悬浮窗口至中间底部
		wmLayoutParams.gravity = Gravity.BOTTOM;
		wmLayoutParams.x = 0;
		wmLayoutParams.y = 0;

		// 设置悬浮窗口长宽数据@
		wmLayoutParams.width = cKeyBoardWidth;
		wmLayoutParams.height = cKeyBoardHeight;
		
		cKeyBoardView = new CKeyBoardView(getApplication());
		// Only the window paths add the body here; on the toast path it is attached later through
		// bottomExToast.setView.
		if(isLowVersion || !exToastFlag){
			windowManager.addView(cKeyBoardView, wmLayoutParams);
		}
	}
	
	private void initKeyBoardHead() {
		//设置LayoutParams(全局变量）相关参数
		WindowManager.LayoutParams param = new WindowManager.LayoutParams();
		param.type = WindowManager.LayoutParams.TYPE_TOAST; // 系统提示类型,重要
		param.format = PixelFormat.TRANSLUCENT; // 图片格式
		// Neither focusable nor touchable, so touches on the head strip pass through to what lies
		// beneath.
		param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE 
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

		
		//调整悬浮窗口至中间
		param.gravity = Gravity.CENTER;
		param.x = 0;
		param.y = 0;
		
		//设置悬浮窗口长宽数据@
		param.width = cKeyBoardWidth;
		param.height = cFunHeight;
		
		//创建 RelativeLayout
		cKeyBoardFun = new RelativeLayout(getApplication());
		gapView = new View(getApplication());
		
	    //设置背景色透明色
		cKeyBoardFun.setBackgroundColor(Color.argb(0, 0, 0, 0));
		RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		rLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Id 1 lets the head frame be placed ABOVE the gap view, which sits at the parent's bottom
		// and starts 1 px tall.
		gapView.setId(1);
		cKeyBoardFun.addView(gapView, rLayoutParams);
		
		cKeyBoardHead = new CKeyBoardHead(getApplication());
		cKeyBoardTopLayer = new CKeyBoardTopLayer(getApplication());
		
		// The head frame is a quarter of the keyboard height, for example 768 / 4 = 192 px.
		RelativeLayout.LayoutParams headLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, cKeyBoardHeight/4);
		headLayoutParams.addRule(RelativeLayout.ABOVE, 1);
		FrameLayout frameLayout = new FrameLayout(getApplication());
		cKeyBoardFun.addView(frameLayout, headLayoutParams);
		
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		frameLayout.addView(cKeyBoardHead, frameLayoutParams);
		cKeyBoardTopLayer.bringToFront();
		// Added after the head so it draws over it.
		frameLayout.addView(cKeyBoardTopLayer, frameLayoutParams);
		cKeyBoardTopLayer.bringToFront();
		if(isLowVersion || !exToastFlag) {
			windowManager.addView(cKeyBoardFun, param);
		}
	}

	/* 
	 * <method name="initKeyBoardView">
	 * <description>计算键盘窗口尺寸</description>
	 */
	private void initKeyBoardView() {
		
		windowManager = (WindowManager) getApplication().getSystemService(
				Application.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		cKeyBoardWidth = metrics.widthPixels;
		
		// The body takes 40% of the screen height, and the strip takes what remains after twice
		// that. A 1920 px screen gives 768 and 1920 - 1536 = 384. With the body at the bottom
		// (1152 to 1920) and the strip centered (768 to 1152), the strip's bottom edge meets the
		// body's top.
		Float  keyHeight = (Float.valueOf(metrics.heightPixels)) * 4 / 10;
		cKeyBoardHeight =  keyHeight.intValue();
		cFunHeight = metrics.heightPixels - cKeyBoardHeight*2;

	}
	
    /**
     * Binder for in-process binding that hands the caller this service object directly.
     */
    public class CKeyBoardBuild extends Binder {
        public CKeyBoardService getCKeyBoardService() {
            return CKeyBoardService.this;
        }
    };
	
}

/*
 * Runs FIDO UAF flows against the app server: enabling or logging in with an authenticator,
 * checking whether one is available, and unbinding it. For binding, a FidoRegister request returns
 * a UAF request, the SDK's checkPolicy vets it, processUAFOperation runs it, and
 * uafResponseCallbackStart posts the signed response to FidoAuthenticate before getCustomerLogin
 * fetches a token and saves the user. checkFido reuses the same server request but stops after
 * checkPolicy and reports the outcome as status events. deletFido fetches an unbind request and
 * hands it straight to the SDK. UserVerifyType and FidoBusinessType, fixed at construction, decide
 * which EventBus events and messages each step produces, and one lazily created loading dialog is
 * shared by all calls.
 */
package com.le.xuanyuantong.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.com.dalrevex.fido.FidoSDK;
import cn.com.dalrevex.fido.bean.uafclient.UAFMessage;

import com.google.gson.Gson;
import com.le.xuanyuantong.R;
import com.le.xuanyuantong.application.Constant;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.FidoModel;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.event.FaceEvent;
import com.le.xuanyuantong.event.FaceLoginEvent;
import com.le.xuanyuantong.event.FaceStatusEvent;
import com.le.xuanyuantong.event.FingerEvent;
import com.le.xuanyuantong.event.FingerLoginEvent;
import com.le.xuanyuantong.event.FingerStatusEvent;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.view.LodingDialog;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FidoUtils {

    /**
     * Compared against "2" and "16": "2" leads to the Finger* events and "16" to the Face* events,
     * and any other value makes the policy and unbind handlers post no event.
     */
    private String UserVerifyType;
    /**
     * Compared against "0" and "1" in getCustomerLogin to choose between the enabling events
     * (FingerEvent, FaceEvent) and the login events. Any other value still stores the token but
     * posts nothing.
     */
    private String FidoBusinessType;
    /**
     * Used for toasts, string resources, the SDK instance and the loading dialog.
     */
    private Context context;

    public FidoUtils(Context context, String UserVerifyType, String FidoBusinessType) {
        this.context = context;
        this.UserVerifyType = UserVerifyType;
        this.FidoBusinessType = FidoBusinessType;
    }

    /**
     * Created on the first show and reused, so every flow shows and hides the same dialog
     * instance.
     */
    private LodingDialog lodingDialog;

    protected void showLodingDialog() {
        if (lodingDialog == null) {
            lodingDialog = new LodingDialog(context);
        }
        lodingDialog.show();
    }

    /**
     * Does nothing if the dialog was never created or is already hidden, so any exit path can call
     * it without checking.
     */
    protected void closeLodingDialog() {
        if (lodingDialog != null && lodingDialog.isShowing()) {
            lodingDialog.dismiss();
        }
    }

    /**
     * Returns at once; all work happens in the Retrofit callback. The dialog stays up until the
     * server reply is rejected or the checkPolicy handler runs.
     */
    public void bindFido(String Identification, boolean stepup, boolean transaction, String transactionInfo) {
        showLodingDialog();
        FidoModel fidoModel = new FidoModel();
        fidoModel.setIdentification(Identification);
        fidoModel.setUserVerifyType(UserVerifyType);
        fidoModel.setFidoBusinessType(FidoBusinessType);
        fidoModel.setStepup(stepup);
        fidoModel.setTransaction(transaction);
        fidoModel.setTransactionInfo(transactionInfo);
        Retrofit.getApi(Constant.BaseUrl).FidoRegister(fidoModel).enqueue(new Callback<BaseEntity>() {
            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                // A reply with no body ends the flow with the no_data toast.
                if (response == null || response.body() == null) {
                    ToastUtil.show(context, context.getString(R.string.no_data));
                    closeLodingDialog();
                    return;
                }
                try {
                    // The response data is turned into a string and parsed as JSON. Its "UAF"
                    // member is itself a JSON string, which is why it is parsed a second time
                    // below. getString throws JSONException when the key is missing, and that
                    // exception is handled by the catch at the end.
                    String s = new JSONObject(response.body().getData().toString()).getString("UAF");
                    if (s == null) {
                        closeLodingDialog();
                        return;
                    }
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("statusCode");
                    // Only "1200" continues to the SDK. "1500" and every other code close the
                    // dialog and show different toasts.
                    if ("1200".equals(code)) {
                        String uafRequest = object.getString("uafRequest");
                        UAFMessage message = new UAFMessage();
                        message.uafProtocolMessage = uafRequest;

                        final FidoSDK  fidoSdk = FidoSDK.getInstance(context);

                        // Created with no Looper, so it is bound to the thread running onResponse.
                        // The SDK reports the policy result as a short stored under "ERROR" in the
                        // message bundle, and zero lets the operation proceed.
                        Handler checkPolicyCallback = new Handler() {
                            public void handleMessage(Message msg) {
                                short errorcode = msg.getData().getShort("ERROR");
                                Log.e("haha", "errorCode = " + errorcode);
                                if ("2".equals(UserVerifyType)) {
                                    if (errorcode == 0) {
                                        closeLodingDialog();
                                        // The dialog is dismissed before the SDK operation starts.
                                        // Its result goes to uafResponseCallbackStart on success
                                        // and to errorCallbackStart on failure.
                                        fidoSdk.processUAFOperation(message, uafResponseCallbackStart, errorCallbackStart);

                                    } else {
                                        closeLodingDialog();
                                        Toast.makeText(context, "指纹认证未开启", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                if ("16".equals(UserVerifyType)) {
                                    if (errorcode == 0) {
                                        closeLodingDialog();
                                        fidoSdk.processUAFOperation(message, uafResponseCallbackStart, errorCallbackStart);

                                    } else {
                                        closeLodingDialog();
                                        Toast.makeText(context, "人脸认证未开启", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                        };
                        // Nothing is run until this answer arrives in checkPolicyCallback, so the
                        // authenticator is checked before the UAF request is processed.
                        fidoSdk.checkPolicy(message, checkPolicyCallback);

                    } else if ("1500".equals(code)) {
                        closeLodingDialog();
                        ToastUtil.show(context, "未开启认证，请先认证!");
                    } else {
                        closeLodingDialog();
                        ToastUtil.show(context, "连接错误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLodingDialog();
                    ToastUtil.show(context, "连接错误");
                }
            }

            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {
                ToastUtil.show(context, context.getString(R.string.net_error));
                closeLodingDialog();
            }
        });
    }

    /**
     * Sends the same FidoRegister request as bindFido but never runs the UAF operation. It only
     * reports, through FingerStatusEvent or FaceStatusEvent, whether checkPolicy returned zero.
     */
    public void checkFido(String Identification, boolean stepup, boolean transaction, String transactionInfo) {
        showLodingDialog();
        FidoModel fidoModel = new FidoModel();
        fidoModel.setIdentification(Identification);
        fidoModel.setUserVerifyType(UserVerifyType);
        fidoModel.setFidoBusinessType(FidoBusinessType);
        fidoModel.setStepup(stepup);
        fidoModel.setTransaction(transaction);
        fidoModel.setTransactionInfo(transactionInfo);
        Retrofit.getApi(Constant.BaseUrl).FidoRegister(fidoModel).enqueue(new Callback<BaseEntity>() {
            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                if (response == null || response.body() == null) {
                    ToastUtil.show(context, context.getString(R.string.no_data));
                    closeLodingDialog();
                    return;
                }
                try {
                    String s = new JSONObject(response.body().getData().toString()).getString("UAF");
                    if (s == null) {
                        closeLodingDialog();
                        return;
                    }
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("statusCode");
                    if ("1200".equals(code)) {
                        String uafRequest = object.getString("uafRequest");
                        UAFMessage message = new UAFMessage();
                        message.uafProtocolMessage = uafRequest;
                        final FidoSDK  fidoSdk = FidoSDK.getInstance(context);
                        Handler checkPolicyCallback = new Handler() {
                            public void handleMessage(Message msg) {

                                short errorcode = msg.getData().getShort("ERROR");
                                Log.e("haha", "errorCode = " + errorcode);
                                if ("2".equals(UserVerifyType)) {
                                    if (errorcode == 0) {
                                        EventBus.getDefault().post(new FingerStatusEvent(true));
                                    } else {
                                        EventBus.getDefault().post(new FingerStatusEvent(false));
                                    }
                                }
                                if ("16".equals(UserVerifyType)) {
                                    if (errorcode == 0) {
                                        EventBus.getDefault().post(new FaceStatusEvent(true));
                                    } else {
                                        EventBus.getDefault().post(new FaceStatusEvent(false));
                                    }
                                }
                                // Runs for every error code and every UserVerifyType, so this flow
                                // always closes the dialog once the policy answer arrives.
                                closeLodingDialog();

                            }
                        };
                        fidoSdk.checkPolicy(message, checkPolicyCallback);

                    } else if ("1500".equals(code)) {
                        closeLodingDialog();
                        ToastUtil.show(context, "未开启认证，请先进行认证!");
                    } else {
                        closeLodingDialog();
                        ToastUtil.show(context, "连接错误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeLodingDialog();
                    ToastUtil.show(context, "连接错误");
                }
            }

            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {
                ToastUtil.show(context, context.getString(R.string.net_error));
                closeLodingDialog();
            }
        });
    }

    /**
     * Shared failure handler for processUAFOperation in both the bind and the unbind flows. It
     * maps the SDK's short error code to a string resource toast; for example, 3 shows
     * fido_bind_cancelled. Codes not listed, such as 4, only close the dialog.
     */
    private Handler errorCallbackStart = new Handler() {
        public void handleMessage(Message msg) {
            closeLodingDialog();

            short errorcode = msg.getData().getShort("ERROR");
            L.e("code", errorcode + "");
            if (255 == errorcode) {
                ToastUtil.show(context, context.getString(R.string.fido_unknown_err));
            } else if (9 == errorcode) {
                ToastUtil.show(context, context.getString(R.string.fido_facetid_null));

            } else if (6 == errorcode) {
                ToastUtil.show(context, context.getString(R.string.fido_protocol_error));
            } else if (8 == errorcode) {
                ToastUtil.show(context, context.getString(R.string.fido_bind_failed));
            } else if (7 == errorcode) {
                ToastUtil.show(context, context.getString(R.string.fido_unregisered_faced_id));
            } else if (3 == errorcode) {
                ToastUtil.show(context, context.getString(R.string.fido_bind_cancelled));
            } else if (5 == errorcode) {
                ToastUtil.show(context, context.getString(R.string.fido_no_suitable_authenticator));
            } else if (33 == errorcode) {
                ToastUtil.show(context, context.getString(R.string.fido_entry_verify_error));
            } else if (17 == errorcode) {
                ToastUtil.show(context, context.getString(R.string.fido_entry_hw_unavailable));
            } else if (18 == errorcode) {
                ToastUtil.show(context, context.getString(R.string.fido_entry_fingers_change));
            }
        }
    };

    /**
     * Bound to the thread that constructs FidoUtils. msg.obj carries the SDK's UAFMessage, and its
     * protocol message is forwarded to FidoAuthenticate together with both type fields.
     * Identification is not part of this request.
     */
    private Handler uafResponseCallbackStart = new Handler() {
        public void handleMessage(Message msg) {
            String uafResponseStr = ((UAFMessage) msg.obj).uafProtocolMessage;
            FidoModel fidoModel = new FidoModel();
            fidoModel.setUAFResponse(uafResponseStr);
            fidoModel.setFidoBusinessType(FidoBusinessType);
            fidoModel.setUserVerifyType(UserVerifyType);
            String str = uafResponseStr;
            L.e("str", str);
            Retrofit.getApi(Constant.BaseUrl).FidoAuthenticate(fidoModel).enqueue(new retrofit2.Callback<BaseEntity>() {
                @Override
                public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                    if (response == null || response.body() == null) {
                        return;
                    }
                    try {
                        // The response data must arrive as a Map of string keys. It is wrapped
                        // into a JSONObject directly, unlike the register replies, which are
                        // converted through toString.
                        JSONObject jsonObject = new JSONObject((Map<String,Object>)response.body().getData());
                        // "Customer" is read as a JSON string and later deserialized into User
                        // with Gson.
                        String customer = jsonObject.getString("Customer");
                        if (customer == null) {
                            return;
                        }
                        // "FIDO" is another JSON string, parsed again to read its statusCode.
                        String FIDO = jsonObject.getString("FIDO");

                        String code = (new JSONObject(FIDO)).getString("statusCode");
                        L.e("code", code);
                        // Only "1200" leads to the token request; any other code shows the
                        // fido_conn_server_error toast.
                        if ("1200".equals(code)) {
                            User user = new Gson().fromJson(customer, User.class);
                            getCustomerLogin(user);
                        } else {
                            ToastUtil.show(context, context.getString(R.string.fido_conn_server_error));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show(context, context.getString(R.string.fido_conn_server_error));
                    }
                }

                @Override
                public void onFailure(Call<BaseEntity> call, Throwable t) {
                    closeLodingDialog();
                }
            });
        }
    };

    /**
     * Each check is separate, so exactly one toast appears for a listed code and none for any
     * other value. The negative values are compared as shorts taken from the "ERROR" bundle entry.
     */
    private Handler checkPolicyCallback = new Handler() {
        public void handleMessage(Message msg) {
            short errorcode = msg.getData().getShort("ERROR");
            Log.e("haha", "errorCode = " + errorcode);

            if (0 == errorcode) {
                Toast.makeText(context, "checkPolicy 成功", Toast.LENGTH_SHORT).show();
            }
            if (-32766 == errorcode) {
                Toast.makeText(context, "指纹认证开启", Toast.LENGTH_SHORT).show();

            }
            if (-32752 == errorcode) {
                Toast.makeText(context, "人脸认证开启", Toast.LENGTH_SHORT).show();
            }
            if (-32750 == errorcode) {
                Toast.makeText(context, "指纹和人脸同时开启", Toast.LENGTH_SHORT).show();
            }
            if (5 == errorcode) {
                Toast.makeText(context, "获取认证设备失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Sends only Identification and UserVerifyType to FidoUnbind. The returned request goes
     * straight to processUAFOperation, without a checkPolicy step.
     */
    public void deletFido(String Identification) {
        showLodingDialog();
        FidoModel fidoModel = new FidoModel();
        fidoModel.setIdentification(Identification);
        fidoModel.setUserVerifyType(UserVerifyType);
        Retrofit.getApi(Constant.BaseUrl).FidoUnbind(fidoModel).enqueue(new Callback<BaseEntity>() {
            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                // Only a null response is rejected here; a missing body or missing data falls to
                // the else branch below.
                if (response == null) {
                    closeLodingDialog();
                    ToastUtil.show(context, context.getString(R.string.no_data));
                    return;
                }
                // If parsing throws, the exception is only printed and uafRequest stays null, and
                // that null is still placed in the message handed to the SDK.
                String uafRequest = null;
                if (response.body() != null && response.body().getData() != null) {
                    try {
                        String FIDO = new JSONObject(response.body().getData().toString()).getString("FIDO");
                        uafRequest = new JSONObject(FIDO).getString("uafRequest");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UAFMessage message = new UAFMessage();
                    message.uafProtocolMessage = uafRequest;
                    // On success, it posts FingerEvent(false) or FaceEvent(false), the opposite
                    // flag to the one getCustomerLogin posts when enabling. It then closes the
                    // dialog and shows the unbind success toast. Failures go to the shared
                    // errorCallbackStart.
                    FidoSDK.getInstance(context).processUAFOperation(message, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if ("2".equals(UserVerifyType)) {
                                EventBus.getDefault().post(new FingerEvent(false));
                            } else if ("16".equals(UserVerifyType)) {
                                EventBus.getDefault().post(new FaceEvent(false));
                            }
                            closeLodingDialog();
                            UAFMessage uafResponseStr = (UAFMessage) msg.obj;
                            ToastUtil.show(context, context.getString(R.string.fido_unbind_success));
                        }
                    }, errorCallbackStart);
                } else {
                    closeLodingDialog();
                    ToastUtil.show(context, "连接服务器失败!");
                }
            }

            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {
                closeLodingDialog();
            }
        });
    }

    /**
     * The context must be an Activity, because the cast fails otherwise. Creating the dialog
     * through runOnUiThread means this method can be called from any thread.
     */
    static void showInfoDialog(Context context,String msg) {
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.createDialog(context,null, 0, msg);
            }
        });
    }


    /**
     * Requests a login token by the user's cellphone number, using the no-argument getApi(). On
     * success, it stores the token in the user, saves the user through StoreMember, and posts one
     * event chosen by the two type fields. For example, UserVerifyType "16" with FidoBusinessType
     * "1" posts FaceLoginEvent(true).
     */
    private void getCustomerLogin(final User user) {
        Retrofit.getApi().getLoginToken(user.getCELLPHONENUMBER()).enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean isSuccess, BaseEntity response, String message) {
                if (isSuccess) {
                    // The token is expected as the plain String data of the response.
                    String token =(String) response.getData();
                    user.setTOKEN(token);
                    StoreMember.getInstance().saveMember(context, user);
                    // Each of the four checks needs a distinct pair of values, so at most one
                    // toast and one event fire for a given instance.
                    if ("2".equals(UserVerifyType)&& "0".equals(FidoBusinessType)) {
                        Toast.makeText(context,"开启指纹认证成功",Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new FingerEvent(true));
                    }
                    if ("2".equals(UserVerifyType)&& "1".equals(FidoBusinessType)) {
                        Toast.makeText(context,"指纹认证成功",Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new FingerLoginEvent(true));
                    }
                    if ("16".equals(UserVerifyType)&& "0".equals(FidoBusinessType)) {
                        Toast.makeText(context,"开启人脸认证成功",Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new FaceEvent(true));

                    }
                    if ("16".equals(UserVerifyType)&& "1".equals(FidoBusinessType)) {
                        Toast.makeText(context,"人脸认证成功",Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new FaceLoginEvent(true));
                    }
                }
                return message;
            }
        });

    }
}

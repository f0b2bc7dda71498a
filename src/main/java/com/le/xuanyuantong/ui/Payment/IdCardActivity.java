/*
 * Drives an account-opening screen that gathers a person's ID card details, bank card, reserved
 * phone, payment password, personal details and two ID card photos, then submits them in a single
 * request. Each picker writes two things: a display name into a text view, and a code (bankNumber,
 * sexCode, jobCode, nationalityCode, ValidityText, organ) that is what actually gets sent. The
 * bank and nationality lists are fetched over the network and handed to the handler, which builds
 * a BankListDialog whose selection returns through the shared listner field. photoType, set when a
 * card row is tapped, decides which side a camera or gallery result lands on. commit validates
 * everything, and openCertification sends it and saves the updated user on success.
 */
package com.le.xuanyuantong.ui.Payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.le.xuanyuantong.R;
import com.le.xuanyuantong.base.BaseActivity;
import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.bean.BankInfoBean;
import com.le.xuanyuantong.bean.InfoBean;
import com.le.xuanyuantong.bean.NationalityBean;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.net.ApiCallBack;
import com.le.xuanyuantong.net.Retrofit;
import com.le.xuanyuantong.ui.CameraActivity;
import com.le.xuanyuantong.ui.WebActivity;
import com.le.xuanyuantong.util.BitmapUtils;
import com.le.xuanyuantong.util.FileTool;
import com.le.xuanyuantong.util.MD5Utils;
import com.le.xuanyuantong.util.StoreMember;
import com.le.xuanyuantong.view.AddressPickerDialog;
import com.le.xuanyuantong.view.AddressSelectView;
import com.le.xuanyuantong.view.BankListDialog;
import com.le.xuanyuantong.view.PhotoPickerDialog;
import com.le.xuanyuantong.view.ValidityDateDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能描述：开通资金账户界面
 * <p>
 */
public class IdCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 标题
     */
    TextView tvTitle;
    /**
     * 返回
     */
    TextView tvBack;
    /**
     * 姓名
     */
    EditText et_true_name;
    /**
     * 身份证号
     */
    EditText et_card_number;
    /**
     * 选择银行
     */
    LinearLayout llBank;
    /**
     * 银行卡号
     */
    EditText et_bank_number;
    /**
     * 支付密码
     */
    EditText et_pay_pwd;
    /**
     * 预留手机号
     */
    EditText et_cell_phone;
    /**
     * 验证码
     */
    EditText et_valicode;
    /**
     * 获取验证码部分
     */
    Button btnCode;
    /**
     * 提交
     */
    Button btn_commit;
    /**
     * 上传证件正反面部分
     */
    ImageView ivCardFront;
    /**
     * ivCardBack through ivCardAddFront are the placeholder images, prompt texts and result images
     * for the two card sides. setPhotoToView clears the placeholders and prompts for whichever
     * side photoType names.
     */
    ImageView ivCardBack;
    TextView tvBank;
    LinearLayout llCardFront;
    LinearLayout llCardBack;
    ImageView ivCardFrontRes;
    ImageView ivCardBackRes;
    TextView tvCradBack;
    ImageView ivCardAddBack;
    TextView tvCradFront;
    ImageView ivCardAddFront;
    /**
     * 更改支付密码状态
     */
    ImageView ivStatus;
    /**
     * 开通协议
     */
    CheckBox cbProtocol;

    /* 开户时要求的 性别、职业、住址、证件有效期/长期、国籍、签发机关
    * */
    /**
     * 性别
     */
    TextView tvSex;
    /**
     * 职业
     */
    TextView tvOccupation;
    /**
     * 国籍
     */
    TextView tvNationality;
    /**
     * 住址
     */
    EditText etTrueAddress;
    /**
     * 有效期
     */
    TextView tvValidity;
    /**
     * 签发机关
     */
    TextView tvOrgan;


    /**
     * imgUri is set by takePhoto before the camera starts, or replaced by the gallery result.
     * setPhotoToView reads it afterwards, so it must point at the picture for the side in
     * photoType.
     */
    Uri imgUri;
    // 显示在拍照、选择照片上传对应的证件正反面按钮idcardType
    private int photoType;
    /**
     * imgpathName is indexed by photoType: 0 gives cardFront.jpg and 1 gives cardBack.jpg. Each
     * name is used both as a file suffix and as the result view's tag.
     */
    private String[] imgpathName = {"cardFront.jpg", "cardBack.jpg"};


    //存储银行信息的集合
    private List<String> bankList = new ArrayList<>();
    //存储性别信息的集合
    private List<String> sexList = new ArrayList<>();
    //存储国籍信息的集合
    private List<String> nationalityList = new ArrayList<>();
    //存储国籍代码信息的集合
    private List<String> nationalityCodeList = new ArrayList<>();
    //存储银行代码信息的集合
    private List<String> bankNumberList = new ArrayList<>();
    /**
     * sex, job and nationality hold only the displayed text read in commit; the server receives
     * sexCode, jobCode and nationalityCode instead.
     */
    private String sex;
    //用户的性别代码
    private String sexCode;
    /**
     * cellPhone is the phone number reserved with the bank, typed by the user, and is distinct
     * from the account phone read from user.
     */
    private String cellPhone;
    //选择的银行名称
    private String bankName;
    /**
     * bankNumber is the code of the selected bank, taken from bankNumberList at the same position
     * as the chosen name in bankList.
     */
    private String bankNumber;
    //用户输入的真实姓名，身份证号，银行卡号，支付密码以及验证码
    private String custName, cardNumber, bankCardNumber, payPwd, valicode;
    /**
     * 职业RequestCode
     */
    private static int JOB_REQUEST_CODE = 112;
    /**
     * jobCode is set only from OccupationActivity's result, and commit rejects submission while it
     * is empty.
     */
    private String jobCode;
    private String job;
    private String nationality;
    /**
     * 国籍代码
     */
    private String nationalityCode;
    private String trueAddress;
    private String validity;
    /**
     * ValidityText is the value sent for ID card validity, derived from the date dialog's choice.
     * tvValidity shows the raw choice.
     */
    private String ValidityText;
    /**
     * organ starts as an empty string, so commit's issuing-authority check fails until the address
     * picker sets it.
     */
    private String organ = "";

    /**
     * 获取验证码等待时间
     */
    private CountDownTimer time = new CountDownTimer(180000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // onTick runs every second for 180 seconds, showing whole seconds left. For example,
            // 179999 ms shows 179秒, because the integer division drops the remainder. onFinish
            // restores the button's label and makes it clickable again.
            btnCode.setClickable(false);
            btnCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            btnCode.setText("重新获取");
            btnCode.setClickable(true);
        }
    };
    /**
     * bankListDialog holds the bank or nationality dialog most recently built by the handler; the
     * sex dialog uses its own local instance.
     */
    private BankListDialog bankListDialog;
    private User user;
    /**
     * isShow is true while the payment password is shown in plain text. changePwdVisibleStatus
     * flips it.
     */
    private boolean isShow = false;
    /**
     * BANK_INFO and NATIONALITY_INFO are the message codes the handler uses to choose which list
     * and type string to give the dialog.
     */
    private static int BANK_INFO = 200;
    private static int NATIONALITY_INFO = 201;
    /**
     * The Handler is created along with the activity on its thread, so the dialog is built and
     * shown there after the network callbacks post to it. handleMessage reads the list fields
     * directly, not msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == BANK_INFO) {
                // The type string given to the dialog is returned in selectItem, and that is how
                // listner knows which lists to index.
                bankListDialog = new BankListDialog(context, "BANK");
                bankListDialog.setBankListBean(bankList);
                bankListDialog.setOnConfirmListner(listner);

            } else if (msg.what == NATIONALITY_INFO) {
                bankListDialog = new BankListDialog(context, "NATIONALITY");
                bankListDialog.setBankListBean(nationalityList);
                bankListDialog.setOnConfirmListner(listner);
            }
            bankListDialog.show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding has to come before tvTitle is used, because the binder is what assigns the
        // field.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard);
        ButterKnife.bind(this);

        tvTitle.setText("实名认证");
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // user is reloaded on every resume, so the token and account phone used by later requests
        // reflect the latest saved member.
        user = StoreMember.getInstance().getMember(this);
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled so that no tick touches btnCode after the activity is
        // destroyed.
        time.cancel();
        super.onDestroy();
    }

    /**
     * 功能描述：获取银行信息
     *
     * @param token
     */
    private void getBankInfo(String token) {
        // A loading dialog stays up until the callback closes it, whatever the result.
        showLodingDialog();
        Retrofit.getApi().getBankList(token).enqueue(new ApiCallBack<BaseEntity<List<BankInfoBean>>>() {
            @Override
            public String onResult(boolean isOk, BaseEntity<List<BankInfoBean>> data, String message) {
                closeLodingDialog();
                if (isOk) {
                    if (data != null) {
                        List<BankInfoBean> datas = data.getData();
                        if (datas != null && datas.size() > 0) {
                            // Both lists are cleared and refilled together in one loop, keeping
                            // each bank name at the same index as its code; listner relies on that
                            // when it reads both lists by position.
                            bankList.clear();
                            bankNumberList.clear();
                            for (int i = 0; i < datas.size(); i++) {
                                bankList.add(datas.get(i).getBANKNAME());
                                bankNumberList.add(datas.get(i).getBANKNUMBER());
                            }
                        } else {
                            showShortToast("获取银行信息失败，请稍后重试");
                            return message;
                        }
                        if (bankNumberList.size() == 0) {
                            showShortToast("获取银行信息失败，请稍后重试");
                            return message;
                        }
                        // The dialog opens only after a non-empty list has been stored. A null
                        // body or an empty list ends with a toast or with nothing beyond closing
                        // the loading dialog.
                        Message msg = new Message();
                        msg.obj = bankList;
                        msg.what = BANK_INFO;
                        handler.sendMessage(msg);
                    }
                } else {
                    showShortToast("获取数据失败，请稍后重试");
                }
                return message;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One handler serves the bound views and the photo dialog's rows. tv_pic and tv_camera are
        // not among the binder's ids, and showPhotoDialog passes this activity to that dialog as
        // its listener.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_card_front:
            case R.id.ll_card_back:
                // Both card rows go through showPhotoDialog, which records the side in photoType
                // before the picker opens.
                showPhotoDialog(v.getId());
                break;
            case R.id.ll_bank:
                // The bank list request needs the stored token, so a missing user stops here with
                // a toast.
                if (user == null) {
                    showShortToast("用户信息为空，请稍后重试");
                    return;
                }
                getBankInfo(user.getTOKEN());
                break;
            case R.id.ll_ccupation:
                // OccupationActivity's answer comes back in onActivityResult under
                // JOB_REQUEST_CODE (112), carrying jobName and jobCode.
                Intent instent = new Intent(context, OccupationActivity.class);
                startActivityForResult(instent, JOB_REQUEST_CODE);
                break;
            case R.id.ll_sex:
                showSexDialog();
                break;
            case R.id.ll_nationality:
                showNationalityDialog();
                break;
            case R.id.btn_code:
                getValicode();
                break;
            case R.id.btn_commit:
                commit();
                break;
            case R.id.tv_pic:
                getPhoto();
                break;
            case R.id.tv_camera:
                // photoType indexes imgpathName, so a front-side capture uses cardFront.jpg as its
                // file suffix.
                takePhoto(imgpathName[photoType]);
                break;
            case R.id.iv_pwd_status:
                changePwdVisibleStatus();
                break;
            case R.id.ll_idcard_validity:
                //有效期
                Calendar calendar = Calendar.getInstance();
                ValidityDateDialog dateDialog = new ValidityDateDialog(this, calendar);
                dateDialog.setOnConfirmListner(new ValidityDateDialog.OnConfirmListner() {
                    @Override
                    public void select(String date) {
                        tvValidity.setText(date);
                        // The long-term option maps to the fixed value 99991231. Any other choice
                        // has every dash removed before being stored in ValidityText.
                        if (date.equals("长期有效")) {
                            ValidityText = "99991231";
                        } else {
                            ValidityText = date.replace("-", "");
                        }

                        Log.e("date", ValidityText);
                    }
                });
                dateDialog.show();
                break;
            case R.id.ll_idcard_organ:
                //签发机关
                showAddressPickerPop();
                break;
            case R.id.tv_protocol_one:
                // Each of the four protocol links fetches help content by its own fixed code and
                // opens it in WebActivity.
                getProtocol("CZBankEcard");
                break;
            case R.id.tv_protocol_two:
                getProtocol("CZBankRevenue");
                break;
            case R.id.tv_protocol_three:
                getProtocol("CZBankAccount");
                break;
            case R.id.tv_protocol_four:
                getProtocol("CZBankRealAuthent");
                break;

        }

    }

    /**
     * 国籍
     */
    private void showNationalityDialog() {
        // Like the bank picker, this fetches the list on every tap instead of caching it.
        showLodingDialog();
        Retrofit.getApi().getCountryInfomation().enqueue(new ApiCallBack<BaseEntity<List<NationalityBean>>>() {
            @Override
            public String onResult(boolean isOk, BaseEntity<List<NationalityBean>> object, String message) {
                closeLodingDialog();
                if (isOk) {
                    List<NationalityBean> list = object.getData();
                    if (list.size() > 0) {
                        // Names and codes are cleared and refilled in step so that one position
                        // indexes both lists.
                        nationalityList.clear();
                        nationalityCodeList.clear();
                        for (int i = 0; i < list.size(); i++) {
                            nationalityList.add(list.get(i).getNAME());
                            nationalityCodeList.add(list.get(i).getCode());
                        }
                        Message msg = new Message();
                        msg.obj = nationalityList;
                        msg.what = NATIONALITY_INFO;
                        handler.sendMessage(msg);
                    } else {
                        showShortToast("获取国籍信息失败");
                    }

                }
                return message;
            }
        });


    }

    /**
     * 功能描述：显示性别选择的dialog
     */
    private void showSexDialog() {
        // The list is cleared before the two entries are added, so repeated opens never add
        // duplicates. The first entry maps to sexCode 1 in listner, and the second to 2.
        sexList.clear();
        BankListDialog bankListDialog = new BankListDialog(context, "SEX");
        sexList.add("男");
        sexList.add("女");
        bankListDialog.setBankListBean(sexList);
        bankListDialog.setOnConfirmListner(listner);
        bankListDialog.show();
    }

    /**
     * 功能描述：获取开户协议
     *
     * @param code
     */
    private void getProtocol(String code) {
        showLodingDialog();
        // Only the first InfoBean in the result is shown. An empty list closes the loading dialog
        // and does nothing else.
        Retrofit.getApi().getHelpInfo(0, code).enqueue(new ApiCallBack<BaseEntity<List<InfoBean>>>() {
            @Override
            public String onResult(boolean isOk, BaseEntity<List<InfoBean>> object, String message) {
                closeLodingDialog();
                if (isOk) {
                    if (object == null) {
                        showShortToast(context.getString(R.string.no_data));
                        return message;
                    }
                    List<InfoBean> data = object.getData();
                    if (data != null && !data.isEmpty()) {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("infoBean", data.get(0));
                        startActivity(intent);
                    }
                } else {
                    showShortToast(message);

                }
                return message;
            }
        });
    }

    /**
     *功能描述：  更改支付密码状态
     */
    public void changePwdVisibleStatus() {
        // Changing the input type moves the cursor, so both branches call setSelection to put it
        // back at the end of the text.
        if (!isShow) {//可见
            isShow = true;
            et_pay_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            et_pay_pwd.setSelection(et_pay_pwd.getText().toString().length());
            ivStatus.setImageResource(R.drawable.login_pwd_visible);
        } else {
            isShow = false;
            et_pay_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            et_pay_pwd.setSelection(et_pay_pwd.getText().toString().length());
            ivStatus.setImageResource(R.drawable.login_pwd_unvisible);
        }

    }

    private void getValicode() {
        cellPhone = et_cell_phone.getText().toString();
        custName = et_true_name.getText().toString();
        cardNumber = et_card_number.getText().toString();
        bankCardNumber = et_bank_number.getText().toString();
        // The SMS request needs name, ID number, card number and reserved phone. Each empty field
        // stops the request with its own toast, checked in that order.
        if (TextUtils.isEmpty(custName)) {
            showShortToast("姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(cardNumber)) {
            showShortToast("身份证号不能为空");
            return;
        }
        if (TextUtils.isEmpty(bankCardNumber)) {
            showShortToast("银行卡号不能为空");
            return;
        }
        if (TextUtils.isEmpty(cellPhone)) {
            showShortToast("银行预留手机号不能为空");
            return;
        }
        // The account's own phone and token identify the user, while cellPhone is the
        // bank-reserved number the code is sent for.
        getSmsCode(user.getCELLPHONENUMBER(), user.getTOKEN(), cellPhone, custName, cardNumber, bankCardNumber);
    }

    private void getSmsCode(String cellNumber, String token, String cellPhone, String custName, String idCardNumber, String bankNumber) {
        showLodingDialog();
        Retrofit.getApi().GetMsgCheckCode(cellNumber, token, custName, idCardNumber, cellPhone, bankNumber).enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean isOk, BaseEntity object, String message) {
                closeLodingDialog();
                if (isOk) {
                    showShortToast("验证码已发送");
                    // The countdown starts only after the server accepts the request, so a failed
                    // send leaves the button clickable.
                    time.start();
                } else {
                    showShortToast("发送验证码失败");

                }
                return message;
            }
        });
    }

    /**
     * 功能描述：拍照选择正反面
     *
     * @param photoName
     */
    private void takePhoto(String photoName) {
        // The timestamp in the path gives each capture a distinct file. imgUri is set before the
        // camera starts because the camera result case reads it without using the returned intent.
        String path = FileTool.getRootFilePath("XuanYuanTong") + System.currentTimeMillis() + photoName;
        File file = new File(path);
        imgUri = Uri.fromFile(file);
        Intent intent_pho = new Intent(context, CameraActivity.class);
        intent_pho.putExtra("path", path);
        intent_pho.putExtra("type", photoType);
        // Request code 2 marks a camera capture and 1 a gallery pick; onActivityResult branches on
        // these values.
        startActivityForResult(intent_pho, 2);
    }

    /**
     * 功能描述：从相册中选取照片
     */
    private void getPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");// 相片类型
        startActivityForResult(intent, 1);
    }

    /**
     * 功能描述：显示拍照或选择图片选择框
     *
     * @param type
     */
    private void showPhotoDialog(int type) {
        // photoType has to be set before the dialog opens, because the later camera or gallery
        // result reads it to choose the side.
        switch (type) {
            case R.id.ll_card_front:
                photoType = 0;//正面
                break;
            case R.id.ll_card_back:
                photoType = 1;//反面
                break;
        }
        PhotoPickerDialog dialog = new PhotoPickerDialog(context);
        dialog.setListener(this);
        dialog.show();
    }


    /**
     * Fields are read fresh from the views, then checked one at a time; the first failure shows a
     * toast and returns. Sex, occupation and nationality are checked through their codes, so only
     * a picker choice passes.
     */
    public void commit() {
        bankName = tvBank.getText().toString().trim();
        payPwd = et_pay_pwd.getText().toString().trim();
        valicode = et_valicode.getText().toString().trim();
        cellPhone = et_cell_phone.getText().toString();
        custName = et_true_name.getText().toString();
        cardNumber = et_card_number.getText().toString();
        bankCardNumber = et_bank_number.getText().toString();


        sex = tvSex.getText().toString().trim();
        job = tvOccupation.getText().toString().trim();
        nationality = tvNationality.getText().toString().trim();
        trueAddress = etTrueAddress.getText().toString().trim();
        validity = tvValidity.getText().toString().trim();
        if (TextUtils.isEmpty(custName)) {
            showShortToast("姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(cardNumber)) {
            showShortToast("身份证号不能为空");
            return;
        }
        if (TextUtils.isEmpty(validity)) {
            showShortToast("证件有效期不能为空");
            return;
        }
        if (TextUtils.isEmpty(organ)) {
            showShortToast("身份证签发机关不能为空");
            return;
        }
        if (TextUtils.isEmpty(trueAddress)) {
            showShortToast("居住地不能为空");
            return;
        }
        if (TextUtils.isEmpty(sexCode)) {
            showShortToast("性别不能为空");
            return;
        }
        if (TextUtils.isEmpty(jobCode)) {
            showShortToast("职业不能为空");
            return;
        }
        if (TextUtils.isEmpty(nationalityCode)) {
            showShortToast("国籍不能为空");
            return;
        }
        if (TextUtils.isEmpty(bankCardNumber)) {
            showShortToast("银行卡号不能为空");
            return;
        }
        if (TextUtils.isEmpty(cellPhone)) {
            showShortToast("银行预留手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(bankName)) {
            showShortToast("请选择银行");
            return;
        }
        if (TextUtils.isEmpty(payPwd)) {
            showShortToast("支付密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(valicode)) {
            showShortToast("请输入验证码");
            return;
        }
        // The result views get a tag only in setPhotoToView, so a missing tag means that side has
        // no photo.
        if (ivCardFrontRes.getTag() == null) {
            showShortToast("身份证正面照片不能为空");
            return;
        }
        if (ivCardBackRes.getTag() == null) {
            showShortToast("身份证反面照片不能为空");
            return;
        }
        // Only the length is checked, and only for fewer than six characters. For example, "12345"
        // is rejected.
        if (payPwd.length() < 6) {
            showShortToast("支付密码必须为六位");
            return;
        }
        if (!cbProtocol.isChecked()) {
            showShortToast("请同意开通协议");
            return;
        }
        // bankCardNumber fills openCertification's bankNumber parameter, and the selected bank
        // code bankNumber fills its bankCode parameter.
        openCertification(payPwd, user.getCELLPHONENUMBER(), user.getTOKEN(), custName, cellPhone, cardNumber, bankCardNumber, bankNumber, valicode, sexCode, jobCode, nationalityCode, trueAddress, ValidityText, organ);
    }


    private void openCertification(String payPwd,
                                   String phoneNumber,
                                   String token, String custName,
                                   String cellphoneNumber,
                                   String idCardNumber,
                                   String bankNumber, String bankCode, String smsCheckCode,
                                   String sex, String occupation, String nationality, String address, String validity, String licenseOrg) {
        // The casts rely on setPhotoToView having put a bitmap into each result view, which the
        // tag checks in commit stand for. Both bitmaps are Base64-encoded into the request.
        String bitmapToBase641 = BitmapUtils.bitmapToBase64(((BitmapDrawable) ivCardFrontRes.getDrawable()).getBitmap());
        String bitmapToBase642 = BitmapUtils.bitmapToBase64(((BitmapDrawable) ivCardBackRes.getDrawable()).getBitmap());
        // The server receives the MD5 digest of the password, not the password itself.
        String MD5Password = MD5Utils.encrypt(payPwd);
        showLodingDialog();
        Retrofit.getApi().OpenAccout(MD5Password, phoneNumber, token, custName, idCardNumber, cellphoneNumber, bankNumber, bankCode, smsCheckCode, bitmapToBase641, bitmapToBase642, sex, occupation, nationality, address, validity, licenseOrg).enqueue(new ApiCallBack<BaseEntity>() {
            @Override
            public String onResult(boolean isOk, BaseEntity object, String message) {
                closeLodingDialog();
                if (isOk) {
                    showShortToast("实名认证开通成功");
                    // On success the cached user gets the name, ID number and certification status
                    // 2 and is saved, so other screens read the new state before this one
                    // finishes.
                    user.setAccName(custName);
                    user.setIDCARDNUMBER(idCardNumber);
                    user.setCERTIFICATIONSTATUS(2);
                    StoreMember.getInstance().saveMember(context, user);
                    Intent intent = new Intent(context, PATrueNameShowActivity.class);
                    intent.putExtra("isFlag", true);
                    startActivity(intent);
                    finish();
                } else {
                    showShortToast(message);
                }

                return message;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // A gallery result replaces imgUri with the picked image's URI. The camera
                    // case keeps the URI that takePhoto set.
                    imgUri = data.getData();
                    setPhotoToView();
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    setPhotoToView();
                }
                break;
            case 112://这个是职业
                // Only OccupationActivity's own result code is accepted, so a cancelled selection
                // leaves jobCode and the text unchanged.
                if (resultCode == OccupationActivity.JOB_RESULT_CODE) {
                    String jobName = data.getStringExtra("jobName");
                    String code = data.getStringExtra("jobCode");
                    tvOccupation.setText(jobName);
                    jobCode = code;
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 从相机/相册得到的图片转换成Bitmap，并显示
     */

    private void setPhotoToView() {
        // A null URI or an undecodable image leaves both sides unchanged.
        if (imgUri != null) {
            Bitmap bitmap = BitmapUtils.getBitmapFromUri(imgUri, context);
            if (bitmap != null) {
                switch (photoType) {
                    case 0:
                        // 显示用户身份证正面(含复印件)照片
                        tvCradFront.setText("");
                        ivCardFront.setBackgroundResource(0);
                        ivCardAddFront.setBackgroundResource(0);
                        ivCardFrontRes.setImageBitmap(bitmap);
                        // The tag marks this side as filled for commit's check.
                        ivCardFrontRes.setTag(imgpathName[0]);

                        break;
                    case 1:
                        // 显示用户身份证反面(含复印件)照片
                        tvCradBack.setText("");
                        ivCardBack.setBackgroundResource(0);
                        ivCardAddBack.setBackgroundResource(0);
                        ivCardBackRes.setImageBitmap(bitmap);
                        ivCardBackRes.setTag(imgpathName[1]);

                        break;

                }
            }
        }
    }


    /**
     * listner is shared by the bank, sex and nationality dialogs. The type string each dialog was
     * built with selects which parallel lists position indexes.
     */
    private BankListDialog.OnConfirmListner listner = new BankListDialog.OnConfirmListner() {
        @Override
        public void selectItem(int position, String type) {
            if (type.equals("BANK")) {
                tvBank.setText(bankList.get(position));
                bankNumber = bankNumberList.get(position);
            } else if (type.equals("SEX")) {
                tvSex.setText(sexList.get(position));
                // The stored code depends only on the chosen entry's text: "男" gives 1, and
                // anything else gives 2.
                if (sexList.get(position).equals("男")) {
                    sexCode = "1";
                } else {
                    sexCode = "2";
                }
            } else if (type.equals("NATIONALITY")) {
                tvNationality.setText(nationalityList.get(position));
                nationalityCode = nationalityCodeList.get(position);

            }
        }
    };

    /**
     * 功能描述：地址选择器弹窗
     */
    private void showAddressPickerPop() {
        final AddressPickerDialog dialog = new AddressPickerDialog(this);
        // 自定义视图
        dialog.getView().setOnAddressPickerSure(new AddressSelectView.OnAddressPickerSureListener() {
            @Override
            public void onSureClick(String address, String province,
                                    String city, String area) {
                tvOrgan.setText(address);

                // The sent authority is the most specific part chosen: the area if it is
                // non-empty, otherwise the city. tvOrgan shows the full address.
                if (area != null && !("").equals(area)) {
                    organ = area;
                } else {
                    organ = city;
                }
                Log.e("---organ---", organ);
                dialog.dismiss();
            }
        });
        dialog.show();
        //设置点击边框是否取消弹窗
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * initData and initEvent are called from onCreate after binding, and both have empty bodies.
     */
    protected void initData() {

    }

    protected void initEvent() {
    }
}

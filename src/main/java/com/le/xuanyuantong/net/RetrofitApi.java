/*
 * Declares the HTTP endpoints the app calls as a Retrofit service: Retrofit.create turns this
 * interface into a proxy, and each method returns an unexecuted Call whose request is sent only
 * when the caller runs execute() or enqueue(). Most methods post form fields to a path resolved
 * against the base URL and expect a BaseEntity reply, which the configured converter parses into
 * the type argument given. The NFC methods expect BaseNfcEntity instead, while checkVersionCode
 * and downloadFile skip both wrappers. Many calls carry the same cellPhoneNumber and token pair.
 */
package com.le.xuanyuantong.net;

import com.le.xuanyuantong.base.BaseEntity;
import com.le.xuanyuantong.base.BaseNfcEntity;
import com.le.xuanyuantong.bean.AdvertiseBean;
import com.le.xuanyuantong.bean.BalanceBean;
import com.le.xuanyuantong.bean.BankCardInfoBean;
import com.le.xuanyuantong.bean.BankInfoBean;
import com.le.xuanyuantong.bean.BusDredgeBean;
import com.le.xuanyuantong.bean.BusRecordBean;
import com.le.xuanyuantong.bean.CheckVersionBean;
import com.le.xuanyuantong.bean.CollectionAddressBean;
import com.le.xuanyuantong.bean.FidoModel;
import com.le.xuanyuantong.bean.InfoBean;
import com.le.xuanyuantong.bean.JobBean;
import com.le.xuanyuantong.bean.MessageBean;
import com.le.xuanyuantong.bean.NFCRechargeBean;
import com.le.xuanyuantong.bean.NFCVDATEBean;
import com.le.xuanyuantong.bean.NationalityBean;
import com.le.xuanyuantong.bean.NfcSignbean;
import com.le.xuanyuantong.bean.PayRecordBean;
import com.le.xuanyuantong.bean.PayResultItem;
import com.le.xuanyuantong.bean.PrepayBean;
import com.le.xuanyuantong.bean.QrcodeBean;
import com.le.xuanyuantong.bean.SMSCode;
import com.le.xuanyuantong.bean.SubwayEntranceBean;
import com.le.xuanyuantong.bean.SubwayStationBean;
import com.le.xuanyuantong.bean.User;
import com.le.xuanyuantong.bean.WeatherBean;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface RetrofitApi {

    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    @FormUrlEncoded
    @POST("basic/checkUpdate")
    Call<CheckVersionBean> checkVersionCode(@Field("appType") String appType);

    //得到用户的收藏地址
    @FormUrlEncoded
    @POST("address/getAddressCollection")
    Call<BaseEntity<List<CollectionAddressBean>>> getCollectLineAdress(@Field("cellPhoneNumber") String cellPhoneNumber, @Field("token") String token);


    //获取用户具体的二维码记录
    @FormUrlEncoded
    @POST("getSQrcodeData")
    Call<BaseEntity<List<QrcodeBean>>> getSQrcodeData(@Field("userId") String userId);

    //提交app编号，获取用户的二维码记录
    @FormUrlEncoded
    @POST("getQrcodeData")
    Call<BaseEntity<List<QrcodeBean>>> getQrcodeData(@Field("userId") String userId);

    //获取短信验证码
    @FormUrlEncoded
    @POST("service/getSMSValidCode")
    Call<BaseEntity<SMSCode>> getSMSValidCode(@Field("cellPhoneNumber") String cellPhoneNumber);

    //验证短信验证码的有效性
    @FormUrlEncoded
    @POST("service/verifySMSValidCode")
    Call<BaseEntity> judgeSMSValidCode(@Field("cellPhoneNumber") String cellPhoneNumber, @Field("validCode") String validcode);

    //修改密码
    @FormUrlEncoded
    @POST("customer/updatePassword")
    Call<BaseEntity> modifyPassword(@Field("cellPhoneNumber") String cellPhoneNumber, @Field("originalPassword") String originalPassword,
                                    @Field("newPassword") String newPassword, @Field("token") String token);

    //验证用户的状态
    @FormUrlEncoded
    @POST("customer/whetherExist")
    Call<BaseEntity> isUserExist(@Field("cellPhoneNumber") String cellPhoneNumber, @Field("customerType") String customerType);

    //获取用户的登录令牌
    @FormUrlEncoded
    @POST("security/getCustomerToken")
    Call<BaseEntity> getLoginToken(@Field("cellPhoneNumber") String cellPhoneNumber);

    //请求后台的公钥
    @FormUrlEncoded
    @POST("security/getPublicKey")
    Call<BaseEntity> getPublicKey(@Field("cellPhoneNumber") String cellPhoneNumber);

    //注册
    @FormUrlEncoded
    @POST("security/customerRegister")
    Call<BaseEntity<User>> register(@Field("cellPhoneNumber") String cellPhoneNumber, @Field("password") String password,
                                    @Field("validCode") String validCode, @Field("customerType") String customerType, @Field("payChannel") int payChannel);

    //密码登录
    @FormUrlEncoded
    @POST("security/customerLogin")
    Call<BaseEntity<User>> newLogin(@Field("cellPhoneNumber") String cellPhoneNumber, @Field("password") String password,
                                    @Field("customerType") String customerType, @Field("imei") String imeiAdress);

    //验证码登录
    @FormUrlEncoded
    @POST("security/SMSLogin")
    Call<BaseEntity<User>> SMSValidCodeLogin(@Field("cellPhoneNumber") String cellPhoneNumber, @Field("validCode") String validcode);

    //查询用户Nfc卡余额
    @FormUrlEncoded
    @POST("WalletService/GetBalance")
    Call<BaseEntity<BalanceBean>> getBalance(@Field("certNO") String certNo, @Field("customerID") String customerId, @Field("token") String token);

    //查询用户钱包的交易记录
    @FormUrlEncoded
    @POST("account/getWalletFlow")
    Call<BaseEntity<List<PayRecordBean>>> getWalletFlowRecords(@Field("mobile") String mobile, @Field("pageIndex") int pageIndex, @Field("pageSize") int pageSize);

    //获取用户的电子钱包余额
    @FormUrlEncoded
    @POST("account/getBalance")
    Call<BaseEntity> getBalance(@Field("mobile") String mobile);

    //为NFC绑定银行卡发短信验证码
    @FormUrlEncoded
    @POST("WalletService/GetMsgCheckCode")
    Call<BaseEntity> GetMsgCheckCode(@Field("CustomerID") String customerId, @Field("Token") String token, @Field("CustName") String custName, @Field("CertNo") String certNo,
                                     @Field("Mobile") String mobile, @Field("BoundAccNo") String boundAccNo);

    //NFC开户接口
    @FormUrlEncoded
    @POST("WalletService/OpenAccout")
    Call<BaseEntity> OpenAccout(@Field("PayPassword") String payPasssword, //用户的支付密码
                                @Field("CustomerID") String CustomerID, @Field("Token") String Token,
                                @Field("CustName") String CustName,                 //用户的姓名
                                @Field("CertNo") String CertNo,                     //用户的身份证号码
                                @Field("Mobile") String Mobile,                     //用户的绑定手机号
                                @Field("BoundAccNo") String BoundAccNo,             //用户的银行卡号
                                @Field("BoundBankNo") String BoundBankNo,        //用户的联行号
                                @Field("MsgCheckCode") String MsgCheckCode,      //用户的银行短信验证码
                                @Field("CertImgOne") String CertImgOne,          //用户身份证正面的照片
                                @Field("CertImgTwo") String CertImgTwo,          //用户身份证反面照片
                                @Field("Gender") String Gender,                     //用户的性别
                                @Field("Profession") String Profession,          //用户的职业编号
                                @Field("Nationality") String Nationality,           //用户的国籍
                                @Field("PostalAddress") String PostalAddress,    //用户的联系地址
                                @Field("DueDate") String DueDate,                   //用户的身份证有效期
                                @Field("CertLocationCode") String CertLocationCode       //用户的身份证户籍地的区划代码
    );

    //NFC卡转账
    @FormUrlEncoded
    @POST("WalletService/MoneyInto")
    Call<BaseEntity> rechargeMoney(@Field("certNO") String certno,
                                   @Field("customerID") String customerid,
                                   @Field("token") String token,
                                   @Field("inFundSource") String infundsource,
                                   @Field("amt") String amt);

    //NFC账户提现接口
    @FormUrlEncoded
    @POST("bank/WalletService/MoneyTransfer")
    Call<BaseEntity> withdrawMoney(@Field("CertNO") String certno,
                                   @Field("CustomerID") String customerid,
                                   @Field("Token") String token,
                                   @Field("Amt") String amt);

    //充值接口
    @FormUrlEncoded
    @POST("nfcAccRecharge")
    Call<BaseEntity<PayResultItem>> accountConsume(@Field("mobile") String mobile, @Field("amount") String amount,
                                                   @Field("cardNo") String cardNo, @Field("isTypingIn") String isTypingIn);

    //充值接口
    @FormUrlEncoded
    @POST("pay")
    Call<BaseEntity<PayResultItem>> rechargeCard(@Field("CertNO") String CertNO, @Field("CustomerID") String CustomerID,
                                                 @Field("Token") String Token, @Field("InFundSource") String InFundSource,
                                                 @Field("Amt") String Amt, @Field("CardNO") String CardNo, @Field("type") int type);

    //用户注销登录接口
    @FormUrlEncoded
    @POST("security/customerExit")
    Call<BaseEntity> exitLogin(@Field("cellPhoneNumber") String cellPhoneNumber);

    //用户上传头像
    @FormUrlEncoded
    @POST("customer/uploadPortrait")
    Call<BaseEntity> uploadPortrait(@Field("cellPhoneNumber") String cellPhoneNumber, @Field("token") String token, @Field("portrait") String portrait);

    //更新用户imei
    @FormUrlEncoded
    @POST("security/updateImei")
    Call<BaseEntity> updateImei(@Field("cellPhoneNumber") String cellPhoneNumber, @Field("imei") String imei);

    //生成实名认证
    @FormUrlEncoded
    @POST("customer/authenticate")
    Call<BaseEntity> verified(@Field("cellPhoneNumber") String cellPhoneNumber, @Field("token") String token, @Field("realName") String realName,
                              @Field("idCardNo") String idCardNo, @Field("gender") int gender);

    //获取用户的退款状态
    @FormUrlEncoded
    @POST("account/getRefundStatus")
    Call<BaseEntity> applyRefundResult(@Field("mobile") String mobile, @Field("token") String token);


    //提交用户反馈信息的接口
    @FormUrlEncoded
    @POST("basic/addFeedback")
    Call<BaseEntity> feedback(@Field("cellPhoneNumber") String cellPhoneNumber, @Field("token") String token, @Field("feedContent") String feedcontent);


    //获取用户的公钥证书
    @FormUrlEncoded
    @POST("BusService/CertificateByP10")
    Call<BaseEntity> CertificateByP10(@Field("CellPhoneNumber") String cellPhoneNumber, @Field("CertNo") String CertNo,
                                      @Field("Token") String token, @Field("UserPublicP") String userPublicP);


    //生成乘车二维码
    @FormUrlEncoded
    @POST("BusService/GenerateQRCode")
    Call<BaseEntity> GenerateQRCode(@Field("CellPhoneNumber") String cellPhoneNumber, @Field("CertNo") String CertNo,
                                    @Field("Token") String token, @Field("UserPK") String userPK);

    //向邮储通道申请退款
    @FormUrlEncoded
    @POST("account/psbcRefund")
    Call<BaseEntity> RefundMoneyByYouChu(@Field("mobile") String mobile, @Field("token") String token,
                                         @Field("amount") String amount);

    //向邮储通道申请支付
    @FormUrlEncoded
    @POST("psbc/valid")
    Call<BaseEntity> payByYouChu(@Field("cellPhoneNumber") String cellPhoneNumber, @Field("token") String token,
                                 @Field("tranAmt") String tranAmt);


    //获取用户的广告推送信息
    @FormUrlEncoded
    @POST("basic/getAdvertisements")
    Call<BaseEntity<List<AdvertiseBean>>> getAdvertisements(@Field("scope") String scope, @Field("type") String type);

    //获取用户的乘车记录
    @FormUrlEncoded
    @POST("bus/getCustomerInfo")
    Call<BaseEntity<List<BusRecordBean>>> getBusRecodes(@Field("cellPhoneNumber") String cellPhoneNumber, @Field("token") String token,
                                                        @Field("cardNo") String cardNo, @Field("payState") String payState,
                                                        @Field("pageIndex") int pageIndex, @Field("pageSize") int pageSize);

    //查询用户乘车服务的开通状态
    @FormUrlEncoded
    @POST("bus/openStatus")
    Call<BaseEntity<BusDredgeBean>> judgeBusServerice(@Field("cellPhoneNumber") String cellPhoneNumber, @Field("token") String token,
                                                      @Field("certNo") String certNo);

    //提交app编号，交纳押金开通服务
    @FormUrlEncoded
    @POST("bus/openService")
    Call<BaseEntity> openBusQrcodeService(@Field("cellPhoneNumber") String cellPhoneNumber, @Field("token") String token, @Field("deposit") String deposit);


    //提交app编号，关闭服务
    @FormUrlEncoded
    @POST("bus/closeService")
    Call<BaseEntity> closeBusQrcodeService(@Field("cellPhoneNumber") String cellPhoneNumber, @Field("token") String token, @Field("deposit") String deposit);

    //启用
    @FormUrlEncoded
    @POST("BusService/CustomerOpeningProduct")
    Call<BaseEntity<BusDredgeBean>> CustomerOpeningProduct(@Field("cellPhoneNumber") String cellPhoneNumber,
                                                           @Field("token") String token, @Field("certNo") String certno);

    //停用
    @FormUrlEncoded
    @POST("BusService/CustomerCloseProduct")
    Call<BaseEntity<BusDredgeBean>> CustomerCloseProduct(@Field("cellPhoneNumber") String cellPhoneNumber,
                                                         @Field("token") String token, @Field("certNo") String certno);

    //乘车
    @FormUrlEncoded
    @POST("bus/consumptionPay")
    Call<BaseEntity> customerConsumptionPay(@Field("cellPhoneNumber") String cellPhoneNumber, @Field("token") String token);

    //乘车
    @FormUrlEncoded
    @POST("unfinishedOrder/consume")
    Call<BaseEntity<BusDredgeBean>> CustomerConsumptionPay(@Field("mobile") String mobile);

    //获取地铁站
    @FormUrlEncoded
    @POST("BusService/GetTrafficInfomation")
    Call<BaseEntity<Map<String, List<SubwayStationBean>>>> GetTrafficInfomation(@Field("Pram") String Pram, @Field("Type") String Type);


    //获取地铁入口列表
    @FormUrlEncoded
    @POST("BusService/GetTrafficInfomation")
    Call<BaseEntity<List<SubwayEntranceBean>>> GetTrafficInfomation1(@Field("Pram") String Pram, @Field("Type") String Type);


    //支付宝充值下单
    @FormUrlEncoded
    @POST("alipay/recharge")
    Call<BaseEntity> getAlipayOrder(@Field("price") String price, @Field("phone") String phone);

    //获取用户的银行卡信息
    @FormUrlEncoded
    @POST("bank/getBankCard")
    Call<BaseEntity<BankCardInfoBean>> getBankCard(@Field("cellPhoneNumber") String cellPhoneNumber);

    //获取银行列表
    @FormUrlEncoded
    @POST("bank/getBankList")
    Call<BaseEntity<List<BankInfoBean>>> getBankList(@Field("token") String token);

    //增加地址
    @FormUrlEncoded
    @POST("address/addAddressCollection")
    Call<BaseEntity> addLineAddress(@Field("cellPhoneNumber") String cellPhoneNumber, @Field("token") String token,
                                    @Field("addressName") String addressName, @Field("addressCode") String addressCode,
                                    @Field("collectClassify") String collectClassify, @Field("detailedAddress") String detailedAddress,
                                    @Field("latitude") String latitude, @Field("longitude") String longitude,
                                    @Field("remark") String remark, @Field("operationType") String operationType);

    //获取公共详情
    @FormUrlEncoded
    @POST("help/getPubContent")
    Call<BaseEntity<List<InfoBean>>> getHelpInfo(@Field("scope") int scope, @Field("code") String code);

    //天气预报
    @FormUrlEncoded
    @POST("weather/getWeatherInfo")
    Call<BaseEntity<WeatherBean>> getWeatherInfo(@Field("cityName") String cityName);

    //微信充值下单
    @FormUrlEncoded
    @POST("wechat/recharge")
    Call<BaseEntity<PrepayBean>> getWxpayOrder(@Field("price") String price, @Field("phone") String phone, @Field("areaNo") String areaNo, @Field("version") String version);


    /**
     * These NFC calls return BaseNfcEntity rather than BaseEntity, so their replies are read
     * through a separate wrapper class. nfc_recharge and updateValidDate each send a single field
     * named param, so the caller must pack the whole request payload into that one string first.
     * Retrofit only form-encodes it, turning for instance + into %2B and & into %26, so the packed
     * text reaches the server unchanged.
     */
    @FormUrlEncoded
    @POST("recharge")
    Call<BaseNfcEntity<NFCRechargeBean>> nfc_recharge(@Field("param") String param);

    /**
     * Same single-param shape as nfc_recharge, but the reply is parsed into NFCVDATEBean. Because
     * both methods take one String, passing a payload built for the other endpoint compiles
     * without complaint.
     */
    @FormUrlEncoded
    @POST("updateValidDate")
    Call<BaseNfcEntity<NFCVDATEBean>> updateValidDate(@Field("param") String param);

    /**
     * certValidate posts APPSID, CITYNO and apdu in that parameter order. All three are Strings,
     * so swapping arguments at a call site compiles silently and sends each value under the wrong
     * name. The reply is read through BaseNfcEntity into NfcSignbean.
     */
    @FormUrlEncoded
    @POST("certValidate")
    Call<BaseNfcEntity<NfcSignbean>> sign(@Field("APPSID") String appsid, @Field("CITYNO") String cityno, @Field("apdu") String apdu);


    /**
     * Paging here takes pageSize before pageNo, the reverse of getWalletFlowRecords and
     * getBusRecodes, which take pageIndex before pageSize. Both arguments are ints, so a swapped
     * call such as getMessageList(p, t, s, 1, 20) compiles and asks for 1 item on page 20 instead
     * of 20 items on page 1. status is passed through unchanged as a String.
     */
    @FormUrlEncoded
    @POST("basic/getMessages")
    Call<BaseEntity<List<MessageBean>>> getMessageList(@Field("cellPhoneNumber") String cellPhoneNumber, @Field("token") String token,
                                                       @Field("status") String status, @Field("pageSize") int pageSize,
                                                       @Field("pageNo") int pageNo);


    @POST("basic/getCityList")
    Call<BaseEntity<List<String>>> getOpenCity();

    /**
     * The message id is an int that Retrofit writes as decimal text in the form body, so id 42 is
     * sent as id=42. Like the other message calls, it is paired with cellPhoneNumber and token.
     */
    @FormUrlEncoded
    @POST("basic/readMessage")
    Call<BaseEntity> readMessage(@Field("cellPhoneNumber") String cellPhoneNumber, @Field("token") String token,
                                 @Field("id") int id);

    @GET("countryAndJob/getCountryInfo")
    Call<BaseEntity<List<NationalityBean>>> getCountryInfomation();

    /**
     * Jobs come back grouped in a map from a String key to a list of JobBean. Callers therefore
     * look up a group by key, unlike the single flat list that getCountryInfomation returns.
     */
    @GET("countryAndJob/getJobInfo")
    Call<BaseEntity<Map<String, List<JobBean>>>> getJobInfomation();

    /**
     * The request carries no message id, only cellPhoneNumber and token. By contrast, readMessage
     * targets one id.
     */
    @FormUrlEncoded
    @POST("basic/removeMessage")
    Call<BaseEntity> deleteAllMessage(@Field("cellPhoneNumber") String cellPhoneNumber, @Field("token") String token);


    /**
     * Each call sends one String value alongside an int state, which is written as text, so 3
     * becomes state=3. Changing several values takes several calls.
     */
    @FormUrlEncoded
    @POST("customer/updateCustomer")
    Call<BaseEntity> updateUserInfo(@Field("cellPhoneNumber") String cellPhoneNumber, @Field("token") String token,
                                    @Field("state") int state, @Field("value") String value);

    /**
     * Only cellPhoneNumber is sent, with no token, unlike uploadPortrait, which posts the portrait
     * together with a token. The reply is a raw BaseEntity.
     */
    @FormUrlEncoded
    @POST("customer/getPortrait")
    Call<BaseEntity> getUserAvatar(@Field("cellPhoneNumber") String cellPhoneNumber);

    /**
     * Sends newPassword with validCode and no token or old password, unlike modifyPassword, which
     * needs originalPassword and token. validCode is the same field name that judgeSMSValidCode,
     * register and SMSValidCodeLogin send.
     */
    @FormUrlEncoded
    @POST("security/forgetPassword")
    Call<BaseEntity> frogetPassword(@Field("cellPhoneNumber") String cellPhoneNumber, @Field("newPassword") String newPassword,
                                    @Field("validCode") String validCode);


    //获取允许使用的卡信息
    @GET("getAllowedCard")
    Call<BaseEntity> getAllowedCardMsg();

    //查询活动
    @FormUrlEncoded
    @POST("xyt/api/queryActivity")
    Call<BaseEntity> getActive(@Field("section") String section, @Field("cityNo") String cityNo,
                               @Field("payTime") String payTime, @Field("receverCode") String receverCode,
                               @Field("type") String type);

    //FIDO认证
    @POST("Service/FidoAuthenticate")
    Call<BaseEntity> FidoAuthenticate(@Body FidoModel fidoModel);

    //FIDO注册
    @POST("Service/FidoRegister")
    Call<BaseEntity> FidoRegister(@Body FidoModel fidoModel);

    //FIDO解绑
    @POST("Service/FidoUnbind")
    Call<BaseEntity> FidoUnbind(@Body FidoModel fidoModel);


}

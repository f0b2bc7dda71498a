/*
 * Turns Retrofit callbacks for BaseNfcEntity bodies into one abstract onResult call. Success needs
 * a 2xx status, a non-null body and isSuccess true, with getRESMSG() as the message. Otherwise the
 * possibly null body gets its getRESMSG() or a parse-error text, and transport failures pass a
 * null result with a network-failure text.
 */
package com.le.xuanyuantong.net;

import com.le.xuanyuantong.base.BaseNfcEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class NfcApiCallBack<T extends BaseNfcEntity> implements Callback<T> {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
            onResult(true, response.body(), response.body().getRESMSG());
        } else {
            onResult(false,  response.body(), response.body() == null ? "解析错误" : response.body().getRESMSG());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onResult(false, null, "请求网络失败" + t.getMessage());
    }
    public abstract void onResult(boolean isOk, T result, String msg);
}

/*
 * Turns Retrofit callbacks for BaseEntity bodies into one abstract onResult call. It reports
 * success only for a 2xx status with a non-null body whose isSuccess is true. Otherwise the
 * possibly null body goes with its message or a parse-error text, and transport failures give a
 * null result with a network-failure text.
 */
package com.le.xuanyuantong.net;

import com.le.xuanyuantong.base.BaseEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ApiCallBack<T extends BaseEntity> implements Callback<T> {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
            onResult(true, response.body(), response.body().getMessage());
        } else {
            onResult(false,  response.body(), response.body() == null ? "解析错误" : response.body().getMessage());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onResult(false, null, "请求网络失败" + t.getMessage());
    }

    public abstract String onResult(boolean isOk, T result, String msg);
}

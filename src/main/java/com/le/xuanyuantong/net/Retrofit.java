/*
 * Builds Retrofit proxies for RetrofitApi over an OkHttp client whose three application
 * interceptors run in the order added: logging, then a CustomerType header, then a progress
 * wrapper around each response body. getApi() caches one proxy for the default root URL, while
 * getApi(String) builds a fresh client and proxy on every call. Progress reaches the app only
 * after setProgressListener has installed a static Handler. Each step is copied into the shared
 * ProgressBean and posted to that Handler, which calls the listener on the Handler's thread.
 */
package com.le.xuanyuantong.net;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.le.xuanyuantong.application.Constant;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.greenrobot.eventbus.EventBus;

import retrofit2.converter.gson.GsonConverterFactory;

public class Retrofit {

    /**
     * Proxy for the default root URL, created on the first getApi() call and returned on every
     * later one.
     */
    private static RetrofitApi retrofitInterface;
    /**
     * Logs the request URL and body, then the whole response body when it is text or JSON. Posts the String "token
     * failure" on the default EventBus when the body contains one of three login-failure phrases.
     */
    private static Interceptor getLogInterceptor () {
        Interceptor logInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Charset UTF8 = Charset.forName("UTF-8");
                Buffer requestBuffer = new Buffer();
                Request request = chain.request();
                RequestBody requestBody = request.body();
                if (requestBody != null) {
                    // Writing the body into a separate buffer lets its content be logged as UTF-8
                    // text, while the request object itself is passed on unchanged.
                    requestBody.writeTo(requestBuffer);
                    Logger.e(String.format("请求地址 %s %n参数 %s", request.url(), requestBuffer.readString(UTF8)));
                } else {
                    Logger.e(String.format("请求地址 %s", request.url()));
                }

                // Because this interceptor was added first, the response it gets back has already
                // passed through the progress interceptor, so responseBody here is the
                // ProgressResponseBody wrapper.
                Response response = chain.proceed(request);

                ResponseBody responseBody = response.body();
                BufferedSource source = responseBody.source();

                // With no source, only the HTTP status code is logged; bodies whose type is
                // neither text nor JSON are not logged at all.
                if (source == null) {
                    Logger.d(String.format("访问错误码 %s", response.code()));
                } else if (isTextBody(responseBody.contentType())) {
                    try {
                        // Requesting Long.MAX_VALUE bytes buffers the whole body in memory, up to
                        // the end of the stream, so the full text can be logged before the caller
                        // reads it.
                        source.request(Long.MAX_VALUE);
                        Buffer buffer = source.buffer();
                        MediaType mediaType = responseBody.contentType();
                        Charset charset;
                        if (mediaType == null) {
                            charset = UTF8;
                        } else {
                            // Uses the charset declared in Content-Type and falls back to UTF-8:
                            // for example, application/json; charset=GBK decodes as GBK, while
                            // plain application/json decodes as UTF-8.
                            charset = mediaType.charset(UTF8);
                        }
                        // Reading from a clone leaves the buffered bytes in the source, so the
                        // Gson converter still receives the complete body.
                        String responseBodyString = buffer.clone().readString(charset);
                        Logger.json(responseBodyString);

                        // The match is a plain substring test anywhere in the body text, and
                        // EventBus delivers the posted String to subscribers registered for String
                        // events.
                        if (!TextUtils.isEmpty(responseBodyString) &&
                                (responseBodyString.contains("token failure") || responseBodyString.contains("tokenfailure") || responseBodyString.contains("账户登录状态验证失败"))) {
                            EventBus.getDefault().post("token failure");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e(String.format("异常 %s", e.getMessage()));
                    }
                }
                return response;
            }
        };
        return logInterceptor;
    }

    /**
     * A missing media type counts as text. For example, text/html passes on its type and
     * application/json passes on its subtype, while image/png fails both tests.
     */
    private static boolean isTextBody(MediaType mediaType) {
        return mediaType == null || "text".equals(mediaType.type()) || mediaType.subtype().contains("json");
    }

    private static Interceptor getHeaderInterceptor() {
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // header() replaces any CustomerType value already on the request rather than
                // adding a second one.
                Request.Builder requestBuilder = originalRequest.newBuilder()
                        .header("CustomerType", "1");
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        };
        return headerInterceptor;
    }

    /**
     * Set by setProgressListener; while it is null, progress callbacks return at once without
     * posting anything.
     */
    private static Handler mProgressHandler;

    private static Interceptor getProgressInterceptor() {
        // Wraps every response body, whatever its content type, so the wrapper can report reading
        // progress through the listener below.
        Interceptor progressInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                //拦截,
                Response originalResponse = chain.proceed(chain.request());
                //包装响应体并返回
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), new ProgressListener() {
                            @Override
                            public void onProgress(long bytesRead, long contentLength, boolean done) {
                                if (mProgressHandler == null) return;
                                // Message.obtain reuses a pooled message instead of allocating a
                                // new one for each progress step.
                                Message message = Message.obtain();
                                // Every message carries this same singleton bean, so the handler
                                // reads whatever values were stored last when it runs, which are
                                // not necessarily the values from this step.
                                ProgressBean progressBean = ProgressBean.getInstance();
                                progressBean.setBytesRead(bytesRead);
                                progressBean.setContentLength(contentLength);
                                progressBean.setDone(done);
                                message.what = ProgressBean.PROGRESS;
                                message.obj = progressBean;
                                mProgressHandler.sendMessage(message);
                            }
                        }))
                        .build();
            }
        };
        return progressInterceptor;
    }

    public static void setProgressListener (final ProgressListener listener) {
        // new Handler() binds to the Looper of the calling thread, so this must be called on a
        // thread that has one, and the listener then runs on that thread. Because the field is
        // static, a later call replaces the listener for every client built here.
        mProgressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages with any other what code are ignored.
                if (msg.what == ProgressBean.PROGRESS) {
                    ProgressBean progressBean = (ProgressBean)msg.obj;
                    listener.onProgress(progressBean.getBytesRead(), progressBean.getContentLength(), progressBean.isDone());
                }
            }
        };
    }

    public static RetrofitApi getApi() {
        if (retrofitInterface == null) {
            // The connect timeout is 60 seconds, while the read and write timeouts are 60 minutes
            // each.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(getLogInterceptor())
                    .addInterceptor(getHeaderInterceptor())
                    .addInterceptor(getProgressInterceptor())
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.MINUTES)
                    .writeTimeout(60, TimeUnit.MINUTES)
                    .build();

            retrofit2.Retrofit retrofit = new retrofit2.Retrofit.Builder()
                    .baseUrl(Constant.ROOT_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
            retrofitInterface = retrofit.create(RetrofitApi.class);
        }
        return retrofitInterface;
    }

    public static RetrofitApi getApi(String url) {
        // Builds a new client and proxy on each call, with no caching, and uses the same
        // interceptors and timeouts as getApi().
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(getLogInterceptor())
                .addInterceptor(getHeaderInterceptor())
                .addInterceptor(getProgressInterceptor())
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.MINUTES)
                .writeTimeout(60, TimeUnit.MINUTES)
                .build();

        // url must be a valid HTTP or HTTPS URL whose path ends in /, or Retrofit's builder throws
        // IllegalArgumentException.
        retrofit2.Retrofit retrofit = new retrofit2.Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        Logger.e(String.format("地址2 %s", url));
        return retrofit.create(RetrofitApi.class);
    }
}

/*
 * Sends form POST or GET calls through one shared OkHttpClient and reports to an ObserverCallBack.
 * onStartHttp goes out first, then the request is built and enqueued. OkHttp's callback thread
 * reads the body and posts either onSuccessHttp with the caller's resultCode or, through failure,
 * onFailureHttp. A url the builder rejects fails before any network work, and a non-2xx answer is
 * reported as a failure carrying only the status code.
 */
package com.obbero.positiveenergy.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.obbero.positiveenergy.util.LogUtil;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 异步网络请求：sendType 1 为 POST 表单，2 为 GET（参数拼在 url 后）。
 * 请求在后台线程执行，回调都在主线程，结果回调总在 requestGetOrPost 返回之后。
 */
public class AnsynHttpRequest {

    public static final int POST = 1;
    public static final int GET = 2;

    /**
     * Shared by every request so OkHttp can pool connections; the static block sets its timeouts
     * once, before first use.
     */
    private static final OkHttpClient client = new OkHttpClient();

    static {
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        client.setWriteTimeout(30, TimeUnit.SECONDS);
    }

    public static void requestGetOrPost(int sendType, String url, HashMap<String, String> params,
                                        final ObserverCallBack callBack, final int resultCode) {
        // onStartHttp must run on the main thread. When this method is called from another thread
        // it is posted instead, and then runs after this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callBack.onStartHttp();
        } else {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callBack.onStartHttp();
                }
            });
        }

        Request request;
        try {
            Request.Builder builder = new Request.Builder();
            if (sendType == POST) {
                FormEncodingBuilder form = new FormEncodingBuilder();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // A null value is sent as an empty field rather than passed to the form
                        // builder.
                        form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                    }
                }
                builder.url(url).post(form.build());
            } else {
                // Any sendType other than POST (1) is treated as GET.
                builder.url(appendParams(url, params)).get();
            }
            request = builder.build();
        } catch (Exception e) {
            failure(callBack, "请求地址错误：" + url);
            return;
        }

        LogUtil.i(AnsynHttpRequest.class, request.method() + " " + request.urlString());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                failure(callBack, "网络连接失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String body;
                try {
                    // string() reads and closes the body, and this happens before the status check
                    // so error pages are drained too. A read error counts as a connection failure.
                    body = response.body().string();
                } catch (IOException e) {
                    failure(callBack, "网络连接失败：" + e.getMessage());
                    return;
                }
                // A status outside 200-299 goes to onFailureHttp with just the code; the body read
                // above is dropped.
                if (!response.isSuccessful()) {
                    failure(callBack, "服务器错误：" + response.code());
                    return;
                }
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccessHttp(body, resultCode);
                    }
                });
            }
        });
    }

    private static String appendParams(String url, HashMap<String, String> params)
            throws UnsupportedEncodingException {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            // The first pair gets '?' unless the url already has a query, later pairs '&'. For
            // example, "a/list?p=1" with {k: "x y"} becomes "a/list?p=1&k=x+y".
            sb.append(sb.indexOf("?") < 0 ? '?' : '&');
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }

    private static void failure(final ObserverCallBack callBack, final String msg) {
        LogUtil.e(AnsynHttpRequest.class, msg);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callBack.onFailureHttp(new HttpException(msg), msg);
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // Posting always queues, so a callback never runs inside the caller's own stack, even on
        // the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
